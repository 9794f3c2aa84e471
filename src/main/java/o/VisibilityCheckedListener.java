package o;

import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.zentevio.playlist.details.PlaylistPremierFragment;

/** The playlist screen's binder hands a change of the visibility switch to onVisibilitySwitchUpdate(). */
public class VisibilityCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final PlaylistPremierFragment target;

    public VisibilityCheckedListener(ButterKnife.ViewBinder<?> binder, PlaylistPremierFragment target) {
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onVisibilitySwitchUpdate(isChecked);
    }
}
