package common;

import android.content.Context;
import android.view.View;

/**
 * A list row that a tap checks or unchecks (a pick among several): the row shows its text (and a
 * second line when getText2 gives one) in the view that createItemView makes, activated while
 * checked; each change goes to onSelectionChanged.
 */
public abstract class CheckableItem extends ClickableListItem {

    private final String text;

    public CheckableItem(String text, boolean selected) {
        super(text, selected);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** The second line; none unless a subclass gives one. */
    public String getText2() {
        return null;
    }

    protected abstract void onSelectionChanged(View view, boolean checked);

    protected abstract View createItemView(Context context);

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        boolean checked = !isSelected();
        setSelected(checked);
        v.setActivated(checked);
        onSelectionChanged(v, checked);
    }
}
