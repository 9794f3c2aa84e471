package com.torderia.sdk;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Class that handles basic hearing test logic.
 *
 */
public class OmeHearingTest implements MediaPlayer.OnCompletionListener
{

    public static final int CHANNEL_LEFT = 0;
    public static final int CHANNEL_RIGHT = 1;
    private static final String CHANNEL_LEFT_STRING = "l";
    private static final String CHANNEL_RIGHT_STRING = "r";
    private static final String SOUND_FILES_DIR = "ome/sound/eartest/";
    /**
     * E.g. frequency index 3, volume index 5 and left give ome/sound/eartest/3_5_l.mp3, opened
     * from the app assets.
     */
    private static final String STEP_FILE_NAME_FORMAT = SOUND_FILES_DIR + "%d_%d_%s.mp3";


    /**
     * Only this step plays a tone; step 8 ends the test.
     */
    private static final int HEARING_TEST_STEP_CHANNEL_TEST = 4;
    private static final int HEARING_TEST_STEP_FINISHED = 8;
    private Activity mActivity = null;
    private OmeMp3PlayerHelper mMp3Player = null;
    private OnStepAdvanceListener mOnStepAdvanceListener = null;
    private OnFinishListener mOnFinishListener = null;
    /**
     * The right ear goes first unless selectStartingOnLeft is called before startTest.
     */
    private int mStartingChannel = CHANNEL_RIGHT;
    private OmeHearingTestState mLastState = null;


    /**
     * Constructor for hearing test class
     *
     * @param activity                  Current activity for accessing asset files
     * @param onStepAdvanceCallback     Callback for stage change. OmeHearingTestState indicates volume, frequency etc.
     * @param onFinishCallback          Callback for hearing test finish.
     */
    public OmeHearingTest(Activity activity, OnStepAdvanceListener onStepAdvanceCallback, OnFinishListener onFinishCallback)
    {
        mActivity = activity;
        mMp3Player = new OmeMp3PlayerHelper();
        mOnStepAdvanceListener = onStepAdvanceCallback;
        mOnFinishListener = onFinishCallback;
    }

    public OmeHearingTest(Activity activity)
    {
        this(activity, null, null);
    }

    public void onCompletion(MediaPlayer mp)
    {
        // This runs on the completion timer's thread, so the native call and both listeners run
        // there too.
        mMp3Player.stop();
        OmeHearingTestState newState = OmeJniApi.ome_hearing_test_file_playback_done();
        handleStateChange(newState);
    }

    /**
     * Start hearing test. Also used to restart the test if it was stopped before completion.
     */
    public void startTest()
    {
        OmeHearingTestState newState = OmeJniApi.ome_hearing_test_start(mStartingChannel);
        handleStateChange(newState);
    }

    /**
     * Stops the hearing test.
     */
    public void stopTest()
    {
        mMp3Player.stop();
        OmeJniApi.ome_hearing_test_stop();
    }

    /**
     * Pauses hearing test.
     */
    public void pauseTest()
    {
        // Only playback stops; the native test keeps its step, and resumeTest replays the last
        // state.
        mMp3Player.stop();
    }

    /**
     * Resumes hearing test.
     */
    public void resumeTest()
    {
        // Does nothing if called before startTest, since mLastState is null until the first
        // state arrives.
        if (mLastState != null) handleStateChange(mLastState);
    }

    /**
     * Select starting channel to left first
     */
    public void selectStartingOnLeft()
    {
        mStartingChannel = CHANNEL_LEFT;
    }

    /**
     * Select starting channel to right first
     */
    public void selectStartingOnRight()
    {
        mStartingChannel = CHANNEL_RIGHT;
    }

    /**
     * Pressed if the user has heard the frequency during the hearing test.
     */
    public void heardIt()
    {
        // Stopped first so the pending completion timer cannot also advance the test.
        mMp3Player.stop();
        OmeHearingTestState newState = OmeJniApi.ome_hearing_test_heard_sound();
        handleStateChange(newState);
    }

    /**
     * Calls profile manager and asks it to save current profile to storage
     *
     * @param manager   OmeEarPrintManager to save profile to
     * @param name      Name for profile
     * @return          Newly created OmeEarPrint
     */
    public OmeEarPrint saveCurrentProfile(OmeEarPrintManager manager, String name)
    {
        return manager.saveCurrentProfile(name);
    }

    /**
     * Function that handles next state
     *
     * @param newState  state reported by the native hearing test
     */
    private void handleStateChange(OmeHearingTestState newState)
    {
        // Kept so resumeTest can replay the same tone.
        mLastState = newState;
        String filename = getFileNameFromState(newState);

        // The tone is already playing when the listeners below are called.
        if (filename != null) mMp3Player.play(mActivity, filename, this);

        // The finish step calls only onFinish; every other step, silent ones included, goes to
        // onStepAdvance.
        if (newState.current_step == HEARING_TEST_STEP_FINISHED)
        {
            if (mOnFinishListener != null)
            {
                mOnFinishListener.onFinish();
            }
        }
        else
        {
            if (mOnStepAdvanceListener != null)
            {
                mOnStepAdvanceListener.onStepAdvance(newState);
            }
        }
    }

    private String getFileNameFromState(OmeHearingTestState state)
    {
        // A channel other than 0 or 1 leaves an empty suffix, e.g. 3_5_.mp3.
        String channel = "";
        if (state.current_channel == CHANNEL_LEFT)
        {
            channel = CHANNEL_LEFT_STRING;
        }
        else if (state.current_channel == CHANNEL_RIGHT)
        {
            channel = CHANNEL_RIGHT_STRING;
        }

        String filename = null;

        // Other steps give null, so nothing plays and no completion will advance the test.
        if (state.current_step == HEARING_TEST_STEP_CHANNEL_TEST)
        {
            filename = String.format(STEP_FILE_NAME_FORMAT, state.current_frequency_index_internal, state.current_volume_index, channel);
        }

        return (filename);
    }

    /**
     * Interface to be used when hearing test advances through steps
     */
    public interface OnStepAdvanceListener
    {
        void onStepAdvance(OmeHearingTestState testData);
    }

    /**
     * Interface to be used when hearing test finishes
     */
    public interface OnFinishListener
    {
        void onFinish();
    }
}
