// Stand-in for the speakers SDK's device side (the AllPlay controller library, which talks to the
// speakers over the network through its native part): a playlist's repeat mode.
package com.qualcomm.qce.allplay.controllersdk;

public enum LoopMode { NONE, ONE, ALL }
