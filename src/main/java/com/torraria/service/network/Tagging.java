package com.torraria.service.network;

/** What the member did with a track that the service learns their taste from. */
public final class Tagging {

    private Tagging() {
    }

    public enum Trigger {
        ADD_TO_LIBRARY("addToLibrary");

        /** The action's name at the service. */
        public final String value;

        Trigger(String value) {
            this.value = value;
        }
    }
}
