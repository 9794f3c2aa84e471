package com.ixdavan.mmid.MobileSDK;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ixdavan.media.Base64Coder;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Local lookup: keeps a local fingerprint/metadata cache built from bundle files
 * and matches query fingerprints against it through the native library.
 */
class GNLocalLookUp {

    // for debug log messages
    final static String TAG = "Ixdavan";

    // column indexes used when reading the metadata tables
    static final int albumGnIdColumn = 4;
    /**
     * These indexes follow the column declaration order in the CREATE TABLE statements, not key
     * letter order. For example, album title "e" is at 3 and album ID "d" is at 4.
     */
    static final int albumNameColumn = 3;
    static final int artistNameColumn = 5;
    static final int coreMetadataIdColumn = 0;
    static final int endDateColumn = 9;
    static final int extMetadataIdColumn = 4;
    static final int fpBlobIdColumn = 6;
    static final int languageColumn = 7;
    static final int sourceColumn = 3;
    static final int startDateColumn = 8;
    static final int trackGnIdColumn = 1;
    static final int trackTitleColumn = 2;

    GNSearchResponse[] GNSearchResponses;

    private String TABLE_BUNDLE_ID_COLLECTION = "gn_bundle_id";
    private String TABLE_REFERENCE_FP = "gn_ref_fp";
    private String TABLE_METATDATA_CORE = "gn_metadata_music_core";
    private String TABLE_METADATA_EXTENDED = "gn_metadata_music_extended";
    private String KEY_COLLECTION_ID = "a";
    private String KEY_COLLECTION_BUNDLEID = "b";
    private String KEY_FP_ID = "a";
    private String KEY_FP_FPBLOB = "b";
    private String KEY_FP_VERSION = "c";
    private String KEY_CORE_ID = "a";
    private String KEY_CORE_TRACKTUI = "b";
    private String KEY_CORE_TRACKTITLE = "c";
    private String KEY_CORE_ALBUMTUI = "d";
    private String KEY_CORE_ALBUMTITLE = "e";
    private String KEY_CORE_TRACKARTIST = "f";
    private String KEY_CORE_FPID = "g";
    private String KEY_CORE_LANGUAGE = "h";
    private String KEY_CORE_STARTDATE = "i";
    private String KEY_CORE_ENDDATE = "j";
    private String KEY_CORE_METADATABUNDLEID = "k";
    private String KEY_CORE_METADATABUNDLEREV = "l";
    private String KEY_METADATA_ID = "a";
    private String KEY_METADATA_METADATAID = "b";
    private String KEY_METADATA_METADATATYPE = "c";
    private String KEY_METADATA_SOURCE = "d";
    private String KEY_METADATA_UID = "e";
    private String KEY_METADATA_DATA = "f";

    private String dbFilePath = "";
    // initialize DB variables with default values
    private String DB_FILENAME = "gn_local_music_cache.store";

    // thread count passed to the native fingerprint code
    int threadCount = 0;
    static SQLiteDatabase localDB;

    /**
     * Read/write lock for the local cache: any number of readers while no write is
     * in progress, a single writer only while there are no readers.
     */
    class CacheLock {

        private int local_query_counter = 0;
        private volatile boolean cacheModInProgress = false;

        /**
         * Does not wait; it returns false while a write is in progress. Every true result must be
         * matched by exactly one releaseReadLock.
         */
        synchronized boolean getReadLock() {
            if (!cacheModInProgress) {
                local_query_counter++;
                return true;
            } else
                return false;
        }

        /**
         * Succeeds only with no readers and no writer, and never waits.
         */
        synchronized boolean getWriteLock() {
            if (cacheModInProgress || local_query_counter != 0)
                return false;
            else
                cacheModInProgress = true;
            return true;
        }

        /**
         * The counter is not checked, so this must follow a successful getReadLock.
         */
        synchronized void releaseReadLock() {
            local_query_counter--;
        }

        synchronized void releaseWriteLock() {
            cacheModInProgress = false;
        }
    }
    // local cache lock
    private CacheLock cacheLock;

    // whether the fingerprint data has been loaded into memory
    boolean LocalLookUpReady = false;

    // Ixdavan configuration info
    GNConfig config;

    static {
        String versionSuffix = "3.3.3.15";
        // append the version to the library name unless it is empty
        if (versionSuffix.length() != 0) {
            versionSuffix = new StringBuilder().append(".").append(versionSuffix).toString();
        }
        // Example: "gnlocal_lookup" plus ".3.3.3.15" makes System.loadLibrary look for
        // libgnlocal_lookup.3.3.3.15.so.
        final String libCName = new StringBuilder().append("gnlocal_lookup").append(versionSuffix).toString();
        System.loadLibrary(libCName);
    }

    /**
     * Constructor
     * 
     * @param config The configuration parameters, see GNConfig
     * 
     */
    GNLocalLookUp(GNConfig config) {
    	this.config = config;
        cacheLock = new CacheLock();
        // set the cache path and load FP handles if a local database exists
        new Thread(new Runnable() {
            // Runs off the calling thread. localMatch returns null until loadFpHandles has set
            // LocalLookUpReady.
            public void run() {
                while (!cacheLock.getWriteLock()) {
                    Thread.yield();
                }
                setCachePath(GNLocalLookUp.this.config.getProperty("cachepath"), false);
                cacheLock.releaseWriteLock();
            }
        }).start();
    }

    /**
     * This function is for internal use only.
     * 
     * @return true if successfully cleared
     */
    protected boolean clearFpHandles() {
        // Native status 0 means success; any other value counts as failure.
        return closeFpHandles() == 0;
    }

