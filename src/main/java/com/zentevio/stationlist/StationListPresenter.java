/*
 * A RecyclerAdapter of stations that inflates each card from StationCardViewHolder's layout and
 * binds it to the station at its position. A tap on a card is routed through the adapter's
 * onItemClick with the holder's current position.
 */
package com.zentevio.stationlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.content.ContentStation;
import com.zentevio.recycler.RecyclerAdapter;

/**
 * Shows stations as carousel cards; a tapped card goes to the screen's listener.
 */
public class StationListPresenter extends RecyclerAdapter<ContentStation> {

    private final Context context;

    public StationListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(StationCardViewHolder.getLayoutId(), parent, false);
        final StationCardViewHolder holder = new StationCardViewHolder(view, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at creation, because the
                // holder is reused for other positions as the list scrolls.
                onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StationCardViewHolder) holder).bindItem(getItem(position));
    }
}
