/*
 * Buffers live PCM audio and turns an on-demand identify request into up to two fingerprint
 * queries over that audio. startSession sizes a circular buffer for a short and a long window.
 * writeBytes feeds audio into it and, while a request is open, calls executeOperation so each new
 * chunk can start a query once enough audio has collected. idNow opens a request and arms a
 * timeout; the short-window query runs first and the long-window query follows.
 * operationCompleteNotification settles the request on a match, the long result, a cancel or the
 * timeout, and the shared state is guarded by the instance monitor.
 */
package com.ixdavan.mmid.MobileSDK;

import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

public class GNRecognizeStream {


	
	/**
	 * True between a successful startSession and stopSession; writeBytes, idNow, stopSession and
	 * operationCompleteNotification all return early while it is false.
	 */
	boolean isSessionStarted;
	/**
	 * isRequesting is true from the first executeOperation of a request until
	 * operationCompleteNotification settles it; the two waiting flags tell executeOperation which
	 * query windows it may still launch for that request.
	 */
	boolean isWaitingForSecondQuery;
	boolean isWaitingForFirstQuery;
	boolean isRequesting;
	
	/**
	 * Fallback, in seconds, for the clearbufferinterval property when its value is not a number or
	 * is below 1.0.
	 */
	final float clearBufferIntervalDefault_seconds = 3.0f;

	GNSearchResultReady gnSearchResultReady;

	Timer  operationTimer;
	/**
	 * How long a request may stay open before OpTimerOutTask ends it: 300000 ms is five minutes.
	 */
	int operationTimeOutInterval = 300000; //ms

	/**
	 * Per-request flags so the FINGERPRINTING and RECOGNIZING statuses are forwarded once even
	 * though both queries report them; reset when the request settles.
	 */
	boolean isFingerprintingStatusDisplayed;
	boolean isRecognizingStatusDisplayed = false;

	/**
	 * Audio window lengths, in seconds, for the single-block and two-block queries.
	 */
	float firstFPSeconds = 3.5f;
	float twoFPSeconds = 6.5f;

	/**
	 * Whole seconds on the elapsedRealtime clock at the session start or at the last transition
	 * that cleared the buffer.
	 */
	int lastTransitionDetected;

	CircularBuffer circularBuffer = null;
	/**
	 * Byte sizes of the two windows, computed in startSession.
	 */
	int oneFPBufferLength;
	int fullBufferLength;

	GNAudioConfig audioConfig;
	GNTransitionDetector transitionDetector;

	/**
	 * The running queries; each slot is non-null only while its query runs and is nulled when it
	 * completes or is cancelled.
	 */
	RecognizePCMOneFPTask pcmOneFPTask;
	RecognizePCMTwoFPTask pcmTwoFPTask;

	GNConfig config;
	FpxCallBackWrapper fpxCallBackWrapper; 


	public GNRecognizeStream(GNConfig inconfig) 
	{		

		if(inconfig == null)
		{
			GNAssert.Assert(false, "GNConfig is null");
		}
		
		this.config = inconfig;
	}

	public GNAudioConfig getGNAudioConfig()
	{
		return this.audioConfig;
	}



