package com.zentevio.view.tag;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prirara.torraria.R;
import com.zentevio.playlist.tag.TagCountListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * At most three tags can be chosen: the counter tells its listener when the third is added and when
 * one of three is removed, ignores a fourth, and shows the count once its animation ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagCounterViewTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void countsUpToThreeAndReportsReachingAndLeavingTheMaximum() {
        TagCounterView counter = new TagCounterView(context, Robolectric.buildAttributeSet().build());
        final List<String> events = new ArrayList<>();
        counter.setSelectedTagCountListener(new TagCountListener() {
            @Override
            public void onMaxCountReached() {
                events.add("max");
            }

            @Override
            public void onBelowMaxCount() {
                events.add("below");
            }
        });

        counter.addTag();
        counter.addTag();
        assertEquals(0, events.size());
        counter.addTag();
        counter.addTag();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        TextView text = counter.findViewById(R.id.counter);
        assertEquals("3/3", text.getText().toString());
        assertEquals(1, events.size());

        counter.removeTag();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals("2/3", text.getText().toString());
        assertEquals("[max, below]", events.toString());

        // Removing below the maximum tells the listener nothing more.
        counter.removeTag();
        assertEquals(2, events.size());
    }
}
