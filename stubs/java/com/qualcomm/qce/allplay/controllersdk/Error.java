// Stand-in for the speakers SDK's device side (the AllPlay controller library, which talks to the
// speakers over the network through its native part): the controller's result codes.
package com.qualcomm.qce.allplay.controllersdk;

public enum Error { NONE, UNKNOWN, REQUEST, NETWORK, FORMAT, STREAM, AUTHENTICATION, MEDIA_RULES_ENGINE, PLAYER_OFFLINE, VOLUME_DISABLED, INVALID_OBJECT }