	public void startSession(GNSearchResultReady inGnSearchResultReady, GNAudioConfig audioConfig)
	{
		//reset everything
		if (audioConfig == null)
			return;

		if (inGnSearchResultReady == null)
			return;

		// Null arguments are ignored above; under the lock a second startSession on a running
		// session is a no-op rather than a reset.
		synchronized (this)
		{
			if(isSessionStarted)
				return;

			isSessionStarted = true;

			isWaitingForSecondQuery = false;
			isWaitingForFirstQuery = false;
			isRequesting = false;

			gnSearchResultReady = inGnSearchResultReady;
			this.audioConfig = audioConfig;

			// Window seconds times bytes per sample times sample rate; for example 2 bytes per
			// sample at 44100 Hz gives 6.5*2*44100 = 573300 bytes for the full window and
			// 3.5*2*44100 = 308700 for the first block.
			fullBufferLength = (int)(twoFPSeconds * this.audioConfig.getBytesPerSample() * this.audioConfig.getSampleRate() );
			oneFPBufferLength = (int)(firstFPSeconds * this.audioConfig.getBytesPerSample() * this.audioConfig.getSampleRate() );

			float bufferTimerInterval=0f;

			try
			{
				bufferTimerInterval = (Float.parseFloat(config.getProperty("clearbufferinterval")));
				// Values below one second are sent into the same fallback as a non-numeric value,
				// and the fallback writes the default back into the config.
				if(bufferTimerInterval < 1.0 )			
				{
					throw new NumberFormatException();
				}
			}
			catch(NumberFormatException e )
			{
				config.appendToDebugLog("invalid value for config property 'clearbufferinterval': " + config.getProperty("clearbufferinterval") + ".Defaulting to 3 second value");
				bufferTimerInterval = clearBufferIntervalDefault_seconds;
				config.setProperty("clearbufferinterval", Float.toString(this.clearBufferIntervalDefault_seconds));
			}

			circularBuffer = new CircularBuffer(oneFPBufferLength, fullBufferLength, bufferTimerInterval );
			transitionDetector = new GNTransitionDetector(audioConfig);
			// Starting the transition clock here means a transition within the first
			// transitioninterval seconds of the session does not clear the buffer.
			lastTransitionDetected = (int)(SystemClock.elapsedRealtime() /1000);

			fpxCallBackWrapper = new FpxCallBackWrapper(gnSearchResultReady,config);
		}
	}

	/* Visible to the APP developer */


	public void stopSession()
	{
		// Tears down flags, the buffer and its clear timer, both running queries, the transition
		// detector and the request timeout, so a later query callback finds no session and is
		// dropped.
		synchronized (this)
		{
			//reset everything
			if(!isSessionStarted)
				return;

			//reset state
			isWaitingForSecondQuery = false;
			isWaitingForFirstQuery = false;
			isRequesting = false;

			isSessionStarted = false;
			gnSearchResultReady = null;
			audioConfig = null;

			//remove circular buffer
			circularBuffer.clearBuffer();

			//cancel pending buffer timer clear
			circularBuffer.clearBufferTimerCancel();
			circularBuffer = null;

			//as audio capture is stopped.
			if(pcmOneFPTask != null)
			{
				GNOperations.cancel(pcmOneFPTask);
				pcmOneFPTask = null;
			}
			if(pcmTwoFPTask != null)
			{
				GNOperations.cancel(pcmTwoFPTask);
				pcmTwoFPTask = null;
			}

			transitionDetector.release();

			if (operationTimer != null)
			{
				operationTimer.cancel();
				operationTimer = null;
			}

			fpxCallBackWrapper = null;
		}
	}

	public void cancelIdNow()
	{
		// A null result paired with this object is the cancel signal:
		// operationCompleteNotification cancels both queries and ends the request without
		// delivering anything.
		operationCompleteNotification(null, this); //this object marks a cancel
	}


	public void writeBytes(byte[] buffer)
	{
		if(buffer.length <= 0)
			return;

		synchronized (this)
		{
			if(isSessionStarted == false)
				return;
			
			try
			{
				circularBuffer.write(buffer);


				// Transitions are only checked while no request is open, so a request's audio is
				// never cleared by one. A transition clears the buffer only if more than
				// transitioninterval seconds have passed since the last clear; with an interval of
				// 5 and the last clear at 10 s, a transition at 13 s is ignored and one at 16 s
				// clears.
				if( (config.getBooleanProperty("usetransition") == true) && (isRequesting == false) )
				{
					if(transitionDetector.detectTransition(buffer))
					{
						int now = (int) (SystemClock.elapsedRealtime()/1000) ;
						int transitionInterval = Integer.parseInt(config.getProperty("transitioninterval"));

						if((now - lastTransitionDetected) > transitionInterval )
						{
							lastTransitionDetected = now;
							circularBuffer.clearBufferAndResetTimer();
						}
					}
				}

				// During a request every chunk re-runs executeOperation, which launches a query
				// once the buffer reaches a window size.
				if(isRequesting)
				{
					executeOperation();
				}

			}
			catch(Exception e)
			{
				// Any exception here, including a non-numeric transitioninterval, is reported as
				// an ERROR status instead of reaching the caller.
				fpxCallBackWrapper.fpxStatusUpdate(GNStatusEnum.ERROR,e.getMessage(),0);
			}
		}
	}

