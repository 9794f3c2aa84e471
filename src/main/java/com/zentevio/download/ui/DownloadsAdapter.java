/*
 * Shows download entries as rows of a RecyclerView list. Submitted lists are diffed against the
 * shown one by the callback below: rows match by entry id and are redrawn only when the entries
 * are unequal. Each holder gets its tap handler once, when it is created; binding just hands it
 * its entry.
 */
package com.zentevio.download.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.zentevio.downloads.DownloadItem;

/**
 * The pending downloads' rows (PendingDownloadItemViewHolder), one per queued download; a tap on a
 * row hands its download to the play listener. The screen also sets the remove and retry listeners.
 */
public class DownloadsAdapter extends ListAdapter<DownloadItem, PendingDownloadItemViewHolder> {

    /** Receives the download of a row. */
    public interface OnItemListener {
        void onItem(DownloadItem item);
    }

    private OnItemListener onPlayListener;
    private OnItemListener onRemoveListener;
    private OnItemListener onRetryListener;

    public DownloadsAdapter() {
        super(new DiffUtil.ItemCallback<DownloadItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull DownloadItem oldItem, @NonNull DownloadItem newItem) {
                // Matching by id updates a row in place when its entry changes, e.g. a track going
                // from pending to in progress.
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull DownloadItem oldItem, @NonNull DownloadItem newItem) {
                // The entries are data classes, so equals also compares the status; a new progress
                // value redraws the row.
                return oldItem.equals(newItem);
            }
        });
    }

    public void setOnPlayListener(OnItemListener listener) {
        this.onPlayListener = listener;
    }

    public void setOnRemoveListener(OnItemListener listener) {
        this.onRemoveListener = listener;
    }

    public void setOnRetryListener(OnItemListener listener) {
        this.onRetryListener = listener;
    }

    @NonNull
    @Override
    public PendingDownloadItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PendingDownloadItemViewHolder holder = new PendingDownloadItemViewHolder(LayoutInflater.from(parent.getContext()), parent);
        // The field is read at tap time, so a play listener set after the rows exist still
        // applies; with none set, a tap does nothing.
        holder.setItemClickListener(item -> {
            if (onPlayListener != null) {
                onPlayListener.onItem((DownloadItem) item);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PendingDownloadItemViewHolder holder, int position) {
        holder.bindData(getItem(position));
    }
}
