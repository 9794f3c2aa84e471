package com.zentevio.debug;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zentevio.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Debug screen: lists the app's screens (the activities of its manifest) and opens the one tapped. */
public class ScreenLauncherDebugActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> names = names();
        Collections.sort(names);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> open(names.get(position)));
        setContentView(list);
    }

    /** The class names to list. */
    protected List<String> names() {
        List<String> names = new ArrayList<>();
        try {
            for (ActivityInfo info : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                names.add(info.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
        }
        return names;
    }

    /** Opens the tapped class. */
    protected void open(String name) {
        startActivity(new Intent().setClassName(this, name));
    }
}
