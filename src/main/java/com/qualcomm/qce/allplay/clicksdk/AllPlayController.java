package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.content.Context;
import android.util.Log;

import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.List;

/**
 * This is the main controller for the AllPlay Click SDK framework.
 * <p>The purpose of this class is to act as the main controller for all relevant messages and interaction with
 * the AllPlay Click SDK framework.
 * </p>
 */
public final class AllPlayController {

    private static final String TAG = "AllPlayController";

    /**
     * This is set only by an init() call with a non-null context and cleared by stop() and
     * getInstance(). start(), isStarted() and isStandby() do nothing until it is set.
     */
    private static boolean sIsInitialized;

    private static volatile boolean sIsCreated;

    /**
     * Instance of the AllPlayController class.
     */
    private static volatile AllPlayController sInstance;

    /**
     * The instance is created lazily. After stop(), this returns a new instance with
     * sIsInitialized false, so init() must be called again before start().
     */
    public static AllPlayController getInstance() {
        AllPlayController instance = sInstance;
        if (instance == null) {
            synchronized (AllPlayController.class) {
                instance = sInstance;
                if (instance == null) {
                    instance = new AllPlayController();
                    sInstance = instance;
                    sIsInitialized = false;
                    sIsCreated = true;
                }
            }
        }
        return instance;
    }

    /**
     * Attempts to stop the AllPlay controller.
     */
    public void stop() {
        // The singleton and flags are cleared before the internal controller stops. Code still
        // holding the old instance keeps delegating to AllPlayControllerInternal.
        if (sIsCreated) {
            synchronized (AllPlayController.class) {
                if (sIsCreated) {
                    sIsCreated = false;
                    sInstance = null;
                    sIsInitialized = false;
                    AllPlayControllerInternal.getInstance().stop();
                }
            }
        }
    }

    /**
     * Method to be implemented the first time after starting the application.
     * <p> It will initialize the controller and set the application name.
     */
    public void init(String applicationName, Context context) {

        // The internal init runs on every call, even with a null context. The application name is
        // set only once: later calls with a different name are ignored.
        AllPlayControllerInternal.getInstance().init(context);

        if (!sIsInitialized && context != null) {

            Log.d(TAG, "AllPlay Click SDK version " + context.getString(R.string.allplay_sdk_version));
            AllPlayControllerInternal.getInstance().setApplicationName(applicationName);
            sIsInitialized = true;
        }
    }

    /**
     * Starts the controller if it has been initialized.
     */
    public void start() {
        // Before a successful init(), calling start() does nothing.
        if (sIsInitialized) {
            synchronized (AllPlayController.class) {
                if (sIsInitialized) {
                    AllPlayControllerInternal.getInstance().start();
                }
            }
        }
    }

    /**
     * Checks whether the AllPlay Click SDK has been started.
     * @return a boolean value.
     */
    public boolean isStarted() {
        // Before init() this returns false without querying the internal controller.
        if (sIsInitialized) {
            synchronized (AllPlayController.class) {
                if (sIsInitialized) {
                    return AllPlayControllerInternal.getInstance().isStarted();
                }
            }
        }
        return false;
    }

    /**
     * Checks whether the controller is in standby.
     * @return a boolean value.
     */
    public boolean isStandby() {
        // Before init() this returns false, even if setStandby(true) was already called.
        if (sIsInitialized) {
            synchronized (AllPlayController.class) {
                if (sIsInitialized) {
                    return AllPlayControllerInternal.getInstance().isStandby();
                }
            }
        }
        return false;
    }

    /**
     * Method to be implemented the first time after starting the application.
     * <p> It will initialize the controller and set have local player flag.
     * @param applicationName is the ASCII name to identify you application.
     * @param haveLocalPlayer boolean variable that  stores if the sdk has a local player or not.
     * @param context the Controller's context.
     */
    public void init(String applicationName, boolean haveLocalPlayer, Context context) {
        // setHaveLocalPlayer() is applied on every call, even when the controller was already
        // initialized.
        init(applicationName, context);
        AllPlayControllerInternal.getInstance().setHaveLocalPlayer(haveLocalPlayer);
    }

    /**
     * Should be used when the application goes into background state.
     * @param standby true to put the controller into standby.
     */
    public void setStandby(boolean standby) {
        AllPlayControllerInternal.getInstance().setStandby(standby);
    }

    /**
     * Method to be implemented in order to set to the Controller the AllPlay listener.
     * @param listener sets to AllPlayControllerInternal the listener that will listen to AllPlay messages
     *                 and intents.
     */
    public void setAllPlayListener(AllPlayListener listener) {
        Log.d(TAG, "setAllPlayListener(final AllPlayListener allPlayListener)");
        AllPlayControllerInternal.getInstance().setAllPlayListener(listener);
    }


