/*
 * Radio feedback kinds, each carrying its lowercase wire string in value.
 */
package com.zentevio.net;

public enum RadioFeedback {
    LIKE("like"),
    DISLIKE("dislike"),
    PLAY("play"),
    SKIP("skip");
    
    public final String value;

    private RadioFeedback(String value) {
        this.value = value;
    }
}
