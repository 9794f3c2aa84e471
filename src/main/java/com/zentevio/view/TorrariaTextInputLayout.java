/*
 * Text input that wraps a single TextInputEditText, styles it from XML attributes, and checks its
 * text with a pluggable NameValidator. validate reads the current text and asks the validator; it
 * then either clears the error, or stores the validator's message and shows it. showError can
 * later show that stored message again. Each text change is passed as a String to an
 * OnInputTextChangedListener, which starts as the no-op NONE.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.prirara.torraria.R;
import com.zentevio.AppStyleables;

public class TorrariaTextInputLayout extends TextInputLayout {

    @BindView(R.id.input)
    TextInputEditText inputEditText;

    /**
     * Set during ButterKnife.bind in the constructor, so it already holds the pixel size when
     * readAttributes falls back to it.
     */
    @BindDimen(R.dimen.text_size_micro)
    int defaultTextSize;

    private NameValidator validator = NameValidator.NONE;
    private OnInputTextChangedListener inputChangedListener = OnInputTextChangedListener.NONE;
    /**
     * Message from the last failed validate; it is null before any failure, so showError then sets
     * a null error, which clears it.
     */
    private String errorMessage;

    public TorrariaTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TorrariaTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The edit text is inflated into this layout. bind must follow inflation and come before
        // readAttributes, which styles the bound edit text.
        LayoutInflater.from(context).inflate(R.layout.view_input_text, this);
        ButterKnife.bind(this);
        readAttributes(context, attrs);
        // Enabled so the layout has room for the messages that showError sets.
        setErrorEnabled(true);
    }

    public String getText() {
        return inputEditText.getText().toString();
    }

    public void setText(String email) {
        inputEditText.setText(email);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        inputEditText.setOnEditorActionListener(listener);
    }

    public void setImeOptions(int imeOptions) {
        inputEditText.setImeOptions(imeOptions);
    }

    public void setOnInputTextChangedListener(OnInputTextChangedListener listener) {
        // Replaces NONE. The listener is called on every change, including changes made through
        // setText.
        inputChangedListener = listener;
    }

    public void setValidator(NameValidator validator) {
        this.validator = validator;
    }

    public void showError() {
        setError(errorMessage);
    }

    public void clearError() {
        setError(null);
    }

    public boolean validate() {
        String name = getText();
        // For example, if the validator rejects an empty name, the message from getErrorMessage is
        // stored and shown and false is returned. A later valid name clears the error and returns
        // true.
        if (validator.isValid(name)) {
            clearError();
            return true;
        } else {
            errorMessage = validator.getErrorMessage(getContext());
            showError();
            return false;
        }
    }

    @OnTextChanged(R.id.input)
    public void onInputTextChanged(CharSequence text) {
        // Called by the bound text watcher on each change; the CharSequence is turned into a
        // String for the listener.
        inputChangedListener.onInputTextChanged(text.toString());
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.TorrariaTextInputLayout);
        setupInputType(attributes);
        setupTextSize(attributes);
        setupTextColor(attributes);
        setupLines(attributes);
        setupHintAllCaps(attributes);
        attributes.recycle();
    }

    private void setupInputType(TypedArray attributes) {
        // Index 3 of the styleable; 0 means the attribute is absent, which leaves the input type
        // from the layout.
        int inputType = attributes.getInt(3, 0);
        if (inputType != 0) {
            inputEditText.setInputType(inputType);
        }
    }

    private void setupTextSize(TypedArray attributes) {
        // Index 0; getDimensionPixelSize already returns pixels, so the size is applied as
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        int textSize = attributes.getDimensionPixelSize(0, defaultTextSize);
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void setupTextColor(TypedArray attributes) {
        // Index 1; a color of 0 counts as not set, so a fully transparent color cannot be chosen
        // through this attribute.
        int textColor = attributes.getColor(1, 0);
        if (textColor != 0) {
            inputEditText.setTextColor(textColor);
        }
    }

    private void setupLines(TypedArray attributes) {
        // Index 2; only a positive count changes the number of lines.
        int lines = attributes.getInt(2, 0);
        if (lines > 0) {
            inputEditText.setLines(lines);
        }
    }

    private void setupHintAllCaps(TypedArray attributes) {
        // Index 4; when the flag is true and the layout already has a hint, that hint is
        // uppercased once here.
        boolean hintAllCaps = attributes.getBoolean(4, false);
        if (hintAllCaps && getHint() != null) {
            CharSequence hint = getHint();
            setHint(hint.toString().toUpperCase());
        }
    }

    public interface OnInputTextChangedListener {
        OnInputTextChangedListener NONE = new OnInputTextChangedListener() {
            @Override
            public void onInputTextChanged(String name) {

            }
        };

        void onInputTextChanged(String name);
    }
}
