/*
 * Tells Android's Parcelable machinery how to rebuild a TorrariaTrackParcel from a Parcel and how
 * to size arrays of it.
 */
package com.torraria.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unmarshals a TorrariaTrackParcel through its Parcel constructor.
 */
public class TrackParcelCreator implements Parcelable.Creator<TorrariaTrackParcel> {

    @Override
    public TorrariaTrackParcel createFromParcel(Parcel source) {
        return new TorrariaTrackParcel(source);
    }

    @Override
    public TorrariaTrackParcel[] newArray(int size) {
        // The array's slots start out null.
        return new TorrariaTrackParcel[size];
    }
}
