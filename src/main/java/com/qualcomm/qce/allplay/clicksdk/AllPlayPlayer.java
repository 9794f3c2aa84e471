/*
 * Drives playback on the currently selected Zone and forwards zone events to one registered
 * listener, as a process-wide singleton. Control methods check the cached playlist validity, copy
 * mZone under mSwitchStreamLock, and run the zone or playlist call on a new background thread
 * whose result goes only to AllPlayUtils.checkError. Query methods read the zone synchronously
 * under the same lock and return fixed fallbacks when there is no valid zone. setZone must run
 * whenever the zone changes, because it resets seeking and state tracking and recomputes the
 * mValid flag that isValidPlaylist relies on. A local copy of the zone's playlist lives in
 * mPlaylist, refreshed by a single background loader and read by getPlaylist.
 */
package com.qualcomm.qce.allplay.clicksdk;

import android.util.Log;

import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.PlaylistData;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.List;

public class AllPlayPlayer {
    
    private static final String TAG = "AllPlayPlayer";
    
    /**
     * Created lazily by getInstance under the class lock; the class has no public constructor call
     * in this file, so callers share this one object.
     */
    private static AllPlayPlayer sInstance = null;
    
    /**
     * Guards reads and swaps of mZone, so each control or query call works against one consistent
     * zone and setZone cannot replace it halfway through a call.
     */
    private final Object mSwitchStreamLock = new Object();
    
    /**
     * Only one listener is held; every on* forwarder checks it for null, so with no listener set
     * the events are dropped after logging.
     */
    private AllPlayPlayerListener mPlayerListener = null;
    
    private Zone mZone = null;
    /**
     * True while a chain of SeekRunnable threads is running; guarded by mSeekingLock and reset by
     * setZone so a new zone never inherits a stale seek.
     */
    private Boolean mSeeking = false;
    private final Object mSeekingLock = new Object();
    /**
     * Latest requested seek position, overwritten by each seekTo; the running SeekRunnable
     * compares against it to pick up newer requests. -1 until the first seekTo.
     */
    private int mSeekTarget = -1;
    /**
     * Desired or observed paused flag: control methods set it optimistically before their
     * background call, and onPlayerStateChanged corrects it from real zone state. Starts true.
     */
    private Boolean mPaused = true;
    /**
     * Last zone state forwarded to the listener, used together with mStateCheck to drop repeated
     * state events.
     */
    private PlayerState mCurrentState = PlayerState.STOPPED;
    /**
     * When false, the next onPlayerStateChanged is forwarded even if the state equals
     * mCurrentState; setZone clears it, while play(info) and each forwarded event set it.
     */
    private boolean mStateCheck = false;
    /**
     * Cached result of checkValid; isValidPlaylist combines it with a non-null zone check.
     */
    private boolean mValid = false;
    /**
     * Local cache of the zone's playlist items and user data; the object itself is the lock for
     * every read and write of the cache.
     */
    private AllPlayPlaylist mPlaylist = new AllPlayPlaylist();
    
    /**
     * The playlist loader thread currently running, or null; guarded by the class lock so at most
     * one loader exists at a time.
     */
    private Thread mPlaylistThread = null;
    /**
     * Monitor that loadPlaylistCache waits on and the loader notifies when it finishes.
     */
    private final Object mPlaylistObject = new Object();
    /**
     * Set before a loader starts and cleared when it ends, so a waiter that checks it after the
     * loader finished does not block forever.
     */
    private Boolean mPlaylistInProgress = new Boolean(false);
    
    /**
     * Replaces any previous listener; passing null stops all callbacks.
     */
    public void setAllPlayPlayerListener(AllPlayPlayerListener listener) {
        Log.d(TAG, "setAllPlayPlayerListener(final AllPlayPlayerListener listener)");
        mPlayerListener = listener;
    }
    
