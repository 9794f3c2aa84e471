/*
 * An image view that shows the download state passed to setState; both constructors start it at
 * NONE.
 */
package com.zentevio.ui.download;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zentevio.R;
import com.zentevio.download.DownloadIconState;

/**
 * The download status icon of a row or a toolbar: one image for each DownloadIconState (not
 * downloaded, waiting, downloading, failed, downloaded).
 */
public class DownloadView extends AppCompatImageView {

    public DownloadView(Context context) {
        this(context, null);
    }

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this call the view would have no image until the first setState.
        setState(DownloadIconState.NONE);
    }

    public void setState(DownloadIconState state) {
        // A null state throws here, as any switch on an enum does.
        switch (state) {
            case PENDING:
                setImageResource(R.drawable.download_state_pending);
                break;
            case IN_PROGRESS:
                setImageResource(R.drawable.download_state_in_progress);
                break;
            case ERROR:
                setImageResource(R.drawable.download_state_error);
                break;
            case DOWNLOADED:
                setImageResource(R.drawable.ic_download_selected);
                break;
            // NONE and any state not listed above share the plain download icon.
            default:
                setImageResource(R.drawable.ic_download);
                break;
        }
    }
}
