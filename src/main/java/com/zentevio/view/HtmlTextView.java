/*
 * Text view that reads one string attribute from XML and, when it is non-empty, replaces the text
 * with that string parsed as HTML. With an empty or missing attribute, the text set by the
 * superclass from the usual attributes stays as it is.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zentevio.AppStyleables;
import com.zentevio.util.StringUtils;

public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(
                attrs, AppStyleables.AlarmSettingStyleable.HtmlTextView);

        setupHtmlText(attributes);

        attributes.recycle();
    }

    private void setupHtmlText(final TypedArray attributes) {
        final String rawText = attributes.getString(0);

        if (StringUtils.isNotEmpty((CharSequence) rawText)) {
            // Html.fromHtml turns tags into styled spans, so markup such as <b>word</b> shows as
            // bold text rather than as literal tags.
            setText(Html.fromHtml(rawText));
        }

    }
}
