package com.zentevio.earprint.model;

import com.torderia.sdk.OmeEarPrint;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the user's EarPrints as the settings screen lists it: its name and the hearing-test SDK's
 * profile it stands for. {@link #NONE} is the "no EarPrint" row. Two EarPrints are equal when they
 * stand for the same profile.
 */
public final class EarPrint {

    public static final EarPrint NONE = new EarPrint(null);

    public String name;
    public OmeEarPrint profile;

    public EarPrint(OmeEarPrint profile) {
        this.profile = profile;
        this.name = profile == null ? "" : profile.getProfileName();
    }

    /** The profile's EarPrint, NONE for no profile. */
    public static EarPrint of(OmeEarPrint profile) {
        return profile == null ? NONE : new EarPrint(profile);
    }

    /** The profiles' EarPrints in their order; empty for none. */
    public static List<EarPrint> listOf(OmeEarPrint[] profiles) {
        List<EarPrint> earPrints = new ArrayList<>();
        if (profiles != null) {
            for (OmeEarPrint profile : profiles) {
                earPrints.add(new EarPrint(profile));
            }
        }
        return earPrints;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EarPrint && ((EarPrint) o).profile == profile;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(profile);
    }
}
