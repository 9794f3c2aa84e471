package com.ixdavan.mmid.MobileSDK;

import java.util.Comparator;

/** Orders descriptors by their ORD number; one without a number comes last. */
class GNDescriptorComparator implements Comparator<GNDescriptor> {

    @Override
    public int compare(GNDescriptor a, GNDescriptor b) {
        return Integer.compare(order(a), order(b));
    }

    private static int order(GNDescriptor descriptor) {
        try {
            return Integer.parseInt(descriptor.getOrd());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }
}
