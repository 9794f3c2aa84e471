/*
 * Links two steps of the rebrand page's logo sequence: the slide comes after the old logo has
 * faded out, and its end starts the message's animation.
 */
package app;

import android.view.animation.Animation;

import com.zentevio.view.TorrariaRebrandWhatsNewPage;

/** The rebrand page's old logo has slid up: the message fades in. */
public class OldLogoSlideListener implements Animation.AnimationListener {

    private final TorrariaRebrandWhatsNewPage page;

    public OldLogoSlideListener(TorrariaRebrandWhatsNewPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end event acts, so the message never starts before the slide has finished
        // running.
        TorrariaRebrandWhatsNewPage.callAnimateMessageIn(page);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