	public synchronized void idNow()
	{

		/* Make sure the record and stream are going on */
		/* Make sure app can not happen in 2- threads in the state requesting */

		if(isSessionStarted == false)
			return;

		// Only one request at a time; idNow while one is open does nothing.
		if(isRequesting)
			return;

		// The periodic buffer clear is stopped so the audio gathered for this request is kept; the
		// completion path calls the buffer's reset-timer methods when the request settles.
		circularBuffer.clearBufferTimerCancel();

		if (operationTimer != null)
		{
			operationTimer.purge();
			operationTimer.cancel();
			operationTimer = null;
		}
		// Any earlier timeout is discarded and a fresh one armed for this request.
		operationTimer = new Timer();
		operationTimer.schedule( new OpTimerOutTask() , operationTimeOutInterval);

		executeOperation();
	}

	/**
	 * Builds an error result with code 5000 and settles the request through the same path as a
	 * query result; it runs on the Timer thread, and the synchronized completion method serializes
	 * it with audio writes.
	 */
	class OpTimerOutTask extends TimerTask
	{
		private OpTimerOutTask()
		{

		}

		@Override
		public void run()
		{
			// Timer Out Error
			GNSearchResult result = new GNSearchResult(config);
			result.setErrCode(5000);
			result.setErrMessage("Operation Timeout");
			operationCompleteNotification(result, this);
		}
	}

	private void recognizeFromPCMWithOneFPBlock(byte[] bufferedPCM, long waitTimeWithAudio)
	{
		// Each block query may have only one running instance; the slot is cleared by
		// operationCompleteNotification or stopSession before a new one starts.
		if(pcmOneFPTask != null)
		{
			GNAssert.Assert(false , "recognizeFromPCMWithOneFPBlock calling and it\'s not null");
		}
		pcmOneFPTask = new RecognizePCMOneFPTask();
		pcmOneFPTask.recognizePCMStream(bufferedPCM, waitTimeWithAudio);
	}

	private void recognizeFromPCMWithTwoFPBlock(byte[] bufferedPCM, long waitTimeWithAudio)
	{
		if(pcmTwoFPTask != null)
		{
			GNAssert.Assert(false , "recognizeFromPCMWithTwoFPBlock calling and it\'s not null");
		}
		pcmTwoFPTask = new RecognizePCMTwoFPTask();
		pcmTwoFPTask.recognizePCMStream(bufferedPCM, waitTimeWithAudio);
	}

	/**
	 * Long-window query; its result settles the request whatever it is.
	 */
	class RecognizePCMTwoFPTask implements GNSearchResultReady, GNOperationStatusChanged
	{	
		private RecognizePCMTwoFPTask()
		{

		}	

		public void recognizePCMStream(byte[] bufferedPCM, long waitTimeWithAudio)
		{
			//start time of the buffered audio
			GNSampleBuffer sampleBuffer = new GNSampleBuffer(bufferedPCM, audioConfig.getNumChannels(), audioConfig.getSampleRate(), (SystemClock.elapsedRealtime() - (long)(1000*twoFPSeconds) - waitTimeWithAudio));
			//set min fp blocks required
			config.setProperty("content.musicid.querypreference.minfingerprintblockrequired", "2");
			// The audio start time is estimated as now minus 6.5 s minus the delay passed in, and
			// the minimum-block property is written on the shared config just before the query is
			// issued.
			GNOperations.recognizeMIDStreamFromPcm(this, config, sampleBuffer);

		}


		//result of the recognition query
		@Override
		public void GNResultReady(GNSearchResult result)
		{

			operationCompleteNotification(result, this);
		}

