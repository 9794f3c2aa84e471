/*
 * Base class for the player's home-screen widgets. Each broadcast with an action replaces
 * remoteViews and widgetContext before dispatch, so a subclass hook starts from a blank layout and
 * calls pushUpdate() once it has filled it. Button actions map to abstract hooks; next and
 * previous first move the player, then let the subclass redraw. Unknown actions fall through to
 * AppWidgetProvider.
 */
package o;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zentevio.util.dependencies.DependenciesManager;

import navigation.PlayerNavigator;

/**
 * A home-screen widget of the app's player: it hears its buttons' broadcasts
 * ("com.prirara.widget.AbstractWidgetProvider.*") and the player's state changes,
 * and builds its views afresh (remoteViews, for widgetContext) before handing each to the subclass,
 * which fills them and pushes them to its widgets.
 */
public abstract class AbstractWidgetProvider extends AppWidgetProvider {

    /**
     * onReceive matches the full action strings exactly, so senders must use these constants.
     */
    private static final String PREFIX = "com.prirara.widget.AbstractWidgetProvider.";
    public static final String PLAY_CLICK = PREFIX + "PLAY_CLICK";
    public static final String PAUSE_CLICK = PREFIX + "PAUSE_CLICK";
    public static final String PLAY_PAUSE_STOP_CLICK = PREFIX + "PLAY_PAUSE_STOP_CLICK";
    public static final String NEXT_CLICK = PREFIX + "NEXT_CLICK";
    public static final String PREVIOUS_CLICK = PREFIX + "PREVIOUS_CLICK";
    public static final String SHOW_NOW_PLAYING = PREFIX + "SHOW_NOW_PLAYING";
    public static final String RELAUNCH_APP = PREFIX + "RELAUNCH_APP";
    public static final String REFRESH_WIDGET = PREFIX + "REFRESH_WIDGET";
    public static final String SHOW_WIDGET_ERROR = PREFIX + "SHOW_WIDGET_ERROR";
    public static final String CLEAR_WIDGET_ERROR = PREFIX + "CLEAR_WIDGET_ERROR";
    /** The player's state changed (1 stopped, 2 buffering, 3 playing, 4 paused, 6 error). */
    public static final String STATE_CHANGE = "com.torraria.player.STATE_CHANGE";

    /**
     * Shared by onReceive, onUpdate and the subclass hooks; replaced before each dispatch, so a
     * hook cannot rely on views drawn for an earlier broadcast.
     */
    protected RemoteViews remoteViews;
    protected Context widgetContext;

    protected abstract int getLayoutId();

    protected abstract Class<? extends AbstractWidgetProvider> getWidgetClass();

    protected abstract void refreshWidget(Context context);

    protected abstract void refreshAll(Context context);

    protected abstract void onPlayClick(Context context);

    protected abstract void onPlayPauseClick(Context context);

    protected abstract void onPauseClick(Context context);

    protected abstract void onNextClick(Context context);

    protected abstract void onArtLoading();

    protected abstract void onArtDone(Context context);

    protected abstract void onStateAction(Context context, Intent intent);

    /** Sends the action to the app's widgets (a refresh, or the player's error shown or cleared). */
    public static void sendAction(Context context, String action) {
        // setPackage limits delivery to receivers in this app.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    public static void sendWidgetAction(Context context, String action) {
        sendAction(context, action);
    }

    protected RemoteViews createRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), getLayoutId());
    }

    /** Shows remoteViews on every widget of this provider. */
    protected void pushUpdate() {
        // Uses widgetContext, so this works only after onUpdate or onReceive has set it.
        AppWidgetManager manager = AppWidgetManager.getInstance(widgetContext);
        // Sends the same views to every widget id registered for getWidgetClass().
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(widgetContext, getWidgetClass())), remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // When reached through onReceive's default branch this resets the views a second time,
        // still before anything has been drawn on them.
        remoteViews = createRemoteViews(context);
        widgetContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored and the previous views stay in place.
        if (action == null) {
            return;
        }
        remoteViews = createRemoteViews(context);
        widgetContext = context;
        switch (action) {
            case PLAY_CLICK:
                onPlayClick(context);
                break;
            case PAUSE_CLICK:
                onPauseClick(context);
                break;
            case PLAY_PAUSE_STOP_CLICK:
                onPlayPauseClick(context);
                break;
            case NEXT_CLICK:
                // The player moves first so that the hook runs after the skip has taken effect.
                DependenciesManager.get().getPlayer().next(true);
                onNextClick(context);
                break;
            case PREVIOUS_CLICK:
                DependenciesManager.get().getPlayer().previous(true);
                refreshWidget(context);
                break;
            case SHOW_NOW_PLAYING:
                // NEW_TASK is needed because a receiver's context is not an activity.
                context.startActivity(new Intent(context, PlayerNavigator.getPlayerActivityClass())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case RELAUNCH_APP:
                NetworkState.restartApp(context);
                break;
            case REFRESH_WIDGET:
            // All three only redraw through refreshWidget; nothing is read from the intent.
            case SHOW_WIDGET_ERROR:
            case CLEAR_WIDGET_ERROR:
                refreshWidget(context);
                break;
            case STATE_CHANGE:
                // Only this hook receives the intent itself, so any data it carries is the
                // subclass's to read.
                onStateAction(context, intent);
                break;
            default:
                // Any other action, including the system's widget broadcasts, goes to
                // AppWidgetProvider, which dispatches updates to onUpdate.
                super.onReceive(context, intent);
        }
    }
}
