package com.zentevio.alarm.controller;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zentevio.R;

import com.zentevio.alarm.AlarmReceiver;
import com.zentevio.alarm.model.Alarm;
import com.zentevio.alarm.model.AlarmTrack;
import com.zentevio.alarm.model.Snooze;
import com.zentevio.alarm.ui.activation.AlarmActivationActivity;
import com.zentevio.alarm.util.AlarmDayUtils;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.AlarmPlayContext;
import com.zentevio.util.DayUtils.Day;
import com.zentevio.util.dependencies.DependenciesManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps the alarms, schedules each enabled one with the system's AlarmManager (AlarmReceiver gets
 * the broadcast), and rings the one that fires: its activation screen opens and its sound plays on
 * the alarm stream until it is snoozed or dismissed.
 */
public class AlarmController {
    private static final String PREFS = "alarms";
    private static final String KEY_ALARMS = "alarms";
    private static final String CHANNEL_ID = "alarm_clock";
    private static final int NOTIFICATION_ID = 0x4a1a;

    private final Context context;
    private final SharedPreferences preferences;
    private int currentAlarmId = -1;
    private AlarmState state = new AlarmState(false, false, false);
    private boolean activationVisible;
    private MediaPlayer player;
    private boolean trackPlaying;
    private boolean listeningToPlayer;

