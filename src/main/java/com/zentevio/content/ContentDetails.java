package com.zentevio.content;

/** The name and description that a content item shows. */
public class ContentDetails {
    private final String name;
    private final String description;

    public ContentDetails(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
