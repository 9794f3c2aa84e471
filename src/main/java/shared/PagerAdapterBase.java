package shared;

import android.content.Context;

import com.zentevio.view.pager.whatsnew.WhatsNewPagerAdapter;

import java.util.List;

/** A pager's adapter of page views, one view each, in order: the what's-new pager's. */
public class PagerAdapterBase extends WhatsNewPagerAdapter {

    public PagerAdapterBase(Context context, List pages) {
        super(context, pages);
    }
}