    public AlarmController(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public List<Alarm> getAlarms() {
        List<Alarm> alarms = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(KEY_ALARMS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                alarms.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return alarms;
    }

    public Alarm getAlarm(int alarmId) {
        for (Alarm alarm : getAlarms()) {
            if (alarm.id == alarmId) {
                return alarm;
            }
        }
        return null;
    }

    /** Stores the alarm (a new one gets the next id) and schedules it when it is enabled. */
    public Alarm saveAlarm(Alarm alarm) {
        List<Alarm> alarms = getAlarms();
        if (alarm.id == 0) {
            int maxId = 0;
            for (Alarm other : alarms) {
                maxId = Math.max(maxId, other.id);
            }
            alarm.id = maxId + 1;
        }
        List<Alarm> saved = new ArrayList<>();
        boolean replaced = false;
        for (Alarm other : alarms) {
            if (other.id == alarm.id) {
                saved.add(alarm);
                replaced = true;
            } else {
                saved.add(other);
            }
        }
        if (!replaced) {
            saved.add(alarm);
        }
        store(saved);
        if (alarm.enabled) {
            schedule(alarm, AlarmDayUtils.nextRing(alarm, Calendar.getInstance()).getTimeInMillis());
        } else {
            cancel(alarm.id);
        }
        return alarm;
    }

    /** Whether two stored versions of an alarm ring and play alike. */
    public static boolean sameSettings(Alarm a, Alarm b) {
        try {
            return toJson(a).toString().equals(toJson(b).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setEnabled(int alarmId, boolean enabled) {
        Alarm alarm = getAlarm(alarmId);
        if (alarm != null) {
            alarm.enabled = enabled;
            saveAlarm(alarm);
        }
    }

    public void deleteAlarm(int alarmId) {
        cancel(alarmId);
        List<Alarm> saved = new ArrayList<>();
        for (Alarm alarm : getAlarms()) {
            if (alarm.id != alarmId) {
                saved.add(alarm);
            }
        }
        store(saved);
    }

    /**
     * The broadcast for this alarm has come: its scheduled ring is taken off the system, and it
     * becomes the alarm that the next start, snooze or dismiss acts on.
     */
    public void stopAlarm(int alarmId) {
        cancel(alarmId);
        stopSound();
        currentAlarmId = alarmId;
    }

    /**
     * Rings the current alarm: a one-time alarm is switched off, a repeating one is scheduled for
     * its next day; the activation screen opens and the sound starts.
     */
    public void startAlarm(Context context) {
        Alarm alarm = getAlarm(currentAlarmId);
        if (alarm == null) {
            return;
        }
        if (alarm.repeat && !alarm.days.isEmpty()) {
            saveAlarm(alarm);
        } else {
            alarm.enabled = false;
            saveAlarm(alarm);
        }
        // An alarm without a track rings its ringtone: its screen shows no track and offers to explore music.
        state = new AlarmState(false, alarm.track == null, alarm.snooze.isEnabled());
        playContent(alarm);
        updateNotification();
        context.startActivity(AlarmActivationActivity.createIntent(context));
    }

    /** The sound stops, and the alarm rings again after its snooze time. */
    public void snooze() {
        Alarm alarm = getAlarm(currentAlarmId);
        stopSound();
        if (alarm == null || !alarm.snooze.isEnabled()) {
            return;
        }
        state = new AlarmState(true, state.exploreMode, true);
        schedule(alarm, System.currentTimeMillis() + alarm.snooze.minutes * 60000L);
        updateNotification();
    }

    /** The alarm ends: a snooze's ring is dropped, and a repeating alarm keeps its next day. */
    public void dismiss(Context context) {
        Alarm alarm = getAlarm(currentAlarmId);
        stopSound();
        if (alarm != null) {
            saveAlarm(alarm);
        }
        state = new AlarmState(false, false, false);
        currentAlarmId = -1;
        updateNotification();
    }

    /**
     * The member goes on to the app's music: the alarm ends, and its track plays on as music (a snoozed
     * alarm's track, which the snooze paused, resumes); an alarm without a track only stops ringing.
     */
    public void playMusic(Context context) {
        boolean snoozedTrack = state.snoozed && !state.exploreMode;
        trackPlaying = false;
        dismiss(context);
        if (snoozedTrack) {
            DependenciesManager.get().getPlayerController().resume();
        }
    }

    public void open(Context context) {
        context.startActivity(AlarmActivationActivity.createIntent(context));
    }

    public void setActivationVisible(Activity activity, boolean visible) {
        this.activationVisible = visible;
        updateNotification();
    }

    /**
     * While an alarm rings or is snoozed and its screen isn't in front, a notification offers the screen and the
     * alarm's snooze and dismiss (AlarmReceiver's broadcasts); it goes when the screen shows or the alarm ends.
     */
    private void updateNotification() {
        NotificationManagerCompat notifications = NotificationManagerCompat.from(context);
        Alarm alarm = getAlarm(currentAlarmId);
        if (alarm == null || activationVisible) {
            notifications.cancel(NOTIFICATION_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, context.getString(R.string.alarm_clock_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_alarm_clock)
                .setContentTitle(context.getString(state.snoozed ? R.string.alarm_snoozed : R.string.alarm_ringing))
                .setContentText(alarm.track != null ? alarm.track.title : null)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setOngoing(true)
                .setContentIntent(AlarmReceiver.open(context, alarm.id));
        if (state.snoozeEnabled && !state.snoozed) {
            builder.addAction(0, context.getString(R.string.alarm_snooze), AlarmReceiver.snooze(context, alarm.id));
        }
        builder.addAction(0, context.getString(R.string.alarm_dismiss), AlarmReceiver.dismiss(context, alarm.id));
        notifications.notify(NOTIFICATION_ID, builder.build());
    }

    public boolean isActivationVisible() {
        return activationVisible;
    }

    public AlarmState getState() {
        return state;
    }

    public Alarm getCurrentAlarm() {
        return getAlarm(currentAlarmId);
    }

    public boolean isRinging() {
        return player != null && player.isPlaying();
    }

    /**
     * The alarm's track could not be played: while an alarm rings, its failsafe ringtone plays
     * instead. False when no alarm is ringing.
     */
    public boolean playFailsafe() {
        Alarm alarm = getAlarm(currentAlarmId);
        if (alarm == null || state.snoozed) {
            return false;
        }
        playSound(alarm);
        return true;
    }

    /**
     * The alarm's track plays through the app's player (AlarmPlayContext: the one track); an alarm
     * without a track rings its ringtone. A player error while it rings brings the ringtone in
     * (AlarmComponent.handlePlaybackFailure).
     */
    private void playContent(Alarm alarm) {
        if (alarm.track == null) {
            playSound(alarm);
            return;
        }
        stopSound();
        com.zentevio.player.PlayerController playerController = DependenciesManager.get().getPlayerController();
        if (!listeningToPlayer) {
            listeningToPlayer = true;
            playerController.addListener(new player.PlayerEventListener() {
                @Override
                public void onPlayerError(errors.PlayerError playerError) {
                    if (trackPlaying) {
                        DependenciesManager.get().getAlarmComponent().handlePlaybackFailure();
                    }
                }
            });
        }
        trackPlaying = true;
        AlarmTrack track = alarm.track;
        playerController.play(new AlarmPlayContext(new Track(track.id, track.title, null, track.albumName, null,
                track.artistName, null, 0, 0, 0, null, null, 0, 0, null, null)));
    }

    /** Loops the alarm's ringtone (the system alarm sound when it has none or it can't be played) on the alarm stream. */
    private void playSound(Alarm alarm) {
        stopSound();
        Uri uri = alarm.failsafeRingtone != null ? Uri.parse(alarm.failsafeRingtone)
                : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            player.setDataSource(context, uri);
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            player.release();
            player = null;
            if (alarm.failsafeRingtone != null) {
                alarm.failsafeRingtone = null;
                playSound(alarm);
            }
        }
    }

    private void stopSound() {
        if (trackPlaying) {
            trackPlaying = false;
            DependenciesManager.get().getPlayerController().pause();
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private void schedule(Alarm alarm, long atMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(atMillis, AlarmReceiver.open(context, alarm.id)),
                    AlarmReceiver.loadAndOpen(context, alarm.id));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, atMillis, AlarmReceiver.loadAndOpen(context, alarm.id));
        }
    }

    private void cancel(int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = AlarmReceiver.loadAndOpen(context, alarmId);
        alarmManager.cancel(pendingIntent);
    }

    private void store(List<Alarm> alarms) {
        JSONArray array = new JSONArray();
        try {
            for (Alarm alarm : alarms) {
                array.put(toJson(alarm));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences.edit().putString(KEY_ALARMS, array.toString()).apply();
    }

    private static JSONObject toJson(Alarm alarm) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", alarm.id).put("hour", alarm.hour).put("minute", alarm.minute)
                .put("enabled", alarm.enabled).put("repeat", alarm.repeat).put("snooze", alarm.snooze.name());
        JSONArray days = new JSONArray();
        for (Day day : alarm.days) {
            days.put(day.name());
        }
        json.put("days", days);
        json.putOpt("failsafeRingtone", alarm.failsafeRingtone);
        json.putOpt("trackId", alarm.trackId);
        if (alarm.track != null) {
            json.put("track", new JSONObject().put("id", alarm.track.id).putOpt("title", alarm.track.title)
                    .putOpt("artistName", alarm.track.artistName).putOpt("albumName", alarm.track.albumName)
                    .putOpt("imageId", alarm.track.imageId));
        }
        return json;
    }

    private static Alarm fromJson(JSONObject json) throws JSONException {
        Alarm alarm = new Alarm();
        alarm.id = json.getInt("id");
        alarm.hour = json.getInt("hour");
        alarm.minute = json.getInt("minute");
        alarm.enabled = json.getBoolean("enabled");
        alarm.repeat = json.getBoolean("repeat");
        alarm.snooze = Snooze.valueOf(json.getString("snooze"));
        JSONArray days = json.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            alarm.days.add(Day.valueOf(days.getString(i)));
        }
        alarm.failsafeRingtone = json.optString("failsafeRingtone", null);
        alarm.trackId = json.optString("trackId", null);
        JSONObject track = json.optJSONObject("track");
        if (track != null) {
            alarm.track = new AlarmTrack(track.getString("id"), track.optString("title", null),
                    track.optString("artistName", null), track.optString("albumName", null), track.optString("imageId", null));
        }
        return alarm;
    }
}
