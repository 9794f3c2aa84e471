package shared;

import android.view.MotionEvent;
import android.view.View;

import com.zentevio.view.pager.whatsnew.RenameWhatsNewPager;

/** Holds the rebrand intro's pager still while its content is hidden: it takes every touch. */
public class PagerTouchListener implements View.OnTouchListener {

    public PagerTouchListener(RenameWhatsNewPager pager) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
