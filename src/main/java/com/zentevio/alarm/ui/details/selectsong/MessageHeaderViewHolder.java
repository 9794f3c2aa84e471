/*
 * Holds the text row shown above the alarm track list. The adapter sets its message directly, so
 * `bind` has nothing to draw.
 */
package com.zentevio.alarm.ui.details.selectsong;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.recycler.viewholder.ContentViewHolder;

/**
 * Alarm track list message header view holder
 */
public class MessageHeaderViewHolder extends ContentViewHolder<Track> {

    @BindView(R.id.message)
    TextView messageTextView;

    public MessageHeaderViewHolder(View view) {
        // Built with no adapter, since the header carries no track.
        super(view, null);
    }

    public void setMessage(int messageId) {
        messageTextView.setText(messageId);
    }

    @Override
    protected void bind(View view) {
    }
}
