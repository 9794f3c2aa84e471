/*
 * Starts a what's-new screen with its header, pager and buttons hidden while the pager's rebrand
 * page plays its logo animation, watched by a RenameLogoAnimationListener built with this
 * activity. animateEntrance then fades all three parts in together, and hidePagerContent turns
 * pager touch off. Both are private, and outside code reaches them only through the static call*
 * helpers.
 */
package com.zentevio.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.Bind;

import com.zentevio.R;
import com.zentevio.view.pager.whatsnew.RenameWhatsNewPager;

import app.RenameEntranceAnimationListener;
import app.RenameLogoAnimationListener;

public class RenameWhatsNewActivity extends WhatsNewActivity {
    @Bind({R.id.renameWhatsNewPager})
    public RenameWhatsNewPager renameWhatsNewPager;

    public static void callAnimateEntrance(RenameWhatsNewActivity renameWhatsNewActivity) {
        renameWhatsNewActivity.animateEntrance();
    }

    public static void callHidePagerContent(RenameWhatsNewActivity renameWhatsNewActivity) {
        renameWhatsNewActivity.hidePagerContent();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reads renameWhatsNewPager, headerContainer and buttonsContainer, so these must be
        // non-null by now or this throws NullPointerException.
        startWhatsNewSequence();
    }

    @Override
    protected int getLayoutId() {
        return 2130903437;
    }

    @Override
    protected int getPagerId() {
        return R.id.renameWhatsNewPager;
    }

    /**
     * The listener is set before the animation starts, so it is in place for any callback the
     * animation triggers.
     */
    private void startWhatsNewSequence() {
        hideContent();
        this.renameWhatsNewPager.getRebrandPage().setLogoAnimationListener(new RenameLogoAnimationListener(this));
        this.renameWhatsNewPager.getRebrandPage().startLogoAnimation();
    }

    private void hideContent() {
        this.headerContainer.setVisibility(View.INVISIBLE);
        this.renameWhatsNewPager.hide();
        this.buttonsContainer.setVisibility(View.INVISIBLE);
        // Touch on the pager is turned on here and turned off only by hidePagerContent.
        this.renameWhatsNewPager.enableTouch();
    }

    private void animateEntrance() {
        // One Animation instance is given a fixed 700 ms duration and shared by header, pager and
        // buttons, so they enter in step and only this instance carries the entrance listener.
        Animation entrance = AnimationUtils.loadAnimation(this, 2130968595);
        entrance.setDuration(700L);
        entrance.setAnimationListener(new RenameEntranceAnimationListener(this));
        this.headerContainer.startAnimation(entrance);
        this.renameWhatsNewPager.playAnimation(entrance);
        this.buttonsContainer.startAnimation(entrance);
    }

    private void hidePagerContent() {
        this.renameWhatsNewPager.disableTouch();
    }
}
