package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import java.util.Vector;

/**
 * AllPlay button that opens the player selection dialog when clicked.
 * <p>You can use {@link AllPlayButtonView} on the following ways <br><br>
 * in the code
 * <pre>
 &lt;com.qualcomm.qce.allplay.clicksdk.AllPlayButtonView
 android:id=&quot;@+id/actionbar_allplay_button&quot;
 android:layout_width=&quot;wrap_content&quot;
 android:layout_height=&quot;wrap_content&quot;
 android:layout_gravity=&quot;center&quot;/&gt;
 * </pre>
 * or programmatically.
 * </p>
 */
public class AllPlayButtonView extends ImageButton implements View.OnClickListener {

    /**
     * The view's type
     */
    static final int BUTTON_NORMAL = 0;
    /**
     * Both constructors set mType to BUTTON_NORMAL, and nothing here assigns these other values.
     */
    static final int BUTTON_LIGHT_ACTIONBAR = 1;
    static final int BUTTON_DARK_ACTIONBAR = 2;

    /**
     * Holds the type of view
     */
    protected int mType ;

    /**
     * Log tag.
     */
    protected static final String TAG = "AllPlayButtonView";

    /**
     * This holds every attached button: it is added to on attach and removed from on detach.
     * Vector makes single add and remove calls synchronized, but code iterating it must lock the
     * vector itself.
     */
    static Vector<AllPlayButtonView> sAllPlayButtonViewVector = new Vector<>();

    private Context mContext;

    private AllPlayDeviceDialog mPlayersListDialog;

    /**
     * Constructor of the class.
     * @param context AllPlay button view's context.
     */
    public AllPlayButtonView(Context context) {
        super(context);

        initialize(context);

        // setImage() runs last, after initialize(). It calls overridable methods during
        // construction, so subclass overrides run before the subclass fields are set.
        mType = BUTTON_NORMAL;

        setImage();
    }

    /**
     * Constructor used when inflating the view from XML.
     * @param context AllPlay button view's context.
     * @param attrs the XML attributes of the view.
     */
    public AllPlayButtonView(Context context, AttributeSet attrs) {
        super(context,attrs);

        initialize(context);

        mType = BUTTON_NORMAL;

        setImage();
    }

    @Override
    public void onClick(View v) {
        // A reference to the dialog is kept so that onDetachedFromWindow() can dismiss it.
        mPlayersListDialog  = AllPlayDeviceDialog.getInstance(mContext);
        mPlayersListDialog.showAllPlayPlayersSelectionDialog();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The button registers first, then asks the controller to refresh it. That way a button
        // attached after a player change still shows the current state.
        sAllPlayButtonViewVector.add(this);
        AllPlayController.getInstance().updateIcon(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal drops the static reference to this view and its Context. Dismissing the dialog
        // stops it from outliving the window.
        sAllPlayButtonViewVector.remove(this);
        if (mPlayersListDialog != null) {
            mPlayersListDialog.dismiss();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The view is redrawn whenever the pressed or focused state changes.
        invalidate();
    }

    /**
     * This returns the live shared vector, not a copy.
     */
    static Vector<AllPlayButtonView> getAllPlayButtonViews() {
        return sAllPlayButtonViewVector;
    }

    /**
     * The work is posted because callers may be off the UI thread, and icon changes must run on
     * it.
     */
    void onPlayerChanged(final boolean isAllPlay) {
        post(new Runnable() {
            @Override
            public void run() {
                changeIcon(isAllPlay);
            }
        });
    }

    void startAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                Drawable background = getBackground();
                // If the animation is already running, the method returns here, so repeated calls
                // never restart it.
                if (background != null && background instanceof AnimationDrawable) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) background;
                    if (frameAnimation != null && frameAnimation.isRunning()) {
                        return;
                    }
                }

                // Clear the foreground image so the animated background is visible.
                setImageResource(0);

                // The subclass chooses the animation resource through setBackgroundImage().
                setBackgroundImage();

                background = getBackground();
                if (background != null && background instanceof AnimationDrawable) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) background;
                    if (frameAnimation != null) {
                        // Start the animation.
                        frameAnimation.start();
                    }
                }
            }
        });
    }

    void stopAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                // The background is cleared only when a running animation is stopped. setImage()
                // then always restores the foreground image from the current selection.
                Drawable background = getBackground();
                if (background != null && background instanceof AnimationDrawable) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) background;
                    if (frameAnimation != null && frameAnimation.isRunning()) {
                        // Stop the animation.
                        frameAnimation.stop();
                        // Remove the background after stopping.
                        setBackgroundResource(0);
                    }
                }

                setImage();
            }
        });
    }

    /**
     * Method to be implemented when initializing the button view.
     * @param context the context passed in the constructor.
     */
    private void initialize(Context context) {
        mContext = context;
        setOnClickListener(this);
    }

    /**
     * Method to be implemented when changing the icon.
     */
    private void changeIcon(boolean isAllPlay) {

        // While a background, such as the animation, is showing, the checked image is not set
        // here. stopAnimation() later restores it through setImage().
        if (isAllPlay) {
            if (getBackground() == null) {
                setImageChecked();
            }
        } else {
            stopAnimation();
        }
    }

    /**
     * Method to be implemented when setting the image.
     */
    protected void setImage() {
        // This is called from the constructors, so it creates the controller if none exists yet.
        if (AllPlayController.getInstance().isAllPlayPlayerSelected()) {
            setImageChecked();
        } else {
            setImageNormal();
        }
    }

    protected void setImageChecked() {
        setImageResource(R.drawable.btn_allplay_checked);
    }

    protected void setImageFocused() {
        setImageResource(R.drawable.btn_allplay_focused);
    }

    protected void setImageSelected() {
        setImageResource(R.drawable.btn_allplay_selected);
    }

    protected void setImageNormal() {
        setImageResource(R.drawable.btn_allplay_normal_white);
    }

    protected void setBackgroundImage() {
        setBackgroundResource(R.drawable.allplay_button_anim);
    }
}
