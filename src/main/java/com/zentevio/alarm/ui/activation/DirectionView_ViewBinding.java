/*
 * Connects DirectionView's layout to the view: it finds the arrow container and arrow image by id
 * and reads the alarm_directions_width dimension in pixels into fullWidth. unbind clears the two
 * view fields and may run only once.
 */
package com.zentevio.alarm.ui.activation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class DirectionView_ViewBinding implements Unbinder {
   private DirectionView target;

   public DirectionView_ViewBinding(DirectionView target, View source) {
      this.target = target;
      target.arrowContainer = Utils.findRequiredViewAsType(source, R.id.arrow_container, "field 'arrowContainer'", LinearLayout.class);
      target.arrowView = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrowView'", ImageView.class);
      Context context = source.getContext();
      // getDimensionPixelSize rounds the dimension to whole pixels. The value is a primitive, so
      // unbind leaves it as it is.
      target.fullWidth = context.getResources().getDimensionPixelSize(R.dimen.alarm_directions_width);
   }

   @Override
   public void unbind() {
      DirectionView target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first makes a second unbind throw.
         this.target = null;
         target.arrowContainer = null;
         target.arrowView = null;
      }
   }
}
