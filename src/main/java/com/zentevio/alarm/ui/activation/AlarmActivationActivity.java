/*
 * Full-screen alarm screen, shown over the lock screen, that reacts to snooze, dismiss and
 * play-music input. The view model owns the logic: user actions are forwarded to it, and its
 * LiveData streams of track, state and navigation events are observed to update the views or leave
 * for the home screen. onResume and onPause report visibility to the AlarmController. onResume
 * also clears the global ringing flag that AlarmReceiver sets when an alarm fires. Back presses
 * are ignored, and hardware volume and camera keys snooze.
 */
package com.zentevio.alarm.ui.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.alarm.controller.AlarmController;
import com.zentevio.alarm.controller.AlarmState;
import com.zentevio.alarm.model.AlarmTrack;
import model.ContentImage;
import com.zentevio.ibex.view.RhapsodyImageView;
import com.zentevio.modes.ModesManager;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.reporting.events.screen.ScreenViewEvent;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.AppDependencies;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.view.ViewUtils;

public class AlarmActivationActivity extends AppCompatActivity implements SwipeableAlarmClockView.Listener {
   @BindView(R.id.track_image)
   RhapsodyImageView trackImageView;
   @BindView(R.id.track_title)
   TextView trackTitleTextView;
   @BindView(R.id.track_album)
   TextView trackAlbumTextView;
   @BindView(R.id.alarm_track_container)
   View trackContainer;
   @BindView(R.id.play_music)
   TextView playMusicTextView;
   @BindView(R.id.alarm_snoozed)
   View alarmSnoozedView;
   @BindView(R.id.swipeable_alarm_clock)
   SwipeableAlarmClockView swipeableAlarmClockView;
   /**
    * Obtained in onCreate from the activity's ViewModelProvider, so it outlives configuration
    * changes such as rotation.
    */
   private AlarmActivationViewModel viewModel;

   /**
    * The NEW_TASK flag lets this screen start from a context outside an activity, such
    * as a receiver.
    */
   public static Intent createIntent(Context context) {
      Intent intent = new Intent(context, AlarmActivationActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      return intent;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_alarm_activation);
      // Views must be bound before setupPlayMusicVisibility, which uses playMusicTextView.
      ButterKnife.bind(this);
      this.setupPlayMusicVisibility();
      this.viewModel = ViewModelProviders.of(this).get(AlarmActivationViewModel.class);
      this.getAppDependencies().getEventReporter().report((ReportingEvent)(new ScreenViewEvent(Screen.ALARM_ACTIVATION)));
      this.swipeableAlarmClockView.setListener(this);
      // Observers are registered with this activity as lifecycle owner, so updates arrive only
      // while it is started.
      this.bindViewModel(this.viewModel);
      this.setupWindowFlags();
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.getAlarmController().setActivationVisible(this, true);
      // Once the screen is in front, the receiver's ringing flag is cleared without waiting for
      // its 15-second reset.
      RhapsodyApplication.setAlarmRinging(false);
   }

   @Override
   protected void onPause() {
      this.getAlarmController().setActivationVisible(this, false);
      super.onPause();
   }

   // Back press is ignored on this screen.
   @Override
   public void onBackPressed() {
   }

   private void setupPlayMusicVisibility() {
      // In limited mode the play-music action is hidden entirely.
      ViewUtils.showOrHide(this.playMusicTextView, !ModesManager.isLimitedMode());
   }

   private void setupWindowFlags() {
      // Together these flags show the window above the lock screen, wake the display, and keep it
      // on while the alarm is visible.
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
   }

   /**
    * Volume up and down, camera, focus and mute snooze on key release, and that release is
    * consumed. Key presses and all other keys go to the default handling.
    */
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      int keyCode = event.getKeyCode();
      switch(keyCode) {
      case KeyEvent.KEYCODE_VOLUME_UP:
      case KeyEvent.KEYCODE_VOLUME_DOWN:
      case KeyEvent.KEYCODE_CAMERA:
      case KeyEvent.KEYCODE_FOCUS:
      case KeyEvent.KEYCODE_VOLUME_MUTE:
         if(event.getAction() == KeyEvent.ACTION_UP) {
            this.onSnooze();
            return true;
         }
         // A key press on these keys breaks out here and reaches the default handling below; only
         // the release snoozes.
         break;
      default:
         return super.dispatchKeyEvent(event);
      }

      return super.dispatchKeyEvent(event);
   }

   /**
    * The generated binding class attaches this handler to the play_music view.
    */
   @OnClick({2131362650})
   public void onPlayMusicClick() {
      this.viewModel.playMusic();
   }

   @Override
   public void onSnooze() {
      this.viewModel.snooze();
   }

   @Override
   public void onDismiss() {
      this.viewModel.dismiss();
   }

   private void bindViewModel(AlarmActivationViewModel viewModel) {
      // Both the close-screen event and the go-home event lead to the same navigation.
      viewModel.events.closeScreenEvent.observe(this, this::onNavigateHome);
      viewModel.events.getGoHomeEvent().observe(this, v -> onNavigateHome(v));
      viewModel.getTrack().observe(this, track -> updateTrack(track));
      viewModel.getState().observe(this, state -> updateState(state));
   }

   private void onNavigateHome(Void ignored) {
      this.navigateHome();
   }

   /**
    * The throwable is not used; the user always sees the same generic message.
    */
   protected void showError(Throwable e) {
      Toast.makeText(this, this.getString(R.string.generic_error_msg), Toast.LENGTH_SHORT).show();
   }

   private void navigateHome() {
      // The activity finishes only when the home screen was reached; otherwise it stays open and
      // shows a toast.
      if(UiUtils.goToHomeScreen(this)) {
         this.finish();
      } else {
         this.showError(new Throwable("Failed to go Home!"));
      }

   }

   /**
    * Example: snoozed=true, exploreMode=false shows the snoozed view and the play-music text,
    * keeps the track visible, hides snooze and stops ringing.
    */
   private void updateState(AlarmState state) {
      ViewUtils.setVisible(this.alarmSnoozedView, state.snoozed);
      this.playMusicTextView.setText(this.getPlayMusicStringRes(state.snoozed, state.exploreMode));
      ViewUtils.setVisible(this.trackContainer, !state.exploreMode);
      this.swipeableAlarmClockView.setSnoozeVisible(state.snoozeEnabled && !state.snoozed);
      this.swipeableAlarmClockView.setRinging(!state.snoozed);
   }

   private void updateTrack(AlarmTrack track) {
      // A null track leaves the previously shown track in place.
      if(track != null) {
         this.trackImageView.loadImage(new ContentImage(track.imageId));
         this.trackTitleTextView.setText(track.title);
         this.trackAlbumTextView.setText(track.albumName);
      }
   }

   private AlarmController getAlarmController() {
      return this.getAppDependencies().getAlarmComponent().getAlarmController();
   }

   private AppDependencies getAppDependencies() {
      return DependenciesManager.get();
   }

   private int getPlayMusicStringRes(boolean snoozing, boolean activatingExplore) {
      // Explore mode wins over the snooze state when choosing the label.
      if(activatingExplore) {
         return R.string.alarm_explore_music;
      } else {
         return snoozing?R.string.alarm_play_music:R.string.alarm_resume_music;
      }
   }
}
