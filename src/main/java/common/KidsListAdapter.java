/*
 * getView reuses or inflates a row and fills its name and art from the item at that position. It
 * then sets a tap that starts playback and opens the player screen. reset clears the inherited
 * items list and refreshes the list's views.
 */
package common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.content.ContentItem;
import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.player.NewPlayerUtils;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * A kids list (bookmarked content): one row each, its art and name; a tap plays it and opens the
 * player.
 */
public class KidsListAdapter extends ContentItemListAdapter {

    private final Activity activity;

    public KidsListAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Empties the list. */
    public void reset() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new row is inflated only when convertView is null.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.list_item_kids_content, parent, false);
        final ContentItem item = getItem(position);
        ((TextView) row.findViewById(R.id.kids_content_name)).setText(item.getName());
        ((RhapsodyImageView) row.findViewById(R.id.kids_content_image)).setMedia(item);
        // The listener is set again on every bind, so a recycled row plays the item it now shows,
        // not the one it first showed.
        row.setOnClickListener(view -> play(item));
        return row;
    }

    private void play(ContentItem item) {
        // Playback starts, with a listening-history play context built for the item, before the
        // player screen opens.
        DependenciesManager.get().getPlayer().play(NewPlayerUtils.createPlayContextForListeningHistory(item, false));
        PlayerLauncher.open(activity);
    }
}
