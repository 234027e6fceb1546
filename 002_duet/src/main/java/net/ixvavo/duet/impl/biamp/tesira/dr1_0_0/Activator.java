/*
 * Supplies the module's activator by inheriting ModuleActivator with no added behavior.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import com.evvato.duet.devicesdk.base.ModuleActivator;

public class Activator extends ModuleActivator
{
}
