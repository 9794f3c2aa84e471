/*
 * Subclasses supply parcelable drawable ids for an expanded notification's previous, next, play
 * and pause buttons.
 */
package com.torraria.player.data;

import android.os.Parcelable;

public abstract class AExpandedNotificationProperties implements Parcelable {

    public abstract int getDrawablePreviousId();

    public abstract int getDrawableNextId();

    public abstract int getDrawablePlayId();

    public abstract int getDrawablePauseId();

}
