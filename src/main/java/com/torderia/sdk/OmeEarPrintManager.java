package com.torderia.sdk;

import java.util.Arrays;
import java.util.List;

/**
 * Class that handles storage and management of EarPrints.
 *
 */
public abstract class OmeEarPrintManager {

    /**
     * Max buffersize of buffer during profile creation
     */
    private static final int TOTAL_MAXIMUM_PROFILE_BUFFER_SIZE = 512;
    /**
     * List of stored EarPrints
     */
    protected List<OmeEarPrint> mEarPrints;
    /**
     * If profiles are manged by ome server Partner Key is set here
     */
    protected String mPartnerKey;
    /**
     * Callback that is updated when profiles update
     */
    protected OnProfileChangedListener mOnProfileChangedListener;
    /**
     * UserID used when saved/loading profiles
     */
    protected String mUserId = null;
    /**
     * Currently selected profile saved here
     */
    protected OmeEarPrint mSelectedEarprint = null;

    /**
     * Constructor, will load all profiles belonging to the user identified by userId.
     *
     * @param partnerKey                Key for cloud, not used in this implementation
     * @param userId                    User id to load
     * @param onProfileChangedCallback  Callback that gets updated when EarPrints change
     */
    public OmeEarPrintManager(String partnerKey, String userId, OnProfileChangedListener onProfileChangedCallback) {
        mPartnerKey = partnerKey;
        mUserId = userId;
        mOnProfileChangedListener = onProfileChangedCallback;
        // The loader runs inside the base constructor, before subclass field initialisers, so
        // implementations must not rely on their own fields. With a null user id it is still
        // called.
        mEarPrints = profileStorageLoadAll();
        // A listener passed here is notified at once and sees the list just loaded.
        callProfileChangedCallback();
    }

    /**
     * Constructor without an earprint callback, no user is identified at first.
     *
     * @param partnerKey Key for cloud, not used in this implementation
     */
    public OmeEarPrintManager(String partnerKey) {
        // No user and no listener; profiles are still loaded with a null user id.
        this(partnerKey, null, null);
    }

    /**
     * Constructor, no user is identified at first.
     *
     * @param partnerKey                Key for cloud, not used in this implementation
     * @param onProfileChangedCallback  Callback to update when EarPrints change
     */
    public OmeEarPrintManager(String partnerKey, OnProfileChangedListener onProfileChangedCallback) {
        this(partnerKey, null, onProfileChangedCallback);
    }

    /**
     * Constructor without a callback.
     *
     * @param partnerKey    Key for cloud, not used in this implementation
     * @param userId        User ID
     */
    public OmeEarPrintManager(String partnerKey, String userId) {
        this(partnerKey, userId, null);
    }

    /**
     * Sets the callbackfor when EarPrints change.
     *
     * @param callback  callback for event
     */
    public void setOnProfileChangedListener(OnProfileChangedListener callback) {
        mOnProfileChangedListener = callback;
    }

    /**
     * Registers the user after construction
     *
     * @param userId    User to register as
     */
    public void registerUser(String userId) {
        mUserId = userId;
        // The list is replaced whole; a selected EarPrint that the new list lacks is no longer active.
        mEarPrints = profileStorageLoadAll();
        if (mSelectedEarprint != null && (mEarPrints == null || !mEarPrints.contains(mSelectedEarprint))) clearCurrentEarPrint();
        callProfileChangedCallback();
    }

    /**
     * Get selected EarPrint
     */
    public OmeEarPrint getCurrentEarprint() {
        return mSelectedEarprint;
    }

    /**
     * Check if a user is registered
     *
     * @return  true if a user id is set
     */
    public boolean hasUser() {
        return (mUserId != null);
    }

    /**
     * Removes system from account delete all EarPrints
     *
     * @return true if success
     */
    public boolean deleteUserAccount() {
        // The user id is cleared whatever deletion returns; the loaded list and the selection are
        // cleared only when deletion succeeds.
        boolean success = profileStorageDeleteAll();
        mUserId = null;
        if (success) {
            if (mEarPrints != null) mEarPrints.clear();
            if (mSelectedEarprint != null) clearCurrentEarPrint();
        }
        callProfileChangedCallback();
        return success;
    }

    /**
     * Get profiles as an array
     *
     * @return list of profiles
     */
    public OmeEarPrint[] getEarPrints() {
        // Null, not an empty array, when no list is loaded.
        if (mEarPrints == null) return (null);

        // A new array each call; its elements are the same EarPrint objects as in the list.
        OmeEarPrint[] earprints = new OmeEarPrint[mEarPrints.size()];
        return (mEarPrints.toArray(earprints));
    }

    /**
     * Find Earprint with the profile name profileName and then delete it, if it is found.
     *
     * @param profileName   profile name to find
     */
    public boolean deleteEarPrint(String profileName) {
        OmeEarPrint temp = findEarprintByName(profileName);
        // A name that matches nothing passes null on, which gives false unless the list holds a
        // null.
        return deleteEarPrint(temp);
    }

