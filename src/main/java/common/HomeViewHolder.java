package common;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zentevio.content.Tag;

/**
 * Base of the home screen's rows. The views are bound inside the constructor, so a subclass can use
 * its bound fields as soon as super(view) returns.
 */
public abstract class HomeViewHolder extends RecyclerView.ViewHolder {

    protected final Context context;

    public HomeViewHolder(View view) {
        super(view);
        this.context = view.getContext();
        ButterKnife.bind(this, view);
    }

    public abstract void bind(Tag item);
}
