/*
 * Wraps one content id string in an object with a single id field.
 */
package com.zentevio.net.tagging;

public class NapiContentId {

    public String id;

    public NapiContentId(final String id){this.id = id;}
}
