package com.qualcomm.qce.allplay.clicksdk;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains information about the playlist that is streaming.
 * 
 */
public class AllPlayStreamInfo {

  /** Flag indicating if playback is paused or not. */
  private boolean mIsPaused;

  /** Repeat mode. */
  private AllPlayLoopMode mLoopMode;

  /** Shuffle mode. */
  private AllPlayShuffleMode mShuffleMode;

  /** Current playlist. */
  private AllPlayPlaylist mPlaylist;

  /**
   * Index of the currently played item within the playlist.
   */
  private int mCurrentIndex;

  /**
   * The current player position.
   */
  private int mPlayerPosition;

  /** Creates an object with default values. */
  public AllPlayStreamInfo() {

    // Create new empty playlist
    final List<AllPlayMediaItem> mediaitems = new ArrayList<AllPlayMediaItem>();
    // The playlist is never null after construction; the index -1 below means no current item, so
    // getCurrentItem returns null.
    mPlaylist = new AllPlayPlaylist(mediaitems);

    // Set default values
    mCurrentIndex = -1;
    mPlayerPosition = 0;
    mIsPaused = false;
    mLoopMode = AllPlayLoopMode.NONE;
    mShuffleMode = AllPlayShuffleMode.LINEAR;
  }

  /**
   * Creates an object from a single item playlist.
   * 
   * @param currentItem The media item currently playing
   * @param position The player position
   * @param isPaused Flag indicating if playback is paused or not
   */
  public AllPlayStreamInfo(final AllPlayMediaItem currentItem,
      final int position, final boolean isPaused) {

    // Set the playlist containing the now playing item
    mPlaylist = new AllPlayPlaylist(currentItem);

    // Set the current track and position.
    mCurrentIndex = 0;
    // Index 0 points at the single item; a null currentItem still gives size 1, with
    // getCurrentItem returning null.
    mPlayerPosition = position;

    // Flag indicating if paused or not
    mIsPaused = isPaused;

    // Set the defaults for repeat and shuffle modes
    mLoopMode = AllPlayLoopMode.NONE;
    mShuffleMode = AllPlayShuffleMode.LINEAR;
  }

  /**
   * Creates a new now playing object from the specified params.
   * 
   * @param playlist The playlist being played
   * @param currentIndex The index in the playlist that is playing
   * @param position The player position
   * @param isPaused Flag indicating if playback is paused or not
   * @param loopMode The repeat mode
   * @param shuffleMode The shuffle mode
   */
  public AllPlayStreamInfo(final AllPlayPlaylist playlist,
      final int currentIndex, final int position, final boolean isPaused,
      final AllPlayLoopMode loopMode, final AllPlayShuffleMode shuffleMode) {

    // Store playlist
    mPlaylist = playlist;

    // If playlist is null, create empty playlist
    if (mPlaylist == null) {
      final List<AllPlayMediaItem> mediaitems = new ArrayList<AllPlayMediaItem>();
      mPlaylist = new AllPlayPlaylist(mediaitems);
    }

    // Set the player current index and posistion
    mCurrentIndex = currentIndex;
    // The index is not checked against the playlist size; getCurrentItem returns null when it is
    // out of range.
    mPlayerPosition = position;

    // Flag indicating if paused or not
    mIsPaused = isPaused;

    // Set the loop and shuffle modes
    mLoopMode = loopMode;
    // Unlike the other constructors, the modes are stored as given with no default, so they may be
    // null.
    mShuffleMode = shuffleMode;
  }

  /** Returns the playlist, may be empty. */
  public AllPlayPlaylist getPlaylist() {
    return mPlaylist;
  }

  /** Returns the index of the song currently playing. */
  public int getCurrentIndex() {
    return mCurrentIndex;
  }

  /**
   * Returns the player position.
   */
  public int getPlayerPosition() {
    return mPlayerPosition;
  }

  /** Returns the currently playing media item, or null if the index is invalid. */
  public AllPlayMediaItem getCurrentItem() {
    AllPlayMediaItem item = null;

    // Get current item if playlist is non-null and current index is not
    // beyond its size
    if (mPlaylist != null && mPlaylist.getSize() >= mCurrentIndex) {
      // getItemAt does its own range check, so an index equal to the size, or a negative one,
      // still yields null.
      item = mPlaylist.getItemAt(mCurrentIndex);
    }

    return item;
  }

  /**
   * Sets the track playlist.
   * <p>
   * If playlist null, set to the empty playlist
   * 
   * @param playlist The playlist to set
   */
  public void setPlaylist(final AllPlayPlaylist playlist) {
    // Null is replaced by an empty playlist so getPlaylist never returns null; the current index
    // is left unchanged.
    mPlaylist = playlist;

    // If playlist is null, set to empty playlist
    if (mPlaylist == null) {
      final List<AllPlayMediaItem> mediaitems = new ArrayList<AllPlayMediaItem>();
      mPlaylist = new AllPlayPlaylist(mediaitems);
    }
  }

  /**
   * Sets the current track index.
   * 
   * @param index The current track index
   */
  public void setCurrentIndex(final int index) {
    // Not validated against the playlist; an index out of range makes getCurrentItem return null.
    mCurrentIndex = index;
  }

  /**
   * Sets current track position.
   * 
   * @param position The current track position
   */
  public void setPlayerPosition(final int position) {
    mPlayerPosition = position;
  }

  /** Returns whether the player is paused. */
  public boolean isPaused() {
    return mIsPaused;
  }

  /**
   * Sets whether the player is paused or not.
   * 
   * @param isPaused Flag indicating if playback is paused or not
   */
  public void setPaused(final boolean isPaused) {
    mIsPaused = isPaused;
  }

  /** Returns the loop mode. */
  public AllPlayLoopMode getAllPlayLoopMode() {
    return mLoopMode;
  }

  /**
   * Sets the loop mode.
   * 
   * @param loopMode The loop mode
   */
  public void setAllPlayLoopMode(final AllPlayLoopMode loopMode) {
    mLoopMode = loopMode;
  }

  /** Returns the shuffle mode. */
  public AllPlayShuffleMode getAllPlayShuffleMode() {
    return mShuffleMode;
  }

  /**
   * Sets the shuffle mode.
   * 
   * @param shuffleMode The shuffle mode
   */
  public void setAllPlayShuffleMode(final AllPlayShuffleMode shuffleMode) {
    mShuffleMode = shuffleMode;
  }

}
