package app;

import android.view.animation.Animation;

import com.zentevio.view.TorrariaRebrandWhatsNewPage;

/** The rebrand page's old logo has faded in: the page's listener is told, and the logo fades out. */
public class OldLogoFadeInListener implements Animation.AnimationListener {

    private final TorrariaRebrandWhatsNewPage page;

    public OldLogoFadeInListener(TorrariaRebrandWhatsNewPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TorrariaRebrandWhatsNewPage.callNotifyLogoShown(page);
        TorrariaRebrandWhatsNewPage.callAnimateOldLogoFadeOut(page);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