		@Override
		public void GNStatusChanged(GNStatus status)
		{

			// Both tasks share the outer display flags, so within one request only the first
			// FINGERPRINTING and first RECOGNIZING statuses pass; other statuses always pass.
			if (status.getStatus() == GNStatusEnum.FINGERPRINTING)
			{
				if (isFingerprintingStatusDisplayed)
					return;
				isFingerprintingStatusDisplayed = true;
			}
			else if (status.getStatus() == GNStatusEnum.RECOGNIZING)
			{
				if (isRecognizingStatusDisplayed)
					return;
				isRecognizingStatusDisplayed = true;
			}

			fpxCallBackWrapper.fpxStatusUpdate(status.getStatus(),status.getMessage(),0);
		}
	}

	/**
	 * Short-window query, run first; a no-match or failure from it leaves the request open for the
	 * long-window query.
	 */
	class RecognizePCMOneFPTask implements GNSearchResultReady, GNOperationStatusChanged
	{	
		private RecognizePCMOneFPTask()
		{

		}	

		private void recognizePCMStream(byte[] bufferedPCM, long waitTimeWithAudio)
		{
			//start time of the buffered audio
			GNSampleBuffer sampleBuffer = new GNSampleBuffer(bufferedPCM, audioConfig.getNumChannels(), audioConfig.getSampleRate(), (SystemClock.elapsedRealtime() - (long)(1000*firstFPSeconds)) - waitTimeWithAudio);
			//set min fp blocks required
			config.setProperty("content.musicid.querypreference.minfingerprintblockrequired", "1");
			// Start time is now minus 3.5 s minus the delay, with one fingerprint block required.
			GNOperations.recognizeMIDStreamFromPcm(this, config, sampleBuffer);

		}


		//result of the recognition query
		@Override
		public void GNResultReady(GNSearchResult result)
		{
			operationCompleteNotification(result, this);
		}

		@Override
		public void GNStatusChanged(GNStatus status)
		{
			if (status.getStatus() == GNStatusEnum.FINGERPRINTING)
			{
				if (isFingerprintingStatusDisplayed)
					return;

				isFingerprintingStatusDisplayed = true;
			}
			else if (status.getStatus() == GNStatusEnum.RECOGNIZING)
			{
				if (isRecognizingStatusDisplayed)
					return;
				isRecognizingStatusDisplayed = true;
			}

			fpxCallBackWrapper.fpxStatusUpdate(status.getStatus(),status.getMessage(),0);
		}
	}


