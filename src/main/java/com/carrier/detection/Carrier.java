package com.carrier.detection;

import java.util.Arrays;
import java.util.List;

/** Carriers that the upsell treats apart, known by their networks' MCC-MNC codes. */
public enum Carrier {
    TMobile_US("310160", "310200", "310210", "310220", "310230", "310240", "310250", "310260", "310270",
            "310310", "310490", "310580", "310660", "310800");

    private final List<String> networks;

    Carrier(String... networks) {
        this.networks = Arrays.asList(networks);
    }

    /** The carrier id (MCC-MNC) is one of this carrier's networks. */
    public boolean matches(String carrierId) {
        return carrierId != null && networks.contains(carrierId);
    }
}