    /**
     * This function clears the local cache contents from memory and the local
     * database.
     * 
     * @return GNCacheStatusEnum result of clear operation
     * @param    vacuum    call vacuum on the database to reclaim unused space
     * 
     */
    protected GNCacheStatusEnum clearCache(boolean vacuum) {
        // Returns BUSY at once if a query or another write holds the lock.
        if (!cacheLock.getWriteLock()) {
            return GNCacheStatusEnum.BUSY;
        }
        GNCacheStatusEnum ret = GNCacheStatusEnum.ERROR;
        // Tables are cleared first. If the database is missing or cannot be opened, the in-memory
        // handles are left untouched.
        if (clearTables(vacuum)) {
            // The cache is marked not ready even if closing the handles fails; that case returns
            // ERROR.
            LocalLookUpReady = false;
            if (clearFpHandles())
                ret = GNCacheStatusEnum.SUCCESS;
        } else {
            ret = GNCacheStatusEnum.OPEN_DATABASE_FAILED;
        }
        cacheLock.releaseWriteLock();
        return ret;
    }

    /**
     * This function clears the local cache contents from memory and the local
     * database.
     * 
     * @return GNCacheStatusEnum result of clear operation
     * 
     */
    protected GNCacheStatusEnum clearCache() {
        return this.clearCache(false);
    }



    /**
     * This function is for internal use only.
     * 
     * @param path Directory holding the local database; it is created if missing.
     * @param reload true if need to reload into memory
     */
    protected void setCachePath(String path, boolean reload) {
        // check for existence, if it can't be created then clear the path
        File f = new File(path);
        if (!f.exists() && !f.mkdirs()) {
            config.appendToDebugLog("loadCache: failed to create new cache path at: \"" + path + "\"");
            dbFilePath = null;
            return;
        }
        // Example: "/data/cache" becomes "/data/cache/gn_local_music_cache.store".
        dbFilePath = f.getPath() + File.separator + DB_FILENAME;

        // Only the reload path closes handles that are already loaded.
        if (!reload) {
            loadFpHandles();
        } else {

            boolean loadHandles = true;
            if (LocalLookUpReady) {
                //unload cache if it is loaded
                LocalLookUpReady = false;
                // False when the native close failed, in which case no reload is attempted.
                loadHandles = clearFpHandles();
            }

            // check in-memory representation, if loadHandles is false we have already failed
            if (loadHandles ? !loadFpHandles() : !loadHandles)
                config.appendToDebugLog("loadCache: failed to load cache at new cache path: " + path);
        }
    }

    /*package*/ boolean loadFpHandles() {
        if (dbFilePath == null || dbFilePath.length() == 0) {
            return false;
        }

        File file = new File(dbFilePath);

        // only do this if the db exists, otherwise we just continue
        if (file.exists()) {
            // The native code reads the blobs from the file itself, so the table and column names
            // must match the schema created in setUpCacheFromBundle.
            int setupfpDataReturn_n = setUpFpData(threadCount, dbFilePath, TABLE_REFERENCE_FP, KEY_FP_FPBLOB); 
            if (setupfpDataReturn_n != 0) {
                config.appendToDebugLog("loadCache: error in native fingerprint setup [" + setupfpDataReturn_n + "]");
            } else {
                LocalLookUpReady = true;
            }
        } else {
            // this isn't necessarily an error, LMR can be used with an empty cache...
            config.appendToDebugLog("warning: local database has not been set up");
        }

        // Returns the flag as it stood. When the file is missing or native setup fails, an earlier
        // true value is returned unchanged.
        return LocalLookUpReady;

    }


    private native int setUpFpData(int threadCount, String dbFilePath, String tableRefFp, String key);

    private native int closeFpHandles();

    private native GNLocalLookUp_MatchResultJNI nativeLocalMatch(String fp_code, String extraData, int minimum_blocks, int threadCount);



    /**
     * Matches the query fingerprint against the local cache.
     * 
     * @param queryStrings Index 0 holds the fingerprint data, index 1 optional
     *            extra data; further entries are ignored.
     * @param matchConfig A GNConfig instance holding Ixdavan config parameter
     *            values for the match operation
     * @return GNSearchResponse holding the match results, or null if the cache
     *         is not ready, busy or nothing matched
     */
    synchronized GNSearchResponse[] localMatch(String[] queryStrings, GNConfig matchConfig) {
        // check for setup status
        if (!LocalLookUpReady) {
            return null;
        }
        // Non-blocking: a load or clear in progress makes the query return null instead of
        // waiting.
        if (!cacheLock.getReadLock())
        {
            return null;
        }

        try {
        boolean singleBestMatch = matchConfig.getBooleanProperty("content.musicId.queryPreference.singleBestMatch");
        // Integer.parseInt throws NumberFormatException when the property is absent or not an
        // integer.
        int min_blocks_needed = Integer.parseInt(matchConfig.getProperty("content.musicid.querypreference.minfingerprintblockrequired"));
        String extraData = null;
        String fp_code = null;

        // Only the first two entries are read. {"fp"} leaves extraData null, and an empty array
        // leaves fp_code null.
        for (int i = 0 ; i < queryStrings.length && i < 2 ; i++) {
            // index 0 is the fp_code, index 1 the extra data
            if (i == 0) {
                fp_code = queryStrings[i];
            } else {
                extraData = queryStrings[i];
            }
        }

        GNSearchResponse[] rBuf = parse_JNI_MatchResult(nativeLocalMatch(fp_code, extraData, min_blocks_needed, threadCount), singleBestMatch);
        return rBuf;
        } finally {
            // Released only after getMetadata, because getMetadata opens and closes the shared
            // database handle.
            cacheLock.releaseReadLock();
        }
    }

