package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.ui.download.DownloadView;

import common.MediaLibrary;

/**
 * A row of content that shows whether its content is downloaded on the device: its downloaded flag
 * (and its drawable state) follow the content set with setContentId.
 */
public class DownloadableView extends DownloadStateLinearLayout {

    View overflowIcon;
    TextView line1;
    TextView line2;
    TextView line3;
    View downloadedFlag;
    TextView downloadErrorTv;
    LinearLayout progressBarRegion;
    DownloadView toolbarDownloadStatusIcon;

    public DownloadableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /** contentId's state, seen from the list of contextId; owned is true on the member's own lists. */
    public void setContentId(String contentId, String contextId, boolean owned) {
        boolean downloaded = MediaLibrary.getState(contentId, contextId, owned).isDownloaded();
        setDownloaded(downloaded);
        if (downloadedFlag != null) {
            downloadedFlag.setVisibility(downloaded ? VISIBLE : GONE);
        }
    }
}
