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

/**
 * Biamp VoIP Dialer Component
 */
public class VirtualVoIPDialer extends DialerComponentImpl
	implements IMainProcessListener, ISubscriptionWatchdog { 
		
	/**
	 * Maximum number of speed dial entries supported
	 */
	private final static int MAX_SPEEDDIAL_ENTRIES = 16;
	/**
	 * Maximum number of simultaneous calls supported
	 */
	private final static int MAX_CALLS = 6;

	////////////////////////////////////////////////////////////////////////
	//////////////// DUET CUSTOM ADVANCED VOIP EVENT IDS //////////////////

	/**
	* Custom Advanced Event: 301 - Answer Call
	*/
	public static final int VOIP_ANSWER = 301;
	
	/**
	* Custom Advanced Event: 302 - End Call
	*/
	public static final int VOIP_END = 302;
	
	/**
	* Custom Advanced Event: 303 - Send Call
	*/
	public static final int VOIP_SEND = 303;
	
	/**
	* Custom Advanced Event: 304 - Resume Call
	*/
	public static final int VOIP_RESUME = 304;
	
	/**
	* Custom Advanced Event: 305 - Conference Call
	*/
	public static final int VOIP_CONF = 305;
	
	/**
	* Custom Advanced Event: 306 - Hold Call
	*/
	public static final int VOIP_HOLD = 306;
	
	/**
	* Custom Advanced Event: 310 - End All Calls
	*/
	public static final int VOIP_END_ALL = 310;

	private IVirtualComponentListener listener;
	private ComponentEventObjectPool m_DialerComponentEventObjectPool;
	private int myIndex;
	private String dialerTag = "";
	private String controlStatusTag = "";
	private BiampProtocolInfo dialerInfo;
	private BiampProtocolInfo controlStatusInfo;
	private int myLine = 1;
	private int activeCall = 1;
	private VoIPCallStatus[] callStatus;

	/**
	 * Default Virtual VoIP Dialer object
	 */
	public VirtualVoIPDialer(IDialerComponent caller, 
			IVirtualComponentListener listener, int index)
	{
		super(caller, index);
		this.listener = listener;
		myIndex = index;
		callStatus = new VoIPCallStatus[MAX_CALLS];
		for (int x = 0; x < callStatus.length; x++)
		{
			callStatus[x] = new VoIPCallStatus(x+1);
		}
		m_DialerComponentEventObjectPool = new ComponentEventObjectPool(new ComponentEventPoolableObjectFactory(DialerComponentEvent.class));
	}
	/**
	 * Activate Dialer and set Control/signaling Tags
	 * @param dialerTag Biamp Tesira Dialer Tag
	 * @param controlStatusTag Biamp Tesira Dialer Control/Signaling Tag
	 * @param line Specific line for this call manager
	 */
	public void activateDialer(String dialerTag, String controlStatusTag, int line)
	{
		this.dialerTag = dialerTag;
		this.controlStatusTag = controlStatusTag;
		this.myLine = line;
		this.dialerInfo = new BiampProtocolInfo(this.dialerTag,"",0,0);
		this.controlStatusInfo = new BiampProtocolInfo(this.controlStatusTag,"",0,0);
	}
	/**
	 * Get the currently selected active call 1-6
	 * @return Selected active call 1-6
	 */
	public int getActiveCall()
	{
		return activeCall;
	}
	/**
	 * Set the currently selected active call
	 * @param activeCall Select an active call 1-6
	 */
	public void setActiveCall(int activeCall)
	{
		// Values outside 1..MAX_CALLS and re-selecting the current call are ignored, so no
		// feedback is sent. On a change, the active-call feedback goes out first, then the base
		// dialer status is refreshed from the newly selected call's slot.
		if (activeCall > 0 && activeCall <= MAX_CALLS && this.activeCall != activeCall)
		{
			this.activeCall = activeCall;
			processVoIPActiveCall();
			// refresh the Dialer Status for the newly selected active call
			updateDialerStatus();
		}
	}
	private void updateDialerStatus()
	{
		// activeCall is 1-based and the array is 0-based, so call 1 reads slot 0.
		int idx = activeCall-1;
		// Only the active call's state drives the base DialerStatus and off-hook flag. States with
		// no case here, such as 8 and 9, leave both unchanged.
		switch (callStatus[idx].getCallState())
		{
			case VoIPCallState.VOIP_CALL_STATE_UNKNOWN:
			case VoIPCallState.VOIP_CALL_STATE_INIT:
			case VoIPCallState.VOIP_CALL_STATE_FAULT:
				updateDialerStatus(DialerStatus.INVALID);
				updateOffHook(false);
				break;
			case VoIPCallState.VOIP_CALL_STATE_IDLE:
			case VoIPCallState.VOIP_CALL_STATE_SILENT:
			case VoIPCallState.VOIP_CALL_STATE_REJECT:
			case VoIPCallState.VOIP_CALL_STATE_INVALID_NUMBER:
				updateDialerStatus(DialerStatus.DISCONNECTED);
				updateOffHook(false);
				break;
			case VoIPCallState.VOIP_CALL_STATE_DIALTONE:
			case VoIPCallState.VOIP_CALL_STATE_DIALING:
				updateDialerStatus(DialerStatus.DIALING);
				updateOffHook(true);
				break;
			case VoIPCallState.VOIP_CALL_STATE_RINGBACK:
				updateDialerStatus(DialerStatus.RINGING);
				updateOffHook(true);
				break;
			case VoIPCallState.VOIP_CALL_STATE_BUSY:
				updateDialerStatus(DialerStatus.BUSY);
				updateOffHook(false);
				break;
			case VoIPCallState.VOIP_CALL_STATE_ACTIVE:
			case VoIPCallState.VOIP_CALL_STATE_ACTIVE_MUTED:
			case VoIPCallState.VOIP_CALL_STATE_ON_HOLD:
			case VoIPCallState.VOIP_CALL_STATE_WAITING_RING:
			case VoIPCallState.VOIP_CALL_STATE_CONF_ACTIVE:
			case VoIPCallState.VOIP_CALL_STATE_CONF_HOLD:
				updateDialerStatus(DialerStatus.CONNECTED);
				updateOffHook(true);
				break;
			default:
				break;
		}
	}
	/**
	 * Update Incoming Call Caller ID into base DialerComponentImpl
	 * @param CallerID Calling Party ID information
	 */
	public void updateIncomingCall(int call, String CallerID)
	{
		try
		{
			StringBuffer sb = new StringBuffer();
			// The message is "call,callerID", for example call 2 with caller "1001" gives
			// "2,1001".
			sb.append(call).append(",").append(CallerID);
			String msg = sb.toString();
			// The event is borrowed from the pool and must go back to it after processing. Any
			// exception is swallowed, so a failed incoming-call update has no visible effect.
			DialerComponentEvent event = (DialerComponentEvent)m_DialerComponentEventObjectPool.borrowObject(this, msg, myIndex);
			processIncomingCallEvent(event);
			m_DialerComponentEventObjectPool.returnObject(event);
		}
		catch (Exception e) 
		{
			// TODO: ExceptionHandler: Hook Up Logging Listener For Exceptions java.lang.Exception
		}
	}
	private void updateCallStatus(VoIPCallStatus status)
	{
		this.updateCallStatus(status,false);
	}
	private void updateCallStatus(VoIPCallStatus status, boolean force)
	{
		int id = status.getCallID();
		// A call ID of 0 or less is ignored. IDs are 1-based and map to slot ID-1.
		if (id > 0)
		{
			int idx = id-1;
			// force re-sends every field's feedback even when nothing changed, which refresh
			// relies on. Otherwise only changed fields produce events.
			if (callStatus[idx].getCallState() != status.getCallState() || force)
			{
				// The state must be stored before processVoIPCallState, because that method reads
				// it back from the array rather than from status.
				callStatus[idx].setCallState(status.getCallState());
				this.processVoIPCallState(status.getCallID());
				// States 8 and 16 raise an incoming-call event. This is also checked when the
				// number changes below, so the base class gets the caller ID even if it arrives
				// after the state.
				if (callStatus[idx].getCallState() == VoIPCallState.VOIP_CALL_STATE_RINGING
					|| callStatus[idx].getCallState() == VoIPCallState.VOIP_CALL_STATE_WAITING_RING)
				{
					updateIncomingCall(id,callStatus[idx].getCallerNumber());
				}
				if (id == activeCall)
				{
					updateDialerStatus();
				}
			}
			if (callStatus[idx].getCallPrompt() != status.getCallPrompt() || force)
			{
				callStatus[idx].setCallPrompt(status.getCallPrompt());
				this.processVoIPCallPrompt(status.getCallID());
			}
			if (!callStatus[idx].getCallerNumber().equals(status.getCallerNumber()) || force)
			{
				callStatus[idx].setCallerNumber(status.getCallerNumber());
				this.processVoIPCallNumber(status.getCallID());
				if (callStatus[idx].getCallState() == VoIPCallState.VOIP_CALL_STATE_RINGING
					|| callStatus[idx].getCallState() == VoIPCallState.VOIP_CALL_STATE_WAITING_RING)
				{
					updateIncomingCall(id,callStatus[idx].getCallerNumber());
				}
			}
			if (!callStatus[idx].getCallerName().equals(status.getCallerName()) || force)
			{
				callStatus[idx].setCallerName(status.getCallerName());
				this.processVoIPCallName(status.getCallID());
			}
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////
	/////////////////// Advanced Events to Interface Custom DUET Events //////////////////
	/**
	 * Update DialerComponent Listeners using the sendAdvancedEventFeedback API
	 * Callback that processes the AdvancedVoIP Event for VoIP Active Selected Call
	 */
	public void processVoIPActiveCall()
	{
		// activeCall is boxed because the listener takes an Object payload.
		listener.sendAdvancedEventFeedback(new Integer(activeCall), CustomAdvancedEvent.VOIP_ACTIVE_CALL, myIndex);
	}
	/**
	 * Callback that processes the AdvancedVoIP Event for VoIP Call State
	 * From VoIPCallState array
	 */
	public void processVoIPCallState(int call)
	{
		// Call numbers outside 1..MAX_CALLS are silently ignored. The same guard applies to the
		// prompt, number and name feedback below.
		if (call > 0 && call <= MAX_CALLS)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(call).append(",").append(VoIPCallState.getText(callStatus[call-1].getCallState()));
			String msg = sb.toString();
			listener.sendAdvancedEventFeedback(msg, CustomAdvancedEvent.VOIP_CALL_STATE, myIndex);
		}
	}
	/**
	 * Callback that processes the AdvancedVoIP Event for VoIP Call Prompt
	 * From VoIPCallPrompt array
	 */
	public void processVoIPCallPrompt(int call)
	{
		if (call > 0 && call <= MAX_CALLS)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(call).append(",").append(VoIPCallPrompt.getText(callStatus[call-1].getCallPrompt()));
			String msg = sb.toString();
			listener.sendAdvancedEventFeedback(msg, CustomAdvancedEvent.VOIP_CALL_PROMPT, myIndex);
		}
	}
	/**
	 * Callback that processes the AdvancedVoIP Event for VoIP Call Number
	 */
	public void processVoIPCallNumber(int call)
	{
		if (call > 0 && call <= MAX_CALLS)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(call).append(",").append(callStatus[call-1].getCallerNumber());
			String msg = sb.toString();
			listener.sendAdvancedEventFeedback(msg, CustomAdvancedEvent.VOIP_CALL_NUMBER, myIndex);
		}
	}
	/**
	 * Callback that processes the AdvancedVoIP Event for VoIP Call Name
	 */
	public void processVoIPCallName(int call)
	{
		if (call > 0 && call <= MAX_CALLS)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(call).append(",").append(callStatus[call-1].getCallerName());
			String msg = sb.toString();
			listener.sendAdvancedEventFeedback(msg, CustomAdvancedEvent.VOIP_CALL_NAME, myIndex);
		}
	}
	/////////////////// Main VoIP Processing Logic //////////////////
	public void processResponse(ByteBuffer responseMsg, ByteBuffer response)
	{
		// Only "+OK" acknowledgements are handled. Error replies fall through with no effect.
		if (response.startsWith("+OK"))
		{
			if (controlStatusInfo != null
					&& responseMsg.startsWith(controlStatusInfo.getInstanceTag()))
			{
				if (responseMsg.indexof(" set ") > 0)
				{
					// autoAnswer
					if (responseMsg.indexof("autoAnswer") > 0)
					{
						updateAutoAnswer((responseMsg.indexof("true") > 0));
					}
				}
				else if (responseMsg.indexof(" get ") > 0)
				{
					// lineInUse
					if (responseMsg.indexof("lineInUse") > 0)
					{
						// An acknowledged get of lineInUse is what marks both dialer and control
						// as initialized. Until then isInitialized returns false and getFinalInit
						// keeps re-requesting it.
						dialerInfo.setInitialized(true);
						controlStatusInfo.setInitialized(true);
					}
					//autoAnswer
					else if (responseMsg.indexof("autoAnswer") > 0)
					{
						updateAutoAnswer((response.endsWith("true")));
					}
					//lastNum
					else if (responseMsg.indexof("lastNum") > 0)
					{
						// The value is taken from between the first pair of double quotes in the
						// reply.
						ByteBuffer data = ParserHelper.getBoundByteBuffer(response,"\"","\"");
						updateLastNumberDialed(data.toString());
					}
				}
				else if (responseMsg.indexof(" subscribe ") > 0)
				{
					//data ignoring subscribe list since its returned in subscription
				}
			}
		}
	}
	public void processSubscription(ByteBuffer msg)
	{
		/**
		 * - There are two types of subscriptions for the VoIP Components
		 * - one for the lastNum that updates the LastNumberDialed using base class
		 * - the other for the callState that updates detailed VoIP Status for defined callID
		 */
		if (msg.indexof("*callState*") > 0)
		{
			// since we don't care who initiated the change we need to walk through the entire array
			// regardless we should be able to grab what we need and dump those not wanted
			// but first get past the formatting at the front ([[ so the next command parses
			// easier.
			msg = msg.delete(msg.indexof("[[")+2);
			// Each pass consumes one bracketed call record up to and including its "]". The loop
			// ends when no "]" remains.
			while (msg.indexof("]") >= 0)
			{
				ByteBuffer callState = msg.substring(0,msg.indexof("]")+1); // including trailing ]
				msg = msg.delete(msg.indexof("]")+1);
				if (callState.indexof("[") >= 0)
				{
					// Fields are space-separated in this order: state, line index, call index, an
					// unused number, the quoted caller ID, then the prompt up to "]".
					callState = callState.delete(0,callState.indexof("[")+1);
					// current # is the VoIP Call State ...
					int state = NumericUtil.ATOI(callState.substring(0,callState.indexof(" ")).toString());
					callState = callState.delete(0,callState.indexof(" ")+1);
					// next number is the zero based line index
					int lineId = NumericUtil.ATOI(callState.substring(0,callState.indexof(" ")).toString());
					callState = callState.delete(0,callState.indexof(" ")+1);
					// next number is the zero based call index
					int callId = NumericUtil.ATOI(callState.substring(0,callState.indexof(" ")).toString());
					callState = callState.delete(0,callState.indexof(" ")+1);
					// the next number is not used
					callState = callState.delete(0,callState.indexof(" ")+1);
					//image of callObj json ...
					if (myLine == 1 && lineId == 0 ||
						myLine == 2 && lineId == 1)
					{
						// Records with a call index outside 0..MAX_CALLS-1 are dropped. Index 2
						// becomes call ID 3.
						if (callId >= 0 && callId < MAX_CALLS)
						{
							VoIPCallStatus status = new VoIPCallStatus(callId+1);
							status.setCallState(state);
							// The caller ID keeps its quotes, because the cut runs through the
							// closing quote and its following space.
							status.setCallerID(callState.substring(0,callState.indexof("\" ")+2).toString());
							callState = callState.delete(0,callState.indexof("\" ")+2);
							status.setCallPrompt(NumericUtil.ATOI(callState.substring(0,callState.indexof("]")).toString()));
							callState = callState.delete(0,callState.indexof("]")+1);
							// This fires feedback only for fields that differ from the stored
							// slot.
							updateCallStatus(status);
						}
					}
				}
			}
			// request lineInUse to complete initialization
			getFinalInit();
		}
		else if (msg.indexof("*lastNum*") > 0)
		{
			// The last number follows the "]\" \"" that closes the subscription label and ends at
			// the next quote.
			ByteBuffer data = ParserHelper.getBoundByteBuffer(msg,"]\" \"","\"");
			updateLastNumberDialed(data.toString());
		}
	}
	public void poll()
	{
	    // Only autoAnswer is polled. Call state and last number arrive by subscription.
	    if (dialerTag.length() > 0
                && controlStatusTag.length() > 0)
        {
            BiampProtocolInfo info = new BiampProtocolInfo(controlStatusTag, "autoAnswer",0,0);
            info.setIndex1(myLine);
            ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "get");
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
        } 
	}

	public void reinitialize()
	{
		// Dropping the initialized flags makes the next callState subscription send a lineInUse
		// request again via getFinalInit.
		activeCall = 1;
		if (dialerInfo != null)
		{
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
		processVoIPActiveCall();
		// force=true re-sends state, prompt, number and name for all six calls, even if unchanged.
		for (int x = 0; x < callStatus.length; x++)
		{
			updateCallStatus(callStatus[x],true);
		}
		super.refresh();
	}

	public void dispose()
	{
		// After this the component cannot send commands or feedback, since every command path
		// dereferences listener.
		listener = null;
		m_DialerComponentEventObjectPool = null;
		dialerInfo = null;
		controlStatusInfo = null;
	}

	/**
	 * this is called during the initialization phase of core components during connection to Tesira
	 * this method requests the autoAnswer and lastNum states and subscribes to lastNum and callState
	 */
	public void getInitialized()
	{
		// Nothing is sent until activateDialer has supplied both tags.
		if (dialerTag.length() > 0 
				&& controlStatusTag.length() > 0)
		{
		    // first is get autoAnswer state
            BiampProtocolInfo info = new BiampProtocolInfo(controlStatusTag, "autoAnswer",0,0);
            info.setIndex1(myLine);
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "get");
			listener.processCommand(this,out,ProcessQueueType.POLL_QUEUE);
			
			info.setAttributeCode("lastNum");
			info.setIndex1(myLine);
			out = BiampProtocolMachine.buildBiampMessage(info, "get");
			listener.processCommand(this,out,ProcessQueueType.POLL_QUEUE);
			
			// subscribe to lastnum updates from the Biamp mesh network
            java.lang.Object[] args = {new Integer(myIndex), info.getAttributeCode(), "VirtualVoIPDialer"};
            MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
            out = BiampProtocolMachine.buildBiampMessage(info, "subscribe", format.format(args));
            listener.processCommand(this,out,ProcessQueueType.POLL_QUEUE);
			
			// subscribe to CallObj updates from the Biamp mesh network
            info.setAttributeCode("callState");
            // callState is subscribed with index 0 rather than myLine, so records for every line
            // arrive. processSubscription filters them by lineId.
            info.setIndex1(0);
            args = new java.lang.Object[]{new Integer(myIndex), info.getAttributeCode(), "VirtualVoIPDialer"};
            format = new MessageFormat("\"[{0}*{1}*{2}]\"");
            out = BiampProtocolMachine.buildBiampMessage(info, "subscribe", format.format(args));
            listener.processCommand(this,out,ProcessQueueType.POLL_QUEUE);

		}
	}

	/**
	 * this is called during the final initialization phase of the core component during connection
	 * this method will automatically poll for control line in use ...
	 */
	public void getFinalInit()
	{
		if (dialerTag.length() > 0 
				&& controlStatusTag.length() > 0
				&& !controlStatusInfo.isInitialized())
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusTag, "",0,0);
			info.setAttributeCode("lineInUse");
			info.setIndex1(myLine);
			// The lineInUse reply is what processResponse treats as the end of initialization.
			info.setIndex2(1);
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "get");
			listener.processCommand(this,out,ProcessQueueType.POLL_QUEUE);
		}
	}

	/**
	 * get the state of the dialer
	 * check that the dialer is ready to receive and respond to commands
	 * @return is Initialized or not Initialized
	 */
	public boolean isInitialized()
	{
		if (controlStatusInfo != null)
		{
			return controlStatusInfo.isInitialized();
		}
		return false;
	}

	//////////////// IDialerComponent Operations /////////////////////////
	//////////////// Helpers ////////////////

	public void dial(int index)
	{
		if (index > 0 && index <= MAX_SPEEDDIAL_ENTRIES)
		{
			// The range is checked again in dial(String) after the round trip through text.
			dial(NumericUtil.itoa(index));
		}
	}
	/**
	 * Speed Dial from PhonebookRecord	 
	 * @param sdr Speed Dial Record
	 * @see com.evvato.duet.devicesdk.component.IDialerComponent
	 */
	public void dial(PhonebookRecord sdr)
	{
		dial(sdr.getRecordID());
	}
	/**
	 * Speed Dial from Index
	 * @param recordID Index to the Speed Dial Record as a string
	 */
	public void dial(String recordID)
	{
		if (dialerInfo != null)
		{
			// Speed-dial entries are 1..MAX_SPEEDDIAL_ENTRIES. Anything else, including text that
			// parses to 0, sends nothing.
			int speedDialNum = NumericUtil.ATOI(recordID);
			if (speedDialNum > 0 && speedDialNum <= MAX_SPEEDDIAL_ENTRIES)
			{
				BiampProtocolInfo info = new BiampProtocolInfo(dialerInfo);
                info.setIndex1(myLine);
                info.setIndex2(activeCall);
				ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "speedDial", speedDialNum);
				listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
			}
		}
	}
	public void dialDTMF(char cValue)
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			info.setIndex1(myLine);
			// DTMF uses call index 0 instead of the active call.
			info.setIndex2(0);
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "dtmf", new String(new char[] {cValue}));
			listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
		}
	}
	public void dialNumber(String number)
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			info.setIndex1(myLine);
			info.setIndex2(activeCall);
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info,
					"dial", new StringBuffer("\"").append(number).append("\"").toString());
			listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
		}
	}
	public void redial()
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			info.setIndex1(myLine);
			info.setIndex2(activeCall);
			info.setAttributeCode("");
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "redial");
			listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
		}
	}
	public void flashHook()
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			info.setIndex1(myLine);
			info.setIndex2(activeCall);
			info.setAttributeCode("");
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "flash");
			listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
		}
	}
	public void setAutoAnswerOn(boolean state)
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			// Auto answer is per line, so no call index is set. The argument is "true" or "false".
			info.setAttributeCode("autoAnswer");
			info.setIndex1(myLine);
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "set",new Boolean(state).toString());
			listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
		}
	}
	/**
	 * Set Manual Off Hook State
	 * @param state Off Hook State
	 */
	public void setOffHook(boolean state)
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			info.setIndex1(myLine);
			info.setIndex2(activeCall);
			info.setAttributeCode("");
			ByteBuffer out;
			if (state)
			{
				out = BiampProtocolMachine.buildBiampMessage(info, "offHook");
			}
			else
			{
				out = BiampProtocolMachine.buildBiampMessage(info, "onHook");
			}
			listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
		}
	}
	/**
	 * Answer the Dialer and set Off Hook
	 */
	public void answer()
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			info.setIndex1(myLine);
			info.setIndex2(activeCall);
			info.setAttributeCode("");
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "answer");
			listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
		}
	}
	/**
	 * End the current call
	 */
	public void end()
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			info.setIndex1(myLine);
			info.setIndex2(activeCall);
			info.setAttributeCode("");
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "end");
			listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
		}
	}
	/**
	 * End All Calls in Dialer
	 */
	public void endAll()
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			info.setIndex1(myLine);
			info.setAttributeCode("");
			// An end is sent for every call slot 1..MAX_CALLS regardless of its state, reusing one
			// info object.
			for (int call = 1; call <=MAX_CALLS; call++)
			{
				info.setIndex2(call);
				ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "end");
				listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
			}
		}
	}
	/**
	 * Send the current call
	 */
	public void send()
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			info.setIndex1(myLine);
			info.setIndex2(activeCall);
			info.setAttributeCode("");
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "send");
			listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
		}
	}
	/**
	 * Conference the active call
	 */
	public void conf()
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			info.setIndex1(myLine);
			info.setIndex2(activeCall);
			info.setAttributeCode("");
			// The conference command is sent as "lconf".
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "lconf");
			listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
		}
	}
	/**
	 * Resume the current call
	 */
	public void resume()
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			info.setIndex1(myLine);
			info.setIndex2(activeCall);
			info.setAttributeCode("");
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "resume");
			listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
		}
	}
	/**
	 * Hold the current call
	 */
	public void hold()
	{
		if (controlStatusInfo != null)
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusInfo);
			info.setIndex1(myLine);
			info.setIndex2(activeCall);
			info.setAttributeCode("");
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "hold");
			listener.processCommand(this,out,ProcessQueueType.CMD_QUEUE);
		}
	}
	
	public SubscriptionWatchdogPayload getSubscription()
	{
		// This returns null until the lineInUse reply has marked the dialer initialized.
		if(isInitialized())
		{
			BiampProtocolInfo info = new BiampProtocolInfo(controlStatusTag, "callState", 0, 0);
			return new SubscriptionWatchdogPayload(myIndex, "VirtualVoIPDialer", info);
		}
		return null;
	}
}
