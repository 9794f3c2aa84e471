/*
 * Binds TorrariaClockView: it finds the hidden clock text and the current-time view. It also
 * attaches a TextWatcher whose onTextChanged calls onTimeUpdate, so each change to the hidden text
 * refreshes the visible time. unbind removes that watcher and clears the fields, and may run only
 * once.
 */
package com.zentevio.alarm.ui.activation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class TorrariaClockView_ViewBinding implements Unbinder {
   private TorrariaClockView target;
   /**
    * Kept so that unbind can reach the hidden clock view to remove the watcher after the target's
    * field is cleared.
    */
   private View hiddenClockTextView;
   /**
    * Stored because removeTextChangedListener needs the same watcher instance that was added.
    */
   private TextWatcher timeTextWatcher;

   public TorrariaClockView_ViewBinding(TorrariaClockView target, View source) {
      this.target = target;
      View view;
      view = Utils.findRequiredView(source, R.id.hidden_clock, "field 'hiddenClockView' and method 'onTimeUpdate'");
      target.hiddenClockView = Utils.castView(view, R.id.hidden_clock, "field 'hiddenClockView'", TextView.class);
      this.hiddenClockTextView = view;
      // Only onTextChanged acts; the other two callbacks are empty.
      this.timeTextWatcher = new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence text, int start, int before, int count) {
            target.onTimeUpdate();
         }

         @Override
         public void beforeTextChanged(CharSequence text, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(Editable editable) {
         }
      };
      ((TextView)view).addTextChangedListener(this.timeTextWatcher);
      target.currentTimeView = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'currentTimeView'", CurrentTimeView.class);
   }

   @Override
   public void unbind() {
      TorrariaClockView target = this.target;
      if(target == null) {
         // Throws on a repeated call, since target is null after the first unbind.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.hiddenClockView = null;
         target.currentTimeView = null;
         ((TextView)this.hiddenClockTextView).removeTextChangedListener(this.timeTextWatcher);
         // The watcher is removed before the references are dropped, so later text changes no
         // longer call into the released view.
         this.timeTextWatcher = null;
         this.hiddenClockTextView = null;
      }
   }
}
