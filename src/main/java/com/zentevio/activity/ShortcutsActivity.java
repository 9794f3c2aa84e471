/*
 * Lists content categories where the user picks items to pin as home-screen shortcuts, and
 * supplies the static helpers that build those pins. showCreateShortcutDialog skips its dialog for
 * stations, which always auto-play; for other content it asks whether to auto-play. createShortcut
 * then builds the launch intent, obtains an icon from a drawable or from an asynchronous
 * ShortcutIconSource, and composes it with buildIconBitmap. Finally addPinnedShortcut asks the
 * launcher to pin the shortcut, while a progress dialog covers the wait. createShortcutForResult
 * follows the same path but finishes the calling activity with RESULT_OK once a result arrives.
 */
package com.zentevio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.zentevio.RhapsodyApplication;
import com.zentevio.SplashScreen;
import com.zentevio.content.ContentStation;
import com.zentevio.content.RhapsodyContentType;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.Request;
import com.zentevio.util.BitmapUtils;
import com.zentevio.util.ContentListSettings;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.LinkedList;

import common.ClickableListAdapter;
import java.util.List;

import uiutils.DialogWindowUtils;

public class ShortcutsActivity extends BaseActivity {

    /**
     * The callback is a raw NetworkCallback, but createShortcut passes a Bitmap callback, so an
     * implementation must deliver a Bitmap.
     */
    public interface ShortcutIconSource {
        void load(NetworkCallback callback);
    }

    /**
     * offlineMode is captured once, when the adapter is built, so the list does not change if the
     * mode changes while it is showing.
     */
    private static class ShortcutItemsAdapter extends ClickableListAdapter {
        final boolean offlineMode;

        public ShortcutItemsAdapter(BaseActivity activity) {
            super(activity);
            offlineMode = activity.getDependencies().getOfflineManager().isOfflineMode();
        }