    /**
     * Records the paused intent at once, then sends the pause to the zone on a background thread
     * so the caller is not blocked by the remote call; failures are seen only through checkError.
     */
    public void pause() {
        
        Log.d(TAG, "pause()");
        
        if (!isValidPlaylist()) return;
        
        synchronized (mSwitchStreamLock) {
            // Saving the playing state desired
            synchronized (mPaused) {
                mPaused = true;
            }
            // The zone is copied into a final local so the thread acts on the zone current at call
            // time, even if setZone swaps mZone before the thread runs.
            final Zone zone = mZone;
            Thread pauseThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (zone != null) {
                        AllPlayUtils.checkError(zone.pause());
                    }
                }
            });
            pauseThread.start();
        }
    }
    
    /**
     * Unlike the other control calls, this skips the validity check and the zone lock, runs on the
     * caller's thread, and ignores the returned result.
     */
    public void setVolume(int volume) {
        
        Log.d(TAG, "setVolume(" + volume + ")");
        
        final Zone zone = mZone;
        if (zone == null) return;
        
        zone.setVolume(volume);
    }
    
    /**
     * Coalesces rapid seeks so only one SeekRunnable chain runs at a time. For example,
     * seekTo(1000) starts a thread; seekTo(5000) while it runs only sets mSeekTarget; when the
     * first thread finishes it sees 5000 != 1000 and starts a new runnable for 5000, which then
     * clears mSeeking.
     */
    public void seekTo(int milliSec) {
        
        Log.d(TAG, "seekTo(" + milliSec + ")");
        
        synchronized (mSeekingLock) {
            if (!isValidPlaylist()) return;
            
            mSeekTarget = milliSec;
            
            // A seek already in flight will pick up the new mSeekTarget when it finishes, so no
            // second thread is started here.
            if (!mSeeking) {
                mSeeking = true;
                
                Thread seekThread = new Thread(new SeekRunnable(mSeekTarget));
                seekThread.start();
            }
        }
    }
    
    /**
     * Starts a whole new playlist on the zone, so unlike most control methods it does not require
     * the current playlist to be valid; a null info is replaced by a default AllPlayStreamInfo.
     */
    public void play(final AllPlayStreamInfo info) {
        
        Log.d(TAG, "play(final AllPlayStreamInfo streamInfo)");
        
        AllPlayStreamInfo newinfo = info;
        if (info == null) newinfo = new AllPlayStreamInfo();
        final AllPlayStreamInfo connectinfo = newinfo;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            if (zone != null) {
                // The playlist handle is fetched on the caller's thread under the lock, so the
                // background thread uses the playlist of the zone current at call time.
                final Playlist playlist = zone.getPlaylist();
                
                // With the check on, a following state event equal to mCurrentState is dropped
                // instead of being forwarded again.
                setStateCheck(true);
                
                synchronized (mPaused) {
                    // The paused intent comes from the stream info, matching the paused argument
                    // passed to playMediaItemList below.
                    mPaused = connectinfo.isPaused();
                }
                
                Thread connectThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (zone != null && playlist != null) {
                            // Items, start index, position, paused flag, loop and shuffle modes
                            // and user data are all taken from the info; loop and shuffle are
                            // converted to the zone's types by AllPlayUtils.
                            AllPlayUtils.checkError(playlist.playMediaItemList(
                                    AllPlayUtils.getMediaItemList(connectinfo
                                            .getPlaylist().getItems()),
                                    connectinfo.getCurrentIndex(),
                                    connectinfo.getPlayerPosition(),
                                    connectinfo.isPaused(),
                                    AllPlayUtils.toPlayToLoop(connectinfo
                                            .getAllPlayLoopMode()),
                                    AllPlayUtils.toPlayToShuffle(connectinfo
                                            .getAllPlayShuffleMode()),
                                    connectinfo.getPlaylist().getUserData()));
                        }
                    }
                });
                connectThread.start();
            }
        }
    }
    
    /**
     * Sends a replacement item list to the zone, keeping currentlyPlayingIndex as the playing
     * entry, through zone.updatePlaylist on a background thread.
     */
    @Deprecated
    public void updatePlaylist(final AllPlayPlaylist allPlayPlaylist, final int currentlyPlayingIndex) {
        
        Log.d(TAG, "updatePlaylist(final AllPlayPlaylist playlist)");
        
        if (!isValidPlaylist()) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            
            if (zone != null) {
                zone.getPlaylist();
                Thread reconnectThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (zone != null) {
                            AllPlayUtils.checkError(zone.updatePlaylist(
                                    AllPlayUtils.getMediaItemList(allPlayPlaylist
                                            .getItems()), currentlyPlayingIndex,
                                    allPlayPlaylist.getUserData()));
                        }
                    }
                });
                reconnectThread.start();
            }
        }
    }
    
    /**
     * Inserts one item at index in the zone's playlist; a null item or one without an underlying
     * MediaItem is ignored before any thread is started.
     */
    public void addAllPlayMediaItem(final int index,
                                    final AllPlayMediaItem item) {
        if (!isValidPlaylist()) return;
        
        if (item == null || item.getMediaItem() == null) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            if (zone != null) {
                final Playlist playlist = zone.getPlaylist();
                
                Thread addAllPlayMediaItemThread = new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (zone != null && playlist != null) {
                                    AllPlayUtils.checkError(playlist.addMediaItem(
                                            index, item.getMediaItem(), false, null));
                                }
                            }
                        });
                addAllPlayMediaItemThread.start();
            }
        }
    }
    
    /**
     * Inserts several items at index; a null or empty list returns without contacting the zone.
     * Conversion to MediaItems happens inside the background thread.
     */
    public void addAllPlayMediaItemList(final int index,
                                        final List<AllPlayMediaItem> items) {
        
        if (!isValidPlaylist()) return;
        
        if (items == null || items.isEmpty()) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            if (zone != null) {
                final Playlist playlist = zone.getPlaylist();
                
                Thread addAllPlayMediaItemThread_List = new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (zone != null && playlist != null) {
                                    AllPlayUtils.checkError(playlist.addMediaItemList(index,
                                            AllPlayUtils.getMediaItemList(items), false, null));
                                }
                            }
                        });
                addAllPlayMediaItemThread_List.start();
            }
        }
    }
    
    /**
     * start and count are passed to the zone unchecked; an out-of-range request shows up only as
     * an error reported through checkError.
     */
    public void removeAllPlayMediaItems(final int start, final int count) {
        
        if (!isValidPlaylist()) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            
            if (zone != null) {
                final Playlist playlist = zone.getPlaylist();
                Thread removeAllPlayMediaItemsThread = new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (zone != null && playlist != null) {
                                    AllPlayUtils.checkError(
                                            playlist.removeMediaItems(start, count));
                                }
                            }
                        });
                removeAllPlayMediaItemsThread.start();
            }
        }
    }
    
    /**
     * Moves count items beginning at start to position to; like removal, the range is not checked
     * locally.
     */
    public void moveAllPlayMediaItems(final int start, final int count, final int to) {
        
        if (!isValidPlaylist()) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            
            if (zone != null) {
                final Playlist playlist = zone.getPlaylist();
                Thread moveAllPlayMediaItemsThread = new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (zone != null && playlist != null) {
                                    AllPlayUtils.checkError(
                                            playlist.moveMediaItems(start, count, to));
                                }
                            }
                        });
                moveAllPlayMediaItemsThread.start();
            }
        }
    }
    
    /**
     * Resumes playback only when the zone reports PAUSED or STOPPED; in any other state it returns
     * without touching mPaused or the zone. The state is read synchronously on the caller's
     * thread.
     */
    public void play() {
        
        Log.d(TAG, "play()");
        
        if (!isValidPlaylist()) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            if (zone != null) {
                final PlayerState playerState = zone.getPlayerState();
                
                if (playerState != PlayerState.PAUSED
                        && playerState != PlayerState.STOPPED) return;
                
                synchronized (mPaused) {
                    mPaused = false;
                }
                
                Thread startThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (zone != null) {
                            AllPlayUtils.checkError(zone.play());
                        }
                    }
                });
                startThread.start();
            }
        }
    }
    
    /**
     * Jumps to a playlist index and clears the paused flag in advance of the zone confirming it.
     */
    public void play(final int index) {
        
        Log.d(TAG, "play(" + index + ")");
        
        if (!isValidPlaylist()) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            if (zone != null) {
                final Playlist playlist = zone.getPlaylist();
                
                synchronized (mPaused) {
                    mPaused = false;
                }
                
                Thread starThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (zone != null && playlist != null) {
                            AllPlayUtils.checkError(playlist.playAtIndex(index));
                        }
                    }
                });
                starThread.start();
            }
        }
    }
    
    /**
     * Marks the player paused before the stop request is sent, so isPaused reports true
     * immediately.
     */
    public void stop() {
        
        Log.d(TAG, "stop()");
        
        if (!isValidPlaylist()) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            if (zone != null) {
                synchronized (mPaused) {
                    mPaused = true;
                }
                
                Thread startThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (zone != null) {
                            AllPlayUtils.checkError(zone.stop());
                        }
                    }
                });
                startThread.start();
            }
        }
    }
    
    /**
     * Clears the paused flag ahead of the zone's response, as the previous and forcePrevious
     * methods also do.
     */
    public void next() {
        
        Log.d(TAG, "next()");
        
        if (!isValidPlaylist()) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            if (zone != null) {
                
                synchronized (mPaused) {
                    mPaused = false;
                }
                
                Thread nextThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (zone != null) {
                            AllPlayUtils.checkError(zone.next());
                        }
                    }
                });
                nextThread.start();
            }
        }
    }
    
    public void previous() {
        
        Log.d(TAG, "previous()");
        
        if (!isValidPlaylist()) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            if (zone != null) {
                
                synchronized (mPaused) {
                    mPaused = false;
                }
                
                Thread previousThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (zone != null) {
                            AllPlayUtils.checkError(zone.previous());
                        }
                    }
                });
                previousThread.start();
            }
        }
    }
    
    /**
     * Same flow as previous, but calls zone.forcePrevious.
     */
    public void forcePrevious() {
        
        Log.d(TAG, "forcePrevious()");
        
        if (!isValidPlaylist()) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            if (zone != null) {
                
                synchronized (mPaused) {
                    mPaused = false;
                }
                
                Thread forcePreviousThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (zone != null) {
                            AllPlayUtils.checkError(zone.forcePrevious());
                        }
                    }
                });
                forcePreviousThread.start();
            }
        }
    }
    
    /**
     * Blocking read of the zone's position; returns 0 when the playlist is invalid or there is no
     * zone.
     */
    public int getCurrentPosition() {
        if (!isValidPlaylist()) return 0;
        
        int currentPosition = 0;
        synchronized (mSwitchStreamLock) {
            Zone zone = mZone;
            if (zone == null) return 0;
            currentPosition = zone.getPlayerPosition();
        }
        return currentPosition;
    }
    
    /**
     * Returns -1 as a sentinel when the playlist is invalid or there is no zone or playlist.
     */
    public int getCurrentPlaylistIndex() {
        if (!isValidPlaylist()) return -1;
        
        synchronized (mSwitchStreamLock) {
            Zone zone = mZone;
            if (zone != null) {
                Playlist playlist = zone.getPlaylist();
                if (playlist != null) return playlist.getIndexPlaying();
            }
        }
        return -1;
    }
    
    /**
     * Duration of the zone's current item, or 0 when there is no valid zone, playlist or current
     * item.
     */
    public int getDuration() {
        
        if (!isValidPlaylist()) return 0;
        
        int duration = 0;
        
        synchronized (mSwitchStreamLock) {
            Zone zone = mZone;
            if (zone != null) {
                Playlist playlist = zone.getPlaylist();
                if (playlist != null) {
                    MediaItem mediaItem = playlist.getCurrentItem();
                    if (mediaItem != null) duration = mediaItem.getDuration();
                }
            }
        }
        return duration;
    }
    
    /**
     * True only for the ONE and ALL loop modes; every other mode and every fallback path gives
     * false.
     */
    public boolean isLooping() {
        
        if (!isValidPlaylist()) return false;
        
        synchronized (mSwitchStreamLock) {
            Zone zone = mZone;
            if (zone != null) {
                Playlist playlist = zone.getPlaylist();
                if (playlist != null) return (playlist.getLoopMode() == LoopMode.ONE)
                        || (playlist.getLoopMode() == LoopMode.ALL);
            }
        }
        return false;
    }
    
    /**
     * Falls back to NONE when there is no valid zone or playlist.
     */
    public AllPlayLoopMode getLoopMode() {
        
        if (!isValidPlaylist()) return AllPlayLoopMode.NONE;
        
        synchronized (mSwitchStreamLock) {
            Zone zone = mZone;
            if (zone != null) {
                Playlist playlist = zone.getPlaylist();
                if (playlist != null) return AllPlayUtils.fromPlayToLoopMode(playlist
                        .getLoopMode());
            }
        }
        return AllPlayLoopMode.NONE;
    }
    
    /**
     * Falls back to LINEAR when there is no valid zone or playlist.
     */
    public AllPlayShuffleMode getShuffleMode() {
        
        if (!isValidPlaylist()) return AllPlayShuffleMode.LINEAR;
        
        synchronized (mSwitchStreamLock) {
            Zone zone = mZone;
            if (zone != null) {
                Playlist playlist = zone.getPlaylist();
                if (playlist != null) return AllPlayUtils.fromPlayToShuffleMode(playlist
                        .getShuffleMode());
            }
        }
        return AllPlayShuffleMode.LINEAR;
    }
    
    /**
     * True only when the mapped zone state is exactly PLAYING, so other states such as BUFFERING
     * count as not playing.
     */
    public boolean isPlaying() {
        
        if (!isValidPlaylist()) return false;
        
        boolean isPlaying = false;
        
        synchronized (mSwitchStreamLock) {
            Zone zone = mZone;
            if (zone == null) return false;
            isPlaying = AllPlayUtils.fromPlayToPlayState(zone.getPlayerState()) == AllPlayPlayerState.PLAYING;
        }
        return isPlaying;
    }
    
    /**
     * Maps the zone's state through AllPlayUtils; STOPPED is returned when the playlist is invalid
     * or there is no zone.
     */
    public AllPlayPlayerState getPlayerState() {
        if (!isValidPlaylist()) return AllPlayPlayerState.STOPPED;
        
        synchronized (mSwitchStreamLock) {
            Zone zone = mZone;
            if (zone != null) return AllPlayUtils.fromPlayToPlayState(zone
                    .getPlayerState());
        }
        return AllPlayPlayerState.STOPPED;
    }
    
    /**
     * Reads the local cache, not the zone, and returns a new wrapper filled under the cache lock,
     * so callers never hold the cache object itself. The result can be empty if no load has
     * completed; null is returned when the playlist is invalid.
     */
    public AllPlayPlaylist getPlaylist() {
        if (!isValidPlaylist()) return null;
        
        AllPlayPlaylist playlist = new AllPlayPlaylist();
        synchronized (mPlaylist) {
            playlist.setItems(mPlaylist.getItems());
            playlist.setUserData(mPlaylist.getUserData());
        }
        
        return playlist;
    }
    
    /**
     * Converts the mode with AllPlayUtils and applies it on a background thread.
     */
    public void setLooping(final AllPlayLoopMode loopMode) {
        
        if (!isValidPlaylist()) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            if (zone != null) {
                final Playlist playlist = zone.getPlaylist();
                Thread setLoopingThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (zone != null && playlist != null) {
                            AllPlayUtils.checkError(playlist
                                    .setLoopMode(AllPlayUtils.toPlayToLoop(loopMode)));
                        }
                    }
                });
                setLoopingThread.start();
            }
        }
    }
    
    /**
     * Converts the mode with AllPlayUtils and applies it on a background thread.
     */
    public void setShuffle(final AllPlayShuffleMode shuffleMode) {
        
        if (!isValidPlaylist()) return;
        
        synchronized (mSwitchStreamLock) {
            final Zone zone = mZone;
            if (zone != null) {
                final Playlist playlist = zone.getPlaylist();
                Thread setShuffleThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (zone != null && playlist != null) {
                            AllPlayUtils.checkError(playlist
                                    .setShuffleMode(
                                            AllPlayUtils.toPlayToShuffle(shuffleMode)));
                        }
                    }
                });
                setShuffleThread.start();
            }
        }
    }
    
    /**
     * No validity check: the maximum is read from any current zone, and 0 is returned without one.
     */
    public int getMaxVolume() {
        
        int maxVolume = 0;
        synchronized (mSwitchStreamLock) {
            Zone zone = mZone;
            if (zone != null) maxVolume = zone.getMaxVolume();
        }
        return maxVolume;
    }
    
    /**
     * No validity check; returns 0 when there is no zone.
     */
    public int getVolume() {
        
        int volume = 0;
        synchronized (mSwitchStreamLock) {
            Zone zone = mZone;
            if (zone != null) volume = zone.getVolume();
        }
        return volume;
    }
    
    /**
     * Wraps the zone's current MediaItem in a new AllPlayMediaItem; every failure path returns
     * null.
     */
    public AllPlayMediaItem getCurrentItem() {
        if (!isValidPlaylist()) {
            Log.d(TAG,
                    "changed playlist not valid, returning current item null");
            return null;
        }
        
        synchronized (mSwitchStreamLock) {
            // mZone is read twice here, but both reads happen under mSwitchStreamLock, so setZone
            // cannot change it in between.
            Playlist playlist = (mZone != null) ? mZone.getPlaylist() : null;
            
            if (playlist != null) {
                MediaItem item = playlist.getCurrentItem();
                if (item != null) {
                    return new AllPlayMediaItem(item);
                } else {
                    return null;
                }
            }
        }
        return null;
    }
    
    /**
     * Same as getCurrentItem but for the zone's next item.
     */
    public AllPlayMediaItem getNextItem() {
        if (!isValidPlaylist()) {
            Log.d(TAG, "changed playlist not valid, returning next item null");
            return null;
        }
        
        synchronized (mSwitchStreamLock) {
            Playlist playlist = (mZone != null) ? mZone.getPlaylist() : null;
            
            if (playlist != null) {
                MediaItem item = playlist.getNextItem();
                if (item != null) {
                    return new AllPlayMediaItem(item);
                } else {
                    return null;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns an empty string rather than null when there is no zone.
     */
    public String getDisplayName() {
        synchronized (mSwitchStreamLock) {
            Zone zone = mZone;
            if (zone != null) return zone.getDisplayName();
        }
        
        return new String();
    }
    
    /**
     * Delegates to the controller instead of acting on mZone directly, and does nothing when the
     * playlist is invalid.
     */
    public void disconnect() {
        if (!isValidPlaylist()) {
            Log.d(TAG, "changed playlist not valid, return");
            return;
        }
        
        // A null zone disconnects the current one
        AllPlayController.getInstance().setCurrentZone(null, true);
    }
    
    /**
     * No validity check; a missing zone reports volume as disabled.
     */
    public boolean isVolumeEnabled() {
        synchronized (mSwitchStreamLock) {
            Zone zone = mZone;
            if (zone == null) return false;
            return zone.isVolumeEnabled();
        }
    }
    
    /**
     * Package-private lazy singleton; the class lock makes creation happen once even with
     * concurrent first calls.
     */
    static AllPlayPlayer getInstance() {
        synchronized (AllPlayPlayer.class) {
            if (sInstance == null) sInstance = new AllPlayPlayer();
            return sInstance;
        }
    }
    
    /**
     * Valid means the zone's playlist exists and isMine, and either it is empty with no current
     * item or it has items and a non-negative playing index. Because && binds tighter than ||:
     * size 3 with index 1 is valid, size 3 with index -1 is invalid, size 0 with no current item
     * is valid, and size 0 with a current item is invalid. It does not lock itself; setZone calls
     * it while holding mSwitchStreamLock.
     */
    void checkValid() {
        
        Zone zone = mZone;
        if (zone == null) {
            mValid = false;
            return;
        }
        
        Playlist playlist = zone.getPlaylist();
        
        if (playlist == null
                || !playlist.isMine()
                || (playlist.size() != 0 || playlist.getCurrentItem() != null)
                && (playlist.size() <= 0 || playlist.getIndexPlaying() < 0)) mValid = false;
        else
            mValid = true;
    }
    
    /**
     * Seeking is reset first so a new seekTo on the new zone starts its own thread instead of
     * waiting on the old chain. The zone swap, state capture and validity check then happen
     * together under the stream lock, and the state check is cleared so the next state event
     * always reaches the listener.
     */
    synchronized void setZone(Zone zone) {
        synchronized (mSeekingLock) {
            mSeeking = false;
        }
        synchronized (mSwitchStreamLock) {
            mZone = zone;
            setStateCheck(false);
            mCurrentState = (mZone != null) ? mZone.getPlayerState()
                    : PlayerState.STOPPED;
        
            checkValid();
        }
    }
    
    //
    // When load playlist async is requested, if there is one loading, the
    // request is ignored until the loading complete
    //
    boolean loadPlaylistCacheAsync(final boolean notify) {
        // Returns true only when this call started a loader. The in-progress flag is set before
        // the thread starts, so a waiter in loadPlaylistCache cannot miss the completion.
        boolean requested = false;
        
        synchronized (AllPlayPlayer.class) {
            if (mPlaylistThread == null) {
                
                synchronized (mPlaylistObject) {
                    mPlaylistInProgress = true;
                }
                
                mPlaylistThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        
                        updatePlaylistCache();
                        
                        // The thread reference is cleared before the waiters are woken, so anyone
                        // woken can request a new load at once.
                        synchronized (AllPlayPlayer.class) {
                            mPlaylistThread = null;
                        }
                        
                        synchronized (mPlaylistObject) {
                            mPlaylistInProgress = false;
                            mPlaylistObject.notifyAll();
                        }
                        
                        // The listener is notified only after the cache is filled and the waiters
                        // are released.
                        if (notify) onPlayerPlaylistChanged();
                    }
                });
                mPlaylistThread.start();
                requested = true;
            } else {
                Log.d(TAG, "[loadPlaylistCacheAsync] already loading");
            }
        }
        
        return requested;
    }
    
    /**
     * Blocking variant: it waits only when it started the load itself; if a load was already
     * running it returns at once without waiting. An interrupt is logged and the method returns.
     */
    void loadPlaylistCache(final boolean notify) {
        if (loadPlaylistCacheAsync(notify)) {
            synchronized (mPlaylistObject) {
                if (mPlaylistInProgress) {
                    try {
                        mPlaylistObject.wait();
                    } catch (InterruptedException e) {
                        Log.e(TAG, "[loadPlaylistCache] " + e);
                    }
                }
            }
        }
    }
    
    void updatePlaylistCache() {
        
        // The cache is cleared first, so a missing zone, a playlist that is not isMine, or a
        // failed fetch leaves it empty rather than stale.
        clearPlaylistCache();
        
        // This runs on the loader thread without mSwitchStreamLock, so mZone is read once and the
        // later zone.equals(mZone) check detects a swap during the fetch.
        Zone zone = mZone;
        if (zone == null) return;
        
        Playlist playlist = zone.getPlaylist();
        if (playlist == null || !playlist.isMine()) return;
        
        // Fetches the whole playlist in one range request from index 0 through size.
        PlaylistData data = playlist.getRange(0, playlist.size());
        // Only store the result if the zone did not change while loading
        if (data.error.equals(com.qualcomm.qce.allplay.controllersdk.Error.NONE)) if (playlist.isMine()
                && zone.equals(mZone)) synchronized (mPlaylist) {
            // Conversion to the local playlist type happens inside the cache lock, so readers in
            // getPlaylist never see items and user data from different loads.
            AllPlayPlaylist localPlaylist = AllPlayUtils.fromPlayToPlaylist(
                    playlist, data.mediaItemList);
            
            mPlaylist.setUserData(localPlaylist.getUserData());
            mPlaylist.setItems(localPlaylist.getItems());
        }
    }
    
    /**
     * Empties the cache items and user data together under the cache lock.
     */
    void clearPlaylistCache() {
        synchronized (mPlaylist) {
            mPlaylist.clear();
            mPlaylist.setUserData(null);
        }
    }
    
    void setStateCheck(boolean check) {
        mStateCheck = check;
    }
    
    Zone getZone() {
        return mZone;
    }
    
    /**
     * Forwards zone state changes to the listener, dropping repeats while mStateCheck is set; the
     * first event after setZone always goes through.
     */
    void onPlayerStateChanged() {
        
        PlayerState state = PlayerState.STOPPED;
        // A missing zone is treated as STOPPED.
        if (mZone != null) state = mZone.getPlayerState();
        
        AllPlayPlayerState playerState = AllPlayUtils.fromPlayToPlayState(state);
        
        Log.d(TAG, "onPlayerStateChanged(" + playerState + ")");
        
        if (mStateCheck && mCurrentState == state) {
            return;
        }
        
        setStateCheck(true);
        
        mCurrentState = state;
        
        // BUFFERING leaves mPaused as it was; otherwise PLAYING gives false and any other state
        // gives true, for example PAUSED or STOPPED setting it to true.
        if (playerState != AllPlayPlayerState.BUFFERING) {
            synchronized (mPaused) {
                mPaused = (playerState != AllPlayPlayerState.PLAYING);
            }
        }
        
        if (mPlayerListener != null) {
            mPlayerListener.onPlayerStateChanged(this);
        }
    }
    
    /**
     * Playlist changes are forwarded only while the playlist is valid, so changes to a playlist
     * that is not isMine are never reported.
     */
    void onPlayerPlaylistChanged() {
        if (mPlayerListener != null) {
            if (isValidPlaylist()) {
                mPlayerListener.onPlaylistChanged(this);
            }
        }
    }
    
    /**
     * The log line calls getVolume, which takes mSwitchStreamLock and reads the zone before the
     * listener is called.
     */
    void onPlayerVolumeChanged() {
        Log.d(TAG, "onPlayerVolumeChanged(" + getVolume() + ")");
        
        if (mPlayerListener != null) {
            mPlayerListener.onVolumeChanged(this);
        }
    }
    
    void onPlayerPlayBackInterrupted() {
        Log.d(TAG, "onPlayerPlayBackInterrupted()");
        
        if (mPlayerListener != null) {
            mPlayerListener.onPlayBackInterrupted(this);
        }
    }
    
    void onPlayerCurrentlyPlayingItemChanged() {
        Log.d(TAG, "onPlayerCurrentlyPlayingItemChanged()");
        
        if (mPlayerListener != null) {
            mPlayerListener.onNowPlayingItemChanged(this);
        }
    }
    
    /**
     * Passes the raw error code, its mapped AllPlayError and the message on to the listener
     * unchanged.
     */
    void onPlayerPlaybackError(int error, AllPlayError allPlayerror, String msg) {
        Log.e(TAG, "onPlayerPlaybackError()");
        
        if (mPlayerListener != null) {
            mPlayerListener.onPlaybackError(this, error, allPlayerror, msg);
        }
    }
    
    /**
     * Forwards a failed request to the listener.
     */
    void onPlayerRequestError(AllPlayError allPlayerror) {
        Log.e(TAG, "onPlayerRequestError()");
        
        if (mPlayerListener != null)
            mPlayerListener.onRequestError(this, allPlayerror);
    }
    
    /**
     * The enabled flag is only logged; the listener receives just this player and must query
     * isVolumeEnabled itself.
     */
    void onPlayerVolumeEnabledChanged(boolean enabled) {
        Log.d(TAG, "onPlayerVolumeEnabledChanged(" + enabled + ")");
        
        if (mPlayerListener != null) {
            mPlayerListener.onVolumeEnabled(this);
        }
    }
    
    /**
     * Synchronized read of the paused flag.
     */
    boolean isPaused() {
        synchronized (mPaused) {
            return mPaused;
        }
    }
    
    /**
     * Requires both a current zone and the cached mValid flag, which is refreshed only by
     * checkValid.
     */
    boolean isValidPlaylist() {
        boolean valid = false;
        
        synchronized (mSwitchStreamLock) {
            valid = (mZone != null && mValid);
        }
        return valid;
    }
    
    /**
     * Carries the target it was started with; after seeking it compares that to the latest
     * mSeekTarget to decide whether the chain continues.
     */
    private class SeekRunnable implements Runnable {
        
        private int mTarget = -1;
        
        public SeekRunnable(int target) {
            mTarget = target;
        }
        
        @Override
        public void run() {
            // Validity is checked first, and the zone is copied under the stream lock only when
            // valid, so a seek is never sent to a zone without a valid playlist.
            boolean valid = isValidPlaylist();
            Zone zone = null;
            if (valid) {
                synchronized (mSwitchStreamLock) {
                        
                    zone = mZone;
                }
            }
            if (zone != null) {
                // The result of setPlayerPosition is not checked here.
                zone.setPlayerPosition(mTarget);
            }
            synchronized (mSeekingLock) {
                if (valid) {
                    // Make sure no new seekTo has come in while seeking
                    if (mTarget == mSeekTarget) {
                        mSeeking = false;
                    } else {
                        Thread newSeekThread = new Thread(
                                new SeekRunnable(mSeekTarget));
                        newSeekThread.start();
                    }
                } else {
                    // With no valid playlist the chain stops and any pending target is dropped.
                    mSeeking = false;
                }
            }
        }
    }
}
