// Stand-in for the speakers SDK's device side (the AllPlay controller library, which talks to the
// speakers over the network through its native part): a zone's playback state.
package com.qualcomm.qce.allplay.controllersdk;

public enum PlayerState { STOPPED, TRANSITIONING, BUFFERING, PLAYING, PAUSED }
