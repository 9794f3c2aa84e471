/*
 * Shows an icon with a number label. Subclasses may supply their own layout, which must still
 * contain the icon and number ids. The constructor inflates that layout, binds both views, applies
 * the icon from XML attributes and starts the number at 0.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentevio.AppStyleables.Styleable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.zentevio.util.view.ViewUtils;

public abstract class NumberedIconView extends FrameLayout {

   @BindView(com.prirara.torraria.R.id.number) TextView numberView;
   @BindView(R.id.icon) protected ImageView iconView;

   public NumberedIconView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // getLayoutResource is called during superclass construction, so an override must not rely
      // on fields of the subclass.
      View.inflate(context, getLayoutResource(), this);
      ButterKnife.bind(this);
      applyAttributes(context, attrs);
      setNumber(0);
   }

   private void applyAttributes(Context context, AttributeSet attrs) {
      final TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.NumberedIconView);
      // Index 0 of the styleable array supplies the icon. A missing attribute gives 0, which
      // setIcon ignores, so the layout's own image is kept.
      setIcon(attributes.getResourceId(0, 0));
      attributes.recycle();
   }

   protected int getLayoutResource() {
      return com.prirara.torraria.R.layout.view_numbered_icon;
   }

   public void setIcon(int resourceId) {
      if (resourceId != 0) {
         iconView.setImageResource(resourceId);
      }
   }

   public void setIsNumberVisible(boolean visible) {
      ViewUtils.setVisible(numberView, visible);
   }

   /**
    * The number is shown in decimal without clamping, so -3 appears as "-3" and 150 as "150".
    */
   public void setNumber(int number) {
      numberView.setText(String.valueOf(number));
   }
}
