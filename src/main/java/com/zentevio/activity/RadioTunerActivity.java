/*
 * Hosts the radio tuner fragment, loads a station seed passed in the launch intent, and listens
 * for track and queue change broadcasts while it is alive. A static weak reference points at the
 * most recently created tuner so finishActive can close it from anywhere. When the fragment
 * reports a preview jump, the screen closes with the same slide-out used for Back.
 */
package com.zentevio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zentevio.R;
import com.zentevio.fragment.RadioTunerFragment;

import java.lang.ref.WeakReference;

import com.zentevio.reporting.event.screen.Screen;
import common.Analytics;
import common.SeedLoadCallback;
import common.TrackChangeReceiver;
import common.ContentManager;
import com.zentevio.content.ContentIdType;

public class RadioTunerActivity extends BaseActivity implements RadioTunerFragment.PreviewListener {

    /**
     * Weak, so this static field does not keep a destroyed tuner in memory; each new tuner
     * overwrites it in onCreate.
     */
    private static WeakReference<RadioTunerActivity> activeInstance = null;
    /**
     * Created with the instance, registered in onCreate and unregistered in onDestroy, so those
     * two calls must stay paired.
     */
    private BroadcastReceiver trackReceiver = new TrackChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarHelper().setContentLayout(R.layout.activity_md_radio_tuner);

        RadioTunerFragment fragment =
                (RadioTunerFragment) getFragmentManager().findFragmentById(R.id.radiotuner_fragment);
        // The layout must contain this fragment, because the result is used with no null check.
        fragment.setListener(this);

        // Read with the same key that putRadioSeed writes; a missing extra gives null, which
        // playSeed ignores.
        String radioSeed = getIntent().getStringExtra("com.prirara.activity.RadioTunerActivity.radioSeedExtra");
        playSeed(radioSeed);
        activeInstance = new WeakReference<RadioTunerActivity>(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.prirara.TRACK_CHANGED");
        intentFilter.addAction("com.prirara.QUEUE_CHANGED");
        registerReceiver(trackReceiver, intentFilter);
    }
    
    /**
     * Loads the given station seed; does nothing when it is null.
     * 
     * @param newSeedData the new station seed data
     */
    private void playSeed(final String newSeedData) {
        if (newSeedData == null) {
            return;
        }

        ContentManager.getInstance().load(this, new String[] {newSeedData}, new SeedLoadCallback(this));
    }

    /**
     * Picks a format resource by content type and inserts the name. For example, ARTIST and
     * ARTIST_STATION both use the artist format, and any type not listed returns the name
     * unchanged.
     */
    public static String formatSeedTitle(Context context, String type, String name) {
        ContentIdType contentType = ContentIdType.fromString(type);
        int resId = 0;
        switch (contentType) {
            case PROGRAMMED_STATION:
                resId = R.string.seed_desc_programmed_format;
                break;
            case ARTIST_STATION:
            case ARTIST:
                resId = R.string.seed_desc_artist_format;
                break;
            case TRACK:
            case TRACK_STATION:
                resId = R.string.seed_desc_media_format;
                break;
            case CUSTOM_STATION:
                resId = R.string.seed_desc_custom_format;
                break;
            default:
        }

        if (resId != 0) {
            return String.format(context.getString(resId), name);
        } else {
            return name;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackScreen(Screen.TUNE_STATION);
    }

    @Override
    public void onDestroy() {
        // The reference is cleared only while it still points at this instance, so destroying an
        // older tuner does not drop a newer one.
        if (activeInstance != null && activeInstance.get() == this) {
            activeInstance.clear();
            activeInstance = null;
        }
        unregisterReceiver(trackReceiver);
        super.onDestroy();
    }

    public static void finishActive() {
        // Does nothing when no tuner is recorded or the recorded one has already been collected.
        if (activeInstance != null) {
            RadioTunerActivity tuner = activeInstance.get();
            if (tuner != null) {
                tuner.finish();
                activeInstance.clear();
            }
        }
    }

    public static void putRadioSeed(Intent intent, String data) {
        intent.putExtra("com.prirara.activity.RadioTunerActivity.radioSeedExtra", data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out_fade);
    }

    @Override
    public void onPreviewJumped() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_fade);
    }
}
