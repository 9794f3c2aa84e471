package app;

import com.zentevio.activity.RenameWhatsNewActivity;
import com.zentevio.view.TorrariaRebrandWhatsNewPage;

/** The rebrand page's logo sequence, for the rebrand intro: once the old logo is gone, the hidden content enters. */
public class RenameLogoAnimationListener implements TorrariaRebrandWhatsNewPage.LogoAnimationListener {

    private final RenameWhatsNewActivity activity;

    public RenameLogoAnimationListener(RenameWhatsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogoHidden() {
        RenameWhatsNewActivity.callAnimateEntrance(activity);
    }

    @Override
    public void onLogoShown() {
        // The content stays hidden until the old logo is gone.
    }
}
