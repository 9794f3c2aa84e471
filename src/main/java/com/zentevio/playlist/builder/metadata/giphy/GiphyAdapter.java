/*
 * Shows GIF results in a grid, with one of two cell types chosen from each GIF's aspect ratio. A
 * tap records the cell's position as the single selection, rebinds every cell so only that one
 * appears selected, and passes the position to onItemClick. Loading new data clears the selection.
 */
package com.zentevio.playlist.builder.metadata.giphy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.giphy.GiphyAspectRatio;
import com.zentevio.giphy.GiphyImage;
import com.zentevio.recycler.RecyclerAdapter;

import java.util.List;

/** The Giphy search's grid: a cell per GIF in the shape nearest its own; the tapped one shows as selected. */
class GiphyAdapter extends RecyclerAdapter<GiphyImage> {

    private final Context context;
    private RecyclerView.ItemDecoration decoration;
    /**
     * Either NO_POSITION or the position of the one selected cell.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    GiphyAdapter(Context context) {
        this.context = context;
    }

    void setDecoration(RecyclerView.ItemDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A decoration is added only if it was set before the adapter was attached to its
        // RecyclerView.
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A ratio at or above that of 16:9, such as 2.0, gives the 16x9 type; anything narrower,
        // including 4:3 or square, gives the 4x3 type. The type is passed on to GiphyViewHolder.
        return getItem(position).getAspectRatio() >= GiphyAspectRatio.ASPECT_RATIO_16x9.ratio
                ? GiphyAspectRatio.ASPECT_RATIO_16x9.value : GiphyAspectRatio.ASPECT_RATIO_4x3.value;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(GiphyViewHolder.getLayoutRes(), parent, false);
        return new GiphyViewHolder(view, viewType, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiphyViewHolder cell = (GiphyViewHolder) holder;
        cell.setSelected(position == selectedPosition);
        cell.bindItem(getItem(position));
        cell.itemView.setOnClickListener(view -> {
            // The position is read at tap time from the holder, because the bound position may no
            // longer be current by then; notifyDataSetChanged then clears the previously selected
            // cell.
            selectedPosition = cell.getAdapterPosition();
            notifyDataSetChanged();
            onItemClick(selectedPosition);
        });
    }

    /** A new list (trending, or another search) starts with nothing selected. */
    @Override
    public void onDataLoaded(List data) {
        selectedPosition = RecyclerView.NO_POSITION;
        super.onDataLoaded(data);
    }
}
