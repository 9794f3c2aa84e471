/*
 * Builds a what's-new pager whose first page is the rebrand page, followed by the items the base
 * pager supplies, and exposes that page through the adapter it creates. It also lets callers swap
 * the pager's touch listener, hide or show its content view, and run animations on it.
 */
package com.zentevio.view.pager.whatsnew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.zentevio.view.TorrariaRebrandWhatsNewPage;

import java.util.ArrayList;
import java.util.List;

import shared.PagerAdapterBase;
import shared.PagerTouchListener;
import shared.WhatsNewAdapter;
import shared.WhatsNewItem;

public class RenameWhatsNewPager extends WhatsNewPager {

    /**
     * Set only in createAdapter; getRebrandPage reads it, so it stays null until the base class
     * has asked for an adapter.
     */
    private WhatsNewAdapter pageAdapter;

    public RenameWhatsNewPager(Context context) {
        super(context);
    }

    public RenameWhatsNewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenameWhatsNewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected PagerAdapterBase createAdapter() {
        List<WhatsNewItem> list = createPageList(getContext());
        pageAdapter = new WhatsNewAdapter(getContext(), list);
        return pageAdapter;
    }

    public TorrariaRebrandWhatsNewPage getRebrandPage() {
        // Throws NullPointerException if called before createAdapter has run.
        return pageAdapter.getPage();
    }

    // The rebrand page comes first, followed by the regular what's-new items.
    private List<WhatsNewItem> createPageList(Context context) {
        // The capacity of 3 is only an initial size; the list grows if createItems returns more
        // items.
        List<WhatsNewItem> list = new ArrayList<>(3);
        list.add(WhatsNewItem.REBRAND);
        list.addAll(super.createItems(context));
        return list;
    }

    public void disableTouch() {
        this.viewPager.setOnTouchListener(null);
    }

    public void enableTouch() {
        // A new PagerTouchListener is created on each call, replacing any listener already set.
        this.viewPager.setOnTouchListener(new PagerTouchListener(this));
    }

    public void hide() {
        // INVISIBLE keeps the view's layout space, so showing it again does not shift surrounding
        // views.
        this.contentView.setVisibility(View.INVISIBLE);
    }

    public void show() {
        this.contentView.setVisibility(View.VISIBLE);
    }

    public void playAnimation(Animation animation) {
        this.contentView.startAnimation(animation);
    }

}
