/*
 * Autocomplete field for typing tags. Its key listener reports backspace on empty text and Enter
 * to a TagInputListener, and suggestions filter only in tag mode when the text has content.
 * applyTagMinWidth and clearTagMinWidth switch tag mode together with the minimum width, and the
 * constructor starts in tag mode.
 */
package com.zentevio.view.tag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.torderia.sdk.R;
import com.zentevio.util.StringUtils;

public class TagAutocompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * Defaults to a no-op listener, so the key handler needs no null check.
     */
    private TagInputListener keyPressedListener = TagInputListener.NO_OP;
    private boolean tagMode = true;

    public TagAutocompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoCompleteTextViewStyle);
    }

    public TagAutocompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTagMinWidth();
        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_DEL
                        && TextUtils.isEmpty(getText())) {
                    keyPressedListener.onBackspaceOnEmpty();
                    return true;

                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enter is reported but not consumed; the handler falls through to return
                    // false so the widget still processes the key.
                    keyPressedListener.onEnter(getText().toString());
                }
                return false;
            }
        });
    }

    public void applyTagMinWidth() {
        int minWidth = getResources().getDimensionPixelSize(com.prirara.torraria.R.dimen.tag_autocomplete_min_width);
        // Sets both the View minimum and the TextView minimum width, because each one limits the
        // measured width separately.
        setMinimumWidth(minWidth);
        setMinWidth(minWidth);
        this.tagMode = true;
    }

    public void clearTagMinWidth() {
        setMinimumWidth(0);
        setMinWidth(0);
        this.tagMode = false;
    }

    @Override
    public boolean enoughToFilter() {
        // Replaces the character threshold check: filtering runs only in tag mode and when
        // StringUtils.hasText accepts the current text.
        return tagMode && StringUtils.hasText(getText());
    }

    public void setOnKeyPressedListener(TagInputListener keyPressedListener) {
        this.keyPressedListener = keyPressedListener;
    }

    interface TagInputListener {
        TagInputListener NO_OP = new TagInputListener() {
            @Override
            public void onBackspaceOnEmpty() {
            }

            @Override
            public void onEnter(String currentText) {

            }
        };

        void onBackspaceOnEmpty();

        void onEnter(String currentText);
    }
}
