/*
 * Copies the "alarmId" extra into AlarmDetailsActivity.alarmId when present; if it is absent, the
 * field is left as it was.
 */
package com.zentevio.alarm.ui.details;

import com.f2prateek.dart.Dart;

public class AlarmDetailsActivity$$ExtraInjector {
    public static void inject(Dart.Finder finder, AlarmDetailsActivity target, Object source) {
        Object alarmId = finder.getExtra(source, "alarmId");
        if (alarmId != null) {
            target.alarmId = (Integer) alarmId;
        }
    }
}
