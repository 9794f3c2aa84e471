package core;

import android.app.Activity;
import android.view.View;

import com.zentevio.modes.kids.KidsModeExitDialog;

/** Kids home's logo: the grown-up's way out, the kids mode exit dialog. */
public class LogoClickListener implements View.OnClickListener {

    private final Activity activity;

    public LogoClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        KidsModeExitDialog.newInstance().show(activity.getFragmentManager(), "KidsModeExitDialog");
    }
}
