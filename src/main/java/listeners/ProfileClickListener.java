package listeners;

import com.zentevio.recycler.ItemClickListener;

/** Hears a tap on a list row with the item that the row shows (the lists' item click listener). */
public interface ProfileClickListener extends ItemClickListener<Object> {
}
