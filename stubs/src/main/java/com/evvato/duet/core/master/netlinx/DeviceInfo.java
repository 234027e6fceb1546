// Stand-in for the controller SDK's device information record (a return type only).
package com.evvato.duet.core.master.netlinx;

public class DeviceInfo
{
}
