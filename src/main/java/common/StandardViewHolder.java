package common;

import android.view.View;
import android.widget.TextView;

import com.zentevio.content.Tag;
import com.zentevio.playlistlounge.TagDetailsActivity;

/**
 * One cell of the home grid: a tag's name; a tap opens the tag's page.
 */
public class StandardViewHolder extends HomeViewHolder implements View.OnClickListener {

    private Tag tag;

    public StandardViewHolder(View view) {
        super(view);
        view.setOnClickListener(this);
    }

    @Override
    public void bind(Tag item) {
        this.tag = item;
        ((TextView) itemView).setText(item.getName());
    }

    @Override
    public void onClick(View v) {
        if (tag == null) {
            return;
        }
        context.startActivity(TagDetailsActivity.createTagIntent(context, tag));
    }
}
