package com.zentevio.alarm;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's alarm sounds, from which an alarm's backup ringtone is picked.
 */
public class RingtoneProvider {

    /** The ringtone stored as the alarm's (the system alarm sound when it has none), or null. */
    public Ringtone getRingtone(Context context, String uri) {
        Uri ringtoneUri = uri != null ? Uri.parse(uri) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        return ringtoneUri != null ? RingtoneManager.getRingtone(context, ringtoneUri) : null;
    }

    /** The alarm sounds the device offers, as uris, in the device's order. */
    public List<Uri> getRingtones(Context context) {
        List<Uri> uris = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = manager.getCursor();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                uris.add(manager.getRingtoneUri(cursor.getPosition()));
            }
            cursor.close();
        }
        return uris;
    }
}
