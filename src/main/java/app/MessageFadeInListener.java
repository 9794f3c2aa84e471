package app;

import android.view.animation.Animation;

import com.zentevio.view.TorrariaRebrandWhatsNewPage;

/** The rebrand page's message has faded in: the message is shown, the old logo is hidden and the page's listener told. */
public class MessageFadeInListener implements Animation.AnimationListener {

    private final TorrariaRebrandWhatsNewPage page;

    public MessageFadeInListener(TorrariaRebrandWhatsNewPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        page.messageContainer.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TorrariaRebrandWhatsNewPage.callHideOldLogoAndNotify(page);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
