// Stand-in for the controller SDK's sensor component interface (a power sensor handed to a power
// component; nothing in the project calls a member of it).
package com.evvato.duet.devicesdk.component;

public interface ISensorComponent
{
}
