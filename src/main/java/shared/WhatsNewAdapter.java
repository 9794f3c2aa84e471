package shared;

import android.content.Context;
import android.view.View;

import com.zentevio.view.TorrariaRebrandWhatsNewPage;

import java.util.ArrayList;
import java.util.List;

/** The what's-new pager's pages made from their items, made up front so that the screen can reach them before layout. */
public class WhatsNewAdapter extends PagerAdapterBase {

    private final List<View> pages;

    public WhatsNewAdapter(Context context, List<WhatsNewItem> items) {
        this(context, pagesOf(context, items));
    }

    private WhatsNewAdapter(Context context, ArrayList<View> pages) {
        super(context, pages);
        this.pages = pages;
    }

    private static ArrayList<View> pagesOf(Context context, List<WhatsNewItem> items) {
        ArrayList<View> pages = new ArrayList<>(items.size());
        for (WhatsNewItem item : items) {
            if (item == WhatsNewItem.REBRAND) {
                pages.add(new TorrariaRebrandWhatsNewPage(context));
            }
        }
        return pages;
    }

    /** The rebrand page, or null when the items hold none. */
    public TorrariaRebrandWhatsNewPage getPage() {
        for (View page : pages) {
            if (page instanceof TorrariaRebrandWhatsNewPage) {
                return (TorrariaRebrandWhatsNewPage) page;
            }
        }
        return null;
    }
}
