/*
 * Broadcast receiver at the centre of alarm handling. The static factories build one PendingIntent
 * per alarm id and action, and these later arrive back in onReceive. Every incoming intent that
 * carries an alarm id first stops that alarm. The action string then picks snooze, dismiss or open
 * on the AlarmController. Any other action, including a missing one, is treated as the alarm
 * firing: a global ringing flag is set, a 15-second timer clears it, and the controller starts the
 * alarm.
 */
package com.zentevio.alarm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentevio.RhapsodyApplication;
import com.zentevio.alarm.controller.AlarmController;
import com.zentevio.reactive.RxSchedulers;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AlarmReceiver extends BroadcastReceiver {
   private static final String EXTRA_ALARM_ID = "EXTRA_ALARM_ID";
   private static final String ACTION_LOAD_AND_OPEN = "ACTION_LOAD_AND_OPEN";
   private static final String ACTION_OPEN = "ACTION_OPEN";
   private static final String ACTION_DISMISS = "ACTION_DISMISS";
   private static final String ACTION_SNOOZE = "ACTION_SNOOZE";

   public static PendingIntent snooze(Context context, int alarmId) {
      return createPendingIntent(context, alarmId, ACTION_SNOOZE);
   }

   public static PendingIntent dismiss(Context context, int alarmId) {
      return createPendingIntent(context, alarmId, ACTION_DISMISS);
   }

   public static PendingIntent open(Context context, int alarmId) {
      return createPendingIntent(context, alarmId, ACTION_OPEN);
   }

   public static PendingIntent loadAndOpen(Context context, int alarmId) {
      return createPendingIntent(context, alarmId, ACTION_LOAD_AND_OPEN);
   }

   /**
    * Each alarm id and action gets its own PendingIntent. The id is the request code, and the
    * action string tells apart intents for the same alarm. FLAG_UPDATE_CURRENT replaces the
    * extras of an existing match; FLAG_IMMUTABLE, which the app's target SDK requires.
    */
   private static PendingIntent createPendingIntent(Context context, int alarmId, String action) {
      Intent intent = new Intent(context, AlarmReceiver.class);
      intent.setAction(action);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra(EXTRA_ALARM_ID, alarmId);
      return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // This runs before any branching, so each intent that carries an id stops that alarm
      // whatever its action.
      this.stopAlarmFromIntent(intent);
      String action = this.getIntentAction(intent);
      // This is the compiled form of a switch on a String: it matches the hash, then confirms with
      // equals. Any unmatched action, including ACTION_LOAD_AND_OPEN and the empty string, leaves
      // the index at -1 and reaches the default branch.
      byte actionIndex = -1;
      switch (action.hashCode()) {
         case -1308933105:
            if (action.equals(ACTION_SNOOZE)) {
               actionIndex = 0;
            }
            break;
         case -528853325:
            if (action.equals(ACTION_OPEN)) {
               actionIndex = 2;
            }
            break;
         case 1805566305:
            if (action.equals(ACTION_DISMISS)) {
               actionIndex = 1;
            }
      }

      switch (actionIndex) {
         case 0:
            this.getAlarmController().snooze();
            break;
         case 1:
            this.getAlarmController().dismiss(context);
            break;
         case 2:
            this.getAlarmController().open(context);
            break;
         default:
            this.onAlarmFired(context);
      }

   }

   private void onAlarmFired(Context context) {
      RhapsodyApplication.setAlarmRinging(true);
      // The reset is scheduled before the controller starts the alarm, so the flag falls back to
      // false after 15 seconds even if nothing else clears it.
      this.resetRingingAfterDelay();
      this.getAlarmController().startAlarm(context);
   }

   private void resetRingingAfterDelay() {
      // The timer emits once on the computation scheduler. Errors go to the shared RxJava error
      // handler instead of crashing.
      Observable.timer(15L, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe((v) -> {
         clearRingingFlag(v);
      }, RxSchedulers.errorHandler());
   }

   private static void clearRingingFlag(Long ignored) {
      RhapsodyApplication.setAlarmRinging(false);
   }

   private String getIntentAction(Intent intent) {
      // A null intent or a null action becomes "", which onReceive treats as the alarm firing.
      return intent != null && intent.getAction() != null?intent.getAction():"";
   }

   private void stopAlarmFromIntent(Intent intent) {
      int alarmId = this.getAlarmId(intent);
      if(alarmId != -1) {
         this.getAlarmController().stopAlarm(alarmId);
      }

   }

   private int getAlarmId(Intent intent) {
      // -1 means no alarm id, the value that stopAlarmFromIntent skips. The literal key matches
      // EXTRA_ALARM_ID.
      return intent != null?intent.getIntExtra("EXTRA_ALARM_ID", -1):-1;
   }

   private AlarmController getAlarmController() {
      return this.getAlarmComponent().getAlarmController();
   }

   /**
    * The component is fetched from the dependency container on each call; the receiver keeps no
    * reference to it.
    */
   private AlarmComponent getAlarmComponent() {
      return DependenciesManager.get().getAlarmComponent();
   }
}
