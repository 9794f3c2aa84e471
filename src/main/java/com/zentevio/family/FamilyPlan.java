package com.zentevio.family;

/**
 * The family-plan part of the account that the login answer reports.
 */
public class FamilyPlan {

    private final boolean member;
    private final boolean owner;

    public FamilyPlan(boolean member, boolean owner) {
        this.member = member;
        this.owner = owner;
    }

    public boolean isMember() {
        return member;
    }

    public boolean isOwner() {
        return owner;
    }
}
