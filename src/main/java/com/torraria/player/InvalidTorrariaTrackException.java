package com.torraria.player;

/**
 * Thrown when a track parcel is built without one of its required fields.
 */
public class InvalidTorrariaTrackException extends Exception {

    public InvalidTorrariaTrackException(String message) {
        super(message);
    }
}
