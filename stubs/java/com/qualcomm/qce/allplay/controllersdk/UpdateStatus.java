// Stand-in for the speakers SDK's device side (the AllPlay controller library, which talks to the
// speakers over the network through its native part): a device's firmware update state.
package com.qualcomm.qce.allplay.controllersdk;

public enum UpdateStatus { NONE, AVAILABLE, DOWNLOADING, INSTALLING, SUCCESSFUL, FAILED }
