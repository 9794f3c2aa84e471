/*
 * Shows a list of EditorialPost items as a carousel and tracks which one is selected. Each item
 * holder is created with the adapter as its click listener, so a tap calls onItemClick and then
 * selectPost. selectPost moves selectedIndex, passes the post to selectionSubject and asks the old
 * and new rows to redraw. onDataLoaded picks the first post when a list arrives with no usable
 * selection. Item binding reads the selection through isSelected, and it and getSelectedPost read
 * the base class's currentState data at selectedIndex.
 */
package com.zentevio.activity.kidsmode.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.common.ui.DataState;
import com.zentevio.content.EditorialPost;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.recycler.BaseViewHolder;
import com.zentevio.recycler.ItemClickListener;
import com.zentevio.recycler.BaseRecyclerAdapter;
import com.zentevio.util.ListUtils;

import java.util.List;

import rx.e_2;
import rx.g.b_2;

public class KidsHorizontalCarouselAdapter extends BaseRecyclerAdapter implements ItemClickListener {
    /**
     * Index into the current state's data. It stays NO_POSITION (-1) until the first non-empty
     * list arrives; later loads keep the existing index while it is still within the new list.
     */
    private int selectedIndex = RecyclerView.NO_POSITION;

    // Emits each post that becomes the selected one.
    private b_2<EditorialPost> selectionSubject;

    public KidsHorizontalCarouselAdapter(final View.OnClickListener errorButtonListener) {
        // Created in the constructor so it exists before the first onDataLoaded can pass a post to
        // it.
        this.selectionSubject = b_2.j();

        setLoadingHeaderLayout(R.layout.kids_list_loading_header_view);
        setInfoHeaderLayout(R.layout.kids_list_info_message_header);
        setErrorButtonListener(errorButtonListener);
    }

    @Override
    protected RecyclerView.ViewHolder createInfoViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Uses the same layout that was registered as the info header above.
        return new InfoViewHolder(inflater.inflate(R.layout.kids_list_info_message_header, parent, false));
    }

    @Override
    protected BaseViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createCarouselViewHolder(inflater, parent);
    }

    protected ViewHolder createCarouselViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing the adapter as the listener routes every item tap back to onItemClick.
        return new ViewHolder(inflater, parent, this);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder viewHolder, Object item) {
        bindPost((ViewHolder) viewHolder, (EditorialPost) item);
    }

    protected void bindPost(ViewHolder viewHolder, EditorialPost post) {
        viewHolder.bindData(post);
        // Selection is set on each bind, so a recycled holder never keeps the highlight of the
        // post it showed before.
        viewHolder.setImageSelected(isSelected(post));
    }

    private boolean isSelected(EditorialPost post) {
        // Matches by id, ignoring case, instead of by position. Any post whose id equals the
        // selected one's would be highlighted.
        return selectedIndex >= 0 && currentState.getData().get(selectedIndex).getId().equalsIgnoreCase(post.getId());
    }

    @Override
    public void onItemClick(Object item) {
        selectPost((EditorialPost) item);
    }

    // Selects the first post when a non-empty list arrives and no index within it is selected.
    @Override
    public void onDataLoaded(DataState dataState) {
        List<EditorialPost> posts = (List<EditorialPost>) dataState.getData();
        // Example: with selectedIndex 5 and a new list of 3 posts, the index resets to -1, and the
        // next block selects index 0 and passes posts[0] on. With selectedIndex 1 and 4 posts, the
        // index is kept and nothing is passed on.
        if (!ListUtils.isNotEmpty(posts) || selectedIndex >= posts.size()) {
            selectedIndex = RecyclerView.NO_POSITION;
        }
        if (selectedIndex == RecyclerView.NO_POSITION && ListUtils.isNotEmpty(posts)) {
            selectedIndex = 0;
            selectionSubject.a(posts.get(selectedIndex));
        }
        // The selection is settled before the base class handles the new state.
        super.onDataLoaded(dataState);
    }

    public e_2<EditorialPost> getSelectionStream() {
        return selectionSubject.e();
    }

    public EditorialPost getSelectedPost() {
        // Returns null while nothing is selected, such as before any non-empty list has loaded.
        if (selectedIndex >= 0) {
            return currentState.getData().get(selectedIndex);
        }
        return null;
    }

    public void selectPost(EditorialPost post) {
        // Tapping the post that is already selected does nothing: nothing is passed on and no rows
        // redraw.
        if (currentState.getData().get(selectedIndex).getId().equalsIgnoreCase(post.getId())) {
            return;
        }

        final int previouslySelected = selectedIndex;
        // indexOf is called before the post is passed on, so listeners that query getSelectedPost
        // see the new index. Example: moving from index 0 to 2 redraws only rows 0 and 2.
        selectedIndex = indexOf(post);
        selectionSubject.a(post);
        // Payload tells the holders to only update their selection state.
        notifyItemChanged(previouslySelected, false);
        notifyItemChanged(selectedIndex, true);
    }

    /**
     * Static, so it holds no hidden adapter reference; the adapter is reached only through the
     * click listener.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.kids_home_carousel_image) RhapsodyImageView imageView;

        @Override
        protected void bind(Object item) {
            displayPost((EditorialPost) item);
        }

        public ViewHolder(LayoutInflater layoutInflater, ViewGroup parent, ItemClickListener<EditorialPost> listener) {
            super(layoutInflater, parent, R.layout.item_kids_home_editorial_carousel);
            setItemClickListener(listener);
        }

        void setImageSelected(boolean isSelected) {
            // Sets the View's selected state, which state-dependent drawables on the image can
            // respond to.
            imageView.setSelected(isSelected);
        }

        protected void displayPost(EditorialPost post) {
            imageView.loadImage(post);
        }

    }
}
