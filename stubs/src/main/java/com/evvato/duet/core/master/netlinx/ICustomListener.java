// Stand-in for the controller SDK's NetLinx custom listener (used as a type only).
package com.evvato.duet.core.master.netlinx;

public interface ICustomListener
{
}
