package viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/** A row that inflates its own layout and keeps the item it shows as data. */
public abstract class BaseViewHolder extends com.zentevio.recycler.BaseViewHolder {

    protected Object data;

    protected BaseViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutRes) {
        super(inflater, parent, layoutRes);
    }

    @Override
    public void bindData(Object item) {
        data = item;
        super.bindData(item);
    }
}
