/*
 * Provides the SDK's static entry points for fingerprinting, recognition, text, lyric and album-id
 * searches, and runs each request as a background operation. A public method checks and clones the
 * GNConfig, may start a web-service login, then wraps a fresh result object in an AsyncTask
 * subclass and enqueues it on the config's GNOperationQueue. Each task does its work in
 * doInBackground, sends status and debug messages to the callback through publishProgress, and in
 * onPostExecute removes itself from the queue and delivers the result. Cancellation works through
 * the shared static cancelTable, keyed by callback identity, which the tasks check before any
 * output and at points inside long loops. The album-id task spreads file groups over worker
 * threads and polls a shared counter until every group has been posted.
 */
package com.ixdavan.mmid.MobileSDK;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static; requests and results pass only through arguments and callbacks, and the
 * one piece of shared state is cancelTable.
 */
public class GNOperations {
	/**
	 * Private so the class is reached only through its static methods and is never instantiated.
	 */
	private GNOperations()
	{
	}

	// Log tag
	private static final String LOG_TAG = "Ixdavan MobileSDK";

	// Table of result objects pending cancellation
	private static final java.util.Hashtable cancelTable = new java.util.Hashtable();

	// Convert a throwable to a string
	static String stackTraceToString(Throwable t)
	{
		// Renders the full printStackTrace output into a string, which the task wrappers send to
		// the debug log through fpxDebugMsg when doInBackground throws.
		java.io.StringWriter sw = new java.io.StringWriter();
		java.io.PrintWriter pw = new java.io.PrintWriter(sw, true);
		t.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	// Factor out code common to fingerprint and recognize methods
	private static boolean validateConfig(
		GNConfig config,
		GNFingerprintResultReady resultReady)
	{
		// A null config is rejected by throwing, so this method either throws or returns true and
		// the callers' early return on false is not reached by this implementation.
		if (config == null) {
			throw new RuntimeException(
				"null can't be passed as GNConfig argument");
		}

		return true;
	}

	private static boolean validateConfig(
		GNConfig config,
		GNSearchResultReady resultReady)
	{
		if (config == null) {
			throw new RuntimeException(
				"null can't be passed as GNConfig argument");
		}

		return true;
	}

	private static GNConfig copyConfig(GNConfig config)
	{
		try {
			// Every request runs on its own clone, so later changes to the caller's config do not
			// reach an operation already queued; a clone failure becomes an unchecked exception on
			// the calling thread.
			return (GNConfig)config.clone();
		} catch (CloneNotSupportedException notSupported) {
			throw new RuntimeException("GNConfig.close() not supported");
		}
	}

	private static boolean commonLoginCheck(
		GNFingerprintResultReady resultReady,
		GNConfig config)
	{
		// nothing to do, fingerprint results don't need a login
		return true;
	}

	/**
	 * Returns false only after reportWebservicesInvalidClientId has already delivered a 5003
	 * result to the callback, so callers simply return; the login, when started, runs on its own
	 * and does not block this call.
	 */
	private static boolean commonLoginCheck(
		GNSearchResultReady resultReady,
		GNConfig config)
	{
		// if an invalid client id error has occured, return all future requests with an
		// error instead of retrying the login
		if (reportWebservicesInvalidClientId(resultReady, config)) {
			return false;
		}

		// if client id is nogged or missing then start a registration
		if (config.isRegisterNeeded()) {
			// this operation handles its own error cases
			asyncWebservicesLogin(config);
		}
		// there is no need to wait for asyncWebservicesLogin to return the results
		// since the operation in question will wait for this before performing
		// any webservices requests
		return true;
	}

	/**
	 * Every public request method follows the same order: validate, clone, login check, build the
	 * result from the clone, enqueue. Keeping the clone before the login check means the login and
	 * the operation both see the same copy.
	 */
	public static void fingerprintMIDStreamFromMic(
		GNFingerprintResultReady resultReady,
		GNConfig config)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
			return;
		}

