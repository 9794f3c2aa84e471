/*
 * Builds a horizontal, centred control from two children: a RhapsodyTextView that shows a symbol
 * string and a plain TextView label. Construction runs init, which reads the styled attributes
 * into fields, then creates both children from those fields, then adds them in the order
 * buttonOrder picks. Both children exist once a constructor returns, so setSymbol and setText can
 * then use them.
 */
package com.zentevio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.torraria.R;

public class RhapsodySymbolButton extends LinearLayout{

	private String text;
	private String symbolText;
	/**
	 * A value of 1 puts the label before the symbol; 0 or any other value puts the symbol first.
	 */
	private int buttonOrder;
	private ColorStateList textColor;
	/**
	 * -1 marks that no size was read, and the create methods then leave the children at their
	 * default text size.
	 */
	private float textSize = -1f;
	private TextView label;
	private RhapsodyTextView symbolView;

	public RhapsodySymbolButton(Context context) {
		super(context);
		init(context, null);
	}

	public RhapsodySymbolButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RhapsodySymbolButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
	
    /**
     * Setter for the symbol text using the resource string
     *
     * @param resid
     *            the resource identifier of the string resource
     */
	public void setSymbol(int resid){
		symbolText = getResources().getString(resid);
		symbolView.setText(resid);
		symbolView.setVisibility(View.VISIBLE);
	}
	
	/**
     * Setter for the text label using a resource string
     *
     * @param resid
     *            the resource identifier of the string resource
     */
	public void setText(int resid) {
		label.setText(resid);
	}

	private void init(Context context, AttributeSet attrs) {
	    setOrientation(LinearLayout.HORIZONTAL);
	    setGravity(Gravity.CENTER);
	    // Attributes must be read before initViews, because the create methods copy the text,
	    // symbol, colour and size from these fields.
	    readAttributes(context, attrs);
	    initViews(context);
	    addViews();
    }

    private void initViews(Context context) {
        symbolView = createSymbolView(context);
        label = createLabel(context);
    }
	
	private void addViews(){
		switch (buttonOrder){
			case 0:
				addView(symbolView);
				addView(label);
				break;
			case 1:
				addView(label);
				addView(symbolView);
				break;
			default:
				addView(symbolView);
				addView(label);
				break;
		}
	}

	private void readAttributes(Context context, AttributeSet attrs){
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RhapsodySymbolButton);
        final Resources res = getResources();
        if (a != null) {
            text = a.getString(0);
            // In the layout editor the colour and size are not read, so textColor stays null and
            // textSize stays -1.
            if (!isInEditMode()) {
            	textColor = a.getColorStateList(1);
            	// If attribute 2 is not set, a dimension resource is used as the fallback size.
            	textSize = a.getDimension(2, res.getDimension(2131296487));
            }
            
            symbolText = a.getString(3);
            // If the order attribute is missing, it defaults to 0, which puts the symbol first.
            buttonOrder = a.getInt(4, 0);
            // The TypedArray is returned to its pool here, so it must not be read after this line.
            a.recycle();
        } else {
        	if (!isInEditMode()) {
        		textColor = res.getColorStateList(2131558658);
        		textSize = res.getDimension(2131296487);
        	}
        	buttonOrder = 0;
        }
	}

	private RhapsodyTextView createSymbolView(Context context) {
		RhapsodyTextView newSymbolView = new RhapsodyTextView(getContext());

		// Unlike the static typeface cached in RhapsodyTextView, this loads the font asset again
		// for every button.
		if (!this.isInEditMode()) {
			// Get font typeface
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RhapsodySymbol.ttf");
			newSymbolView.setTypeface(typeface);
		}

		if (symbolText != null) {
			newSymbolView.setText(symbolText);
		}
		
		// setPadding takes raw pixels, so this is 4 px on each side, not scaled for screen
		// density.
		newSymbolView.setPadding(4, 0, 4, 0);

		if (textColor != null) {
			newSymbolView.setTextColor(textColor);
		}
		
		if (textSize != -1) {
			// The symbol is drawn at twice the label size, so a 14 px label gets a 28 px symbol;
			// the unit is pixels because getDimension already returns pixels.
			newSymbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize*2);
		}

		return newSymbolView;
	}

	private TextView createLabel(Context context) {
		TextView newLabel = new TextView(context);
		LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		newLabel.setLayoutParams(params);

		if (text != null) {
			newLabel.setText(text);
		}

		if (textColor != null) {
			newLabel.setTextColor(textColor);
		}
		if (textSize != -1) {
            newLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
		return newLabel;
	}
}
