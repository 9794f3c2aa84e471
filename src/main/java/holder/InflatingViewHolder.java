package holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zentevio.recycler.BaseViewHolder;

/** A row that inflates its own layout (the app's BaseViewHolder). */
public abstract class InflatingViewHolder extends BaseViewHolder {

    protected InflatingViewHolder(LayoutInflater inflater, ViewGroup root, int layoutRes) {
        super(inflater, root, layoutRes);
    }
}
