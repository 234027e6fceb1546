// Stand-in for the controller SDK's power state type (nothing in the project builds or reads one).
package com.evvato.duet.devicesdk.type;

public class PowerState
{
}
