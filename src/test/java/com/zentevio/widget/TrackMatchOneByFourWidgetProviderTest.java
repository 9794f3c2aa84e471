package com.zentevio.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zentevio.R;
import com.zentevio.activity.StubServerRule;
import com.zentevio.activity.TrackMatchActivity;
import com.zentevio.fragment.trackmatch.TrackMatchFragment;

import common.ContentManager;
import core.MatchResult;
import o.ArtworkLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The track-match widget shows the song that the track match screen found. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrackMatchOneByFourWidgetProviderTest.ProviderUpdates.class)
public class TrackMatchOneByFourWidgetProviderTest {

    /** The device updates every placed widget of a provider; Robolectric's widget manager lacks that form. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        /** A partial update applies its views to those that the widget shows. */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int appWidgetId : appWidgetIds) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
            }
        }
    }

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Before
    public void initContext() {
        appcontext.ContextHolder.init(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void theMatchTheScreenFindsShowsOnTheWidget() {
        Application app = ApplicationProvider.getApplicationContext();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(widgets).createWidget(TrackMatchOneByFourWidgetProvider.class, R.layout.appwidget_track_match_1x4);

        TrackMatchActivity screen = Robolectric.buildActivity(TrackMatchActivity.class,
                TrackMatchActivity.createIntent(app, false)).setup().get();
        TrackMatchFragment fragment = (TrackMatchFragment) screen.getFragmentManager().findFragmentByTag("trackMatchFragment");
        // the recognition reports the song it heard
        fragment.onMatchResult(new MatchResult("tra.304", "Quiet Hour", "Mara Velde Trio", "alb.202"), false);
        // the screen's result broadcast reaches the placed widget
        shadowOf(Looper.getMainLooper()).idle();

        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals("Quiet Hour", ((TextView) widget.findViewById(R.id.trackTitle)).getText().toString());
        assertEquals("Mara Velde Trio", ((TextView) widget.findViewById(R.id.artistName)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.matchContainer).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.loadingIndicator).getVisibility());
    }

    @Test
    public void theArtLoadedAfterAMatchKeepsTheMatchOnTheWidget() {
        Application app = ApplicationProvider.getApplicationContext();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // the home screen builds the widget from the views of each full update, as it does when it restarts
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
        int widgetId = shadowOf(widgets).createWidget(TrackMatchOneByFourWidgetProvider.class, R.layout.appwidget_track_match_1x4);
        TrackMatchActivity screen = Robolectric.buildActivity(TrackMatchActivity.class,
                TrackMatchActivity.createIntent(app, false)).setup().get();
        ((TrackMatchFragment) screen.getFragmentManager().findFragmentByTag("trackMatchFragment"))
                .onMatchResult(new MatchResult("tra.304", "Quiet Hour", "Mara Velde Trio", "alb.202"), false);
        shadowOf(Looper.getMainLooper()).idle();

        // the album art is loaded: the system hands its broadcast to a new provider
        new TrackMatchOneByFourWidgetProvider().onReceive(app, new Intent(ArtworkLoader.ART_LOADED)
                .putExtra(ArtworkLoader.EXTRA_IS_TRACK_MATCH_WIDGET, true));

        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals("Quiet Hour", ((TextView) widget.findViewById(R.id.trackTitle)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.matchContainer).getVisibility());
    }

    @Test
    public void aWidgetPlacedAfterAMatchShowsItOnUpdateButWaitsOffline() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // a match heard from the player: the track match screen loads the matched track from the service and keeps it
        keepAMatchHeardFromThePlayer(app);

        // the widget is placed afterwards; the system asks it to update and it fetches the kept match
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(widgets).createWidget(TrackMatchOneByFourWidgetProvider.class, R.layout.appwidget_track_match_1x4);
        new TrackMatchOneByFourWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));

        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals("Quiet Hour", ((TextView) widget.findViewById(R.id.trackTitle)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.matchContainer).getVisibility());

        // the device loses its network: the next update waits instead of showing the match
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new TrackMatchOneByFourWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));

        widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals(View.GONE, widget.findViewById(R.id.matchContainer).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.loadingIndicator).getVisibility());
    }

    /** The track match screen hears a match from the player. */
    private void keepAMatchHeardFromThePlayer(Application app) throws InterruptedException {
        TrackMatchActivity screen = Robolectric.buildActivity(TrackMatchActivity.class,
                TrackMatchActivity.createIntent(app, false)).setup().get();
        TrackMatchFragment fragment = (TrackMatchFragment) screen.getFragmentManager().findFragmentByTag("trackMatchFragment");
        fragment.onMatchResult(new MatchResult("tra.304", "Quiet Hour", "Mara Velde Trio", "alb.202"), true);
        long end = System.currentTimeMillis() + 10000;
        while (ContentManager.getInstance().getLoadedTrack("tra.304") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