    /**
     * Converts the raw data from the JNI method into search responses
     *
     * @param r The results from the JNI method
     * @return The response holding the processed data
     */
    private GNSearchResponse[] parse_JNI_MatchResult(GNLocalLookUp_MatchResultJNI r, boolean singleBestMatch) {
        if (r == null) {
            return null;
        }
        // The four arrays are parallel: entry i of each describes the same match.
        int[] indexArr = r.indexArr;
        int[] matchLocArr = r.matchLocArr;
        int[] matchDurationArr = r.matchDurationArr;
        float[] berArr = r.berArr;
        GNSearchResponse[] rBuf = null;

        if (indexArr.length <= 0 ) {
            return null;
        }
        if (singleBestMatch) {
            // pick the match with the lowest bit error rate
            int index = 0;
            // Ties keep the earlier index because the comparison is strict. For example, {0.2,
            // 0.1, 0.1} gives index 1.
            for (int i = 0 ; i < berArr.length ; i++) {
                if (berArr[i] < berArr[index]) {
                    index = i;
                }
            }
            // With a single best match, getMetadata reads at most one row, so only rBuf[0] exists.
            rBuf = getMetadata(new int[]{indexArr[index]}, singleBestMatch);
            if (rBuf != null) {
                rBuf[0].setSongPosition(matchLocArr[index]);
                rBuf[0].setTrackDuration(matchDurationArr[index]);
            }
        } else {
            // Each index is looked up on its own so that its position and duration go to the
            // responses it produced.
            ArrayList<GNSearchResponse> all = new ArrayList<GNSearchResponse>();
            for (int i = 0 ; i < indexArr.length; i++) {
                GNSearchResponse[] part = getMetadata(new int[]{indexArr[i]}, singleBestMatch);
                if (part != null) {
                    for (int j = 0 ; j < part.length; j++) {
                        part[j].setSongPosition(matchLocArr[i]);
                        part[j].setTrackDuration(matchDurationArr[i]);
                        all.add(part[j]);
                    }
                }
            }
            if (all.size() > 0) {
                rBuf = all.toArray(new GNSearchResponse[all.size()]);
            }
        }
        return rBuf;
    }

    // extracts the contents of the FP_BLOCK elements from the XML
    static String[] extractFpDataFromXML(String buffer) {
        String[] lines = buffer.split("\n");
        // Holds at most five blocks. A sixth matching line throws ArrayIndexOutOfBoundsException.
        String[] fp_block_series = new String[5];
        int index = 0;
        for (int i = 0 ; i < lines.length; i++) {
            if (lines[i].matches(".+FP_BLOCK TYPE.+")) {
                // Each block must sit on one line and take the text between its first '>' and the
                // next '<'. For example, <FP_BLOCK TYPE="x">abc</FP_BLOCK> gives "abc".
                fp_block_series[index++] = lines[i].split("\\>")[1].split("\\<")[0];
            }
        }

        // The result is trimmed to the blocks found and is empty when none match.
        String[] ret_fp_block_series = new String[index];
        for (int i = 0 ; i < index ; i++) {
            ret_fp_block_series[i] = fp_block_series[i];
        }
        return ret_fp_block_series;
    }