        @Override
        protected List createItems(Context context) {
            List items = new LinkedList();

            if(offlineMode){
                items.add(ContentListSettings.createEntry(2132017252, ShortcutsContentActivity.class,
                        ShortcutsContentActivity.createArtistsParams(true)));

                items.add(ContentListSettings.createEntry(2132017214, ShortcutsContentActivity.class,
                        ShortcutsContentActivity.createAlbumsParams(true)));
            }

            items.add(ContentListSettings.createEntry(2132018230, ShortcutsContentActivity.class,
                    ShortcutsContentActivity.createPlaylistsParams(true)));

            if(offlineMode){
                items.add(ContentListSettings.createEntry(2132018270, ShortcutsContentActivity.class,
                        ShortcutsContentActivity.createStationsParams()));
            }

            return items;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen may be opened while signed out, but it exits here with a toast before any
        // layout is set.
        if (!getDependencies().getLoginManager().isLoggedIn()) {
            UiUtils.showToast(2132018440);
            finish();
            return;
        }

        setContentView(2131558781);

        ListView listView = findViewById(2131362657);

        new ShortcutItemsAdapter(this).attach(listView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data means the child returned nothing. Any other result is passed back to this
        // activity's caller, and this activity closes.
        if (data == null) {
            return;
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    protected static void createShortcutForResult(final Activity activity,
                                                  final String contentId,
                                                  final String contentTitle,
                                                  final ShortcutIconSource iconSource,
                                                  final boolean isLibrary,
                                                  final boolean autoPlay,
                                                  final boolean offline,
                                                  final boolean drawPlayIcon) {

        // The caller finishes whether or not the pin request went through. On error the caller
        // stays open and only the progress dialog closes.
        createShortcut(activity, contentId, contentTitle, iconSource, isLibrary, autoPlay, offline, drawPlayIcon, new ShortcutResultListener() {
            @Override
            public void onResult(boolean result) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onError(Exception e) {
                // ignored
            }
        });
    }

    public static void createShortcutFromParams(final Context context, ShortcutParams params) {
        showCreateShortcutDialog(context, params.getContentId(), params.getContentTitle(), params.getIconSource(),
                params.isLibrary(), params.isOffline(), params.isDrawPlayIcon());
    }

    public static void showCreateShortcutDialog(final Context context,
                                                final String contentId,
                                                final String contentTitle,
                                                final ShortcutIconSource iconSource,
                                                final boolean isLibrary,
                                                final boolean offline,
                                                final boolean drawPlayIcon) {

        // Station ids skip the dialog with auto-play forced on, and the outcome is ignored.
        if (ContentStation.i(contentId)) {
            createShortcut(context, contentId, contentTitle, iconSource, isLibrary, true, offline, drawPlayIcon,
                    new ShortcutResultListener() {
                        @Override
                        public void onResult(boolean result) {
                            // ignored
                        }

                        @Override
                        public void onError(Exception e) {
                            // ignored
                        }
                    });
            return;
        }

        // Later checks overwrite earlier ones. If no type matches, the checkbox label stays empty.
        String state = "";
        if (RhapsodyContentType.isType(contentId, RhapsodyContentType.ALBUM)) {
            state = context.getResources().getString(2132018432);
        }
        if (RhapsodyContentType.isType(contentId, RhapsodyContentType.ARTIST)) {
            state = context.getResources().getString(2132018433);
        }
        if (RhapsodyContentType.isPlaylist(contentId)) {
            state = context.getResources().getString(2132018434);
        }

        View view = LayoutInflater.from(context).inflate(2131558545, null);

        final CheckBox autoPlay = view.findViewById(2131362124);
        autoPlay.setText(state);
        autoPlay.setChecked(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(2132017467)
                .setView(view)
                .setPositiveButton(2132017801, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The offline marker requires auto-play as well. For example, offline true
                        // with the box unchecked gives an icon without the offline overlay;
                        // without an icon source, the non-offline base drawable is used.
                        createShortcutInternal(context, contentId, contentTitle, iconSource, isLibrary, autoPlay.isChecked(), offline && autoPlay.isChecked(), drawPlayIcon, new ShortcutResultListener() {
                            @Override
                            public void onResult(boolean result) {
                                // ignored
                            }

                            @Override
                            public void onError(Exception e) {
                                // ignored
                            }
                        });
                    }
                });

        builder.setCancelable(true);

        Dialog dialog = builder.create();
        DialogWindowUtils.setBackground(context, dialog, view.getBackground());
        dialog.show();
    }

    static void createShortcutInternal(final Context context, String contentId, String contentTitle, final ShortcutIconSource iconSource, boolean isLibrary, boolean autoPlay, boolean offline, boolean drawPlayIcon, ShortcutResultListener listener) {
        createShortcut(context, contentId, contentTitle, iconSource, isLibrary, autoPlay, offline, drawPlayIcon,
                listener);
    }

    static boolean addShortcutToLauncher(Context context, String contentId, String contentTitle, Intent intent, Bitmap iconBitmap) {
        return addPinnedShortcut(context, contentId, contentTitle, intent, iconBitmap);
    }


    private static void createShortcut(final Context context,
                                       final String contentId,
                                       final String contentTitle,
                                       final ShortcutIconSource iconSource,
                                       final boolean isLibrary,
                                       final boolean autoPlay,
                                       final boolean offline,
                                       final boolean drawPlayIcon,
                                       final ShortcutResultListener listener) {

        // This indeterminate dialog is dismissed on every path below, including the error path.
        final ProgressDialog progressDialog = ProgressDialog.show(context, "",
                context.getResources().getString(2132017469), true);

        // The launch intent goes into the shortcut, so these extras and flags apply each time the
        // launcher starts it.
        final Intent intent = new Intent(context, SplashScreen.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("rhapLauncher", "launcherShortcut");
        intent.putExtra("rhapsody.contentId", contentId);
        intent.putExtra("rhapsody.contentTitle", contentTitle);
        intent.putExtra("rhapsody.contentIsLibrary", isLibrary);
        intent.putExtra("rhapsody.isLaunchApp", true);
        intent.putExtra("rhapsody.isAutoPlay", autoPlay);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (iconSource == null) {
            // With no icon source, the base drawable is chosen by the offline flag, and everything
            // completes synchronously before the method returns.
            Bitmap base = BitmapUtils.normalize(((BitmapDrawable) context.getResources().getDrawable(offline ? 2131232214 : 2131232213)).getBitmap());
            Bitmap icon = buildShortcutIcon(context, base, offline, drawPlayIcon);
            listener.onResult(addShortcutToLauncher(context, contentId, contentTitle, intent, icon));
            progressDialog.dismiss();
        } else {
            iconSource.load(new NetworkCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    bitmap = BitmapUtils.normalize(bitmap);
                    bitmap = buildShortcutIcon(context, bitmap, offline, drawPlayIcon);
                    // The listener gets the pin-request result before the progress dialog closes.
                    listener.onResult(addShortcutToLauncher(context, contentId, contentTitle, intent, bitmap));
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Exception e) {
                    // Here the dialog closes before the listener is told about the error.
                    progressDialog.dismiss();
                    listener.onError(e);
                }
            });
        }
    }

    /**
     * Returns false without any request when ShortcutManagerCompat.isRequestPinShortcutSupported(context) is false. contentId
     * becomes the shortcut id, so pinning the same content again reuses that id. A true result
     * means the pin request was issued, not that the user accepted it.
     */
    private static boolean addPinnedShortcut(final Context context,
                                             final String contentId,
                                             final String contentTitle,
                                             final Intent intent,
                                             final Bitmap iconBitmap
    ) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        return ShortcutManagerCompat.requestPinShortcut(context,
                new ShortcutInfoCompat.Builder(context, contentId)
                        .setIntent(intent)
                        .setIcon(IconCompat.createWithBitmap(iconBitmap))
                        .setShortLabel(contentTitle).build(), null
        );
    }

