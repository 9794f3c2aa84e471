/*
 * Shows the member's books as RecyclerView rows. setBooks replaces the whole list and redraws it,
 * each new holder is given the click listener current when it is made, and each bind passes the
 * row's book to its holder.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.audiobooks.ui.myaudiobooks.MyAudioBookViewHolder;

import java.util.ArrayList;
import java.util.List;

import books.BookItem;
import listeners.ProfileClickListener;

/** The member's audiobooks, one row each; a tap on a row hands its book to the click listener. */
public class BookListAdapter extends RecyclerView.Adapter<MyAudioBookViewHolder> {

    /**
     * The adapter keeps its own list; setBooks adds the given items into it, so later changes to
     * the caller's list don't reach the rows.
     */
    private final List<BookItem> books = new ArrayList<>();
    private ProfileClickListener clickListener;

    public void setBooks(List<BookItem> bookItems) {
        books.clear();
        books.addAll(bookItems);
        // Every row is redrawn, since the old and new lists are never compared.
        notifyDataSetChanged();
    }

    public void setClickListener(ProfileClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public MyAudioBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyAudioBookViewHolder holder = new MyAudioBookViewHolder(LayoutInflater.from(parent.getContext()), parent);
        // Holders already made keep the listener they got, so set the listener before the first
        // rows are laid out.
        holder.setItemClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyAudioBookViewHolder holder, int position) {
        holder.bindData(books.get(position));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
