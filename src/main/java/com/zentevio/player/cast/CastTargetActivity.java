/*
 * An activity opened from the Cast notification that broadcasts the app's action intent and
 * finishes within onCreate, without setting any content view.
 */
package com.zentevio.player.cast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zentevio.RhapsodyApplication;

public class CastTargetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent videoPlayIntent = new Intent(RhapsodyApplication.getActionName(true));
        sendBroadcast(videoPlayIntent);
        finish();
    }
}