    static Bitmap buildShortcutIcon(Context context, Bitmap base, boolean offline, boolean drawPlayIcon) {
        return buildIconBitmap(context, base, offline, drawPlayIcon);
    }

    /**
     * With the play icon, the base is resized to 42 by 42, given a border, and overlaid with the
     * play drawable passed as the first argument. Otherwise the base is simply resized to 48 by
     * 48. In the offline step the icon comes first and the offline drawable second.
     */
    private static Bitmap buildIconBitmap(Context context, Bitmap base, boolean offline, boolean drawPlayIcon) {
        Bitmap icon;
        if (drawPlayIcon) {
            icon = BitmapUtils.resize(context, base, 3.0F, 42, 42);
            icon = BitmapUtils.addBorder(context, icon, 3);
            icon = BitmapUtils.overlay(((BitmapDrawable) context.getResources().getDrawable(2131232215)).getBitmap(), icon);
        } else
            icon = BitmapUtils.resize(context, base, 0.0F, 48, 48);

        if (offline)
            icon = BitmapUtils.overlay(icon, ((BitmapDrawable) context.getResources().getDrawable(2131232216)).getBitmap());
        return icon;
    }

    /**
     * Signed-out users can reach this screen, but onCreate sends them back at once.
     */
    @Override
    public boolean isAvailableWhileSignedOut() {
        return true;
    }

    @Override
    public boolean shouldShowBottomNav() {
        return false;
    }

    /**
     * Returning true with nothing added shows an empty menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // no menu
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // no menu
        return true;
    }

    /**
     * A null id returns null, and createShortcut then falls back to a built-in drawable. Image
     * failures reach the callback through ShortcutCallbackAdapter as a fallback bitmap rather than
     * onError.
     */
    public static ShortcutIconSource createContentIconSource(final String contentId) {
        if (contentId == null) {
            return null;
        }

        return callback -> {
            Request request = new Request(contentId);
            DependenciesManager.get()
                               .getDataService()
                               .getImage(RhapsodyApplication.getInstance(), request, new ShortcutCallbackAdapter(callback));
        };
    }

    /**
     * The bitmap is delivered synchronously, so createShortcut completes before load returns.
     */
    public static ShortcutIconSource createResourceIconSource(final int resource) {
        return new ShortcutIconSource() {
            @Override
            public void load(NetworkCallback callback) {
                callback.onSuccess(((BitmapDrawable) RhapsodyApplication.getInstance()
                                                                        .getResources()
                                                                        .getDrawable(resource)).getBitmap());
            }
        };
    }

    /**
     * onResult receives whether the pin request was issued, which is not the same as whether the
     * user accepted it.
     */
    private interface ShortcutResultListener {
        void onResult(boolean result);

        void onError(Exception e);
    }
}
