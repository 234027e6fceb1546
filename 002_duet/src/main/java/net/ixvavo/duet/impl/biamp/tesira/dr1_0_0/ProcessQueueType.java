/*
 * Type-safe enum naming the two queues a command can go to, polling or command; the protected
 * constructor lets subclasses add further values.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

public class ProcessQueueType extends TypeSafeEnumBase {
	protected ProcessQueueType(String str) { super(str); }
	
	public static final ProcessQueueType POLL_QUEUE = new ProcessQueueType("POLL_QUEUE");
	public static final ProcessQueueType CMD_QUEUE = new ProcessQueueType("CMD_QUEUE");

}
