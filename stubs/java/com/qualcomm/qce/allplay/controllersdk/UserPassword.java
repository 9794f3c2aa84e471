// Stand-in for the speakers SDK's device side (the AllPlay controller library, which finds and drives
// networked speakers through its native part, not rebuilt here). A device password answer.
package com.qualcomm.qce.allplay.controllersdk;

public class UserPassword {
}
