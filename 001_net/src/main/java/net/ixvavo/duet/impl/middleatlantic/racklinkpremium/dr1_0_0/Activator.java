/*
 * Declares the module's activator, adding nothing to inherited ModuleActivator behavior.
 */
package net.ixvavo.duet.impl.middleatlantic.racklinkpremium.dr1_0_0;

import com.evvato.duet.devicesdk.base.ModuleActivator;

public class Activator extends ModuleActivator
{
}
