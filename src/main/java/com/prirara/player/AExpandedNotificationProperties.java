/*
 * Declares an abstract Parcelable type that exposes fifteen int values through numbered getters,
 * leaving the values themselves to concrete subclasses.
 */
package com.prirara.player;

import android.os.Parcelable;

/**
 * Because the class is abstract, subclasses must also implement describeContents and writeToParcel
 * to satisfy Parcelable.
 */
public abstract class AExpandedNotificationProperties implements
        Parcelable {

    public abstract int getProperty01();

    public abstract int getProperty02();

    public abstract int getProperty03();

    public abstract int getProperty04();

    public abstract int getProperty05();

    public abstract int getProperty06();

    public abstract int getProperty07();

    public abstract int getProperty08();

    public abstract int getProperty09();

    public abstract int getProperty10();

    public abstract int getProperty11();

    public abstract int getProperty12();

    public abstract int getProperty13();

    public abstract int getProperty14();

    public abstract int getProperty15();
}
