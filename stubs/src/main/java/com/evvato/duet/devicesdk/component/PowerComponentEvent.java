// Stand-in for the controller SDK's power component event (nothing in the project builds or reads
// one).
package com.evvato.duet.devicesdk.component;

public class PowerComponentEvent
{
}