    /**
     * Function to delete an EarPrint.
     *
     * @param ep    Profile to delete
     * @return      success of operation
     */
    public boolean deleteEarPrint(OmeEarPrint ep) {
        // Throws if no list is loaded. OmeEarPrint does not override equals, so this tests
        // identity.
        if (mEarPrints.contains(ep)) {
            boolean success = profileStorageDelete(ep);
            if (success) {
                // The native profile is emptied only when the deleted EarPrint is the active one.
                if (ep == mSelectedEarprint) {
                    OmeJniApi.ome_earprint_manager_set_empty_profile();
                    mSelectedEarprint = null;
                }
                // Removed from memory only after storage reports success.
                mEarPrints.remove(ep);
                callProfileChangedCallback();
            }
            return success;
        }
        else {
            return false;
        }
    }

    /**
     * Checks if user has selected earprint
     *
     * @return  if user has selected earprint
     */
    public boolean isEarPrintSelected() {
        return (mSelectedEarprint != null);
    }

    /**
     * Set the active EarPrint by searching for profileName.
     *
     * @param profileName   profile name to identify
     */
    public boolean selectEarPrint(String profileName) {
        OmeEarPrint temp = findEarprintByName(profileName);
        return selectEarPrint(temp);
    }

    /**
     * Set the active EarPrint.
     *
     * @param ep    Profile to select
     */
    public boolean selectEarPrint(OmeEarPrint ep) {
        if (mEarPrints == null) return false;
        // The selection is stored only after the native call accepts the profile.
        if (mEarPrints.contains(ep)) {
            boolean success = OmeJniApi.ome_earprint_manager_set_current_profile(ep.getProfileBuffer());
            if (success) mSelectedEarprint = ep;
            return success;
        }
        else {
            return false;
        }
    }

    /**
     * Set the profile as empty and no EarPrint acive.
     */
    public void clearCurrentEarPrint() {
        OmeJniApi.ome_earprint_manager_set_empty_profile();
        mSelectedEarprint = null;
    }

    /**
     * Call during hearing test chain to save the profile as the current test data
     *
     * @param profileName   Name for profile
     * @return OmeEarPrint  Created OmeEarPrint object for profile, null if failed
     */
    OmeEarPrint saveCurrentProfile(String profileName) {
        // Saving needs a registered user and a loaded list; otherwise null is returned.
        if (mUserId == null || mEarPrints == null) return (null);

        // The native side writes at most 512 bytes and returns the count written; 0 means there is
        // no test result.
        byte[] originalBuffer = new byte[TOTAL_MAXIMUM_PROFILE_BUFFER_SIZE];
        int exactSize = OmeJniApi.ome_earprint_manager_get_latest_hearing_test_profile(originalBuffer);
        if (exactSize == 0) return (null);

        // Trimmed to the bytes written, e.g. 200 written bytes give a 200-byte profile.
        byte[] profileBuffer = Arrays.copyOfRange(originalBuffer, 0, exactSize);

        OmeEarPrint newEarPrint = new OmeEarPrint(profileName, profileBuffer);
        // The EarPrint is already in the list when profileStorageSaveNew runs.
        mEarPrints.add(newEarPrint);

        if (profileStorageSaveNew(newEarPrint)) {
            callProfileChangedCallback();
            return (newEarPrint);
        }
        else {
            mEarPrints.remove(newEarPrint);
            return (null);
        }
    }

    // Update when new user / updated user profiles

    /**
     * Call the callback, called when profiles are updated and user is changed.
     */
    protected void callProfileChangedCallback() {
        // Runs on the caller's thread; a null listener is skipped.
        if (mOnProfileChangedListener != null) mOnProfileChangedListener.onProfileChanged(this);
    }

    /**
     * Looks up a loaded EarPrint by its profile name
     *
     * @param profileName   profile name to find
     * @return              Earprint that has been found, or null
     */
    protected OmeEarPrint findEarprintByName(String profileName) {
        if (mEarPrints != null) for (OmeEarPrint i : mEarPrints) {
            // The first match wins, so duplicate names resolve to the earliest loaded. A null name
            // never matches, and an EarPrint with a null name throws.
            if (i.getProfileName().equals(profileName)) return (i);
        }
        return (null);
    }

    /**
     * Storage hooks return true on success. The loaded list is changed in place by add and remove,
     * so it must be modifiable.
     */
    abstract protected boolean profileStorageSaveNew(OmeEarPrint newEarPrint);
    abstract protected boolean profileStorageDelete(OmeEarPrint ep);
    abstract protected boolean profileStorageDeleteAll();
    abstract protected List<OmeEarPrint> profileStorageLoadAll();

    /**
     * Interface for informing when the profile and active user changes
     *
     */
    public interface OnProfileChangedListener
    {
        void onProfileChanged(OmeEarPrintManager manager);
    }
}
