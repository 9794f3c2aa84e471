/*
 * Holds a list of content ids, created empty so the list is never null at construction.
 */
package com.zentevio.net.tagging;

import java.util.ArrayList;

public class NapiContentIdList{

    public ArrayList<NapiContentId> contentIds = new ArrayList<>();
}
