/*
 * Wraps an array of member guids in a field named members.
 */
package com.torraria.service.network.types;

public class MemberGuidListWrapper {
    public String[] members;
}
