/*
 * Connects the alarm activation screen's layout to AlarmActivationActivity. The constructor finds
 * each required view by id, stores it in the activity's fields, and attaches a debounced click
 * handler that calls onPlayMusicClick. unbind clears those fields and the listener, and may run
 * only once.
 */
package com.zentevio.alarm.ui.activation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.ibex.view.RhapsodyImageView;

public class AlarmActivationActivity_ViewBinding implements Unbinder {
   private AlarmActivationActivity target;
   /**
    * The play-music view is kept here so that unbind can detach its listener without going through
    * the activity.
    */
   private View playMusicView;

   public AlarmActivationActivity_ViewBinding(AlarmActivationActivity target, View source) {
      this.target = target;
      View view;
      target.alarmSnoozedView = Utils.findRequiredView(source, R.id.alarm_snoozed, "field 'alarmSnoozedView'");
      target.trackImageView = Utils.findRequiredViewAsType(source, R.id.track_image, "field 'trackImageView'", RhapsodyImageView.class);
      target.trackTitleTextView = Utils.findRequiredViewAsType(source, R.id.track_title, "field 'trackTitleTextView'", TextView.class);
      target.trackAlbumTextView = Utils.findRequiredViewAsType(source, R.id.track_album, "field 'trackAlbumTextView'", TextView.class);
      // A single lookup serves both the field and the click handler; the description names both
      // for ButterKnife's missing-view error.
      view = Utils.findRequiredView(source, R.id.play_music, "field 'playMusicTextView' and method 'onPlayMusicClick'");
      target.playMusicTextView = Utils.castView(view, R.id.play_music, "field 'playMusicTextView'", TextView.class);
      this.playMusicView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onPlayMusicClick();
         }
      });
      target.trackContainer = Utils.findRequiredView(source, R.id.alarm_track_container, "field 'trackContainer'");
      target.swipeableAlarmClockView = Utils.findRequiredViewAsType(source, R.id.swipeable_alarm_clock, "field 'swipeableAlarmClockView'", SwipeableAlarmClockView.class);
   }

   @Override
   public void unbind() {
      AlarmActivationActivity target = this.target;
      // Throws on a second call because target was set to null by the first.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.alarmSnoozedView = null;
         target.trackImageView = null;
         target.trackTitleTextView = null;
         target.trackAlbumTextView = null;
         target.playMusicTextView = null;
         target.trackContainer = null;
         target.swipeableAlarmClockView = null;
         // The listener is removed so the view no longer calls into the released activity.
         this.playMusicView.setOnClickListener(null);
         this.playMusicView = null;
      }
   }
}