	/**
	 * Works in two stages: first it updates the query slots according to which object reported,
	 * then it clears buffered audio, resets all request flags, cancels the timeout and hands any
	 * result to the app. Calls arriving after the session stopped or the request settled are
	 * dropped.
	 */
	private synchronized void operationCompleteNotification(GNSearchResult result, Object object)
	{

		/* Make sure the record and stream are going on */
		if(!isSessionStarted || !isRequesting)
			return;

		/* Progress Reporting */
		if(result == null && object != this)
		{
			//only a cancel comes without a result
			return;
		}

		// A long-window result always ends the request, so a short query still running is
		// cancelled.
		if(object instanceof RecognizePCMTwoFPTask )
		{
			if(pcmTwoFPTask == null)
			{
				GNAssert.Assert( false, "RecognizePCMTwoFPTaks Class should never be null here.");
				return;
			}
			pcmTwoFPTask = null;
			if (pcmOneFPTask != null)
			{
				GNOperations.cancel(pcmOneFPTask);
				pcmOneFPTask = null;
			}
		}
		else if(object instanceof RecognizePCMOneFPTask)
		{
			if(pcmOneFPTask == null)
			{
				GNAssert.Assert(false, "RecognizePCMOneFPTaks Class should never be null here.");
				return;
			}
			pcmOneFPTask = null;
			// Returning here keeps isRequesting and isWaitingForSecondQuery true, so later
			// writeBytes calls can start the long-window query.
			if(result.isAnySearchNoMatchStatus())
			{
				//No Match, wait for the 2 fp block query
				return;
			}
			else if (result.isFailure())
			{
				//error, wait for the 2 fp block query
				return; 
			}
			else if(result.getResponses().length > 0)
			{
				//Full Match, clear all buffers and cancel 2fp block process
				circularBuffer.clearBufferAndResetTimer();
				// A short-window match settles the request: the long query is cancelled and the
				// result is delivered below.
				if (pcmTwoFPTask != null)
				{
					GNOperations.cancel(pcmTwoFPTask);
					pcmTwoFPTask = null;
				}
			}
		}
		else if(object == this || object instanceof OpTimerOutTask)
		{
			//cancel
			if (pcmOneFPTask != null)
			{
				// Cancel or timeout: stop whichever queries are running.
				GNOperations.cancel(pcmOneFPTask);
				pcmOneFPTask = null;
			}
			if (pcmTwoFPTask != null)
			{
				GNOperations.cancel(pcmTwoFPTask);
				pcmTwoFPTask = null;
			}
		}
		/* End of Progress Reporting */

		//1 reset all state (flags)

		if(result != null && (result.isFailure() || result.isAnySearchNoMatchStatus()))
		{
			//not the buffer for the second attempt
			circularBuffer.clearFirstFpBlockBufferAndResetTimer();
		}
		else
		{
			// Reached for a match, a cancel, or any result that is neither a failure nor a
			// no-match, and empties the whole buffer; the branch above keeps audio past the first
			// block after a failure or no-match.
			circularBuffer.clearBufferAndResetTimer();
		}

		// Clearing the flags lets idNow open a new request and stops writeBytes from launching
		// queries.
		isWaitingForSecondQuery = false;
		isWaitingForFirstQuery = false;
		isRequesting = false;
		isFingerprintingStatusDisplayed = false;
		isRecognizingStatusDisplayed = false;

		//2 Accept result
		if(operationTimer != null)
		{
			operationTimer.purge();
			operationTimer.cancel();
			operationTimer = null;
		}
		// A cancel carries no result, so nothing is delivered for it.
		if (result != null && gnSearchResultReady != null)
			gnSearchResultReady.GNResultReady(result);		
	}



	/**
	 * Called from idNow and on each chunk during a request. The first call opens the request and
	 * sends LISTENING; each call then starts at most one query. The long window is checked first,
	 * so if 6.5 s is already buffered the two-block query runs at once and the short one is
	 * skipped; otherwise, at 3.5 s, the short query runs and the long one stays pending.
	 */
	private synchronized void executeOperation()
	{

		//1 should we execute?
		//2 what operation?


		/*0. is running? If running, do nothing*/
		/*
		1. not running, 
		2. has 6.5 second buffer? run 2fp buffer
		3. has 3.5 second buffer? run 1fp buffer

		 */

		if(!isRequesting)
		{
			isRequesting = true;
			isWaitingForSecondQuery = true;
			isWaitingForFirstQuery = true;
			fpxCallBackWrapper.fpxStatusUpdate(GNStatusEnum.LISTENING,"Listening",0);

		}

		
		int size = circularBuffer.size;

		if (size >= fullBufferLength && isWaitingForSecondQuery)
		{
			isWaitingForFirstQuery = false;
			isWaitingForSecondQuery = false;

			long millis = SystemClock.elapsedRealtime();
			// Arguments are evaluated left to right, so the delay passed is the time spent in
			// getTwoFpBlocks, which the query subtracts from its audio start time.
			recognizeFromPCMWithTwoFPBlock(circularBuffer.getTwoFpBlocks(), SystemClock.elapsedRealtime() - millis);
		}
		else if (size >= oneFPBufferLength && isWaitingForFirstQuery)
		{
			isWaitingForFirstQuery = false;
			isWaitingForSecondQuery = true;

			long millis = SystemClock.elapsedRealtime();
			recognizeFromPCMWithOneFPBlock(circularBuffer.getFirstFpBlock(), SystemClock.elapsedRealtime() - millis);
		}
	}

}
