/*
 * Binds the rebrand page's message container, its two logo images and its three body text views
 * from source. unbind clears all six references.
 */
package com.zentevio.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentevio.R;

public class TorrariaRebrandWhatsNewPage$$ViewBinder<T extends TorrariaRebrandWhatsNewPage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // messageContainer is kept as a plain View, so it skips the castView step.
        target.messageContainer = (View) finder.findRequiredView(source, R.id.fragment_page_rebrand_message_contents, "field 'messageContainer'");
        // Each of the other views goes through castView, which fails when the view at that id is
        // not of the field's type.
        target.oldLogoView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_page_rebrand_logo_old, "field 'oldLogoView'"), R.id.fragment_page_rebrand_logo_old, "field 'oldLogoView'");
        target.newLogoView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_page_rebrand_logo_new, "field 'newLogoView'"), R.id.fragment_page_rebrand_logo_new, "field 'newLogoView'");
        target.firstBodyTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_page_rebrand_body, "field 'firstBodyTextView'"), R.id.fragment_page_rebrand_body, "field 'firstBodyTextView'");
        target.secondBodyTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_page_rebrand_body2, "field 'secondBodyTextView'"), R.id.fragment_page_rebrand_body2, "field 'secondBodyTextView'");
        target.thirdBodyTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_page_rebrand_body3, "field 'thirdBodyTextView'"), R.id.fragment_page_rebrand_body3, "field 'thirdBodyTextView'");
    }

    @Override
    public void unbind(T target) {
        target.messageContainer = null;
        target.oldLogoView = null;
        target.newLogoView = null;
        target.firstBodyTextView = null;
        target.secondBodyTextView = null;
        target.thirdBodyTextView = null;
    }
}