    // counts the CPU devices listed under /sys/devices/system/cpu/
    private int getNumCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Matches only whole names cpu0 to cpu9, so entries such as cpufreq or cpuidle are
                // not counted.
                if(Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        // listFiles returns null when the directory is missing. The resulting exception falls back
        // to 1.
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());

            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch(Exception e) {
            return 1; //Default to 1 core
        }
    }


    /**
     * Loads the bundle file indicated by the path into the configured
     * local cache.<br>
     * When this has completed the cache will reflect the bundle's content.<br>
     * <b>Note</b>: Re-loading an identical bundle file will not create new
     * local cache entries.<br>
     *
     * @param path The fully qualified path which indicates the bundle file
     *            to be loaded into the local cache.
     * @return One of the enum GNCacheStatusEnum indicating a
     *         a loadCache status.
     */
    protected GNCacheStatusEnum loadCache(String path) {
        if (!cacheLock.getWriteLock()) {
            return GNCacheStatusEnum.BUSY;
        }
        GNCacheStatusEnum ret = GNCacheStatusEnum.ERROR;
        // try to open the file input stream
        InputStream ifs = null;
        try {
            File f = new File(path);
            // The explicit check maps a missing file to FILE_NOT_FOUND. A null path raises an
            // exception with no message and is mapped the same way below.
            if (!f.exists()) {
                throw new FileNotFoundException();
            }
            ifs = new FileInputStream(f);
            ret = setUpCacheFromBundle(ifs);
        } catch (FileNotFoundException exc) {
            config.appendToDebugLog("loadCache: bundle file not found");
            ret = GNCacheStatusEnum.FILE_NOT_FOUND;
        } catch (Exception exc) {
            String errMsg = null;
            errMsg = exc.getLocalizedMessage();
            // When the exception has a message, the result stays ERROR.
            if (errMsg == null) {
                if (path == null) {
                    errMsg = "bundle file path is null";
                    ret = GNCacheStatusEnum.FILE_NOT_FOUND;
                }
                else {
                    errMsg = "unknown error";
                }
            }
            config.appendToDebugLog("loadCache: " + errMsg);
        } finally {
            if (ifs != null) {
                try {
                    ifs.close();
                } catch (IOException e) {
                    // already closed or not closable, nothing more to do
                }
            }
        }
        cacheLock.releaseWriteLock();
        return ret;
    }

    private GNCacheStatusEnum setUpCacheFromBundle(InputStream bundle) {
        GNCacheStatusEnum ret = GNCacheStatusEnum.SUCCESS;
        String bundleId = null;
        boolean openForWriting = false;
        boolean bundleProcessed = true;

        // Initialize Database
        localDB = null;
        boolean createDB = false;
        try {
            // A path that could not be created or set leaves dbFilePath null, so no database work
            // is attempted.
            if (dbFilePath == null || dbFilePath.length() == 0) {
                config.appendToDebugLog("loadCache: cache path is invalid");
                return GNCacheStatusEnum.DB_UPDATE_FAILED;
            }

            File file = new File(dbFilePath);
            if (!file.exists()) {
                createDB = true;
            }
            if (createDB) {
                localDB = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
                localDB.execSQL("PRAGMA auto_vacuum = 0");
                localDB.execSQL("VACUUM");

                // Bundle ID's
                String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_BUNDLE_ID_COLLECTION + " ("
                + KEY_COLLECTION_ID + " INTEGER PRIMARY KEY," + KEY_COLLECTION_BUNDLEID + " VARCHAR );";
                localDB.execSQL(sql);
                // Reference Fingerprint
                sql = "CREATE TABLE IF NOT EXISTS " + TABLE_REFERENCE_FP + " (" + KEY_FP_ID
                + " INTEGER PRIMARY KEY," + KEY_FP_FPBLOB + " BLOB,"
                + KEY_FP_VERSION + " VARCHAR );";
                localDB.execSQL(sql);
                // metadata core
                sql = "CREATE TABLE IF NOT EXISTS " + TABLE_METATDATA_CORE + "(" + KEY_CORE_ID
                + " INTEGER PRIMARY KEY," + KEY_CORE_TRACKTUI + " VARCHAR," + KEY_CORE_TRACKTITLE + " VARCHAR,"
                + KEY_CORE_ALBUMTITLE + " VARCHAR," + KEY_CORE_ALBUMTUI + " VARCHAR," + KEY_CORE_TRACKARTIST
                + " VARCHAR," + KEY_CORE_FPID + " INTEGER," + KEY_CORE_LANGUAGE + " VARCHAR,"
                + KEY_CORE_STARTDATE + " VARCHAR," + KEY_CORE_ENDDATE + " VARCHAR,"
                + KEY_CORE_METADATABUNDLEID + " VARCHAR," + KEY_CORE_METADATABUNDLEREV +" INTEGER);";
                // Album title is declared before album ID. Positions are therefore 0 id, 1 track
                // ID, 2 track title, 3 album title, 4 album ID, 5 artist, 6 fingerprint ID, 7
                // language, 8 start date, 9 end date. getMetadata and the column constants read by
                // position, not by key letter.
                localDB.execSQL(sql);
                // metadata extended
                sql = "CREATE TABLE IF NOT EXISTS " + TABLE_METADATA_EXTENDED + " (" + KEY_METADATA_ID
                + " INTEGER PRIMARY KEY," + KEY_METADATA_METADATAID + " INTEGER," + KEY_METADATA_METADATATYPE + " VARCHAR,"
                + KEY_METADATA_SOURCE + " VARCHAR," + KEY_METADATA_UID + " VARCHAR," + KEY_METADATA_DATA + " BLOB);";
                // Positions are 0 id, 1 core row ID, 2 type, 3 source, 4 value, 5 data.
                // getMetadata reads positions 3 and 4.
                localDB.execSQL(sql);
                // done creating
                localDB.close();
            } else {
                localDB = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
            }
        } catch (SQLiteException e) {
            config.appendToDebugLog("loadCache: failed to open or create local database");
            return GNCacheStatusEnum.DB_UPDATE_FAILED;
        } finally {
            // Runs on success too. This block only creates or checks the file; the write session
            // later reopens it with openCache(0).
            closeCache();
        }

        // Initialize bundle ingest
        GNBundleIngest bundleIngest = new GNBundleIngest(bundle);

        /*
         * Process the bundle according to the revision ID
         * Write the bundleitems to Database
         * Update the bundle Id
         */
        try {
            // check if the bundle id is already loaded
            bundleId = bundleIngest.parseBundleIDFromStartofInputStream();

            // An invalid ID is only logged. The bundle is still processed, but its ID is never
            // recorded at line 546.
            if (bundleId == null || bundleId.length() <= 0){
                config.appendToDebugLog("loadCache: bundle ID is invalid: " + bundleId);
            } else if (isBundleIdAvailableInCache(bundleId)) {
                config.appendToDebugLog("loadCache: bundle ID: " + bundleId + " previously loaded, skip loading");
                return GNCacheStatusEnum.SUCCESS;
            }

            // process first segment, determining if any DB operations are required
            ArrayList<BundleItem> bundleItems = bundleIngest.parseFirstBundleSegment();
            if (bundleItems == null) {
                throw new BundleException("bundle items are null");
            }

            // for db operations we need to open it for writing
            if(!openCache(0))
                throw new DBUpdateException("unable to open local database for writing");
            openForWriting = true;

            // Begin DB manipulation session
            localDB.beginTransaction();

            // process the first bundle items
            bundleProcessed = upDateCacheFromBundle(bundleItems);

            // continue processing rest of bundle
            while (!bundleIngest.isDone()) {
                bundleItems = bundleIngest.parseBundleSegment();
                if (bundleItems != null) {
                    // every segment is written; the flag records whether any of them changed the DB
                    if (!bundleProcessed) {
                        bundleProcessed = upDateCacheFromBundle(bundleItems);
                    } else {
                        // The call stays on the left of || so that it runs for every segment even
                        // after the flag is already true.
                        bundleProcessed = upDateCacheFromBundle(bundleItems) || bundleProcessed;
                    }
                }
            }

            // remember the bundle ID if it is valid
            if(bundleId != null && bundleId.length() > 0) {
                // Recorded inside the transaction, so a rolled-back load leaves no ID behind.
                insertBundleID(bundleId);
            }
            localDB.setTransactionSuccessful();
        } catch (DBUpdateException ex) {
            config.appendToDebugLog("loadCache: " + ex.getMessage());
            ret = GNCacheStatusEnum.DB_UPDATE_FAILED;
        } catch (BundleException ex) {
            config.appendToDebugLog("loadCache: " + ex.getMessage());
            ret = GNCacheStatusEnum.INVALID_BUNDLE;
        } catch (IllegalStateException ex) {
            config.appendToDebugLog("loadCache: " + ex.getMessage());
            ret = GNCacheStatusEnum.DB_UPDATE_FAILED;
        } catch (Exception ex) {
            config.appendToDebugLog("loadCache: " + ex.getMessage());
            ret = GNCacheStatusEnum.ERROR;
        } finally {
            // close the in stream
            bundleIngest.closeInputStream();
            // endTransaction commits only if setTransactionSuccessful was reached and otherwise
            // rolls back.
            if(openForWriting) {
                localDB.endTransaction();
                closeCache();
            }
        }

        // load the fingerprint data into memory
        if(ret == GNCacheStatusEnum.SUCCESS && bundleProcessed) {
            // Handles are closed before reloading. If closing fails, the database changes are
            // already committed while memory still holds the old data.
            LocalLookUpReady = false;
            if(!clearFpHandles()) {
                config.appendToDebugLog("loadCache: unable to load new fingerprint data into memory");
                return GNCacheStatusEnum.MEM_LOAD_FAILED;
            }
            if(!loadFpHandles()) {
                config.appendToDebugLog("loadCache: failed to load fingerprint data into memory");
                ret = GNCacheStatusEnum.MEM_LOAD_FAILED;
            }
        }
        return ret;
    }

    private String encryptStringFromString(String input) {
        // Null or empty input is stored as NULL in the column.
        if (input == null || input.length() == 0) {
            return null;
        }
        // Both directions use the platform default charset, so the encrypt and decrypt helpers
        // must change together.
        byte[] rawInput = input.getBytes();
        byte[] encrypted = GNBundleIngest.encrypt(rawInput, rawInput.length);
        // Base64 keeps the result as text for the VARCHAR columns.
        String ret = new String(Base64Coder.encode(encrypted));
        return ret;
    }

    private String decryptStringFromString(String input) {
        // Null or empty stored values come back as "" rather than null.
        if (input == null || input.length() == 0) {
            return "";
        }
        byte[] encryptedInput = Base64Coder.decode(input);
        byte[] decryptedString = GNBundleIngest.decrypt(encryptedInput, encryptedInput.length);
        String decryptedStirng = new String(decryptedString);
        return decryptedStirng;
    }

    /**
     * Inserts the bundleItems into the local cache. All bundle items should be
     * processed within the same transaction scope. <br>
     *
     * Bundleitems are processed as follows:
     * - look up existing core metadata rows with the item's bundle ID
     * -- if their revision is not older than the item's, skip the item
     * -- otherwise delete those rows together with their fingerprints and extended metadata
     * - unless the item is marked for deletion, insert into:
     * -- FP table
     * -- CORE Metadata table
     * -- EXTENDED Metadata table (there may be 0 or more rows for a given track)
     *
     * @param bundleItems Bundleitems in the order they appear in the bundle, the
     *            order of each item dictates processing order.
     * @return true = bundle was processed into DB, false = operation could have had no effect
     *
     * @throw DBUpdateException
     */
    private boolean upDateCacheFromBundle(ArrayList<BundleItem> bundleItems) throws Exception {
        boolean dbUpdated = false;

        // Any exception other than DBUpdateException or BundleException, such as a null chunk list
        // or a parse error, is rethrown as BundleException. The caller then reports
        // INVALID_BUNDLE.
        try {
            // start by looping through the bundle items
            for(int i = 0; i < bundleItems.size(); ++i) {
                // get the item
                BundleItem bundleItem = bundleItems.get(i);
                // retrieve the id and revision for comparison to the local db
                String bundleId = bundleItem.getId();
                int bundleRevision = bundleItem.getRevision();

                // before we process a specific bundle item, check the database to see if we have older revisions of this item in the local cache
                Cursor cursor = null;
                int matchRevision = -1;
                int[] idsToRemove = null; // set only if needed

                String sql = "SELECT * FROM " + TABLE_METATDATA_CORE + " WHERE " + KEY_CORE_METADATABUNDLEID + " = ?";
                String[] selectionArgs = {bundleId};
                cursor = localDB.rawQuery(sql, selectionArgs);

                if (cursor != null) {
                    if (cursor.isBeforeFirst()) { // Guaranteed that this shouldn't return false if there are rows

                        idsToRemove = new int[cursor.getCount()];
                        int ii = 0;
                        while(cursor.moveToNext()) {
                            // Ends holding the last row's revision. All rows for one bundle ID
                            // come from one item and carry its revision.
                            matchRevision = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_CORE_METADATABUNDLEREV)));
                            int id_to_remove = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_CORE_ID)));
                            idsToRemove[ii++] = id_to_remove;
                        }
                    }
                    cursor.close();
                }

                // Example: stored revision 3 and item revision 3 means the item is skipped. Item
                // revision 4 means the old rows are deleted and the new ones inserted.
                if(matchRevision == -1) { // no rows found - no previous bundle artifacts exist - continue processing
                    // do nothing before proceeding
                } else if(matchRevision >= bundleRevision) { // we have a previous revision in the db, check to see if the current item has a lower revision than the match
                    // the version we wish to add is not a newer revision than what already exists in the table - skip it
                    continue;
                } else { // we have a matching bundle ID, we have to remove old matching artifacts
                    for(int j = 0; j < idsToRemove.length; ++j) {
                        // Each call removes one core row, the fingerprint row it points to once
                        // no other core row uses it, and its extended rows.
                        if(!deleteMetaDataWhereMetaDataID(idsToRemove[j])) {
                            throw new DBUpdateException("failed to remove old fingerprint/metadata from local database");
                        }
                    }
                    dbUpdated = true;
                }

                // if the item is marked for deletion then no further processing is required
                if(bundleItem.isDelete()) {
                    continue;
                } else {
                    dbUpdated = true;
                }

                // get the fingerprint and metadata chunks
                ArrayList<FPChunk> fpChunks = bundleItem.getFpChunks();
                ArrayList<MetadataChunk> metadataChunks = bundleItem.getMetadataChunks();

                // if metadata chunk is null or empty continue to next item
                if(metadataChunks == null || metadataChunks.size() == 0) {
                    continue;
                }

                // for each fingerprint and metadata
                ArrayList<Long> listFpID = new ArrayList<Long>();
                for (int x = 0; x < fpChunks.size(); ++x) {
                    byte[] fp = fpChunks.get(x).getFp();
                    if(fp == null) {
                        config.appendToDebugLog("loadCache: invalid bundle item (fingerprint data is null), item ID: " + bundleId);
                        throw new BundleException("invalid bundle item");
                    }
                    // insert fingerprint
                    Long fpID = insertFingerPrint(fp, "");
                    // SQLiteDatabase.insert returns -1 on failure.
                    if(fpID == -1) {
                        config.appendToDebugLog("loadCache: failed to insert fingerprint data into local database");
                        throw new DBUpdateException("failed to insert fingerprint data into local database");
                    }
                    listFpID.add(fpID);
                }

                // insert metadata
                // Insert FP in metadata table and copy the various meta data
                for (int j = 0; j < metadataChunks.size(); ++j) {
                    MetadataChunk mChunk = metadataChunks.get(j);

                    String metadataXML = mChunk.getMetadataXML();
                    if (metadataXML == null || metadataXML.length() == 0) {
                        config.appendToDebugLog("loadCache: invalid bundle item (metadata is null) - ID: " + bundleId);
                        throw new BundleException("invalid bundle item");
                    }

                    GNParseBundleXML.GNBundleData bundleData = new GNParseBundleXML(metadataXML).parse();

                    // insert in metadata table, title, artist etc.
                    for (int k = 0; k < bundleData.albumTracks.size(); ++k) {
                        // One core row is written per track and fingerprint. For example, 2 tracks
                        // and 3 fingerprints give 6 core rows, all with this item's bundle ID and
                        // revision.
                        for (int z = 0; z < listFpID.size(); z++)
                        {
                            long lastID = listFpID.get(z);
                            GNParseBundleXML.Track trac = bundleData.albumTracks.get(k);
                            // Dates are stored as epoch milliseconds from getTime(). The
                            // fingerprint row ID is passed as text into the INTEGER column, where
                            // SQLite converts numeric text.
                            long inserted = insertMetaData(bundleData.albumTitle, bundleData.gnid,
                                    trac.gnid, trac.trackTitle, trac.artist, bundleData.language,
                                    bundleItem.getStartDate().getTime(), bundleItem.getEndDate().getTime(), lastID + "", bundleItem.getId(), bundleItem.getRevision());

                            if (inserted == -1) {
                                config.appendToDebugLog("loadCache: failed to insert metadata into local database");
                                throw new DBUpdateException("failed to insert metadata into local database");
                            }
                            // insert if any additional ID's
                            for (int i1 = 0; i1 < trac.TrackExternalIDs.size(); i1++) {
                                GNParseBundleXML.ExternalID eID = trac.TrackExternalIDs.get(i1);
                                String source = eID.source;
                                String exID = eID.exID;
                                // External IDs missing a source or value are skipped rather than
                                // failing the item.
                                if (source == null || source.length() == 0 || exID == null || exID.length() == 0) {
                                    continue;
                                }
                                if (insertExtendedMetaData((int) inserted, "XID", eID.source, eID.exID, new byte[24]) == -1) {
                                    config.appendToDebugLog("loadCache: failed to insert metadata into local database");
                                    throw new DBUpdateException("failed to insert metadata into local database");
                                }
                            }
                        }
                    }
                }
            }
        } catch (DBUpdateException ex) {
            // rethrow DB exception, to be caught in calling method          
            throw ex;
        } catch (BundleException ex) {
            // rethrow bundle exception, to be caught in calling method
            throw ex;
        } catch (Exception ex) {
            // throw bundle exception
            throw new BundleException("bundle contains invalid data");
        }

        return dbUpdated;
    }

    private boolean isBundleIdAvailableInCache(String bundleId) {
        if(!openCache(SQLiteDatabase.OPEN_READONLY))
            return false;
        boolean ret = false;
        Cursor c = null;

        String query = "SELECT " + KEY_COLLECTION_BUNDLEID + " FROM "
                + TABLE_BUNDLE_ID_COLLECTION + " WHERE " + KEY_COLLECTION_BUNDLEID + " = ?";
        c = localDB.rawQuery(query, new String[] {bundleId});

        if (c.getCount() > 0) {
            ret = true;
        }

        if (c != null) {
            c.close();
        }
        // This closes the shared handle, so it has to run before openCache(0) and
        // beginTransaction, which is the order setUpCacheFromBundle uses.
        closeCache();
        return ret;
    }

    /**
     * removes all metadata associated with the specified metaDataID
     * @param metaDataID the id of the core metadata row to be deleted
     * @return true if Core metadata removed, false if not found in db.
     */
    private boolean deleteMetaDataWhereMetaDataID(int metaDataID) {
        boolean coreFound = true;
        // -1 is never a valid row ID, so it returns false without opening the database.
        if (metaDataID == -1) {
            return false;
        }
        // openCache reuses a handle that is already open, so these deletes run inside the caller's
        // transaction and roll back with it.
        if(!openCache(SQLiteDatabase.OPEN_READWRITE)) {
            config.appendToDebugLog("loadCache error: Failed to open local database for update");
            return false;
        }
        Cursor cCore = null;
        String query = "SELECT " + KEY_CORE_FPID + " FROM "
                + TABLE_METATDATA_CORE + " WHERE " + KEY_CORE_ID + " =  \"" + metaDataID
                + "\"";
        cCore = localDB.rawQuery(query, null);
        if (cCore != null) {
            cCore.moveToFirst();
            int fpId = Integer.parseInt(cCore.getString(cCore.getColumnIndex(KEY_CORE_FPID)));
            Cursor cShared = localDB.rawQuery("SELECT " + KEY_CORE_ID + " FROM " + TABLE_METATDATA_CORE
                    + " WHERE " + KEY_CORE_FPID + " = ? AND " + KEY_CORE_ID + " != ?",
                    new String[] {String.valueOf(fpId), String.valueOf(metaDataID)});
            boolean fpShared = cShared.getCount() > 0;
            cShared.close();
            if (!fpShared) {
                int affectedRows = localDB.delete(TABLE_REFERENCE_FP, KEY_FP_ID + " = \""
                        + fpId + "\"", null);
                if (affectedRows == 0) {
                    config.appendToDebugLog("warning: loadCache - failed to remove old fingerprint from local database");
                    coreFound = false;
                }
            }
            cCore.close();
        }
        int affectedRows = localDB.delete(TABLE_METATDATA_CORE, KEY_CORE_ID + " = \""
                + metaDataID + "\"", null);
        if (affectedRows == 0){
            config.appendToDebugLog("warning: loadCache - failed to remove old metadata from local database");
            coreFound = false;
        }
        affectedRows = localDB.delete(TABLE_METADATA_EXTENDED, KEY_METADATA_METADATAID + " = \""
                + metaDataID + "\"", null);
        // Having no extended rows is normal and does not make the result false.
        if (affectedRows == 0){
            config.appendToDebugLog("warning: loadCache - failed to remove old extendede metadata from local database");
        }
        // Also false when the referenced fingerprint row was not found.
        return coreFound;
    }
    /**
     * closes the currently active/open local cache DB and is idempotent
     */
    private void closeCache() {
        if (localDB != null && localDB.isOpen()) {
            localDB.close();
        }
    }

    /**
     * opens localDB only if it is not already open
     * @param flags OR bitwise of:
     * 		- SQLiteDatabase.OPEN_READONLY set readonly
     * 		- SQLiteDatabase.OPEN_READWRITE set read/write
     * @return true on success, false on failure
     */
    private boolean openCache(int flags) {
        try {
            // The flags apply only when a new handle is opened. A handle that is already open is
            // returned as it is, in whatever mode it was opened.
            if (localDB == null || !localDB.isOpen()){
                localDB = SQLiteDatabase.openDatabase(dbFilePath, null, flags);
                return localDB.isOpen();
            }
        } catch (SQLiteException e) {
            return false;
        }
        // still open, return true for success
        return true;
    }
    /**
     * inserts the unique bundleID that uniquely identifies this collection in the store
     * @param bundleID
     * @return the ID of the written row
     */
    private long insertBundleID(String bundleID) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_COLLECTION_BUNDLEID, bundleID);
        return localDB.insert(TABLE_BUNDLE_ID_COLLECTION, null, cv);
    }
    /**
     * inserts the binary fingerprint data and the version string into the store
     * @param byteArray byte array representing fingerprint,
     * @param strVersion
     * @return the ID of the written row
     */
    private long insertFingerPrint(byte[] byteArray, String strVersion) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_FP_FPBLOB, byteArray);
        cv.put(KEY_FP_VERSION, strVersion);
        return localDB.insert(TABLE_REFERENCE_FP, null, cv);
    }
    /**
     * Writes a set of core metadata elements that identify a unique track and the current bundle state
     * @param album
     * @param albumGNID
     * @param trackGNID
     * @param trackTitle
     * @param Artist
     * @param language
     * @param startDate in bundle format
     * @param endDate in bundle format
     * @param fpID
     * @param metadataBundleId
     * @param metadataBundleRevision
     * @return the row ID of the written row
     */
    private long insertMetaData(String album, String albumGNID, String trackGNID,
            String trackTitle, String Artist, String language, long startDate, long endDate,
            String fpID, String metadataBundleId, int metadataBundleRevision) {
        ContentValues cv = new ContentValues();
        String encrypted_album = null;
        String encrypted_albumID = null;
        String encrypted_trackID = null;
        String encrypted_title = null;
        String encrypted_artist = null;
        String encrypted_language = null;
        String encrypted_startDate = null;
        String encrypted_endDate = null;
        encrypted_album = encryptStringFromString(album);
        encrypted_albumID = encryptStringFromString(albumGNID);
        encrypted_trackID = encryptStringFromString(trackGNID);
        encrypted_title = encryptStringFromString(trackTitle);
        encrypted_artist = encryptStringFromString(Artist);
        encrypted_language = encryptStringFromString(language);

        encrypted_startDate = encryptStringFromString(String.valueOf(startDate));
        encrypted_endDate = encryptStringFromString(String.valueOf(endDate));

        cv.put(KEY_CORE_ALBUMTITLE, encrypted_album);
        cv.put(KEY_CORE_ALBUMTUI, encrypted_albumID);
        cv.put(KEY_CORE_TRACKTUI, encrypted_trackID);
        cv.put(KEY_CORE_TRACKTITLE, encrypted_title);
        cv.put(KEY_CORE_TRACKARTIST, encrypted_artist);
        cv.put(KEY_CORE_LANGUAGE, encrypted_language);
        cv.put(KEY_CORE_STARTDATE, encrypted_startDate);
        cv.put(KEY_CORE_ENDDATE, encrypted_endDate);
        cv.put(KEY_CORE_FPID, fpID);
        cv.put(KEY_CORE_METADATABUNDLEID, metadataBundleId);
        cv.put(KEY_CORE_METADATABUNDLEREV, metadataBundleRevision);

        return localDB.insert(TABLE_METATDATA_CORE, null, cv);
    }
    /**
     * Insert rows representing the extended metadata.
     * @param metaId
     * @param datatype
     * @param source
     * @param value
     * @return the row ID of the written row
     */
    public long insertExtendedMetaData(int metaId, String datatype, String source, String value, byte[] data) {
        String encrypted_source = null;
        String encrypted_value = null;
        long ret = -1;
        encrypted_source = encryptStringFromString(source);
        encrypted_value = encryptStringFromString(value);
        ContentValues cv = new ContentValues();
        cv.put(KEY_METADATA_DATA, data);
        cv.put(KEY_METADATA_METADATAID, metaId);
        cv.put(KEY_METADATA_METADATATYPE, datatype);
        cv.put(KEY_METADATA_SOURCE, encrypted_source);
        cv.put(KEY_METADATA_UID, encrypted_value);

        ret = localDB.insert(TABLE_METADATA_EXTENDED, null, cv);
        return ret;
    }
    /**
     * Retrieves metadata from the local cache associated with the index
     * @param index the fingerprint as listed in the standard ordering of the cached fingerprints
     * @param singleBestMatch whether or not the match should return a single "best" match or all the available matches in the cache
     * @return the responses for the currently valid metadata rows, or null if there are none
     */
    GNSearchResponse[] getMetadata(int[] index, boolean singleBestMatch){
        Cursor cCore = null;
        GNLinkData[] linkArray = null;
        GNSearchResponse sr = null;
        if(!openCache(SQLiteDatabase.OPEN_READONLY)) {
            config.appendToDebugLog("local lookup: failed to open local database");
            return null;
        }
        ArrayList<GNSearchResponse> updateSearchObj = new ArrayList<GNSearchResponse>();
        for (int z = 0; z < index.length ; z++) {
            int i = index[z];
            if (cCore != null) {
                cCore.close();
            }
            // The native match index is used as a row offset into the fingerprint table that the
            // native code loads. Without ORDER BY, this follows SQLite's scan order.
            Cursor cFp = localDB.rawQuery("SELECT " + KEY_FP_ID + " from " + TABLE_REFERENCE_FP + " LIMIT 1 OFFSET ?",
                    new String[] {String.valueOf(i)});
            String fpID = "";
            if (cFp.moveToFirst()) {
                fpID = cFp.getString(0);
            }
            cFp.close();
            // Each hit is expanded to the core rows that share its fingerprint ID; a single best
            // match keeps only the first. An offset past the end leaves fpID as "" and yields no rows.
            cCore = getCursor("SELECT * from " + TABLE_METATDATA_CORE + " Where " + KEY_CORE_FPID + " ='" + fpID + "'"
                    + (singleBestMatch ? " LIMIT 1" : ""));
            if (cCore.isBeforeFirst()) {
                while (cCore.moveToNext()) {
                    long now = System.currentTimeMillis();
                    String sDate = cCore.getString(8);
                    String eDate = cCore.getString(9);
                    long startDate = Long.parseLong(decryptStringFromString(sDate));
                    long endDate = Long.parseLong(decryptStringFromString(eDate));
                    // A row is returned only while startDate <= now <= endDate, all in epoch
                    // milliseconds.
                    if(now > endDate || now < startDate)
                    {
                        // metadata not available for its time range
                        continue;
                    }
                    String uniqueTrackid = decryptStringFromString(cCore.getString(1));
                    String trackTitle = decryptStringFromString(cCore.getString(2));
                    String albumTitle = decryptStringFromString(cCore.getString(3));
                    String uniqueAlbumid = decryptStringFromString(cCore.getString(4));
                    String Artist = decryptStringFromString(cCore.getString(5));
                    String language = decryptStringFromString(cCore.getString(7));
                    String metaID = cCore.getString(0);
                    Cursor cExtended = getCursor("SELECT * from " + TABLE_METADATA_EXTENDED + " Where "
                            + KEY_METADATA_METADATAID + " ='" + metaID + "'");
                    int linkCount = cExtended.getCount();
                    if (linkCount > 0) {
                        linkArray = new GNLinkData[linkCount];
                        int count = 0;
                        if (cExtended.isBeforeFirst()) {
                            while (cExtended.moveToNext()) {
                                String uid = decryptStringFromString(cExtended.getString(4));
                                String uidType = decryptStringFromString(cExtended.getString(3));
                                GNLinkData link = new GNLinkData(uidType, uid);
                                linkArray[count++] = link;
                            }
                        }
                    } else {
                        linkArray = null;
                    }
                    cExtended.close();
                    sr = setLocalGNSearchResponse("OK", linkArray, uniqueTrackid, uniqueAlbumid, albumTitle, Artist, trackTitle, language);

                    updateSearchObj.add(sr);
                }

            }
        }
        GNSearchResponse[] r = null;
        int count = updateSearchObj.size();
        // No rows within their date range gives null, not an empty array.
        if (count >0){
            r = new GNSearchResponse[count];
            updateSearchObj.toArray(r);
        }

        if (cCore != null) {
            cCore.close();
        }
        // Closes the shared handle on every successful call, so the next user reopens it through
        // openCache.
        localDB.close();
        return r;
    }
    /**
     * Clears the local cache tables
     */
    protected boolean clearTables(boolean vacuum) {
        try {
            // A missing file returns false, which clearCache reports as OPEN_DATABASE_FAILED.
            File file = new File(dbFilePath);

            // if it doesn't exist, nothing to do here
            if (!file.exists()) {
                config.appendToDebugLog("Calling clearCache() but local database doesn't exist");
                return false;
            }

            localDB = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            config.appendToDebugLog("clearCache(): failed to open local database");
            return false;
        }

        localDB.delete(TABLE_REFERENCE_FP, null, null);
        localDB.delete(TABLE_METATDATA_CORE, null, null);
        localDB.delete(TABLE_METADATA_EXTENDED, null, null);
        // Bundle IDs are cleared too, so the same bundles can be loaded again afterwards.
        localDB.delete(TABLE_BUNDLE_ID_COLLECTION, null, null);
        if(vacuum)
            localDB.execSQL("VACUUM");
        localDB.close();
        return true;
    }

    private Cursor getCursor(String query) {
        String[] selectArgs = null;
        return localDB.rawQuery(query, selectArgs);
    }

    private GNSearchResponse setLocalGNSearchResponse(String resp, GNLinkData[] LinkData, String gnid, String albumid, String album, String artist, String title, String language){
        GNSearchResponse gnRespObj = new GNSearchResponse(resp, album, null, artist, null, null, artist, null, null,title, gnid, null, null, albumid, 
                null, null, LinkData, null, null, null, "SongDurationHolder", null, null, null, null, null, null, null, null, null, 
                null, null, null, null, null, true, language);
        return gnRespObj;
    }


    /**
     * Mapped to DB_UPDATE_FAILED by setUpCacheFromBundle.
     */
    class DBUpdateException extends Exception {
		private static final long serialVersionUID = 1L;
		/**
		 * indicates a failed update of the local database
		 */
        public DBUpdateException() {}

        public DBUpdateException(String message) {
            super(message);
        }
    }
}
