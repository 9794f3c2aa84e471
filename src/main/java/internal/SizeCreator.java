package internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimelix.ibex.data.Size;

/**
 * Rebuilds a Size from a parcel, in the order Size writes it.
 */
public class SizeCreator implements Parcelable.Creator<Size> {

    @Override
    public Size createFromParcel(Parcel source) {
        return new Size(source, this);
    }

    @Override
    public Size[] newArray(int size) {
        return new Size[size];
    }
}
