/*
 * Runs a logo sequence on an inflated page. startLogoAnimation hides the message, shows the old
 * logo and fades it in after a 700 ms delay. The later steps are fade out, sliding up by the gap
 * to the new logo, fading in the message and hiding the old logo. These steps are private, outside
 * code reaches them only through the static call* helpers, and each animation carries a listener
 * object built with this page. An optional LogoAnimationListener hears onLogoShown from
 * notifyLogoShown and onLogoHidden from hideOldLogoAndNotify. The constructor also bolds one
 * phrase inside each of the three body texts.
 */
package com.zentevio.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zentevio.R;

import app.MessageFadeInListener;
import app.OldLogoFadeInListener;
import app.OldLogoFadeOutListener;
import app.OldLogoSlideListener;

public class TorrariaRebrandWhatsNewPage extends FrameLayout {
    @Bind({R.id.fragment_page_rebrand_body})
    TextView firstBodyTextView;
    /**
     * Optional, and null until setLogoAnimationListener is called. Both notify steps check it for
     * null before use.
     */
    private LogoAnimationListener logoListener;
    @Bind({R.id.fragment_page_rebrand_message_contents})
    public View messageContainer;
    @Bind({R.id.fragment_page_rebrand_logo_new})
    ImageView newLogoView;
    @Bind({R.id.fragment_page_rebrand_logo_old})
    public ImageView oldLogoView;
    @Bind({R.id.fragment_page_rebrand_body2})
    TextView secondBodyTextView;
    @Bind({R.id.fragment_page_rebrand_body3})
    TextView thirdBodyTextView;

    public static void callNotifyLogoShown(TorrariaRebrandWhatsNewPage torrariaRebrandWhatsNewPage) {
        torrariaRebrandWhatsNewPage.notifyLogoShown();
    }

    public static void callAnimateOldLogoFadeOut(TorrariaRebrandWhatsNewPage torrariaRebrandWhatsNewPage) {
        torrariaRebrandWhatsNewPage.animateOldLogoFadeOut();
    }

    public static void callSlideOldLogoUp(TorrariaRebrandWhatsNewPage torrariaRebrandWhatsNewPage) {
        torrariaRebrandWhatsNewPage.slideOldLogoUp();
    }

    public static void callAnimateMessageIn(TorrariaRebrandWhatsNewPage torrariaRebrandWhatsNewPage) {
        torrariaRebrandWhatsNewPage.animateMessageIn();
    }

    public static void callHideOldLogoAndNotify(TorrariaRebrandWhatsNewPage torrariaRebrandWhatsNewPage) {
        torrariaRebrandWhatsNewPage.hideOldLogoAndNotify();
    }

    public interface LogoAnimationListener {
        void onLogoHidden();

        void onLogoShown();
    }

    public TorrariaRebrandWhatsNewPage(Context context) {
        this(context, null);
    }

    public TorrariaRebrandWhatsNewPage(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * applyBoldBodyText needs the bound TextViews, so it must stay after inflate and
     * ButterKnife.bind.
     */
    public TorrariaRebrandWhatsNewPage(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(context).inflate(2130903349, this);
        ButterKnife.bind(this);
        applyBoldBodyText();
    }

    public void setLogoAnimationListener(LogoAnimationListener listener) {
        this.logoListener = listener;
    }

    /**
     * Resetting first means a repeated start again shows the old logo, which hideOldLogo set to
     * GONE, and hides the message.
     */
    public void startLogoAnimation() {
        resetLogoViews();
        animateOldLogoFadeIn();
    }

    private void resetLogoViews() {
        this.messageContainer.setVisibility(View.INVISIBLE);
        this.oldLogoView.setVisibility(View.VISIBLE);
    }

    private void applyBoldBodyText() {
        // One span instance is shared by all three calls.
        StyleSpan styleSpan = new StyleSpan(1);
        boldSubstring(this.firstBodyTextView, getContext().getString(2131232218), getContext().getString(2131232219), styleSpan);
        boldSubstring(this.secondBodyTextView, getContext().getString(2131232220), getContext().getString(2131232221), styleSpan);
        boldSubstring(this.thirdBodyTextView, getContext().getString(2131232222), getContext().getString(2131232223), styleSpan);
    }

    // Sets the text only when the bold part is found (case-insensitive).
    private void boldSubstring(TextView textView, String text, String boldText, StyleSpan styleSpan) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Matching on lower-cased copies finds the phrase in any case, for example "New Name"
        // inside "Meet the new name". The span then covers the same index range in the original
        // text.
        int indexOf = text.toLowerCase().indexOf(boldText.toLowerCase());
        if (indexOf >= 0) {
            // The span ends at the match index plus the phrase length. When no match is found, the
            // TextView keeps the text the layout gave it.
            spannableStringBuilder.setSpan(styleSpan, indexOf, boldText.length() + indexOf, 18);
            textView.setText(spannableStringBuilder);
        }
    }

    private void animateOldLogoFadeIn() {
        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), 2130968607);
        // With fill-before, the first frame of the fade is applied during the 700 ms start offset,
        // so the logo holds its starting look until the fade begins.
        fadeIn.setFillBefore(true);
        fadeIn.setStartOffset(700);
        fadeIn.setAnimationListener(new OldLogoFadeInListener(this));
        this.oldLogoView.startAnimation(fadeIn);
    }

    private void animateOldLogoFadeOut() {
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), 2130968608);
        fadeOut.setAnimationListener(new OldLogoFadeOutListener(this));
        this.oldLogoView.startAnimation(fadeOut);
    }

    private void slideOldLogoUp() {
        // Moves only along y, from 0 to minus the logo gap. For example, an old logo at y=400 and
        // a new one at y=150 gives a 250 px move upward.
        Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, ((float) getLogoOffset()) * -1.0f);
        translateAnimation.setDuration(700);
        // Fill-after keeps the logo at its end position once the slide is over, until hideOldLogo
        // calls clearAnimation.
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setAnimationListener(new OldLogoSlideListener(this));
        this.oldLogoView.startAnimation(translateAnimation);
    }

    private void animateMessageIn() {
        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), 2130968595);
        // The loaded animation's duration is replaced with 700 ms, the same as the slide.
        fadeIn.setDuration(700);
        fadeIn.setAnimationListener(new MessageFadeInListener(this));
        this.messageContainer.startAnimation(fadeIn);
    }

    // Vertical distance between the old and the new logo.
    private int getLogoOffset() {
        // Uses the current getY values, so it depends on layout having run. Before layout both
        // values may be 0, which gives no slide at all.
        return (int) Math.abs(this.oldLogoView.getY() - this.newLogoView.getY());
    }

    private void notifyLogoShown() {
        if (this.logoListener != null) {
            this.logoListener.onLogoShown();
        }
    }

    private void hideOldLogoAndNotify() {
        hideOldLogo();
        if (this.logoListener != null) {
            this.logoListener.onLogoHidden();
        }
    }

    private void hideOldLogo() {
        // Clearing the animation drops the fill-after translation before GONE takes the view out
        // of layout.
        this.oldLogoView.clearAnimation();
        this.oldLogoView.setVisibility(View.GONE);
    }
}
