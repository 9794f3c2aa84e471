/*
 * Builds a screen around a collapsing toolbar. onCreate installs a frame layout, fills its header
 * and content stubs with layouts chosen by subclasses, binds views, then adjusts the status bar,
 * title style and logo. setContentView triggers onContentChanged, which fills appBarView before
 * the window-fitting step reads it. The header's height is copied into the collapsing toolbar in a
 * posted task, after measurement. Subclasses supply the header and content layouts and whether a
 * logo shows, and may change the expanded title style.
 */
package com.zentevio.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prirara.torraria.R;

public abstract class CollapsingToolbarActivity extends BaseActivity {

    /**
     * Root of the inflated header; set in inflateHeaderStub and later marked to fit system windows
     * when the status bar is not opaque.
     */
    private View headerView;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar_logo)
    ImageView logo;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /** The frame's app bar (collapsing_toolbar_screen_frame), looked up once the frame is set. */
    private View appBarView;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: the stubs, the app bar and the bound views all live in this frame, and
        // the call also fires onContentChanged.
        setContentView(getScreenFrameLayoutId());
        inflateHeaderStub();
        inflateContentStub();
        // Binding runs after both stubs are inflated, so the lookup sees the complete hierarchy.
        ButterKnife.bind(this);
        final boolean statusBarOpaque = isStatusBarOpaque();
        // On API 21 and up, a translucent status bar is swapped for one the window draws itself,
        // filled with a transparent color.
        if (!statusBarOpaque && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }
        // On every API level, a non-opaque bar makes the root, app bar, collapsing layout and
        // header fit system windows, so content is inset below the bar.
        if (!statusBarOpaque) {
            fitContentToSystemWindows();
        }
        // Zero means no custom style; the default getExpandedTitleAppearance returns 0, so only a
        // subclass override changes the expanded title.
        if (getExpandedTitleAppearance() != 0) {
            collapsingToolbarLayout.setExpandedTitleTextAppearance(getExpandedTitleAppearance());
        }
        updateLogo();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        appBarView = findViewById(R.id.appbar);
    }

    /** The status bar is opaque unless the screen's theme makes it translucent (android:windowTranslucentStatus). */
    protected boolean isStatusBarOpaque() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0;
    }

    /**
     * Needs appBarView and headerView to be set, which is why it runs after setContentView and
     * inflateHeaderStub.
     */
    private void fitContentToSystemWindows() {
        final View rootView = findViewById(R.id.root_layout);
        rootView.setFitsSystemWindows(true);
        appBarView.setFitsSystemWindows(true);
        collapsingToolbarLayout.setFitsSystemWindows(true);
        headerView.setFitsSystemWindows(true);
    }

    private void updateLogo() {
        final int brandedIconId = getDependencies().getAppConfigProvider().getConfig().getBrandedLogoResId();
        // A resource id of 0 means no branded logo is configured, so the logo is hidden even when
        // the subclass wants one.
        if (shouldShowLogo() && brandedIconId != 0) {
            showLogo(brandedIconId);
        } else {
            logo.setVisibility(View.GONE);
        }
    }

    /**
     * Final, so subclasses of this screen cannot change the content behavior.
     */
    @Override
    protected final ContentBehavior getContentBehavior() {
        return ContentBehavior.NONE;
    }

    private void showLogo(@DrawableRes final int iconId) {
        logo.setImageResource(iconId);
        // The logo's offset can be worked out only after the toolbar has laid out, so this waits
        // for the next layout change.
        getToolbar().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom,
                                       final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                // Removing itself first makes the centering run once, even though setting new
                // layout params below causes another layout.
                view.removeOnLayoutChangeListener(this);
                logo.setVisibility(View.VISIBLE);
                // Shift the logo so that it is centered horizontally in the toolbar
                final int pad = right / 2 - logo.getLeft() - logo.getWidth() / 2 +
                        ((Toolbar)view).getContentInsetStart();
                // Worked example: a toolbar with right edge 1080, logo left 200, logo width 100
                // and content inset start 16 gives pad = 540 - 200 - 50 + 16 = 306 as the logo's
                // left margin.
                final Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                        Toolbar.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(pad, 0, 0, 0);
                logo.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Sends the title to the collapsing layout rather than the default activity title.
     */
    @Override
    public void setTitle(final CharSequence title) {
        collapsingToolbarLayout.setTitle(title);
    }

    /**
     * Non-root screens show the title in the separate toolbar text view; tab roots use the
     * collapsing layout title through setTitle.
     */
    public void setToolbarTitle(final CharSequence title, final boolean isTabRoot) {
        if (!isTabRoot) {
            toolbarTitle.setText(title);
            toolbarTitle.setVisibility(View.VISIBLE);
        } else {
            setTitle(title);
        }
    }

    private void inflateContentStub() {
        ViewStub stub = findViewById(R.id.content_stub);
        stub.setLayoutResource(getContentLayoutRes());
        stub.inflate();
    }

    private void inflateHeaderStub() {
        // Inflated before the content stub; the returned view is kept for the window-fitting step.
        ViewStub stub = findViewById(R.id.header_stub);
        stub.setLayoutResource(getHeaderLayoutRes());
        final View stubView = stub.inflate();
        postHeaderHeightUpdate(stubView);
        this.headerView = stubView;
    }

    /**
     * Posting defers the height copy until after the header has been measured; at inflation time
     * its measured height is still 0.
     */
    protected void postHeaderHeightUpdate(final View stubView) {
        stubView.post(() -> setCollapsingHeight(stubView));
    }

    /**
     * Runs from a posted task, so onCreate and ButterKnife.bind have already filled
     * collapsingToolbarLayout by then.
     */
    private void setCollapsingHeight(final View headerView) {
        final ViewGroup.LayoutParams layoutParams = collapsingToolbarLayout.getLayoutParams();
        layoutParams.height = headerView.getMeasuredHeight();
        collapsingToolbarLayout.requestLayout();
    }

    @Override
    protected int getScreenFrameLayoutId() {
        return R.layout.collapsing_toolbar_screen_frame;
    }

    @StyleRes
    protected int getExpandedTitleAppearance() {
        return 0;
    }

    protected abstract boolean shouldShowLogo();

    @LayoutRes
    protected abstract int getHeaderLayoutRes();

    @LayoutRes
    protected abstract int getContentLayoutRes();
}