    /**
     * Method to be implemented to check if an AllPlay player has been selected.
     * @return a boolean value.
     */
    public boolean isAllPlayPlayerSelected() {

        // With no player this returns false without consulting the internal selection state.
        if (AllPlayControllerInternal.getInstance().getAllPlayPlayer() == null) {
            return false;

        } else {
            return AllPlayControllerInternal.getInstance().isAllPlayPlayerSelected();
        }
    }

    /**
     * Method to be implemented in order to acquire the selected AllPlay player.
     * @return an AllPlayPlayer instance.
     */
    public AllPlayPlayer getAllPlayPlayer() {
        return AllPlayControllerInternal.getInstance().getAllPlayPlayer();
    }

    /**
     * Returns the number of available zones.
     * @return a integer value.
     */
    public int getNumberOfAvailableAllPlayPlayers() {
        // This counts zones, not individual players.
        return getAvailableZones().size();
    }

    /**
     * Method to be implemented in order to try and connect to the available AllPlay player.
     * @return a boolean value.
     */
    public boolean connectToAvailableAllPlayPlayer() {
        // It connects automatically only when exactly one zone exists. With zero or several zones
        // it connects nothing and returns false.
        if (getNumberOfAvailableAllPlayPlayers() == 1) {

            AllPlayControllerInternal.getInstance().handleConnectToAvailableAllPlayPlayer(getAvailableZones().get(0));
            return true;

        } else {
            return false;
        }
    }

    /**
     * Method to be implemented in order show the AllPlay Players Selection.
     * @param context is the context we are calling from.
     */
    public void showAllPlayPlayersSelectionDialog(Context context) {
        // The dialog is fetched through getInstance(context) on every call.
        AllPlayDeviceDialog alertDialog = AllPlayDeviceDialog.getInstance(context);
        alertDialog.showAllPlayPlayersSelectionDialog();
    }

    /**
     * Package protected method so it can be used by AllPlayButtonViews.
     */
    void addControllerEventListener(AllPlayControllerInternal.ControllerEventListener controllerEventListener) {
        AllPlayControllerInternal.getInstance().addControllerEventListener(controllerEventListener);
    }

    /**
     * Package protected method so it can be used by AllPlayButtonViews.
     */
    void removeControllerEventListener(AllPlayControllerInternal.ControllerEventListener controllerEventListener) {
        AllPlayControllerInternal.getInstance().removeControllerEventListener(controllerEventListener);
    }

    /**
     * Package protected method so it can be used by AllPlayButtonViews.
     */
    void clearControllerEvenListener() {
        AllPlayControllerInternal.getInstance().clearControllerEvenListener();
    }

    /**
     * Package protected method so it can be used by AllPlayButtonViews and the list adapters.
     */
    List<Zone> getAvailableZones() {
        return AllPlayControllerInternal.getInstance().getAvailableZones();
    }

    /**
     * Package protected method to get the players that support party mode.
     * @return all the players that support party mode.
     */
    List<Player> getPartyModeEnabledPlayers() {
        return AllPlayControllerInternal.getInstance().getPartyModeEnabledPlayers();
    }

    /**
     * Package protected method to get the application name that we have passed as input at the init method.
     * @return the application's name.
     */
    String getApplicationName() {
        return AllPlayControllerInternal.getInstance().getApplicationName();
    }

    /**
     * Private constructor; use getInstance().
     */
    private AllPlayController() {
    }

    /**
     * Package protected method so it can be used by AllPlayButtonViews.
     */
    void updateIcon(AllPlayButtonView allPlayButtonView) {
        AllPlayControllerInternal.getInstance().updateIcon(allPlayButtonView);
    }

    /**
     * Package protected method to set the current zone.
     * @param zone the zone that will be set as current.
     * @param setMultiroomEnabled whether multiroom is enabled.
     */
    void setCurrentZone(Zone zone, boolean setMultiroomEnabled) {
        AllPlayControllerInternal.getInstance().setCurrentZone(zone, setMultiroomEnabled);
    }

    /**
     * Package protected method to create a zone of all players.
     * @param players the list of players from which we will create the zone.
     * @return true if a new zone has been created and false if not.
     */
    boolean createZone(List<Player> players) {
        return AllPlayControllerInternal.getInstance().createZone(players);
    }

    /**
     * Package protected method to edit zone.
     * @param zone the zone to edit.
     * @param playersToRemove the list of players used to edit the zone.
     * @return true if we successfully edited the zone and false if not.
     */
    boolean editZone(Zone zone, List<Player> playersToRemove) {
        return AllPlayControllerInternal.getInstance().editZone(zone, playersToRemove);
    }

    /**
     * Resets the restored player.
     */
    void resetRestoredPlayer() {
        AllPlayControllerInternal.getInstance().resetRestoredPlayer();
    }
}
