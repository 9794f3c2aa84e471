/*
 * Unbinder that binds TorrariaTextInputLayout's edit text, attaches a TextWatcher that passes each
 * text change to onInputTextChanged, and loads defaultTextSize from resources. unbind nulls the
 * field, removes that same watcher instance and drops its references. It runs once and throws on a
 * second call.
 */
package com.zentevio.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.prirara.torraria.R;

public class TorrariaTextInputLayout_ViewBinding implements Unbinder {

    private TorrariaTextInputLayout target;

    /**
     * Kept, together with textWatcher, so unbind can remove exactly the watcher it added.
     */
    private View inputView;

    private TextWatcher textWatcher;

    public TorrariaTextInputLayout_ViewBinding(TorrariaTextInputLayout target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.input, "field 'inputEditText' and method 'onInputTextChanged'");
        // castView checks that the view found for R.id.input is a TextInputEditText and fails with
        // the field name otherwise.
        target.inputEditText = Utils.castView(view, R.id.input, "field 'inputEditText'", TextInputEditText.class);
        inputView = view;
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // onTextChanged fires on every edit and receives the full current text; the before
                // and after callbacks stay empty.
                target.onInputTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
        // Read in pixels from the context's resources, which matches how setupTextSize applies it
        // with COMPLEX_UNIT_PX.
        target.defaultTextSize = source.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_micro);
    }

    @Override
    public void unbind() {
        TorrariaTextInputLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputEditText = null;

        ((TextView) inputView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        inputView = null;
    }
}
