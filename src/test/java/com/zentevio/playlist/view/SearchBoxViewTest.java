/*
 * Tests SearchBoxView with RxJava's computation scheduler replaced by a TestScheduler, so the
 * typing pause runs on a virtual clock the tests move by hand. Queries reach a list through the
 * search text listener. Typing is simulated by setting the input field's text directly, while
 * setText and the clear button go through the view itself. Teardown resets the RxJava plugins so
 * the virtual clock does not carry into other tests.
 */
package com.zentevio.playlist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

/**
 * The search box (find friends' user search): typing reports the trimmed query once, after a
 * 600 ms pause, also once the box was detached from its window and attached again; text set by code is
 * reported at once; clearing empties the box and tells at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchBoxViewTest {

    private final TestScheduler clock = new TestScheduler();
    private final List<String> queries = new ArrayList<>();
    private SearchBoxView searchBox;

    @Before
    public void setUp() {
        // Every computation scheduler the view asks for is now this clock, and setup does this
        // before the view is built.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        searchBox = new SearchBoxView(ApplicationProvider.getApplicationContext(),
                Robolectric.buildAttributeSet().build());
        searchBox.setSearchTextChangeListener(queries::add);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void type(String text) {
        searchBox.searchInput.setText(text);
    }

    @Test
    public void typedTextIsReportedOnceAfterThePause() {
        type("a");
        clock.advanceTimeBy(200, TimeUnit.MILLISECONDS);
        // Trace: "a" at 0 ms and "ab " at 200 ms; the pause restarts at 200 ms, so nothing is
        // reported after 599 ms more. One more millisecond makes it 600 ms, and "ab" is reported
        // trimmed, while "a" never is.
        type("ab ");
        clock.advanceTimeBy(599, TimeUnit.MILLISECONDS);
        // The main looper is drained after each clock step so that any delivery posted there runs
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(queries.isEmpty());

        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ab"), queries);
        // The clear button shows once the box holds text.
        assertEquals(View.VISIBLE, searchBox.findViewById(R.id.clear_search_btn).getVisibility());
    }

    @Test
    public void typingIsReportedAfterTheBoxIsDetachedAndAttachedAgain() {
        FrameLayout root = new FrameLayout(ApplicationProvider.getApplicationContext());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(root);
        root.addView(searchBox);
        root.removeView(searchBox);
        // Removing and re-adding detaches the box from its window and attaches it again; typing
        // afterwards must still be reported after the pause.
        root.addView(searchBox);

        type("abc");
        clock.advanceTimeBy(600, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("abc"), queries);
    }

    @Test
    public void textSetByCodeIsReportedAtOnce() {
        searchBox.setText(" beatles ");

        assertEquals(List.of("beatles"), queries);
        // The cursor sits at the end of the untrimmed text, position 9, although the reported
        // query is trimmed.
        assertEquals(" beatles ".length(), searchBox.searchInput.getSelectionStart());
    }

    @Test
    public void clearEmptiesTheBoxAndTellsTheListener() {
        List<Boolean> cleared = new ArrayList<>();
        searchBox.setClearSearchListener(() -> cleared.add(true));
        searchBox.setText("abc");

        searchBox.findViewById(R.id.clear_search_btn).performClick();

        assertEquals("", searchBox.getText());
        assertEquals(List.of(true), cleared);
        // Clearing hides the clear button again, and the listener is told without waiting for the
        // clock.
        assertEquals(View.GONE, searchBox.findViewById(R.id.clear_search_btn).getVisibility());
    }
}
