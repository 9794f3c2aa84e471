/*
 * Wraps one guid in a field named members, fixed at construction.
 */
package com.torraria.service.network.types;

public class MemberGuidWrapper {
    public final String members;

    public MemberGuidWrapper(String guid) {
        this.members = guid;
    }
}
