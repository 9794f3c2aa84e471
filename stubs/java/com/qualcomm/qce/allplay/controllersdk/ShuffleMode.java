// Stand-in for the speakers SDK's device side (the AllPlay controller library, which talks to the
// speakers over the network through its native part): a playlist's order.
package com.qualcomm.qce.allplay.controllersdk;

public enum ShuffleMode { LINEAR, SHUFFLE }
