/*
 * Mirrors a telephone dialer on a Biamp Tesira as a Duet dialer component. Requests from the
 * framework become Tesira text messages built by BiampProtocolMachine and are handed to the
 * listener's command or poll queue. Replies come back through processResponse and change notices
 * through processSubscription, and both update the inherited dialer state. activateDialer must run
 * first: until it sets both instance tags, poll, getInitialized and getCallerID send nothing, and
 * the command methods return early. The incomingCall flag carries the ringing state from the
 * ringing messages to the later caller-ID reply.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import com.evvato.duet.devicesdk.base.ComponentEventObjectPool;
import com.evvato.duet.devicesdk.base.ComponentEventPoolableObjectFactory;
import com.evvato.duet.devicesdk.component.DialerComponentEvent;
import com.evvato.duet.devicesdk.component.DialerComponentImpl;
import com.evvato.duet.devicesdk.component.IDialerComponent;
import com.evvato.duet.devicesdk.type.DialerStatus;
import com.evvato.duet.devicesdk.type.PhonebookRecord;

import java.text.MessageFormat;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;
import net.ixvavo.duet.tools.text.biamp.tesira.dr1_0_0.NumericUtil;

public class VirtualDialer extends DialerComponentImpl implements IMainProcessListener, ISubscriptionWatchdog
{
    /**
     * Receives every outgoing message together with the queue to use; dispose clears it.
     */
    private IVirtualComponentListener listener;
    /**
     * Speed-dial numbers 1 to 16 inclusive are accepted; 0, negatives and anything above 16 are
     * dropped without sending.
     */
    private final static int MAX_SPEEDDIAL_ENTRIES = 16;
    /**
     * Also used as the first field of each subscription tag, which ties device notifications back
     * to this instance.
     */
    private int myIndex;
    /**
     * Stays empty until activateDialer runs; the empty-tag checks below keep polling, initial
     * reads and caller-ID requests from being sent.
     */
    private String dialerTag = "";
    private String controlStatusTag = "";
    /**
     * Templates for the dialer block and the control/status block. Command methods copy them
     * before setting attribute and indexes, so the shared copies keep a blank attribute; only
     * their initialized flags change.
     */
    private BiampProtocolInfo dialerInfo;
    private BiampProtocolInfo controlStatusInfo;
    private BiampProtocolInfo speedDialInfo;
    private BiampProtocolInfo speedDialLabelInfo;
    /**
     * Set from ringing replies and notices; a caller-ID reply raises an event only while it is
     * true.
     */
    private boolean incomingCall = false;
    /**
     * Reused event objects for incoming-call notifications; dispose drops it.
     */
    private ComponentEventObjectPool m_DialerComponentEventObjectPool;

    public VirtualDialer(IDialerComponent caller, IVirtualComponentListener listener, int index)
    {
        super(caller, index);
        this.listener = listener;
        this.myIndex = index;

        // The factory produces DialerComponentEvent instances for the pool to hand out.
        m_DialerComponentEventObjectPool = new ComponentEventObjectPool(new ComponentEventPoolableObjectFactory(DialerComponentEvent.class));
    }

    /**
     * Stores both tags and builds four templates, each with a blank attribute and zero indexes.
     */
    public void activateDialer(String dialerTag, String controlStatusTag)
    {
        this.dialerTag = dialerTag;
        this.controlStatusTag = controlStatusTag;

        dialerInfo = new BiampProtocolInfo(this.dialerTag, "", 0, 0);
        controlStatusInfo = new BiampProtocolInfo(this.controlStatusTag, "", 0, 0);

        // Speed-dial number and label templates address the dialer block; getInitialized reads
        // them once.
        speedDialInfo = new BiampProtocolInfo(this.dialerTag, "speedDial", 0, 0);
        speedDialLabelInfo = new BiampProtocolInfo(this.dialerTag, "speedDialLabel", 0, 0);
    }

    private void updateIncomingCall(String CallerID)
    {
        try {
            // The event carries this component, the caller ID and the index. It is returned to the
            // pool after processIncomingCallEvent, and any exception is swallowed, so a failed
            // notification is silently lost.
            DialerComponentEvent event = (DialerComponentEvent) m_DialerComponentEventObjectPool.borrowObject(this, CallerID, this.myIndex);

            processIncomingCallEvent(event);

            m_DialerComponentEventObjectPool.returnObject(event);
        } catch (Exception ignore)
        {
        }
    }

    /**
     * Uses the command queue rather than the poll queue; the answer is handled in the cid branch
     * of processResponse.
     */
    private void getCallerID()
    {
        if ((dialerTag.length() > 0) && (controlStatusTag.length() > 0))
        {
            BiampProtocolInfo info = new BiampProtocolInfo(controlStatusTag, "cid", 0, 0);
            ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "get");
            listener.processCommand(this, out, ProcessQueueType.CMD_QUEUE);
        }
    }

    /**
     * responseMsg is the message that was sent and response is the device reply. Only "+OK"
     * replies are used. The leading instance tag of the sent message picks the block, then " set
     * ", " get " or " subscribe " picks the action, and the attribute name picks the branch.
     */
    public void processResponse(ByteBuffer responseMsg, ByteBuffer response)
    {
        if (response.startsWith("+OK"))
        {
            if (((dialerInfo != null) && responseMsg.startsWith(dialerInfo.getInstanceTag()))) {
                if (responseMsg.indexof(" set ") > 0)
                {
                } else if (responseMsg.indexof(" get ") > 0)
                {
                    if (responseMsg.indexof("displayNameLabel") > 0)
                    {
                        // The displayNameLabel read is queued late in getInitialized, so its
                        // acknowledgment marks both blocks initialized after the earlier reads
                        // were sent.
                        dialerInfo.setInitialized(true);
                        controlStatusInfo.setInitialized(true);
                    }
                } else if (responseMsg.indexof(" subscribe ") > 0)
                {

                }
            } else if (((controlStatusInfo != null) && responseMsg.startsWith(controlStatusInfo.getInstanceTag()))) {
                if (responseMsg.indexof(" set ") > 0)
                {
                    if (responseMsg.indexof("autoAnswer") > 0)
                    {
                        // For a set, the value comes from the sent command, which setAutoAnswerOn
                        // ends with "true" or "false".
                        updateAutoAnswer(responseMsg.indexof("true") > 0);
                    }
                } else if (responseMsg.indexof(" get ") > 0)
                {
                    if (responseMsg.indexof("autoAnswer") > 0)
                    {
                        // For a get, the value is taken from the end of the reply.
                        updateAutoAnswer(response.endsWith("true"));
                    } else if (responseMsg.indexof("dialing") > 0)
                    {
                        if (response.endsWith("true"))
                        {
                            updateDialerStatus(DialerStatus.DIALING);
                        } else //false
                        {
                            // When dialing ends, the status falls back to CONNECTED or
                            // DISCONNECTED based on the last known hook state.
                            if (isOffHook())
                            {
                                updateDialerStatus(DialerStatus.CONNECTED);
                            } else
                            {
                                updateDialerStatus(DialerStatus.DISCONNECTED);
                            }
                        }
                    } else if (responseMsg.indexof("hookState") > 0)
                    {
                        // A reply ending in "1" or "OFFHOOK" is taken as off hook.
                        updateOffHook(response.endsWith("1") || response.endsWith("OFFHOOK"));
                        // For example, a reply ending "OFFHOOK" gives off hook and CONNECTED; one
                        // ending "ONHOOK" gives DISCONNECTED.
                        if (isOffHook())
                        {
                            updateDialerStatus(DialerStatus.CONNECTED);
                        } else
                        {
                            updateDialerStatus(DialerStatus.DISCONNECTED);
                        }
                    } else if (responseMsg.indexof("lastNum") > 0)
                    {
                        // Takes the text bounded by double quotes in the reply as the last number
                        // dialed.
                        ByteBuffer data = ParserHelper.getBoundByteBuffer(response, "\"", "\"");
                        updateLastNumberDialed(data.toString());
                    } else if (responseMsg.indexof("ringing") > 0)
                    {
                        this.incomingCall = response.endsWith("true");
                    } else if (responseMsg.indexof("cid") > 0)
                    {
                        // The two literals are backslash-quote-quote and
                        // backslash-quote-backslash-quote. While ringing, a reply without that
                        // ending leads to a new cid request and an event with an empty caller ID.
                        // A reply with that ending yields the text between the two markers. When
                        // not ringing, cid replies are ignored.
                        if (!response.endsWith("\\\"\"") && this.incomingCall)
                            // no caller id
                        {
                            getCallerID();
                            updateIncomingCall("");
                        } else if (response.endsWith("\\\"\"") && this.incomingCall)
                        {
                            ByteBuffer data = ParserHelper.getBoundByteBuffer(response, "\\\"\\\"", "\\\"\"");
                            updateIncomingCall(data.toString());
                        }
                    }
                } else if (responseMsg.indexof(" subscribe ") > 0)
                {

                }
            }
        }
    }

    public void processSubscription(ByteBuffer msg)
    {
        // subscription callbacks are tagged "[index*attribute*VirtualDialer]"
        if (msg.indexof("*hookState*") > 0)
        {
            ParserHelper.getEndByteBuffer(msg, "]\" ");
            // As in processResponse, an ending of "1" or "OFFHOOK" counts as off hook.
            updateOffHook(msg.endsWith("1") || msg.endsWith("OFFHOOK"));
            if (isOffHook())
            {
                updateDialerStatus(DialerStatus.CONNECTED);
            } else
            {
                updateDialerStatus(DialerStatus.DISCONNECTED);
            }
        } else if (msg.indexof("*dialing*") > 0)
        {
            // Same status rule as the dialing branch of processResponse.
            if (msg.endsWith("true"))
            {
                updateDialerStatus(DialerStatus.DIALING);
            } else //false
            {
                if (isOffHook())
                {
                    updateDialerStatus(DialerStatus.CONNECTED);
                } else
                {
                    updateDialerStatus(DialerStatus.DISCONNECTED);
                }
            }
        } else if (msg.indexof("*ringing*") > 0)
        {
            // Only a start of ringing asks for the caller ID; the event itself is raised when the
            // cid reply arrives. Ringing false just clears the flag.
            this.incomingCall = msg.endsWith("true");
            if (this.incomingCall)
            {
                getCallerID();
            }
        } else if (msg.indexof("*lastNum*") > 0)
        {
            // Takes the first quoted value that follows the closing of the subscription tag.
            ByteBuffer data = ParserHelper.getBoundByteBuffer(msg, "]\" \"", "\"");
            updateLastNumberDialed(data.toString());
        }
    }

    /**
     * Re-reads only autoAnswer each cycle; hook, dialing, ringing and last-number changes arrive
     * through subscriptions.
     */
    public void poll()
    {
        if ((dialerTag.length() > 0) && (controlStatusTag.length() > 0))
        {
            BiampProtocolInfo info = new BiampProtocolInfo(controlStatusTag, "autoAnswer", 0, 0);
            ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "get");
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
        }
    }

    public void reinitialize()
    {
        if (dialerInfo != null)
        {
            // Clearing both flags makes isInitialized false until the next displayNameLabel
            // acknowledgment.
            dialerInfo.setInitialized(false);
        }
        if (controlStatusInfo != null)
        {
            controlStatusInfo.setInitialized(false);
        }
        super.reinitialize();
    }

    public void refresh()
    {
        super.refresh();
    }

    public void dispose()
    {
        // With the templates gone, the command methods that check them return without sending.
        this.listener = null;

        this.m_DialerComponentEventObjectPool = null;

        dialerInfo = null;
        controlStatusInfo = null;

        speedDialInfo = null;
        speedDialLabelInfo = null;
    }

    /**
     * Queues everything on the poll queue in a fixed order: autoAnswer, then a get and a subscribe
     * for each of dialing, hookState, lastNum and ringing, then displayNameLabel, then the
     * speed-dial number and label reads. The single info object is reused, so each
     * setAttributeCode changes the target of the messages that follow.
     */
    public void getInitialized()
    {
        if ((dialerTag.length() > 0) && (controlStatusTag.length() > 0))
        {
            MessageFormat format;
            Object[] args;
            BiampProtocolInfo info = new BiampProtocolInfo(controlStatusTag, "autoAnswer", 0, 0);
            ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "get");
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);

            // subscribe dialing
            info.setAttributeCode("dialing");
            out = BiampProtocolMachine.buildBiampMessage(info, "get");
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
            // For index 2 and dialing, the subscribe value is the quoted tag
            // [2*dialing*VirtualDialer], which processSubscription matches by its *dialing* part.
            args = new Object[]{new Integer(myIndex), info.getAttributeCode(), "VirtualDialer"};
            format = new MessageFormat("\"[{0}*{1}*{2}]\"");
            out = BiampProtocolMachine.buildBiampMessage(info, "subscribe", format.format(args));
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);

            // subscribe isOffHook
            info.setAttributeCode("hookState");
            out = BiampProtocolMachine.buildBiampMessage(info, "get");
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
            args = new Object[]{new Integer(myIndex), info.getAttributeCode(), "VirtualDialer"};
            format = new MessageFormat("\"[{0}*{1}*{2}]\"");
            out = BiampProtocolMachine.buildBiampMessage(info, "subscribe", format.format(args));
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);

            // lastNumberDialed
            info.setAttributeCode("lastNum");
            out = BiampProtocolMachine.buildBiampMessage(info, "get");
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
            args = new Object[]{new Integer(myIndex), info.getAttributeCode(), "VirtualDialer"};
            format = new MessageFormat("\"[{0}*{1}*{2}]\"");
            out = BiampProtocolMachine.buildBiampMessage(info, "subscribe", format.format(args));
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);

            // Caller Id
            info.setAttributeCode("ringing");
            out = BiampProtocolMachine.buildBiampMessage(info, "get");
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
            args = new Object[]{new Integer(myIndex), info.getAttributeCode(), "VirtualDialer"};
            format = new MessageFormat("\"[{0}*{1}*{2}]\"");
            out = BiampProtocolMachine.buildBiampMessage(info, "subscribe", format.format(args));
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);

            // tag
            info = new BiampProtocolInfo(dialerTag, "", 0, 0);
            info.setAttributeCode("displayNameLabel");
            out = BiampProtocolMachine.buildBiampMessage(info, "get");
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);

            // Speed Dial
            // Speed Dial Label
            out = BiampProtocolMachine.buildBiampMessage(speedDialInfo, "get");
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);

            out = BiampProtocolMachine.buildBiampMessage(speedDialLabelInfo, "get");
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
        }
    }

    /**
     * With dialerInfo set, the result is its flag from the displayNameLabel acknowledgment.
     * Without it, which is before activateDialer or after dispose, every path returns false.
     */
    public boolean isInitialized()
    {
        if (dialerInfo != null)
        {
            return dialerInfo.isInitialized();

        } else
        {
            if ((speedDialInfo != null) && (!speedDialInfo.isInitialized())) return false;
            if ((speedDialLabelInfo != null) && (!speedDialLabelInfo.isInitialized())) return false;
        }

        return false;
    }

    public void dial(int index)
    {
        // The range is checked here and again in dial(String), which receives the text form, for
        // example 5 becomes "5".
        if ((index > 0) && (index <= MAX_SPEEDDIAL_ENTRIES))
        {
            this.dial(NumericUtil.itoa(index));
        }
    }

    public void dial(PhonebookRecord sdr)
    {
        // The record ID is used as a speed-dial number; one that NumericUtil.ATOI does not turn
        // into 1 to 16 sends nothing.
        this.dial(sdr.getRecordID());
    }

    public void dial(String recordID)
    {
        if (dialerInfo != null)
        {
            int speedDialNum = NumericUtil.ATOI(recordID);
            // For example, "7" passes and sends speedDial with 7 on indexes 1 and 1, while "0" or
            // "20" sends nothing.
            if ((speedDialNum > 0) && (speedDialNum <= MAX_SPEEDDIAL_ENTRIES))
            {
                // Speed Dial (single control)

                BiampProtocolInfo info = new BiampProtocolInfo(dialerInfo);
                info.setIndex1(1);
                info.setIndex2(1);

                ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "speedDial", speedDialNum);
                listener.processCommand(this, out, ProcessQueueType.CMD_QUEUE);
            }
        }
    }

    public void dialDTMF(char cValue)
    {
        if (dialerInfo != null)
        {
            BiampProtocolInfo info = new BiampProtocolInfo(dialerInfo);
            info.setIndex1(1);

            // The single character is sent as a one-character string, with only the first index
            // set.
            ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "dtmf", new String(new char[]{cValue}));
            listener.processCommand(this, out, ProcessQueueType.CMD_QUEUE);
        }
    }

    public void dialNumber(String number)
    {
        if (dialerInfo != null)
        {
            BiampProtocolInfo info = new BiampProtocolInfo(dialerInfo);
            info.setIndex1(1);
            info.setIndex2(1);

            // The number is wrapped in double quotes, so 5551234 goes out as "5551234".
            ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "dial", new StringBuffer("\"").append(number).append("\"").toString());
            listener.processCommand(this, out, ProcessQueueType.CMD_QUEUE);
        }
    }

    public void redial()
    {
        if (dialerInfo != null)
        {
            BiampProtocolInfo info = new BiampProtocolInfo(dialerInfo);
            info.setIndex1(1);
            info.setIndex2(1);

            ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "redial");
            listener.processCommand(this, out, ProcessQueueType.CMD_QUEUE);
        }
    }

    public void flashHook()
    {
        if (controlStatusInfo != null)
        {
            // HookFlash (Push Button)

            BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
            // A push-button action, so it is sent as a set with no value.
            info.setAttributeCode("hookFlash");
            info.setIndex1(1);

            ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "set");
            listener.processCommand(this, out, ProcessQueueType.CMD_QUEUE);
        }
    }

    public void setAutoAnswerOn(boolean state)
    {
        if (controlStatusInfo != null)
        {
            BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
            info.setAttributeCode("autoAnswer");

            // Boolean.toString gives "true" or "false", which the autoAnswer set branch of
            // processResponse searches for.
            ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "set", new Boolean(state).toString());
            listener.processCommand(this, out, ProcessQueueType.CMD_QUEUE);
        }
    }

    public void setOffHook(boolean state)
    {
        if (controlStatusInfo != null)
        {
            BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
            info.setAttributeCode("hookState");

            // Sent as OFFHOOK or ONHOOK; a hookState reply ending in "1" or "OFFHOOK" is off hook.
            String sState = state?"OFFHOOK":"ONHOOK";

            ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "set", sState);
            listener.processCommand(this, out, ProcessQueueType.CMD_QUEUE);
        }
    }

    public SubscriptionWatchdogPayload getSubscription()
    {
        // No payload is given before initialization; afterwards the watchdog gets the hookState
        // attribute of the control/status block, named with this index and "VirtualDialer".
        if (isInitialized())
        {
            BiampProtocolInfo info = new BiampProtocolInfo(controlStatusTag, "hookState", 0, 0);
            return new SubscriptionWatchdogPayload(myIndex, "VirtualDialer", info);
        }

        return null;
    }
}
