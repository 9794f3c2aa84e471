package app;

import android.view.View;
import android.view.animation.Animation;

import com.zentevio.activity.RenameWhatsNewActivity;

/** The rebrand intro's content enters: header, pager and buttons show again; at the end the pager takes touches again. */
public class RenameEntranceAnimationListener implements Animation.AnimationListener {

    private final RenameWhatsNewActivity activity;

    public RenameEntranceAnimationListener(RenameWhatsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.headerContainer.setVisibility(View.VISIBLE);
        activity.renameWhatsNewPager.show();
        activity.buttonsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RenameWhatsNewActivity.callHidePagerContent(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
