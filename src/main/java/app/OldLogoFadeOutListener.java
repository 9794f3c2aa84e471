package app;

import android.view.animation.Animation;

import com.zentevio.view.TorrariaRebrandWhatsNewPage;

/** The rebrand page's old logo has faded out: it slides up to the new logo's place. */
public class OldLogoFadeOutListener implements Animation.AnimationListener {

    private final TorrariaRebrandWhatsNewPage page;

    public OldLogoFadeOutListener(TorrariaRebrandWhatsNewPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TorrariaRebrandWhatsNewPage.callSlideOldLogoUp(page);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
