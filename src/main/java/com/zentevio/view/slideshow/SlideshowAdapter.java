/*
 * Holds its own copy of the slides and binds each one to a view inflated from the layout id given
 * at construction. The click listener and the bind hook are stored on the adapter and handed to
 * each holder as it binds, so setting either one rebinds all slides.
 */
package com.zentevio.view.slideshow;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The slides of a content slideshow, each inflated from the slideshow's slide layout. */
public class SlideshowAdapter extends RecyclerView.Adapter<SlideViewHolder> {

    private final int slideLayoutId;
    private final List<SlideItem> slides = new ArrayList<>();
    private ContentSlideClickListener contentSlideClickListener;
    private ContentSlideshow.OnBindSlideViewHolderListener onBindSlideViewHolderListener;

    public SlideshowAdapter(int slideLayoutId) {
        this.slideLayoutId = slideLayoutId;
    }

    /**
     * The slides are copied in, so later changes to the caller's list don't reach the adapter
     * until setSlides is called again.
     */
    public void setSlides(List<SlideItem> slides) {
        this.slides.clear();
        this.slides.addAll(slides);
        notifyDataSetChanged();
    }

    public void setOnContentSlideClickListener(ContentSlideClickListener contentSlideClickListener) {
        this.contentSlideClickListener = contentSlideClickListener;
        // Shown slides rebind here to pick up the new listener, since holders only receive it in
        // bind.
        notifyDataSetChanged();
    }

    public void setOnBindSlideViewHolderListener(ContentSlideshow.OnBindSlideViewHolderListener listener) {
        this.onBindSlideViewHolderListener = listener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SlideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SlideViewHolder(LayoutInflater.from(parent.getContext()).inflate(slideLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SlideViewHolder holder, int position) {
        SlideItem slide = slides.get(position);
        holder.bind(slide, contentSlideClickListener);
        // This runs after bind, so the hook sees the slide's views already filled and can change
        // them.
        if (onBindSlideViewHolderListener != null) {
            onBindSlideViewHolderListener.onBindSlideViewHolderListener(holder, slide.content);
        }
    }

    @Override
    public int getItemCount() {
        return slides.size();
    }
}
