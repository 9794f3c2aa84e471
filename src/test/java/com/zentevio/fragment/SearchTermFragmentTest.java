/*
 * Adds a SearchTermFragment whose root view is the search EditText and records every query its
 * listener receives in a list. The tests change the field's text and then move the paused main
 * looper's clock one second ahead, so a delayed query can fire.
 */
package com.zentevio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The search field passes its text to the listener once typing pauses; a burst of typing gives one
 * query, the last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchTermFragmentTest {

    private final List<String> queries = new ArrayList<>();
    private SearchTermFragment fragment;
    private EditText field;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        fragment = new SearchTermFragment();
        // queries::add records each query in the order the listener is called.
        fragment.setListener(queries::add);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment's root view is cast straight to EditText, so the fragment must use the
        // field itself as its view.
        field = (EditText) fragment.getView();
    }

    @Test
    public void typedTextReachesTheListenerAfterAPause() {
        field.setText("Nina");
        // No query is delivered synchronously with the text change.
        assertTrue(queries.isEmpty());

        // idleFor moves Robolectric's main-looper clock one second ahead and runs what falls due,
        // so the pause before the query must be at most one second.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals(List.of("Nina"), queries);
    }

    @Test
    public void aBurstOfTypingGivesOneQuery() {
        field.setText("N");
        field.setText("Ni");
        field.setText("Nin");
        // Three changes come before the clock moves, so each pending query must be replaced by the
        // next. Only "Nin" reaches the listener.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        assertEquals(List.of("Nin"), queries);
    }
}