		// make a copy of the config object
		config = copyConfig(config);

		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}

		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		// The result is created here and owned by the operation, which fills it in doInBackground
		// and hands it to resultReady in onPostExecute.
		GNFingerprintResult result = new GNFingerprintResult(config);
		// Nothing is recorded here; the operation's constructor sizes the capture buffer from the
		// clone's minimum block setting and recording starts only when the task runs.
		queue.enque(new GNOperationFingerprintStreamFromMic(
			config, resultReady, result));
	}

	/**
	 * The operation stores this buffer reference rather than a copy of its samples, so the
	 * caller's buffer is read when the task runs.
	 */
	public static void fingerprintMIDStreamFromPcm(
		GNFingerprintResultReady resultReady,
		GNConfig config,
		GNSampleBuffer sampleBuffer)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
			return;
		}

		// make a copy of the config object
		config = copyConfig(config);

		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}

		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNFingerprintResult result = new GNFingerprintResult(config);
		queue.enque(new GNOperationFingerprintMIDStreamFromPCM(
			config, resultReady, result, sampleBuffer));
	}

	/**
	 * Same flow as the stream variant, but the operation calls the file-style PCM fingerprint and
	 * skips the classification step.
	 */
	public static void fingerprintMIDFileFromPcm(
		GNFingerprintResultReady resultReady,
		GNConfig config,
		GNSampleBuffer sampleBuffer)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
			return;
		}

		// make a copy of the config object
		config = copyConfig(config);

		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}

		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNFingerprintResult result = new GNFingerprintResult(config);
		queue.enque(new GNOperationFingerprintMIDFileFromPCM(
			config, resultReady, result, sampleBuffer));
	}

	/**
	 * The file name is only stored here; the file is opened by the fingerprinter when the task
	 * runs, so a missing file shows up as a 3000 error in the result.
	 */
	public static void fingerprintMIDFileFromFile(
		GNFingerprintResultReady resultReady,
		GNConfig config,
		String filename)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
			return;
		}

		// make a copy of the config object
		config = copyConfig(config);

		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}

		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNFingerprintResult result = new GNFingerprintResult(config);
		queue.enque(new GNOperationFingerprintMIDFileFromFile(
			config, resultReady, result, filename));
	}

	/**
	 * Records from the microphone, fingerprints, then tries a local lookup before any web-service
	 * lookup; see GNOperationRecognizeStreamFromMic.
	 */
	public static void recognizeMIDStreamFromMic(
		GNSearchResultReady resultReady,
		GNConfig config)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
			return;
		}

		// make a copy of the config object
		config = copyConfig(config);

		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}

		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNSearchResult result = new GNSearchResult(config);
		queue.enque(new GNOperationRecognizeStreamFromMic(
			config, resultReady, result));
	}

	public static void recognizeMIDStreamFromPcm(
		GNSearchResultReady resultReady,
		GNConfig config,
		GNSampleBuffer sampleBuffer)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
			return;
		}

		// make a copy of the config object
		config = copyConfig(config);

		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}

		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNSearchResult result = new GNSearchResult(config);
		queue.enque(new GNOperationRecognizeMIDStreamFromPCM(
			config, resultReady, result, sampleBuffer));
	}

	public static void recognizeMIDStreamFromRadio(
		GNSearchResultReady resultReady,
		GNConfig config,
		GNSampleBuffer sampleBuffer)
	{
		// check and coerce audio quality to a valid value, defaulting to "very high" if it is not legal
		int audioQuality = 4;
		// Integer.valueOf throws NumberFormatException for a null or non-numeric value, in which
		// case audioQuality keeps its starting value of 4 and the property is rewritten to "4".
		try { audioQuality = Integer.valueOf(config.getProperty("audioquality")).intValue(); }
		catch (NumberFormatException notInt) {
			config.appendToDebugLog(
				"Calling recognizeMIDStreamFromRadio() with invalid audio-quality setting, "
				+ "so defaulting to \"very high\"");
			config.setProperty("audioquality", "4");
		}
		// Only 2, 3 and 4 are accepted; for example a setting of "7" parses to 7, fails this range
		// test, and the property is rewritten to "4". These writes go to the caller's own config,
		// because the copy is made only after this check.
		if (audioQuality < 2 || audioQuality > 4) {
			config.appendToDebugLog(
				"Calling recognizeMIDStreamFromRadio() with invalid audio-quality setting, "
				+ "so defaulting to \"very high\"");
			config.setProperty("audioquality", "4");
		}

		// make a copy of the config object so that subsequent changes to the config
		// object don't effect the current callback
		config = copyConfig(config);

		// setup the config to know that radio audio codecs are in use, all other
		// logic is the same, so just invoke recognizeMIDStreamFromPcm
		config.setProtectedProperty("audioqualityenabled", "1");
		// recognizeMIDStreamFromPcm validates and clones this copy again and performs the login
		// check, so the radio path differs from the plain PCM stream path only by the protected
		// property set here.
		recognizeMIDStreamFromPcm(resultReady, config, sampleBuffer);
	}

	public static void recognizeMIDFileFromPcm(
		GNSearchResultReady resultReady,
		GNConfig config,
		GNSampleBuffer sampleBuffer)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
			return;
		}

		// make a copy of the config object
		config = copyConfig(config);

		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}

		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNSearchResult result = new GNSearchResult(config);
		queue.enque(new GNOperationRecognizeMIDFileFromPCM(
			config, resultReady, result, sampleBuffer));
	}

	public static void recognizeMIDFileFromFile(
		GNSearchResultReady resultReady,
		GNConfig config,
		String filename)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
			return;
		}

		// make a copy of the config object
		config = copyConfig(config);

		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}

		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNSearchResult result = new GNSearchResult(config);
		queue.enque(new GNOperationRecognizeMIDFileFromFile(
			config, resultReady, result, filename));
	}

	public static void albumIdFile(
		GNSearchResultReady resultReady,
		GNConfig config,
		List<String> filenames)
	{		
		config.appendToDebugLog("Call albumIdFile :" + new Timestamp(System.currentTimeMillis()));
		// validate the config
		if (!validateConfig(config, resultReady)) {
			return;
		}		
		
		// When all three query preferences are false there is nothing to query by, so a 6000 error
		// result is delivered at once on the calling thread and nothing is enqueued.
		if (config.getBooleanProperty("content.albumId.queryPreference.useTagData") == false
		&& config.getBooleanProperty("content.albumId.queryPreference.useFingerprint") == false
		&& config.getBooleanProperty("content.albumId.queryPreference.useGN_ID") == false) {
			GNSearchResult result = new GNSearchResult(config);
			result.setErrCode(6000);
			result.setErrMessage("Gn Service configuration preferences are incorrect.");
			resultReady.GNResultReady(result);
			return;
		}
		
		// make a copy of the config object
		config = copyConfig(config);

		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}

		// submit the operation
		GNOperationQueue queue = config.getOpQueue();

		// An album-id result type is used so the operation can attach error and no-match lists
		// alongside the responses.
		GNAlbumIDSearchResult result = new GNAlbumIDSearchResult(config);
		
		// If the list is empty
		if(filenames.size() == 0){
			// An empty file list gets status 9005 and is delivered synchronously on the calling
			// thread, without queueing an operation.
			result.setStatusCode(9005);
			resultReady.GNResultReady(result);
		}else				
			queue.enque(new GNOperationAlbumIdFile(
			config, resultReady, result, filenames, Opeartion.FILE_OPERATION));
		
	}
	
	/**
	 * The directory is only stored; the recursive file walk happens inside the task's
	 * doInBackground, off the calling thread.
	 */
	public static void albumIdDirectory(
			GNSearchResultReady resultReady,
			GNConfig config,
			String directoryPath)
		{		
			config.appendToDebugLog("Call albumIdDirectory :" + new Timestamp(System.currentTimeMillis()));
			// validate the config
			if (!validateConfig(config, resultReady)) {
				return;
			}		
			
			if (config.getBooleanProperty("content.albumId.queryPreference.useTagData") == false
			&& config.getBooleanProperty("content.albumId.queryPreference.useFingerprint") == false
			&& config.getBooleanProperty("content.albumId.queryPreference.useGN_ID") == false) {
				GNAlbumIDSearchResult result = new GNAlbumIDSearchResult(config);
				result.setErrCode(6000);
				result.setErrMessage("Gn Service configuration preferences are incorrect");
				resultReady.GNResultReady(result);
				return;
			}
			
			// make a copy of the config object
			config = copyConfig(config);

			// in case of error skip over this operation and let the operation handler
			// notify the user
			if (!commonLoginCheck(resultReady, config)) {
				return;
			}
			// submit the operation
			GNOperationQueue queue = config.getOpQueue();
			// The directory constructor leaves filenames and attributeList null until
			// doInBackground fills filenames from the walk.
			GNAlbumIDSearchResult result = new GNAlbumIDSearchResult(config);
			queue.enque(new GNOperationAlbumIdFile(
				config, resultReady, result, directoryPath));
			
		}
	
	
	public static void albumIdList(
			GNSearchResultReady resultReady,
			GNConfig config,
			java.util.List<GNAlbumIdAttributes> attributeList)
	{		
		config.appendToDebugLog("Call albumIdList :" + new Timestamp(System.currentTimeMillis()));
		// validate the config
		if (!validateConfig(config, resultReady)) {
			return;
		}
		// Same preference check as albumIdFile, but here the 6000 is set as a status code on a
		// plain GNSearchResult and delivered synchronously.
		if (config.getBooleanProperty("content.albumId.queryPreference.useTagData") == false
		&& config.getBooleanProperty("content.albumId.queryPreference.useFingerprint") == false
		&& config.getBooleanProperty("content.albumId.queryPreference.useGN_ID") == false) {
			GNSearchResult result = new GNSearchResult(config);
			result.setStatusCode(6000);
			resultReady.GNResultReady(result);
			return;
		}
		// make a copy of the config object
		config = copyConfig(config);

		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}

		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNAlbumIDSearchResult result = new GNAlbumIDSearchResult(config);
		// The list constructor casts attributeList to ArrayList, so callers must pass an
		// ArrayList; it also filters the list on this thread before the operation is queued.
		queue.enque(new GNOperationAlbumIdFile(
			config, resultReady, result, attributeList, Opeartion.FILE_LIST_OPERATION));
		
	}
	
	
	/**
	 * Collects the path of every non-directory entry under the tree, depth first; a path that does
	 * not exist yields an empty list, which doInBackground turns into status 9005.
	 */
	private static ArrayList<String> getFilesFromDirectory(String path) {
		ArrayList<String> filePath = new ArrayList<String>();
		getdirectory(path, filePath);
		return filePath;
	}

	private static void getdirectory(String dirpath, ArrayList<String> filepaths) {
		File f = new File(dirpath);
		if (f.exists()) {
			File[] files = f.listFiles();
			// listFiles returns null for a plain file or an unreadable directory, and the null
			// test makes such a path add nothing instead of failing.
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory()) {
					// Recursion depth follows the directory nesting depth; each subdirectory's
					// files are appended in place to the same list.
					getdirectory(files[i].getPath(), filepaths);
				} else {
					filepaths.add(files[i].getPath());
				}
			}
		}
	}
	
	public static void searchByFingerprint(
			GNSearchResultReady resultReady,
			GNConfig config,
			String fingerprint)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
			return;
		}

		// make a copy of the config object
		config = copyConfig(config);

		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}

		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNSearchResult result = new GNSearchResult(config);
		// The fingerprint string travels to the operation only inside the result object, since
		// GNOperationRecognizeFingeprint takes no fingerprint argument.
		result.setFingerprintData(fingerprint);
		queue.enque(new GNOperationRecognizeFingeprint(
			config, resultReady, result));
		
	}

	public static void searchByText(
		GNSearchResultReady resultReady,
		GNConfig config,
		String artist,
		String album,
		String track)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
         return;
		}
		
		// Check if Parameters are Null or Empty
        boolean isEmpty = (artist == null || artist.length() == 0) && (album == null || album.length() == 0) && (track == null || track.length() == 0);
        // The request is refused only when all three fields are null or empty; for example artist
        // "X" with album and track null passes and is sent as is.
        if(isEmpty) {
        	GNSearchResult result = new GNSearchResult(config);
        	// Status 9002 is delivered synchronously on the calling thread, before the config is
        	// cloned or any login starts.
        	result.setStatusCode(9002);
            resultReady.GNResultReady(result);
            return; 
        }
        
		// make a copy of the config object
		config = copyConfig(config);		

		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}

		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNSearchResult result = new GNSearchResult(config);
		queue.enque(new GNOperationTextSearch(config,resultReady,result,artist,album,track));
	}

	public static void fetchByTrackId(
			GNSearchResultReady resultReady,
			GNConfig config,
			String gnId)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
          return;
		}
		
		// check lengths
		if(gnId == null || gnId.length() == 0) {
			// An empty or null id gets status 9004 delivered on the calling thread; no web-service
			// request is queued.
			GNSearchResult result = new GNSearchResult(config);
			result.setStatusCode(9004);			
			resultReady.GNResultReady(result);
			return;
		}
		
		// make a copy of the config object
		config = copyConfig(config);		
		
		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}
		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNSearchResult result = new GNSearchResult(config);
		// Enqueues the same GNOperationAlbumFetch that fetchByAlbumId uses, so both methods send
		// the id through the same post handler.
		queue.enque(new GNOperationAlbumFetch(
			config, resultReady, result, gnId));
	}
	
	public static void fetchByAlbumId(
			GNSearchResultReady resultReady,
			GNConfig config,
			String gnId)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
         return;
		}
		
        // check lengths
        if(gnId == null || gnId.length() == 0) {
			GNSearchResult result = new GNSearchResult(config);
			result.setStatusCode(9004);			
			resultReady.GNResultReady(result);
			return;
		} 
		// make a copy of the config object
		config = copyConfig(config);
		
		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}
		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNSearchResult result = new GNSearchResult(config);
		queue.enque(new GNOperationAlbumFetch(config,resultReady,result,gnId));
	}

	
	public static void searchByLyricFragment(
			GNSearchResultReady resultReady,
			GNConfig config,
			String fragment,
			String artist
			)
	{
		// validate the config
		if (!validateConfig(config, resultReady)) {
          return;
		}
		
		// check lengths
		if(fragment ==null || fragment.length() == 0) {
			// The lyric fragment is required (status 9003 when null or empty); the artist is
			// passed on unchecked and may be null.
			GNSearchResult result = new GNSearchResult(config);
			result.setStatusCode(9003);			
			resultReady.GNResultReady(result);
			return;
		}
		
		// make a copy of the config object
		config = copyConfig(config);		
		
		// in case of error skip over this operation and let the operation handler
		// notify the user
		if (!commonLoginCheck(resultReady, config)) {
			return;
		}
		// submit the operation
		GNOperationQueue queue = config.getOpQueue();
		GNSearchResult result = new GNSearchResult(config);
		queue.enque(new GNOperationLyricFragmentSearch(config,resultReady,result,fragment,artist));
	}

	
	
	/**
	 * Cancellation is matched by callback identity (==) and searches only the default config's
	 * queue. A running operation is only marked in cancelTable and keeps running, while its
	 * progress and result are dropped; a waiting operation is removed from the queue outright.
	 */
	@SuppressWarnings({"unchecked"})
	private static void cancelWithResultReady(Object resultReady)
	{
		// nothing to do if cancel was already requested for this result object
		if (cancelTable.containsKey(resultReady)) {
			return;
		}
		GNConfig defaultConfig = GNConfig.getDefaultConfig();
		if (defaultConfig == null) {
			// if the default config is null then this concept of cancel wont work.
			return;
		}

		GNOperationQueue queue = GNConfig.getDefaultConfig().getOpQueue();

		// loop through executing queue and mark the operation as cancelled
        synchronized(queue.executing)
		{
            // Iterates under the executing list's own monitor; a running operation of either task
            // base is matched by its resultReady field.
            for (GNOperation operation : queue.executing) {
                if (operation instanceof GNOperationFingerprintTask) {
                    if (((GNOperationFingerprintTask) operation).resultReady == resultReady) {
                        // Marking does not stop the task; the microphone loops, the album-id
                        // stages and both onProgressUpdate and onPostExecute check cancelTable,
                        // and onPostExecute removes the entry so the same callback can be used
                        // again.
                        cancelTable.put(resultReady, "");
                        return;
                    }
                } else if (operation instanceof GNOperationSearchTask) {
                    if (((GNOperationSearchTask) operation).resultReady == resultReady) {
                        cancelTable.put(resultReady, "");
                        return;
                    }
                } else {
                    // Every queued operation in this file extends one of the two task bases, so
                    // any other type in the queue trips this assertion.
                    GNAssert.Assert(false, "ResultReady must be an instance of either GNFingerprintResultReady or GNSearchResultReady");
                }
            }
		}

		// loop through waiting queue and remove the first matching operation
        synchronized(queue.waiting)
		{
            for (GNOperation operation : queue.waiting) {
                if (operation instanceof GNOperationFingerprintTask) {
                    if (((GNOperationFingerprintTask) operation).resultReady == resultReady) {
                        // The loop returns right after removing, so the for-each iterator is never
                        // advanced past the change; a removed waiting operation needs no
                        // cancelTable entry because it will not report.
                        GNAssert.Assert(queue.waiting.remove(operation),
                                "failed to remove operation from waiting queue");
                        return;
                    }
                } else if (operation instanceof GNOperationSearchTask) {
                    if (((GNOperationSearchTask) operation).resultReady == resultReady) {
                        GNAssert.Assert(queue.waiting.remove(operation),
                                "failed to remove operation from waiting queue");
                        return;
                    }
                } else {
                    GNAssert.Assert(false, "ResultReady must be an instance of either GNFingerprintResultReady or GNSearchResultReady");
                }
            }
		}
	}

	public static void cancel(GNFingerprintResultReady resultReady)
	{
		// Any exception from the queue lookup is logged as a warning rather than thrown back to
		// the caller.
		try {
			cancelWithResultReady(resultReady);
		} catch (Exception e) {
			android.util.Log.w(LOG_TAG,
				"GNOperations.cancel(GNFingerprintResultReady) failed: "
				+ e.getLocalizedMessage());
		}
	}

	public static void cancel(GNSearchResultReady resultReady)
	{
		try {
			// Same as the fingerprint overload; both reach cancelWithResultReady with the callback
			// as an Object key.
			cancelWithResultReady(resultReady);
		} catch (Exception e) {
			android.util.Log.w(LOG_TAG,
				"GNOperations.cancel(GNSearchResultReady) failed: "				
				+ e.getLocalizedMessage());
		}
	}

   /**
    * Web-service-only search: one RECOGNIZING status update, then the post handler formats the
    * request XML from the fragment and artist and posts it, with the shared result object passed
    * in.
    */
   static class GNOperationLyricFragmentSearch extends GNOperationSearchTask{
	
	
		String fragment;
		String artist;
		GNOperationLyricFragmentSearch(GNConfig config,
				GNSearchResultReady resultReady, GNSearchResult result,String fragment,String artist) {
            super(config, resultReady, result);
            this.fragment = fragment;
            this.artist = artist;
			
        }

        protected void doInBackground() {			
		   fpxStatusUpdate(GNStatusEnum.RECOGNIZING, "Recognizing...", 0);			
           config.appendToDebugLog("Contacting Webservices");			
           // The handler gets this task as well, so it can route progress and debug messages
           // through the task.
           GNLyricFragmentSearchPostHandler lyricHandler = new GNLyricFragmentSearchPostHandler(config,resultReady,result,this,fragment,artist);			
           lyricHandler.doPost(lyricHandler.formatXML());			 
        }	

	
    }
	
	/**
	 * Fetches data for a single id through one web-service post; no fingerprinting is involved.
	 */
	static class GNOperationAlbumFetch extends GNOperationSearchTask {

		String gnId;

		GNOperationAlbumFetch(GNConfig config,
				GNSearchResultReady resultReady, GNSearchResult result,String gnId) {
            super(config, resultReady, result);
            this.gnId = gnId;
			
        }

        protected void doInBackground() {			
           fpxStatusUpdate(GNStatusEnum.RECOGNIZING, "Recognizing ", 0);			
           config.appendToDebugLog("Contacting Webservices");			
           GNAlbumFetchFromIDPostHandler postHandler = new GNAlbumFetchFromIDPostHandler(config,resultReady,result,this,gnId);			
           postHandler.doPost(postHandler.formatXML());			 
        }	
	}
	
	/**
	 * Text search with any of the three fields possibly null or empty, as long as the caller's
	 * check found at least one set.
	 */
	static class GNOperationTextSearch extends GNOperationSearchTask {

		String artist;
		String album;
		String track;

		GNOperationTextSearch(GNConfig config,
				GNSearchResultReady resultReady, GNSearchResult result,String artist,String album,String track) {
            super(config, resultReady, result);
            this.artist = artist;
            this.album = album;
            this.track = track;
			
        }

        protected void doInBackground() {			
           fpxStatusUpdate(GNStatusEnum.RECOGNIZING, "Recognizing ", 0);			
           config.appendToDebugLog("Contacting Webservices");			
           GNTextSearchPostHandler postHandler = new GNTextSearchPostHandler(config,resultReady,result,this,artist,album,track);			
           postHandler.doPost(postHandler.formatXML());
		}
	}
	
	/**
	 * Posts the fingerprint already stored in the result; no fingerprinting runs in this task.
	 */
	static class GNOperationRecognizeFingeprint extends GNOperationSearchTask {


		GNOperationRecognizeFingeprint(GNConfig config,
				GNSearchResultReady resultReady, GNSearchResult result) {
            super(config, resultReady, result);

        }

        protected void doInBackground() {
       	 fpxStatusUpdate(GNStatusEnum.RECOGNIZING, "Recognizing ", 0);
            config.appendToDebugLog("Contacting Webservices");
            GNAlbumCoverArtPostHandler postHandler = new GNAlbumCoverArtPostHandler(config, resultReady, result,this);
            postHandler.doPost(postHandler.formatXML());
        }
	}
	
	/**
	 * Album-id pipeline over many files: tag reading, grouping, per-group fingerprinting on up to
	 * two worker threads, then web-service posts one group at a time. doInBackground blocks,
	 * polling numberofGroupsToProcess, so onPostExecute runs only after every group's post has
	 * finished.
	 */
	static class GNOperationAlbumIdFile extends GNOperationSearchTask {
		protected String directoryPath;
		protected List<String> filenames;
		protected java.util.ArrayList<GNAlbumIdAttributes> attributeList;
		/**
		 * Set by a worker thread on failure; the polling loop in doInBackground rethrows the
		 * stored exception so the base wrapper turns it into a 1000 error.
		 */
		private boolean unhandledException = false;
		private Exception exception;
		/**
		 * Groups whose web-service call has not finished; set from the group count, lowered once
		 * per completed call, and zeroed by cancelAlbumIdCalled.
		 */
		int numberofGroupsToProcess;		
		/**
		 * Fingerprinted groups waiting for the single web-service slot, guarded by this list's own
		 * monitor.
		 */
		private java.util.ArrayList<java.util.ArrayList<GNAlbumIdAttributes>> webServicePendingQueue;
		/**
		 * Groups waiting for a fingerprint worker slot, guarded by the operation's monitor through
		 * its synchronized methods.
		 */
		private java.util.ArrayList<GNAlbumIdGroup> groupPendingQueue;
		private int currentWebserviceRunningTasks = 0;
		/**
		 * With a limit of 1, web-service posts for different groups never overlap.
		 */
		private int MAX_WSQUEUECOUNT = 1;
		private int currentGroupRunningTasks = 0;
		/**
		 * At most two group worker threads fingerprint files at once.
		 */
		private int MAX_GROUPQUEUECOUNT = 2;
		/**
		 * No-match attributes gathered from every web-service call; created in doInBackground
		 * before any worker starts and appended to under its own lock.
		 */
		protected java.util.ArrayList<GNAlbumIdAttributes> albumId_NoMatchFiles;

		GNOperationAlbumIdFile(GNConfig config,
				GNSearchResultReady resultReady, GNSearchResult result,String directoryPath) {
            super(config, resultReady, result);
            this.directoryPath = directoryPath;
            filenames = null;
            attributeList = null;

        }
		
		/**
		 * The second argument picks how the list is read: file names, or caller-built attribute
		 * entries.
		 */
		@SuppressWarnings("unchecked")
		GNOperationAlbumIdFile(GNConfig config,
				GNSearchResultReady resultReady, GNSearchResult result,
				List<?  extends Object> fileNames,Opeartion opeartion) {
            super(config, resultReady, result);
			directoryPath = null;
			switch (opeartion) {
			case FILE_OPERATION:
				filenames = (List<String>) fileNames;
				attributeList = null;
				break;

			// Entries are filtered on the calling thread. For example, identifier "" with path
			// "a.mp3" takes the path as identifier and is kept if MediaType knows the type;
			// identifier "x" with path "" is dropped silently; both empty records a "No file
			// identifier specified" error and is dropped.
			case FILE_LIST_OPERATION:
				attributeList = (java.util.ArrayList<GNAlbumIdAttributes>) fileNames;
				filenames = null;
				
				GNAlbumIDSearchResult gnIdResult =(GNAlbumIDSearchResult) this.result;
				ArrayList<GNAlbumIdAttributes> tempList = new ArrayList<GNAlbumIdAttributes>();
				Iterator<GNAlbumIdAttributes> I = attributeList.iterator();
				while(I.hasNext()){
					GNAlbumIdAttributes mediaAttributes = I.next();
					String identifier = mediaAttributes.getIdentifier();
					String filePath = mediaAttributes.getFilePath();
					String error = ""; 
					boolean isError = false;
					if(identifier.equals("")){
						if (filePath.equals("")) {
							error = "No file identifier specified";
							isError = true;
						} else {
							mediaAttributes.setIdentifier(filePath);
						}
					}
					if(!filePath.equals("")){
						MediaType.GNMediaFileType fileType = MediaType.getFileType(filePath);
						if(fileType != MediaType.GNMediaFileType.SRC_UNKNOWN){
							tempList.add(mediaAttributes);
						}
					}
					if(isError){
						ArrayList<GNAlbumIDFileError> errorResponses;
						// The error list is created on the first error and written back each time,
						// so a result that had no errors before gets a fresh list.
						if (gnIdResult.getErrorResponses() == null) {
							errorResponses = new ArrayList<GNAlbumIDFileError>();
						} else {
							errorResponses = gnIdResult.getErrorResponses();
						}
						errorResponses.add(new GNAlbumIDFileError(error, "", filePath));
						gnIdResult.setErrorResponses(errorResponses);
					}	
				}
				// The operation keeps the filtered copy; the caller's list itself is untouched
				// apart from identifiers filled in from file paths.
				attributeList = tempList;
				this.result = gnIdResult;
				break;
			default:
				break;

			}
        }

        /**
         * Replaces the base version to derive a status or error code from the three result buckets
         * and to sort responses before delivery.
         */
        protected void onPostExecute(Void v){
           GNOperationQueue queue = config.getOpQueue();
           try {queue.removeFromQueue(this);} catch (Exception e) {}
           config.appendToDebugLog("Interface complete :" + new Timestamp(System.currentTimeMillis()));

           // A cancelled operation removes its cancelTable entry and delivers nothing, matching
           // the base class.
           if (GNOperations.cancelTable.containsKey(resultReady)) {
               GNOperations.cancelTable.remove(resultReady);
               return;
           }  
		   try{
		   // After a worker failure the base wrapper replaces result with a plain GNSearchResult;
		   // wrapping it here keeps the cast below valid.
		   if(!(this.result instanceof GNAlbumIDSearchResult))
		   {
			   GNAlbumIDSearchResult albumIdResult = new GNAlbumIDSearchResult(this.result);
			   this.result = albumIdResult;
		   }
		   GNAlbumIDSearchResult  gnIdResult = (GNAlbumIDSearchResult) this.result;
		   //Setting Status code
      	   boolean isErrorExist = false;
    	   boolean isNoMatchExist = false;
    	   boolean isResponseExisr = false;	
    	
    	   // Any exception while reading the buckets is swallowed by the empty catch, and the
    	   // result is still sorted and delivered.
    	   if(gnIdResult.getErrorResponses().size() >0)
    		   isErrorExist = true;
    	   if(gnIdResult.getNoMatchResponses().size() >0)
    		   isNoMatchExist = true;
    	   GNSearchResponse[] searchResponses = gnIdResult.getResponses();
    	   if(searchResponses.length > 0)
    		   isResponseExisr = true;
		   
    	   // Errors only gives error 6000; errors with any match or no-match gives status 6001; no
    	   // errors but no-matches plus matches gives 6001; no-matches only gives 9005; matches
    	   // only sets no code.
    	   if(isErrorExist)
    	   {
    		   //Error only
    		   if(!isResponseExisr && !isNoMatchExist)
    		   {
    			   gnIdResult.setErrCode(6000);
    			   gnIdResult.setErrMessage("AlbumId failed, please check files for errors.");
    		   }
    		   else//Partially ERROR
    		   {
    			   // partial error is reported as status 6001 instead of an error code
    			   gnIdResult.setStatusCode(6001);
    		   }
    		  
    	   }else if(isNoMatchExist)
    	   {
    		   if(isResponseExisr){//STATUS code 6001			 
    			   gnIdResult.setStatusCode(6001);
    		   }else{//STATUS code 9005
    			   gnIdResult.setStatusCode(9005);
    		   }
    	   }
    	   
		   }
		   catch (Exception e) {
		   }
		   // Arrays.asList writes through to the response array, so sorting the list orders the
		   // array, and the sorted copy is stored back before the callback.
		   List list = Arrays.asList(this.result.getResponses());
		   java.util.Collections.sort(list, new AlbumIdResponseComparator());
		   this.result.setResponses((GNSearchResponse[]) list.toArray(new GNSearchResponse[list.size()]));
           resultReady.GNResultReady(this.result);
        }

        /**
         * Runs on a web-service thread for one group: the handler formats XML from the group's
         * attributes and posts it only when the XML is non-empty, writing into the shared album-id
         * result.
         */
        protected void callWebserviceWithcurrentgroupToQuery(java.util.ArrayList<GNAlbumIdAttributes> currentAttributesArrayForCurrentGroup ,boolean isRecursiveCall){
			
           GNAlbumIDPostHandler postHandler = new GNAlbumIDPostHandler(config,resultReady,(GNAlbumIDSearchResult)result,this,currentAttributesArrayForCurrentGroup,isRecursiveCall);		   
           String xmlstring = postHandler.formatXML();
           if(!xmlstring.equals("") && xmlstring != null){
               fpxStatusUpdate(GNStatusEnum.RECOGNIZING, "Recognizing ", 0);
               config.appendToDebugLog("Contacting Webservices");
               config.appendToDebugLog("Web service call :" + new Timestamp(System.currentTimeMillis()));
               postHandler.doPost(xmlstring);			   
               java.util.ArrayList<GNAlbumIdAttributes> no_MatchResponses = postHandler.getNo_MatchResponses();
               // Workers share albumId_NoMatchFiles, so each call's no-match entries are merged
               // under the list's lock.
               if(no_MatchResponses!=null && no_MatchResponses.size()>0 )
               {
                    synchronized (albumId_NoMatchFiles)
                    {
                        albumId_NoMatchFiles.addAll(no_MatchResponses);
                    }   
               }
           }
        }

        /**
         * Takes the oldest pending group, so groups are posted in the order they reached the
         * queue. The caller already holds this lock and Java monitors are re-entrant, so the
         * nested call below takes it again without blocking.
         */
        private void checkAndEnqueueForNextWebserviceCall()
		{
             synchronized(webServicePendingQueue)
             {				 
                if(webServicePendingQueue.size()>0)
                {
                    // By now the finished call has freed its slot, so
                    // enQueueWebserviceTaskWithGroup starts a thread for this group rather than
                    // queueing it again.
                    java.util.ArrayList<GNAlbumIdAttributes> currentAttributesArrayForCurrentGroup =  webServicePendingQueue.get(0);
                    webServicePendingQueue.remove(0);
                    enQueueWebserviceTaskWithGroup(currentAttributesArrayForCurrentGroup);
                }
             } 
        }

        /**
         * Called by group workers after fingerprinting. With one slot, the first call starts a
         * thread and later calls append to the pending list; each finished call frees the slot and
         * pulls the next group, so posts run one at a time.
         */
        protected void enQueueWebserviceTaskWithGroup(final java.util.ArrayList<GNAlbumIdAttributes> currentAttributesArrayForCurrentGroup){
           // On cancel the group is not posted, and cancelAlbumIdCalled zeroes the counter so the
           // polling loop in doInBackground ends.
           if (GNOperations.cancelTable.containsKey(resultReady))
           {
        	   cancelAlbumIdCalled();
               return;
           }  
           synchronized (webServicePendingQueue) {
           // The slot test and increment share the list's lock, so two workers finishing together
           // cannot both take the single slot.
           if(GNOperationAlbumIdFile.this.currentWebserviceRunningTasks < GNOperationAlbumIdFile.this.MAX_WSQUEUECOUNT)
           {
        	   GNOperationAlbumIdFile.this.currentWebserviceRunningTasks++;
               Runnable run = new  Runnable()
               {
                    @Override
                    public void run() {
                    	try {
							// false marks this as a first call for the group rather than a repeat
							// call.
							callWebserviceWithcurrentgroupToQuery(currentAttributesArrayForCurrentGroup,false);							
							 // Decrement and dequeue happen under the same lock that enqueue
							 // takes, so a group arriving in between cannot see the slot as free
							 // and start a second thread.
							 synchronized (webServicePendingQueue) {
								 decrementWSCompletedCounters();
								 checkAndEnqueueForNextWebserviceCall();
							 }
						} 			
						 	catch (Exception e) {
							// An exception skips the decrement, so numberofGroupsToProcess stays
							// above zero and the polling loop leaves by rethrowing this exception.
							GNOperationAlbumIdFile.this.unhandledException = true;
							GNOperationAlbumIdFile.this.exception = e;
						}
                    }
               };
               Thread m = new Thread(run);
               m.start();
           }else{
               // Queued groups wait here until a finishing call picks them up through
               // checkAndEnqueueForNextWebserviceCall.
               webServicePendingQueue.add(currentAttributesArrayForCurrentGroup);
           }
           }
        }
        
        /**
         * Each finished web-service call both completes one group and frees one slot, so the two
         * counters drop together.
         */
        private synchronized void decrementWSCompletedCounters()
        {
             numberofGroupsToProcess--;
             currentWebserviceRunningTasks --;
        }

        /**
         * Called by a group worker as it ends: when another group is waiting, this worker's slot
         * is released and handed straight to that group, whose start takes it again.
         */
        private synchronized void checkAndEnqueueForNextGroup()
		{		
            if(groupPendingQueue.size() > 0)
            {
                    GNAlbumIdGroup currentGNAlbumIdGroup = groupPendingQueue.get(0);
                    groupPendingQueue.remove(0);
                    currentGroupRunningTasks--;   
                    enQueueGroupTaskWithGroup(currentGNAlbumIdGroup,GNOperationAlbumIdFile.this);
            }
        }
		
		/**
		 * Zeroing the counter ends the polling loop, and clearing both queues stops groups not yet
		 * started; threads already running check cancelTable at their next file or next post.
		 */
		private synchronized void cancelAlbumIdCalled()
		{
                config.appendToDebugLog("AlbumId cancel invoked");
				numberofGroupsToProcess = 0;
				webServicePendingQueue.clear();
				groupPendingQueue.clear();
                albumId_NoMatchFiles.clear();
		}
		

        /**
         * Synchronized on the operation, so the slot test, the increment and the pending append
         * are atomic with respect to checkAndEnqueueForNextGroup.
         */
        private synchronized void enQueueGroupTaskWithGroup(final GNAlbumIdGroup currentGNAlbumIdGroup , final GNOperationAlbumIdFile currentInstance){
		
            if(currentGroupRunningTasks < MAX_GROUPQUEUECOUNT)
            {
               currentGroupRunningTasks++;               
               Runnable run = new  Runnable(){
                    @Override
                    public void run() {

                        try{
                            java.util.ArrayList<GNAlbumIdAttributes>currentAttributesArrayForCurrentGroup = currentGNAlbumIdGroup.getFilesAttributes();
                            // Fingerprinting is skipped when the preference is off, and the group
                            // goes straight to the web-service stage with only its tag data.
                            if (config.getBooleanProperty("content.albumId.queryPreference.useFingerprint")) {

                                java.util.Iterator<GNAlbumIdAttributes> I = currentAttributesArrayForCurrentGroup.iterator();
                                while (I.hasNext()) {	
									  
									  // Regarding fingerprinting cancel
                                      if (GNOperations.cancelTable.containsKey(resultReady))
                                      {
                                         // Checked before each file, so after a cancel at most the
                                         // file already being fingerprinted finishes.
                                         cancelAlbumIdCalled();
										 return;
                                      } 
									  
                                      GNAlbumIdAttributes mediaAttributes = I.next();
                                      String filePath = mediaAttributes.getFilePath();
									  currentInstance.fpxStatusUpdate(GNStatusEnum.FINGERPRINTING,"Fingerprinting " + filePath, 0);
                                      FPXJNI fpxi = new FPXJNI();
                                      java.io.File currentFile = new java.io.File(filePath);
                                      // Element 0 is the error text and element 1 the fingerprint;
                                      // this local name hides the operation's result field inside
                                      // the loop.
                                      String[] result = fpxi.fingerprintMIDFileFromFile(currentFile, currentInstance,GNOperationAlbumIdFile.this.config);
                                      String error = result[0];
                                      String fingerprintdata = result[1];
                                      if (error != null) {
                                            if (mediaAttributes.getErrorMsg() == null|| mediaAttributes.getErrorMsg().equals("")) {
                                                mediaAttributes.setErrorMsg(error);
                                             } else {
                                                // Errors accumulate comma-separated on the
                                                // attributes; for example an existing message "A"
                                                // and a new error "B" become "A,B".
                                                mediaAttributes.setErrorMsg(mediaAttributes.getErrorMsg() + "," + error);
                                             }
                                      } else {
                                                mediaAttributes.setFingerprintData(fingerprintdata);
                                      }
                                }
                            }
                            // The group is posted even when some of its files failed to
                            // fingerprint; their errors travel with the attributes.
                            enQueueWebserviceTaskWithGroup(currentAttributesArrayForCurrentGroup);
                            checkAndEnqueueForNextGroup();
                        } catch (Exception e) {
                            // Stored for the polling loop; the group's web-service call is never
                            // made, so the counter does not reach zero and the loop exits by
                            // rethrowing.
                            unhandledException = true;
                            exception = e;
                        }
                    }
               };
               Thread m = new Thread(run);
               m.start();
            }else{
                groupPendingQueue.add(currentGNAlbumIdGroup);
            }
        }

        protected void  doInBackground() throws Exception{
           this.exception = null;
           unhandledException = false;
           fpxStatusUpdate(GNStatusEnum.ANALYZING, "Analyzing Files", 0);
           // In directory mode the walk fills filenames here, so the file-name branch below
           // handles both directory and file-list requests.
           if(directoryPath != null)
           {
               config.appendToDebugLog("Start getting files from directory path :" + new Timestamp(System.currentTimeMillis()));
               filenames = getFilesFromDirectory(directoryPath);
               config.appendToDebugLog("End of getting files from directory path:"+ new Timestamp(System.currentTimeMillis()));
           }
           if (GNOperations.cancelTable.containsKey(resultReady))
           {
              config.appendToDebugLog("AlbumId cancel invoked");
                 return;
           }  
           // filenames is null only in attribute-list mode, where the constructor has already
           // filtered attributeList.
           if (filenames != null) {
                  if(filenames.size() == 0)
                  {							
                          // Status 9005 is set and the task ends; onPostExecute still runs and
                          // delivers the result.
                          result.setStatusCode(9005);
                          return;
                  }
                  config.appendToDebugLog("Files count: " + filenames.size());
                  config.appendToDebugLog("Start scanning files :" + new Timestamp(System.currentTimeMillis()));
                  boolean useMetadata = config.getBooleanProperty("content.albumId.queryPreference.useTagData");
                  boolean useGNID = config.getBooleanProperty("content.albumId.queryPreference.useGN_ID");
                  // Tag reading builds the attribute list and honours the GN_ID and tag-data
                  // preferences; it receives cancelTable and the callback, and a null return ends
                  // the task with the result as it stands.
                  attributeList = GNID3TagReader.getId3AttributesFromFilesArray(filenames,(GNAlbumIDSearchResult)result,useGNID,useMetadata,GNOperations.cancelTable,resultReady);
                  if(attributeList == null)
                  {
                       return;
                  }
                  config.appendToDebugLog("End scanning files :" + new Timestamp(System.currentTimeMillis()));

            } 
            if (GNOperations.cancelTable.containsKey(resultReady))
            {
              config.appendToDebugLog("AlbumId cancel invoked");
                  return;
            }  
            // An attribute list that filtered down to nothing also ends with status 9005.
            if(attributeList != null && attributeList.size() == 0)
            {
                  result.setStatusCode(9005);
                  return;
            }			
            config.appendToDebugLog("Grouping start :" + new Timestamp(System.currentTimeMillis()));
            ArrayList<GNAlbumIdGroup> groupsArray = GNAlbumIdGroup.groupsFromAttributeList(attributeList);
            config.appendToDebugLog("Grouping end :" + new Timestamp(System.currentTimeMillis()));
            config.appendToDebugLog("Total groups:" + groupsArray.size());			  
            // The counter is set before any worker starts, so no decrement can happen before it.
            numberofGroupsToProcess = groupsArray.size();		   
            // The queues and the no-match list are created here, before any worker thread exists,
            // because the workers use them.
            albumId_NoMatchFiles = new ArrayList<GNAlbumIdAttributes>();
            webServicePendingQueue = new ArrayList<ArrayList<GNAlbumIdAttributes>>();
            groupPendingQueue = new ArrayList<GNAlbumIdGroup>();
            if (GNOperations.cancelTable.containsKey(resultReady))
            {
                 config.appendToDebugLog("AlbumId cancel invoked");
                 return;
            }  
            // Each group either starts a worker or waits in groupPendingQueue; with limit 2, a
            // list of five groups starts two workers and queues three.
            Iterator<GNAlbumIdGroup> I = groupsArray.iterator();
            while(I.hasNext()){
                  GNAlbumIdGroup currentGNAlbumIdGroup= I.next();
                  enQueueGroupTaskWithGroup(currentGNAlbumIdGroup,this);
            }
            // Polls every 100 ms; for example five groups start the counter at 5, each finished
            // post lowers it by one, and the loop ends at 0, letting onPostExecute run.
            while (numberofGroupsToProcess > 0)
            {
                 // Rethrown on this thread so the base wrapper logs the stack trace and sets error
                 // 1000.
                 if(unhandledException == true)
                 {
                     throw exception;
                 }
                 if(numberofGroupsToProcess < 0)
                 {
					 GNAssert.Assert(false,"numberofGroupsToProcess is negative. Unexpected condition occured in operation.");
                 }
                 android.os.SystemClock.sleep(100);
            }
        }
	}
	
	/**
	 * Fingerprints one audio file, then sends the fingerprint to the web service; a fingerprint
	 * failure ends with error 3000 and no request.
	 */
	static class GNOperationRecognizeMIDFileFromFile extends
			GNOperationSearchTask {

		protected String filename;

		GNOperationRecognizeMIDFileFromFile(GNConfig config,
				GNSearchResultReady resultReady, GNSearchResult result,
				String filename) {
			super(config, resultReady, result);
			this.filename = filename;
		}

		protected void doInBackground() {
			fingerprinter = new FPXJNI();
			fpxStatusUpdate(GNStatusEnum.FINGERPRINTING,
					"Fingerprinting " + filename, 0);
			java.io.File file = new java.io.File(filename);

			String[] fpxResult = fingerprinter.fingerprintMIDFileFromFile(file,
					this, config);
			String error = fpxResult[0];
			String fingerprintData = fpxResult[1];
			// The fingerprint is stored on the result before posting, since the post handler takes
			// only the result.
			if (error != null) {
                result.setErrCode(3000);
                result.setErrMessage(error);
			} else {
                result.setFingerprintData(fingerprintData);
				// Get album id 
				fpxStatusUpdate(GNStatusEnum.RECOGNIZING,
						"Recognizing ", 0);
				config.appendToDebugLog("Contacting Webservices");
                GNAlbumCoverArtPostHandler postHandler = new GNAlbumCoverArtPostHandler(
						config, resultReady, result,this);
				postHandler.doPost(postHandler.formatXML());
			} 
		}
	}

	/**
	 * Like the file variant, but fingerprints a caller-supplied PCM buffer with the file-style
	 * call.
	 */
	static class GNOperationRecognizeMIDFileFromPCM extends
			GNOperationSearchTask {

		protected GNSampleBuffer sampleBuffer;

		GNOperationRecognizeMIDFileFromPCM(GNConfig config,
				GNSearchResultReady resultReady, GNSearchResult result,
				GNSampleBuffer sampleBuffer) {
			super(config, resultReady, result);
			this.sampleBuffer = sampleBuffer;
		}

		protected void doInBackground() {
			fingerprinter = new FPXJNI();
			fpxStatusUpdate(GNStatusEnum.FINGERPRINTING,
					"Fingerprinting PCM ", 0);
			String[] fpxResult = fingerprinter.fingerprintMIDFileFromPcm(
					sampleBuffer, this, config);
			String error = fpxResult[0];
			String fingerprintData = fpxResult[1];
			if (error != null) {
				result.setErrCode(3000);
				result.setErrMessage(error);
			} else {
				result.setFingerprintData(fingerprintData);
				// Get album id				
				fpxStatusUpdate(GNStatusEnum.RECOGNIZING,
						"Recognizing ", 0);
				config.appendToDebugLog("Contacting Webservices");
				GNAlbumCoverArtPostHandler postHandler = new GNAlbumCoverArtPostHandler(
						config, resultReady, result,this);
				postHandler.doPost(postHandler.formatXML());
			} 
		}
	}

	/**
	 * Classifies the buffer first (error 3003 on failure), then fingerprints it (3000 on failure),
	 * splices the classification into the fingerprint, and looks up locally before falling back to
	 * the web service.
	 */
	static class GNOperationRecognizeMIDStreamFromPCM extends
			GNOperationSearchTask {

		protected GNSampleBuffer sampleBuffer;

		GNOperationRecognizeMIDStreamFromPCM(GNConfig config,
				GNSearchResultReady resultReady, GNSearchResult result,
				GNSampleBuffer sampleBuffer) {
			super(config, resultReady, result);
			this.sampleBuffer = sampleBuffer;
		}

		protected void doInBackground() {
			fingerprinter = new FPXJNI();
			fpxStatusUpdate(GNStatusEnum.FINGERPRINTING,
					"Fingerprinting PCM ", 0);

			// Element 0 is the error text and element 1 the data; the same layout holds for the
			// fingerprint call below.
			String[] fpxResult = fingerprinter.classifyMIDStreamFromPcm(
					sampleBuffer, this, config);

			String classifyError = fpxResult[0];
			String classifyData = fpxResult[1];
			if (classifyError != null) {
				result.setErrCode(3003);
				result.setErrMessage(classifyError);
			} else {
				fpxResult = fingerprinter.fingerprintMIDStreamFromPcm(sampleBuffer,
						this, config);

				String error = fpxResult[0];
				String fingerprintData = fpxResult[1];
				if (error != null) {
					result.setErrCode(3000);
					result.setErrMessage(error);
				} else {
					if (classifyData != null) {
						// The classification is inserted just before the first "<AUDIO>" tag; for
						// example "<X><AUDIO>..." with classification C becomes "<X>C<AUDIO>...".
						// If the tag is absent, indexOf gives -1, substring throws, and the base
						// wrapper reports error 1000.
						int index = fingerprintData.indexOf("<AUDIO>");
						fingerprintData = fingerprintData.substring(0, index)
								+ classifyData
								+ fingerprintData.substring(index);
					}
					result.setFingerprintData(fingerprintData);
					Boolean lookupmodelocalonly = config
							.getBooleanProperty("lookupmodelocalonly");
					// lookupmodelocalonly turns off only the web-service fallback; the local
					// lookup is still tried.
					boolean doWSLookup = true;
					if (lookupmodelocalonly)
						doWSLookup = false;

					// Begin local lookup
					fpxStatusUpdate(GNStatusEnum.RECOGNIZING,
							"Recognizing ", 0);
					config.appendToDebugLog("Performing local lookup.");
					String[] fpData = GNLocalLookUp
							.extractFpDataFromXML(fingerprintData);
					GNSearchResponse[] responses = null;
					// With no local lookup object, responses stays null and the flow moves to the
					// web-service branch.
					if(config.gnLocalLookUp !=null)
						responses = config.gnLocalLookUp.localMatch(fpData,config);

					// With both full-response and single-best-match on, the single local hit is
					// expanded through a fetch by its track id; otherwise the local responses are
					// returned as they are.
					if (responses != null) {
						if (config
								.getBooleanProperty("content.allowfullresponse")
								&& config
								.getBooleanProperty("content.musicId.queryPreference.singleBestMatch")) {
							// call FetchFromGNID web service
							config.appendToDebugLog("Contacting Webservices");
                            if (responses.length != 1) {								
								GNAssert.Assert(false,"Responses length must be one here.");
							}
							String gnID=responses[0].getTrackId();
							// The song position must parse as an integer; a parse failure throws
							// and the base wrapper turns it into error 1000.
							int matchOffset=Integer.parseInt(responses[0].getSongPosition());
                            // Each response is stamped with the sample buffer's start time, in
                            // every branch that yields responses.
                            responses[0].bufferStartTime=sampleBuffer.bufferStartTime;
							result.setResponses(responses);
							GNFetchFromIDPostHandlerForStream postHandler=new GNFetchFromIDPostHandlerForStream(config,resultReady,result,this,gnID,matchOffset);
							postHandler.doPost(postHandler.formatXML());
						}
						else {
							for (int i=0;i< responses.length;i++)
								responses[i].bufferStartTime=sampleBuffer.bufferStartTime;
							result.setResponses(responses);
						}
                    } else if (doWSLookup) {
						// No local match so call WS album id
						config.appendToDebugLog("Contacting Webservices");
						// The web-service album lookup fills the result, and its responses are
						// then stamped with the buffer's start time.
						GNAlbumCoverArtPostHandler postHandler = new GNAlbumCoverArtPostHandler(
								config, resultReady, result,this);
						postHandler.doPost(postHandler.formatXML());
                        GNSearchResponse[] albumIdResponses;
						albumIdResponses=result.getResponses();
                        if (albumIdResponses != null) {
                            for (int i = 0; i < albumIdResponses.length; i++)
                                albumIdResponses[i].bufferStartTime = sampleBuffer.bufferStartTime;

                        }
                    } else {
						// Status 9001 marks the case where local lookup found nothing and web
						// lookup is turned off.
						result.setStatusCode(9001);
						
					} 
				}
			}
		}
	}

	/**
	 * Records a fixed amount of microphone audio, then follows the same classify, fingerprint,
	 * local-lookup and web-service path as the PCM stream recognizer, timestamping responses with
	 * the recording start.
	 */
	static class GNOperationRecognizeStreamFromMic extends
			GNOperationSearchTask {
		/**
		 * Static, so shared by every instance; each constructor resets it to false, which clears a
		 * cancelMic made before a new operation was created.
		 */
		private static boolean isCancelled;

		// total number of data bytes to capture
		int length;
		byte[] samples;
		private String error;
		private long bufferStartTime;

		GNOperationRecognizeStreamFromMic(GNConfig config,
				GNSearchResultReady resultReady, GNSearchResult result) {
			super(config, resultReady, result);
			int noOfBytesToRead;
			// Bytes to capture grow by 48000 per block: 1 to 4 give 56000, 104000, 152000 and
			// 200000, and any other value gives 248000. At 16000 bytes per second that is 3.5 to
			// 15.5 seconds; a non-numeric setting throws from the constructor on the calling
			// thread.
			int minBlocks = Integer
					.valueOf(config
							.getProperty("content.musicid.querypreference.minfingerprintblockrequired"));

			switch (minBlocks) {
			case 1:
				noOfBytesToRead = 56000;
				break;
			case 2:
				noOfBytesToRead = 104000;
				break;
			case 3:
				noOfBytesToRead = 152000;
				break;
			case 4:
				noOfBytesToRead = 200000;
				break;
			default:
				noOfBytesToRead = 248000;
				break;
			}

			length = noOfBytesToRead;
			samples = new byte[length];
			isCancelled = false;
		}

		/**
		 * Sets the shared flag, which stops the read loop of whichever instance is recording and
		 * makes doInBackground skip recording.
		 */
		static void cancelMic() {
			isCancelled = true;
		}

        @TargetApi(11)
        private boolean recordFromMic() {

			// Audio recording is based on following parameters:
			// audiosample rate : 8000
			// Audio channel : 1
			// Audio format : 16 bit pcm
			// Audio source : mic
			//
			// These parameters produces following data rate:
			// 16000 Bytes/second
			int noOfBytesToRead = this.length;
			// Reads are made in tenths of the total; for example 56000 bytes gives 5600-byte
			// reads.
			int nProgressIncrement = noOfBytesToRead / 10;
			// Set the buffer size to noOfBytesToRead
			AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
					8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					noOfBytesToRead);

			// An AudioRecord that could not be set up is released and reported before any
			// recording starts.
			if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
				error = "An error occurred while recording from the microphone."
						+ " The audio record state returned uninitialized";
				recorder.release();
				return false;
			}

			try {
                // The start time is the midpoint of the elapsed-realtime readings taken around
                // startRecording; for example 1000 and 1010 ms give 1005.
                long startElapsedTime = SystemClock.elapsedRealtime();
                recorder.startRecording();
                long endElapsedTime = SystemClock.elapsedRealtime();
                bufferStartTime = (startElapsedTime + endElapsedTime) / 2;
            } catch (Exception e) {
				error = "An exception occurred while recording from the microphone: "
						+ e.getMessage();
				recorder.release();
				return false;
			}

			// Recording can fail to start without an exception, for example when the microphone is
			// held elsewhere, so the state is checked as well.
			if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				error = "An error occurred while recording from the microphone."
						+ " The audio recording not able to start.";
				recorder.release();
				return false;
			}

			int numBytesReadIn = 0;
			while (numBytesReadIn < noOfBytesToRead) {
                // Cancellation is checked between reads, both through the static flag and the
                // shared cancelTable.
                if (isCancelled || cancelTable.containsKey(resultReady)) {
					cancelMic();
					error = "Cancelled during recording.";
					break;
				}
				// the last read is limited to the remaining bytes
				if (numBytesReadIn
						+ nProgressIncrement >= noOfBytesToRead)
					nProgressIncrement = noOfBytesToRead
							- numBytesReadIn;

				// Each read fills the array from numBytesReadIn onward; a short read just advances
				// the offset less, and the next read continues from there.
				int newBytesRead = recorder.read(samples, numBytesReadIn,
						nProgressIncrement);

				// A negative read stops recording. The short buffer then makes recordFromMic return
				// false, and the error is reported as 3000.
				if (newBytesRead < 0) {
					error = "Error reading audio buffer. No bytes read.";
					break;
				}
				numBytesReadIn += newBytesRead;
				// Progress is the share read so far; for example 28000 of 56000 bytes reports 50.
				fpxStatusUpdate(GNStatusEnum.LISTENING,
						"Listening",
						(int) ((numBytesReadIn * 100.0) / noOfBytesToRead));
			}
			// Stop and release run after the loop whether it finished, was cancelled or hit a read
			// error.
			recorder.stop();
			recorder.release();
			// True only when the whole buffer was filled; a cancel or read error leaves it short
			// and gives false.
			return numBytesReadIn >= noOfBytesToRead;
		}
		
		/**
		 * When debugEnabled is set, writes the raw captured bytes to recorded.pcm under the
		 * debugLog path, overwriting the previous capture; only one missing directory level is
		 * created.
		 */
		private void saveRecordedPcmToDebugLog(GNSampleBuffer sampleBuffer)
		{
			if (sampleBuffer==null)
				return;
			if(sampleBuffer.samples==null)
				return;
			String filepath;
			
			if (!config.getBooleanProperty("debugEnabled"))
				return;
			filepath = config.getProperty("debugLog") + "/recorded.pcm";		
			// Log file location not exists or has permission issues
			java.io.FileOutputStream fpcmout = null;
			java.io.File fPCMpath = new java.io.File(filepath);
			try {
				// Try mkdir if it is not existing
				java.io.File dir = fPCMpath.getParentFile();
				if (!dir.exists())
					dir.mkdir();
				if (dir.exists()) {				 
                    try {
                        // false opens the file for overwrite rather than append, so only the
                        // latest capture is kept.
                        fpcmout = new java.io.FileOutputStream(fPCMpath, false);
                        fpcmout.write(sampleBuffer.samples);
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    } finally {
                        if(fpcmout != null) {
                            try {
                                fpcmout.close();
                            } catch (java.io.IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
			} catch (Exception e) {
				android.util.Log.d(LOG_TAG ,"Can't write PCM data to log file.");
			}
		}

		protected void  doInBackground() {
			// The static flag is checked before recording starts, so a cancel made after
			// construction skips the microphone entirely.
			if (isCancelled || !recordFromMic()) {
				// A failed recording without a message of its own is reported as a cancel; every
				// recording failure uses error code 3000.
				if(error==null) error="Cancelled during recording.";
				result.setErrCode(3000);
				result.setErrMessage(error);
			} else {
				GNSampleBuffer s;
				s = new GNSampleBuffer(samples, 2, 1, 8000);
				fingerprinter = new FPXJNI();
				fpxStatusUpdate(GNStatusEnum.FINGERPRINTING,
						"Fingerprinting PCM ", 0);

				String[] fpxResult = fingerprinter.classifyMIDStreamFromPcm(s, this,
						config);

				String classifyError = fpxResult[0];
				String classifyData = fpxResult[1];
				if (classifyError != null) {
					// The capture is saved on a classification failure and, further down, after
					// fingerprinting whatever its outcome.
					saveRecordedPcmToDebugLog(s);
					result.setErrCode(3003);
					result.setErrMessage(classifyError);
				} else {
					fpxResult = fingerprinter.fingerprintMIDStreamFromPcm(s,
							this, config);

					String error = fpxResult[0];
					String fingerprintData = fpxResult[1];
					saveRecordedPcmToDebugLog(s);
					if (error != null) {					
						result.setErrCode(3000);
						result.setErrMessage(error);
					} else { 

						// The classification is spliced in before the first "<AUDIO>" tag, as in
						// the PCM stream recognizer.
						int index = fingerprintData.indexOf("<AUDIO>");
						fingerprintData = fingerprintData.substring(0, index)
								+ classifyData
								+ fingerprintData.substring(index);
						result.setFingerprintData(fingerprintData);
						Boolean lookupmodelocalonly = config
								.getBooleanProperty("lookupmodelocalonly");
						boolean doWSLookup = true;
						if (lookupmodelocalonly)
							doWSLookup = false;

						// Begin local lookup
						fpxStatusUpdate(GNStatusEnum.RECOGNIZING,
								"Recognizing ", 0);
						config.appendToDebugLog("Performing local lookup.");
						String[] fpData = GNLocalLookUp
								.extractFpDataFromXML(fingerprintData);
						GNSearchResponse[] responses = null;
						if(config.gnLocalLookUp !=null)
							responses = config.gnLocalLookUp.localMatch(fpData,config);

						if (responses != null) {
							if (config
									.getBooleanProperty("content.allowfullresponse")
									&& config
									.getBooleanProperty("content.musicId.queryPreference.singleBestMatch")) {
								// call FetchFromGNID web service
								config.appendToDebugLog("Contacting Webservices");
								if (responses.length !=1) {						
									GNAssert.Assert(false,"Responses length must be one here.");
								}
								String gnID=responses[0].getTrackId();
                                int matchOffset = Integer
                                        .parseInt(responses[0].getSongPosition());
                                // Responses are stamped with the time recorded around
                                // startRecording rather than a time carried in a sample buffer.
                                responses[0].bufferStartTime = bufferStartTime;
								result.setResponses(responses);
								GNFetchFromIDPostHandlerForStream postHandler=new GNFetchFromIDPostHandlerForStream(config,resultReady,result,this,gnID,matchOffset);
								postHandler.doPost(postHandler.formatXML());
							}
							else {
								for (int i=0;i< responses.length;i++)
                                    responses[i].bufferStartTime = bufferStartTime;
                                result.setResponses(responses);
							}
                        } else if (doWSLookup) {
							// No local match so call WS album id
							config.appendToDebugLog("Contacting Webservices");
							GNAlbumCoverArtPostHandler postHandler = new GNAlbumCoverArtPostHandler(
									config, resultReady, result,this);
							postHandler.doPost(postHandler.formatXML());
                            GNSearchResponse[] albumIdResponses;
							albumIdResponses=result.getResponses();
                            if (albumIdResponses != null) {
                                for (int i = 0; i < albumIdResponses.length; i++)
                                    albumIdResponses[i].bufferStartTime = bufferStartTime;

                            }
                        } else {
							result.setStatusCode(9001);
							
						}						
					}
				}

			}
		}
	}

	/**
	 * Fingerprints one file and returns the fingerprint; no lookup follows, and a failure is error
	 * 3000.
	 */
	static class GNOperationFingerprintMIDFileFromFile extends
			GNOperationFingerprintTask {
		protected String filename;

		GNOperationFingerprintMIDFileFromFile(GNConfig config,
				GNFingerprintResultReady resultReady,
				GNFingerprintResult result, String filename) {
			super(config, resultReady, result);
			this.filename = filename;
		}

		protected void doInBackground() {
			fingerprinter = new FPXJNI();
			fpxStatusUpdate(GNStatusEnum.FINGERPRINTING,
					"Fingerprinting " + filename, 0);
			java.io.File file = new java.io.File(filename);

			String[] fpxResult = fingerprinter.fingerprintMIDFileFromFile(file,
					this, config);
			String error = fpxResult[0];
			String fingerprintData = fpxResult[1];
			if (error != null) {
				result.setErrCode(3000);
				result.setErrMessage(error);
			} else { 
				result.setFingerprintData(fingerprintData);
			} 
		}
	}

	/**
	 * Fingerprints a caller-supplied PCM buffer with the file-style call, without classification.
	 */
	static class GNOperationFingerprintMIDFileFromPCM extends
			GNOperationFingerprintTask {

		protected GNSampleBuffer sampleBuffer;

		GNOperationFingerprintMIDFileFromPCM(GNConfig config,
				GNFingerprintResultReady resultReady,
				GNFingerprintResult result, GNSampleBuffer sampleBuffer) {
			super(config, resultReady, result);
			this.sampleBuffer = sampleBuffer;
		}

		protected void doInBackground() {
			fingerprinter = new FPXJNI();
			fpxStatusUpdate(GNStatusEnum.FINGERPRINTING,
					"Fingerprinting PCM ", 0);
			String[] fpxResult = fingerprinter.fingerprintMIDFileFromPcm(
					sampleBuffer, this, config);
			String error = fpxResult[0];
			String fingerprintData = fpxResult[1];
			if (error != null) {
				result.setErrCode(3000);
				result.setErrMessage(error);
			} else { 
				result.setFingerprintData(fingerprintData);
			} 
		}
	}

	/**
	 * Classifies then fingerprints a PCM stream buffer and returns the spliced fingerprint without
	 * any lookup; 3003 marks a classification failure and 3000 a fingerprint failure.
	 */
	static class GNOperationFingerprintMIDStreamFromPCM extends
			GNOperationFingerprintTask {

		protected GNSampleBuffer sampleBuffer;

		GNOperationFingerprintMIDStreamFromPCM(GNConfig config,
				GNFingerprintResultReady resultReady,
				GNFingerprintResult result, GNSampleBuffer sampleBuffer) {
			super(config, resultReady, result);
			this.sampleBuffer = sampleBuffer;
		}

		protected void doInBackground() {
			fingerprinter = new FPXJNI();
			fpxStatusUpdate(GNStatusEnum.FINGERPRINTING,
					"Fingerprinting PCM ", 0);

			String[] fpxResult = fingerprinter.classifyMIDStreamFromPcm(
					sampleBuffer, this, config);

			String classifyError = fpxResult[0];
			String classifyData = fpxResult[1];
			if (classifyError != null) {
				result.setErrCode(3003);
				result.setErrMessage(classifyError);
			} else {
				fpxResult = fingerprinter.fingerprintMIDStreamFromPcm(sampleBuffer,
						this, config);

				String error = fpxResult[0];
				String fingerprintData = fpxResult[1];
				if (error != null) {
					result.setErrCode(3000);
					result.setErrMessage(error);
				} else {

					// The classification is inserted before the first "<AUDIO>" tag; a missing tag
					// makes substring throw and ends as error 1000 through the wrapper.
					int index = fingerprintData.indexOf("<AUDIO>");
					fingerprintData = fingerprintData.substring(0, index)
							+ classifyData
							+ fingerprintData.substring(index);
					result.setFingerprintData(fingerprintData);					
				}
			}
		}
	}

	/**
	 * Same capture as the recognizing microphone task, without the start timestamp; the result
	 * carries only the spliced fingerprint.
	 */
	static class GNOperationFingerprintStreamFromMic extends
			GNOperationFingerprintTask {
		/**
		 * Static and shared by every instance of this class, separate from the recognizing task's
		 * flag; each constructor resets it to false.
		 */
		private static boolean isCancelled;

		// total number of data bytes to capture
		int length;
		byte[] samples;
		private String error;

		GNOperationFingerprintStreamFromMic(GNConfig config,
				GNFingerprintResultReady resultReady,
				GNFingerprintResult result) {
			super(config, resultReady, result);

			int noOfBytesToRead;
			int minBlocks = Integer
					.valueOf(config
							.getProperty("content.musicid.querypreference.minfingerprintblockrequired"));

			// Same sizing as the recognizing task: 56000 bytes for one block, 48000 more per extra
			// block up to four, and 248000 otherwise.
			switch (minBlocks) {
			case 1:
				noOfBytesToRead = 56000;
				break;
			case 2:
				noOfBytesToRead = 104000;
				break;
			case 3:
				noOfBytesToRead = 152000;
				break;
			case 4:
				noOfBytesToRead = 200000;
				break;
			default:
				noOfBytesToRead = 248000;
				break;
			}

			int total = noOfBytesToRead;
			length = total;
			samples = new byte[length];
			isCancelled = false;
		}

		static void cancelMic() {
			isCancelled = true;
		}

		/**
		 * Reads in tenths of the total with the last read clamped, reports percent progress, and
		 * returns true only when the buffer is full.
		 */
		private boolean recordFromMic() {

			// Audio recording is based on following parameters:
			// audiosample rate : 8000
			// Audio channel : 1
			// Audio format : 16 bit pcm
			// Audio source : mic
			//
			// These parameters produces following data rate:
			// 16000 Bytes/second
			int noOfBytesToRead = this.length;
			int nProgressIncrement = noOfBytesToRead / 10;
			// Set the buffer size to noOfBytesToRead
			AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
					8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					noOfBytesToRead);

			if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
				error = "An error occurred while recording from the microphone."
						+ " The audio record state returned uninitialized";
				recorder.release();
				return false;
			}

			try {
				recorder.startRecording();
			} catch (Exception e) {
				error = "An exception occurred while recording from the microphone: "
						+ e.getMessage();
				recorder.release();
				return false;
			}

			if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				error = "An error occurred while recording from the microphone."
						+ " The audio recording not able to start.";
				recorder.release();
				return false;
			}

			int numBytesReadIn = 0;
			while (numBytesReadIn < noOfBytesToRead) {
				if (isCancelled || cancelTable.containsKey(resultReady) ) {
					cancelMic();
					error = "Cancelled during recording.";
					break;
				}
				// the last read is limited to the remaining bytes
				if (numBytesReadIn
						+ nProgressIncrement >= noOfBytesToRead)
					nProgressIncrement = noOfBytesToRead
							- numBytesReadIn;

				int newBytesRead = recorder.read(samples, numBytesReadIn,
						nProgressIncrement);

				// A read returning -1 ends the loop with an error, leaving the buffer short so the
				// method returns false.
				if (newBytesRead == -1) {
					error = "Error reading audio buffer. No bytes read.";
					break;
				}
				numBytesReadIn += newBytesRead;
				fpxStatusUpdate(GNStatusEnum.LISTENING,
						"Listening",
						(int) ((numBytesReadIn * 100.0) / noOfBytesToRead));
			}
			recorder.stop();
			recorder.release();
			return numBytesReadIn >= noOfBytesToRead;
		}
		
		/**
		 * Same debug dump as the recognizing task: raw bytes to recorded.pcm under debugLog,
		 * overwritten on each capture.
		 */
		private void saveRecordedPcmToDebugLog(GNSampleBuffer sampleBuffer)
		{
			if (sampleBuffer==null)
				return;
			if(sampleBuffer.samples==null)
				return;
			String filepath;
			
			if (!config.getBooleanProperty("debugEnabled"))
				return;
			filepath = config.getProperty("debugLog") + "/recorded.pcm";			
			// Log file location not exists or has permission issues
            java.io.FileOutputStream fpcmout = null;
            java.io.File fPCMpath = new java.io.File(filepath);
            try {                				
				// Try mkdir if it is not existing
				java.io.File dir = fPCMpath.getParentFile();
				if (!dir.exists())
					dir.mkdir();
				if (dir.exists()) {
				
					try {
						fpcmout = new java.io.FileOutputStream(fPCMpath, false);
						fpcmout.write(sampleBuffer.samples);
					} catch (java.io.IOException e) {
						e.printStackTrace();
                    } finally {
                        if(fpcmout != null) {
                            try {
                                fpcmout.close();
                            } catch (java.io.IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
			} catch (Exception e) {
				android.util.Log.d(LOG_TAG ,"Can't write PCM data to log file.");
			}
		}

		/**
		 * Any recording failure is reported as error 3000, with a cancel message when no specific
		 * error was recorded.
		 */
		protected void  doInBackground() {
			if (isCancelled || !recordFromMic()) {
				if(error==null) error="Cancelled during recording.";
				result.setErrCode(3000);
				result.setErrMessage(error);
			} else {
				GNSampleBuffer s;
				s = new GNSampleBuffer(samples, 2, 1, 8000);
				fingerprinter = new FPXJNI();
				fpxStatusUpdate(GNStatusEnum.FINGERPRINTING,
						"Fingerprinting PCM ", 0);

				String[] fpxResult = fingerprinter.classifyMIDStreamFromPcm(s, this,
						config);

				String classifyError = fpxResult[0];
				String classifyData = fpxResult[1];
				if (classifyError != null) {
					saveRecordedPcmToDebugLog(s);
					result.setErrCode(3003);
					result.setErrMessage(classifyError);
				} else {
					fpxResult = fingerprinter.fingerprintMIDStreamFromPcm(s,
							this, config);

					String error = fpxResult[0];
					String fingerprintData = fpxResult[1];
					// The capture is written for debugging before the fingerprint result is
					// checked, so failed fingerprints can be inspected too.
					saveRecordedPcmToDebugLog(s);
					if (error != null) {					
						
						result.setErrCode(3000);
						result.setErrMessage(error);
					} else {

						int index = fingerprintData.indexOf("<AUDIO>");
						fingerprintData = fingerprintData.substring(0, index)
								+ classifyData
								+ fingerprintData.substring(index);
						result.setFingerprintData(fingerprintData);
						
						}
					}
				}
			}
		}

	/**
	 * Base for search operations. It runs the subclass work on a background thread, turns any
	 * Throwable into error 1000, relays STATUS and DEBUG messages on the main thread, and in
	 * onPostExecute either delivers the result or consumes a pending cancel.
	 */
	abstract static class GNOperationSearchTask extends
			AsyncTask<Void, Object, Void> implements FPXCallback, GNOperation {
		protected GNConfig config;
		protected GNSearchResultReady resultReady;
		protected GNSearchResult result;
		protected FPXJNI fingerprinter;

		protected GNOperationSearchTask(GNConfig config,
				GNSearchResultReady resultReady, GNSearchResult result) {
			this.config = config;
			this.resultReady = resultReady;
			this.result = result;
		}

		@Override
		protected Void doInBackground(Void... v) {
			try {
				doInBackground();
			} catch (Throwable t) {
				fpxDebugMsg("GNResult.UnhandledError stack trace: "
					+ GNOperations.stackTraceToString(t));
                // A fresh result replaces the partly filled one, so data gathered before the
                // failure is dropped and a subclass result type is not kept.
                result = new GNSearchResult(config);
                result.setErrCode(1000);
				// The throwable's own message is used when it has one; otherwise a fixed text is
				// set.
				String errorMsg =t.getMessage()!= null ? t.getMessage() : "unhandled error in operation thread";
				result.setErrMessage(errorMsg);
            }
			return null;
		}

		/**
		 * May throw checked exceptions, which the wrapper above catches.
		 */
		protected abstract void doInBackground() throws Exception;

		public void fpxStatusUpdate(GNStatusEnum statusType, String statusMsg,
				int percentComplete) {
			GNAssert.Assert(statusMsg != null, "status msg is null");
			// STATUS messages carry four items (tag, status enum, message, percent); DEBUG
			// messages carry two (tag, message), and onProgressUpdate unpacks them in the same
			// order.
			publishProgress("STATUS", statusType, statusMsg, new Integer(
					percentComplete));
		}

		public void fpxDebugMsg(String msg) {
			GNAssert.Assert(msg != null, "fpxDebugMsg msg is null");
			publishProgress("DEBUG", msg);
		}

		@Override
		protected void onProgressUpdate(Object... progress) {
			GNAssert.Assert(resultReady != null, "resultReady is null");
			// don't deliver any more events if this result was cancelled
			if (cancelTable.containsKey(resultReady)) {
				return;
			}

			String type = (String) progress[0];
			if (type.equals("STATUS")) {
				GNStatusEnum statusType = (GNStatusEnum) progress[1];
				String statusMsg = (String) progress[2];
				Integer percentComplete = (Integer)progress[3];
				// Status reaches only callbacks that also implement GNOperationStatusChanged;
				// other callbacks just get the final result.
				if (resultReady instanceof GNOperationStatusChanged) {
					GNStatus status = new GNStatus(statusType, statusMsg,
						percentComplete.intValue());
					((GNOperationStatusChanged) resultReady)
						.GNStatusChanged(status);
				}
			} else {
				// Any tag other than STATUS is treated as a debug message for the config's log.
				String msg = (String) progress[1];
				config.appendToDebugLog(msg);
			}
		}

		@Override
		protected void onPostExecute(Void v) {
			GNOperationQueue queue = config.getOpQueue();
			try {
				// Failures while leaving the queue are ignored so the result or cancel step below
				// still runs.
				queue.removeFromQueue(this);
			} catch (Exception e) {
			}

			// Removing the entry ends the cancel, so the same callback can be used for a later
			// request; the result is discarded.
			if (cancelTable.containsKey(resultReady)) {
				cancelTable.remove(resultReady);
			} else { 
				resultReady.GNResultReady(result);
			}
		}

		@TargetApi(11)
		public void executeOperation() {
			// Before Honeycomb execute already ran tasks in parallel; from Honeycomb on, execute
			// is serial, so the thread pool executor is used to keep operations concurrent.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				execute();
			} else {			 
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}

		/**
		 * Turns a failed login result into a search result and delivers it at once, with no status
		 * or cancel check.
		 */
		public void reportLoginError(GNResult loginResult) {
			GNSearchResult searchResult = new GNSearchResult(loginResult);
			resultReady.GNResultReady(searchResult);
			
		}
	}

	/**
	 * Fingerprint counterpart of GNOperationSearchTask with the same progress, cancel and delivery
	 * rules; the difference is that a caught Throwable always gets the fixed error message.
	 */
	abstract static class GNOperationFingerprintTask extends
			AsyncTask<Void, Object, Void> implements FPXCallback, GNOperation {
		protected GNConfig config;
		protected GNFingerprintResultReady resultReady;
		protected GNFingerprintResult result;
		protected FPXJNI fingerprinter;

		protected GNOperationFingerprintTask(GNConfig config,
				GNFingerprintResultReady resultReady,
				GNFingerprintResult result) {
			this.config = config;
			this.resultReady = resultReady;
			this.result = result;
		}

		@Override
		protected Void doInBackground(Void... v) {
			try {
				doInBackground();
			} catch (Throwable t) {
				fpxDebugMsg("GNResult.UnhandledError stack trace: "
					+ GNOperations.stackTraceToString(t));
				// A fresh result replaces the partial one, so any fingerprint set before the
				// failure is lost.
				result = new GNFingerprintResult(config);
				result.setErrCode(1000);
				result.setErrMessage("unhandled error in operation thread");
			}
			return null;
		}

		/**
		 * Declares no checked exceptions, unlike the search base.
		 */
		protected abstract void doInBackground();

		public void fpxStatusUpdate(GNStatusEnum statusType, String statusMsg,
				int percentComplete) {
			GNAssert.Assert(statusMsg != null, "status msg is null");
			publishProgress("STATUS", statusType, statusMsg, new Integer(
					percentComplete));
		}

		public void fpxDebugMsg(String msg) {
			GNAssert.Assert(msg != null, "fpxDebugMsg msg is null");
			publishProgress("DEBUG", msg);
		}

		@Override
		protected void onProgressUpdate(Object... progress) {
			GNAssert.Assert(resultReady != null, "resultReady is null");
			// don't deliver any more events if this result was cancelled
			if (cancelTable.containsKey(resultReady)) {
				return;
			}

			String type = (String) progress[0];
			if (type.equals("STATUS")) {
				GNStatusEnum statusType = (GNStatusEnum) progress[1];
				String statusMsg = (String) progress[2];
				Integer percentComplete = (Integer)progress[3];
				if (resultReady instanceof GNOperationStatusChanged) {
					GNStatus status = new GNStatus(statusType, statusMsg,
						percentComplete.intValue());
					((GNOperationStatusChanged) resultReady)
						.GNStatusChanged(status);
				}
			} else {
				String msg = (String) progress[1];
				config.appendToDebugLog(msg);
			}
		}

		@Override
		protected void onPostExecute(Void v) {
			GNOperationQueue queue = config.getOpQueue();
			try {
				queue.removeFromQueue(this);
			} catch (Exception e) {
			}

			if (cancelTable.containsKey(resultReady)) {
				cancelTable.remove(resultReady);
			} else {
				resultReady.GNResultReady(result);
			}
		}

		@TargetApi(11)
		public void executeOperation() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				execute();
			} else {
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}

		public void reportLoginError(GNResult loginResult) {
			GNFingerprintResult fingerprintResult= new GNFingerprintResult(loginResult);
			resultReady.GNResultReady(fingerprintResult);
		}
	}

	/**
	 * Picks how the list constructor of GNOperationAlbumIdFile reads its list: file names, or
	 * caller-built attribute entries.
	 */
	enum Opeartion
    {
        FILE_OPERATION,
        FILE_LIST_OPERATION;
    }

	/**
	 * Posts a registration request in the background and reports the outcome to the config and its
	 * queue; setHandler must be called before execute, because doInBackground and onPostExecute
	 * both use the handler.
	 */
	static class GNOperationsAsyncWebservicesLogin extends
			AsyncTask<Void, Object, Void> implements FPXCallback {
		protected GNRegistrationPostHandler handler;

		void setHandler(GNRegistrationPostHandler handler) {
			this.handler = handler;
		}

		@Override
		protected Void doInBackground(Void... v) {
			// The handler builds and posts the XML on the background thread; its outcome is read
			// back from the handler in onPostExecute.
			String xml = handler.formatXML();
			handler.doPost(xml);
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// Runs on the main thread, so config flags and queue callbacks are updated from one
			// thread.
			GNResult result = handler.getResult();
			GNConfig config = handler.getConfig();
			GNOperationQueue queue = config.getOpQueue();
			if (result.isFailure()) {
				// A 5003 failure is remembered in the config, so reportWebservicesInvalidClientId
				// fails later search requests at once instead of starting another login.
				if (result.getErrCode() == 5003) {
					config.setRegisterInvalidClientIdFailure(true);
				}
				config.appendToDebugLog(handler.getResultData());
				// The pending flag is cleared in both branches before the queue is told, matching
				// the flag set in asyncWebservicesLogin.
				config.setRegisterResultPending(false);
				queue.webservicesLoginFailed(result);
			} else {
				// The user id is saved only on success, so a failed login leaves the config still
				// needing registration.
				handler.saveUserId();
				config.setRegisterResultPending(false);
				queue.webservicesLoginWorked();
			}
		}

		public void fpxStatusUpdate(GNStatusEnum statusType, String statusMsg,
				int percentComplete) {
			// fpxStatusUpdate will never be invoked by registration operation
			GNAssert.Assert(false, "fpxStatusUpdate() can't be invoked on login");
		}

		public void fpxDebugMsg(String msg) {
			GNAssert.Assert(msg != null, "fpxDebugMsg msg is null");
			publishProgress("DEBUG", msg);
		}

		/**
		 * Only DEBUG messages occur here, since fpxStatusUpdate asserts rather than publishing.
		 */
		protected void onProgressUpdate(Object... progress) {
			GNConfig config = handler.getConfig();
			String type = (String) progress[0];
			String msg = (String) progress[1];
			GNAssert.Assert(type.equals("DEBUG"), "DEBUG is only supported option");
			config.appendToDebugLog(msg);
		}
	}

	@TargetApi(11)
	static void asyncWebservicesLogin(GNConfig config) {
		GNAssert.Assert(config != null, "config is null");
		// One login at a time per config; the pending flag is set before the task starts, so
		// reportWebservicesInvalidClientId returns false while it runs.
		GNAssert.Assert(!config.isRegisterResultPending(),
				"register result already pending");
		config.setRegisterResultPending(true);
		GNOperationsAsyncWebservicesLogin asyncLogin = new GNOperationsAsyncWebservicesLogin();
		GNRegistrationPostHandler handler = new GNRegistrationPostHandler(
				config, asyncLogin);
		asyncLogin.setHandler(handler);
		// The same executor choice as the operation tasks, so the login does not wait behind
		// serial AsyncTask work.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			asyncLogin.execute();
		} else {
			asyncLogin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Fingerprint overload with the same logic as the search version: true only when no login is
	 * pending and a 5003 failure was recorded, after delivering a 5003 result.
	 */
	static boolean reportWebservicesInvalidClientId(
		GNFingerprintResultReady resultReady,
		GNConfig config)
	{
		// if a login is in progress then this error case does not apply
		if (config.isRegisterResultPending()) {
			return false;
		}

		// if an invalid client id error hasn't occured then this error case
		// does not apply
		if (!config.isRegisterInvalidClientIdFailure()) {
			return false;
		}

		GNFingerprintResult result = new GNFingerprintResult(config);
		result.setErrCode(5003);
		result.setErrMessage("Invalid clientId");
		resultReady.GNResultReady(result);
		return true;
	}

	/**
	 * Returns true only when no login is pending and the config remembers a 5003 failure; the 5003
	 * result is then delivered synchronously on the calling thread, before anything is queued.
	 */
	static boolean reportWebservicesInvalidClientId(
		GNSearchResultReady resultReady,
		GNConfig config)
	{
		// if a login is in progress then this error case does not apply
		if (config.isRegisterResultPending()) {
			return false;
		}

		// if an invalid client id error hasn't occured then this error case
		// does not apply
		if (!config.isRegisterInvalidClientIdFailure()) {
			return false;
		}

		GNSearchResult result = new GNSearchResult(config);
		result.setErrCode(5003);
		result.setErrMessage("Invalid clientId");
		resultReady.GNResultReady(result);
		return true;
	}
	
}
