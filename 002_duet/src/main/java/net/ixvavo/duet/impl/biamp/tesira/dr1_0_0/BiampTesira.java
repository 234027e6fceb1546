/*
 * Runs a NetLinx Duet module that controls an audio processor over a Telnet or serial text
 * protocol and presents it to the controller as an audio processor, dialer and phonebook. Each
 * port is served by a virtual component that is built from an address string and kept in one of
 * two Hashtables keyed by port. Outgoing lines go through a two-level priority queue with one
 * message in flight; a "+OK" or "-ERR" reply returns to the sender and unlocks the queue, and "! "
 * lines are routed to components as subscription publishes. The connection comes online through
 * login prompts, a verbose-off command and a heartbeat, and once every component reports
 * initialized, polling starts. When two redundant comm services are found, commands and
 * subscriptions follow whichever link reports itself active.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.core.master.netlinx.IDataListener;
import com.evvato.duet.da.NetLinxDevice;
import com.evvato.duet.devicesdk.AudioProcessor;
import com.evvato.duet.devicesdk.base.AdvancedEvent;
import com.evvato.duet.devicesdk.base.ModuleComponentEvent;
import com.evvato.duet.devicesdk.component.DialerComponentEvent;
import com.evvato.duet.devicesdk.component.DialerComponentImpl;
import com.evvato.duet.devicesdk.component.IAudioProcessorComponent;
import com.evvato.duet.devicesdk.component.IDialerComponent;
import com.evvato.duet.devicesdk.component.IDialerComponentListener;
import com.evvato.duet.devicesdk.component.IPhonebookComponent;
import com.evvato.duet.devicesdk.component.IPhonebookComponentListener;
import com.evvato.duet.devicesdk.component.PhonebookComponentEvent;
import com.evvato.duet.devicesdk.component.PhonebookComponentImpl;
import com.evvato.duet.devicesdk.type.DialerStatus;
import com.evvato.duet.devicesdk.type.PhonebookRecord;
import com.evvato.duet.devicesdk.type.PhonebookSearchRequest;
import com.evvato.duet.devicesdk.type.PhonebookSearchSet;
import com.evvato.duet.devicesdk.utilities.PriorityQueue;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

import net.ixvavo.duet.commservice.biamp.tesira.dr1_0_0.IBiampPrimaryCommListener;
import net.ixvavo.duet.commservice.biamp.tesira.dr1_0_0.IBiampRedundantCommListener;
import net.ixvavo.duet.commservice.biamp.tesira.dr1_0_0.IBiampSubscriptionListener;
import net.ixvavo.duet.tools.comm.biamp.tesira.dr1_0_0.IDeviceListener;
import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;
import net.ixvavo.duet.tools.text.biamp.tesira.dr1_0_0.NumericUtil;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Integrates with the Biamp Tesira Processor.
 */
public class BiampTesira
	extends AudioProcessor
	implements IDialerComponent, IPhonebookComponent, IDeviceListener, IDataListener, IVirtualComponentListener,
	           IMainProcessListener, IBiampPrimaryCommListener,	IBiampSubscriptionListener, IBiampTesira
{

  /**
   * Reported as the component count for audio processor, dialer and phonebook lookups, whatever
   * the number of mapped ports.
   */
  private static final int            MAX_COMPONENTS=100;

	/**
	 * Channel numbers on a component's port that ramp its level: channel on starts a ramp, channel
	 * off stops it.
	 */
	private static final int	          AUDIO_PROC_LEVEL_UP		= 24;
	private static final int	          AUDIO_PROC_LEVEL_DN		= 25;
  
	/**
	 * Standard Telnet bytes, matched when negotiation arrives in the receive buffer. IAC is an
	 * array because the buffer's indexof takes a byte sequence.
	 */
	private static final byte[]				 TELNET_IAC 						= {(byte)0xFF};
	private static final byte		 			TELNET_WILL 							= (byte)0xFB;
	private static final byte 				TELNET_WONT								= (byte)0xFC;
	private static final byte 				TELNET_DO									= (byte)0xFD;
	private static final byte 	  		TELNET_DONT								= (byte)0xFE;
	private static final byte 				TELNET_SE									= (byte)0xF0;
	private static final byte 				TELNET_SB									= (byte)0xFA;
	private static final byte 				TELNET_ECHO								= (byte)0x01;
	private static final byte 				TELNET_NAWS								= (byte)0x1F;
	private static final byte[]				LF 												= {(byte)'\n'};

  /**
   * Fixed command lines, each already ending in a newline. processLocalCommand therefore never
   * appends to these shared static buffers.
   */
  private final static ByteBuffer 	HEARTBEAT									= new ByteBuffer("DEVICE get version\n");
  private final static ByteBuffer		VERBOSE_OFF								= new ByteBuffer("SESSION set verbose false\n");
	private final static ByteBuffer		EXIT											= new ByteBuffer("exit\n");
	
	protected DeviceUtil 							utilities								= null;
	
  private static final String 			DEFAULT_IP_ADDRESS				= "192.168.1.100";
  private static final int 					DEFAULT_IP_PORT						= 23;
	/**
	 * Baud rates accepted by utilities; the default is used when none is configured.
	 */
	private static final String[] 		VALID_RATES								= {"110","300","1200","2400","4800","9600","19200","38400","57600","115200"};
	/**
	 * Appended to the baud rate in setCommPort, so "115200" becomes "115200,N,8,1 485 DISABLE".
	 */
	private static final String				COMM_PORT_STRING					= ",N,8,1 485 DISABLE";
	private static final String				DEFAULT_RATE			= "115200";

	/**
	 * Components keyed by Integer port: audio, dialer and AV components here, the phonebooks
	 * created alongside dialers in mappedPhonebooks. A port that is added twice replaces the
	 * earlier entry.
	 */
	private Hashtable 								mappedComponents;
	private Hashtable 								mappedPhonebooks;

	private DialerComponentImpl 			m_dialer;	
  private PhonebookComponentImpl 		m_phonebook;
  
	/**
	 * Set by parseResponse for each line; it decides in the finally block whether the exchange in
	 * flight is closed.
	 */
	boolean                           isResponseMessage	        =	false;
	
  /**
   * Received text that has not yet been consumed. It holds partial lines and partial Telnet
   * sequences until more data arrives.
   */
  protected ByteBuffer 							sbRxMsg;
  /**
   * Message awaiting its "+OK"/"-ERR" reply. parseResponse hands the reply to this message's
   * sender and then clears it.
   */
  protected BiampOutgoingMessage 		sbLastMsg;
  /**
   * Two levels; the poll level is capped at 2000 entries and the command level at 500 in the
   * constructor.
   */
  protected PriorityQueue 					queue;
  
  private static final int PRIORITY_LEVELS                    =  2;
  private static final int POLL_LEVEL                         =  1;
	private static final int CMD_LEVEL                          =  2;
  
  /**
   * Last watchdog subscription sent by heartbeatEvent. processResponse compares replies against it
   * to recognise its acknowledgement.
   */
  private BiampOutgoingMessage 			mySubscription				        =  null;
    
  /**
   * Primary and secondary redundant comm services, or null when fewer than two are registered. A
   * null value is what makes isRedundantMode false.
   */
  private IBiampRedundantCommListener[] redundantComm         =  null;
  /**
   * Link currently reported active; it is null until activatedEvent and again after
   * deactivatedEvent.
   */
  private IBiampRedundantCommListener activeCommListener      =  null;
  /**
   * True when the active link was not yet data-initialized at activation, so component reinit
   * waits for iamInitialized.
   */
  private boolean                   reinitRedunantMode        = false;
  
  private static final int PRIMARY                            =  0;
  private static final int SECONDARY                          =  1;
  private static final int CONNECTIONS_REQUIRED               =  2;
  
  /**
   * Watchdog payloads still to be sent, one per heartbeat. It is rebuilt from the components once
   * it is emptied.
   */
  private ArrayList                 subscriptionWatchdogList  =  null;
  
	
  public BiampTesira(BundleContext bctxt, NetLinxDevice nd, Properties props)
	{
		super(bctxt, nd, props);
		
		try
		{
      // utilities must exist before the setProperty calls below, because the overridden
      // setProperty validates through it.
      utilities                 =  new DeviceUtil(this, nd, props);

      utilities.setValidBaudRates(VALID_RATES);
      utilities.setDefaultBaudRate(NumericUtil.atoi(DEFAULT_RATE));
      utilities.setDefaultIPAddress(DEFAULT_IP_ADDRESS, DEFAULT_IP_PORT);
      
			// Default login credentials, used when the device prompts with "login:" and
			// "Password:".
			setProperty("User_Name", "default");
			setProperty("Password", "");

			mappedComponents					=	new Hashtable();
			mappedPhonebooks					=	new Hashtable();
			sbRxMsg 									= new ByteBuffer();
			sbLastMsg 								= new BiampOutgoingMessage();
			// A failure anywhere in this block is only printed, so later fields may be left null;
			// setDebugState still runs.
			queue 										= new PriorityQueue(PRIORITY_LEVELS);
			queue.getQue(POLL_LEVEL).setMaxQueSize(2000);
			queue.getQue(CMD_LEVEL).setMaxQueSize(500);
			m_dialer 	   						= new DialerComponentImpl(this);
			m_phonebook 							= new PhonebookComponentImpl(this);
      
			setProperty("IGNORE-UNKNOWN-NETLINX-COMMAND", "true");
		}
		catch (Exception e)
		{
			System.out.println("Exception thrown in constructor: " + e.toString());
		}
		
		setDebugState(1);
	}
  
	protected void doAddNetLinxDeviceListeners()
	{
    getNetLinxDevice().addDataListener(this);
	}

	/**
	 * Platform device initialization is requested only when the device is not under IP control.
	 */
	protected boolean doNetLinxDeviceInitialization()
	{
    return !utilities.isIPControlEnabled();
	}

	public boolean isDeviceOnLine()
	{
		return utilities.isDeviceOnLine();
	}

	public boolean isDataInitialized()
	{
		return utilities.isDataInitialized();
	}


	/**
	 * utilities and the superclass refresh first; components follow only without redundancy, or
	 * when the active link is data-initialized.
	 */
	public void refresh()
	{
    utilities.refresh();		
		super.refresh();
    
    if(!isRedundantMode() || isRedundantModeReady())
      refreshComponents();
	}
  
	/**
	 * Tears down redundant registration, looks the services up again and restarts the local
	 * connection when no redundancy is found.
	 */
	public void reinitialize()
	{
		super.reinitialize();
    utilities.reinitialize();
    utilities.setOnlineState(false);
    
    // Old services are unregistered before the field is replaced; otherwise they would keep
    // calling back into this instance.
    if(isRedundantMode())
    {
      redundantComm[PRIMARY].registerAsPrimary(null);
      redundantComm[PRIMARY].registerAsSubscriptionListener(null);
      redundantComm[SECONDARY].registerAsPrimary(null);
      redundantComm[SECONDARY].registerAsSubscriptionListener(null);
    }
    
    redundantComm         =  null;
    activeCommListener    =  null;
    // A redundant service may have appeared or disappeared since the last init, so the mode is
    // decided again on each reinitialize.
    redundantComm         =  getRedundantServices();
    
    if(isRedundantMode())
    {
      // Only primary registration happens here; subscription registration waits until
      // activatedEvent knows which link is active.
      redundantComm[PRIMARY].registerAsPrimary(this);
      redundantComm[SECONDARY].registerAsPrimary(this);
    }
    else
      reinitComponents();
      
		// Pending input, queued messages and the in-flight message are dropped, so no reply from
		// the old session is matched to a new request.
		sbRxMsg.clear();
		queue.clearQue();
		sbLastMsg = new BiampOutgoingMessage();
    mySubscription = null;
    subscriptionWatchdogList = null;
    
    // In redundant mode the comm services own the connection, so the local link is opened only
    // without them.
    if(!isRedundantMode())
      utilities.intitializeConnection();
	}
  
	/**
	 * utilities is disposed before the reference is dropped, and components are disposed before
	 * the superclass.
	 */
	public void dispose()
	{
    utilities.dispose();
    sbRxMsg                   =  null;
    
    utilities                 =  null;
		disposeComponents();
		super.dispose();
	}
  
  
  private boolean isRedundantMode()
  {
    // instanceof is false for null, so this also checks that services were found; both slots must
    // be filled.
    if((redundantComm instanceof IBiampRedundantCommListener[]) && (redundantComm.length >= CONNECTIONS_REQUIRED))
      return true;
    return false;
  }
  
  private boolean isRedundantActive()
  {
    return activeCommListener instanceof IBiampRedundantCommListener;
  }
  
  private boolean isRedundantModeReady()
  {
    // Ready means an active link exists and the data-initialized flag has been set through
    // testInitialized.
    if(isRedundantActive() && isDataInitialized())
      return true;
    return false;
  }
  
  /**
   * True between an activation on a link that was not yet initialized and that link's
   * iamInitialized callback.
   */
  private boolean doesRedundantModeNeedInit()
  {
    if(isRedundantActive() && reinitRedunantMode)
      return true;
    return false;
  }
  
  /**
   * The inverse case: a link is active and no deferred reinit is pending, so component
   * initialization state counts.
   */
  private boolean isRedundantModeInitReady()
  {
    if(isRedundantActive() && !reinitRedunantMode)
      return true;
    return false;
  }
  
  
	/**
	 * Returns the first two registered IBiampRedundantCommListener services as primary and
	 * secondary. It returns null when fewer than two exist, when either is not of that type, or
	 * when the filter lookup throws.
	 */
	private IBiampRedundantCommListener[] getRedundantServices()
	{
		try
		{
			ServiceReference[] refs = bctxt.getServiceReferences(IBiampRedundantCommListener.class.getName(), null);
			if(refs instanceof ServiceReference[] && refs.length >= CONNECTIONS_REQUIRED)
			{
				Object primaryService = bctxt.getService(refs[PRIMARY]);
				Object secondaryService = bctxt.getService(refs[SECONDARY]);
				
				if(primaryService instanceof IBiampRedundantCommListener && secondaryService instanceof IBiampRedundantCommListener)
				{
					IBiampRedundantCommListener[] listeners	=	{(IBiampRedundantCommListener)primaryService, (IBiampRedundantCommListener)secondaryService};
					
					return listeners;
				}
			}
		}
		catch(InvalidSyntaxException e){}
		return null;
	}
  
  
  /**
   * Asks each component and phonebook to start its initialization queries; order follows Hashtable
   * enumeration, which is unspecified.
   */
  private void getComponentsInitialized()
  {
    Enumeration e = mappedComponents.keys();
    while(e.hasMoreElements())
    {
			IMainProcessListener comp = (IMainProcessListener)mappedComponents.get(e.nextElement());
			comp.getInitialized();
    }
    
    e = mappedPhonebooks.keys();
    while(e.hasMoreElements())
    {
			IMainProcessListener comp = (IMainProcessListener)mappedPhonebooks.get(e.nextElement());
			comp.getInitialized();
    }
  }

  /**
   * Returns false on the first component or phonebook not yet initialized. With nothing mapped it
   * returns true.
   */
  private boolean isComponentsInitialized()
  {
    Enumeration e = mappedComponents.keys();
    while(e.hasMoreElements())
    {
    	Integer key = (Integer)e.nextElement();
			IMainProcessListener comp = (IMainProcessListener)mappedComponents.get(key);
			if (!comp.isInitialized())
			{
				return false;
			}
    }
    
    e = mappedPhonebooks.keys();
    while(e.hasMoreElements())
    {
			Integer key = (Integer)e.nextElement();
			IMainProcessListener comp = (IMainProcessListener)mappedPhonebooks.get(key);
			if (!comp.isInitialized())
			{
				return false;
			}
    }
    	
		return true;
  }
  	
  /**
   * The same walk as the other helpers, calling reinitialize on every audio, dialer, AV and
   * phonebook component.
   */
  private void reinitComponents()
  {
    Enumeration e = mappedComponents.keys();
    while(e.hasMoreElements())
    {
			IMainProcessListener comp = (IMainProcessListener)mappedComponents.get(e.nextElement());
			comp.reinitialize();
    }
    
    e = mappedPhonebooks.keys();
    while(e.hasMoreElements())
    {
			IMainProcessListener comp = (IMainProcessListener)mappedPhonebooks.get(e.nextElement());
			comp.reinitialize();
    }
  }


  private void refreshComponents()
  {
    Enumeration e = mappedComponents.keys();
    while(e.hasMoreElements())
    {
			IMainProcessListener comp = (IMainProcessListener)mappedComponents.get(e.nextElement());
			comp.refresh();
    }
    
    e = mappedPhonebooks.keys();
    while(e.hasMoreElements())
    {
			IMainProcessListener comp = (IMainProcessListener)mappedPhonebooks.get(e.nextElement());
			comp.refresh();
    }
  }
  
  
  private void disposeComponents()
  {
    Enumeration e = mappedComponents.keys();
    while(e.hasMoreElements())
    {
			IMainProcessListener comp = (IMainProcessListener)mappedComponents.get(e.nextElement());
			comp.dispose();
    }
    
    e = mappedPhonebooks.keys();
    while(e.hasMoreElements())
    {
			IMainProcessListener comp = (IMainProcessListener)mappedPhonebooks.get(e.nextElement());
			comp.dispose();
    }
  }  

  
  /**
   * Driven by pollEvent; each component queues its own poll commands through processCommand.
   */
  private void pollComponents()
  {
    Enumeration e = mappedComponents.keys();
    while(e.hasMoreElements())
    {
			IMainProcessListener comp = (IMainProcessListener)mappedComponents.get(e.nextElement());
			comp.poll();
    }
    
    e = mappedPhonebooks.keys();
    while(e.hasMoreElements())
    {
			IMainProcessListener comp = (IMainProcessListener)mappedPhonebooks.get(e.nextElement());
			comp.poll();
    }
  }


	/**
	 * utilities may map the requested key to another name before the superclass lookup.
	 */
	public String getProperty(String key)
	{
    key =	utilities.getPropertyKey(key);
				  			
		return super.getProperty(key);
	}

	public void setProperty(String key, String value)
	{
    // utilities may change the key or value, and the validated pair is what gets stored.
    DeviceUtil.Property prop  =  utilities.validateProperty(key, value);
		super.setProperty(prop.key, prop.value);
	}


	/**
	 * Sends nothing until data is initialized. The event text is the event name, or "name-value"
	 * for String, Boolean, Integer, Long, Float or Double data.
	 */
	public void sendAdvancedEventFeedback(Object data,	CustomAdvancedEvent tse, int port)
	{
    try
    {
      if(!utilities.isDataInitialized()) return;
       
      String sAdvancedMessage	=	"";
          
      if(data == null)
      {
        sAdvancedMessage	= tse.getName();
      }
      else
      {
        if(data instanceof String)
        {
          sAdvancedMessage	= tse.getName()+"-"+data;
        }
        else
        {
          if(data instanceof Boolean)
          {
            boolean bVal	= (((Boolean)data).booleanValue());
            // A Boolean is written in capitals, so an event named Mute with true gives
            // "Mute-TRUE".
            sAdvancedMessage	= tse.getName()+"-"+(bVal?"TRUE":"FALSE");
          }
          else
          {
            if(data instanceof Integer)
            {
              sAdvancedMessage	= tse.getName()+"-"+((Integer)data).intValue();
            }
            else
            {
              if(data instanceof Long)
              {
                sAdvancedMessage	= tse.getName()+"-"+((Long)data).longValue();
              }
              else
              {
                if(data instanceof Float)
                {
                  sAdvancedMessage	= tse.getName()+"-"+((Float)data).floatValue();
                }
                else
                {
                  if(data instanceof Double)
                  {
                    sAdvancedMessage	= tse.getName()+"-"+((Double)data).doubleValue();
                  }
                }
              }
            }
          }
        }
      }
      // Raw platform event carrying the text bytes; it is delivered on the given port together
      // with the advanced event.
      Event e						= new Event();
      e.type				= 64;
      e.dataType		= 9;
      e.dataValue		= sAdvancedMessage.getBytes();
      
      AdvancedEvent advEv = new AdvancedEvent(data, tse);
      processAdvancedEvent( new ModuleComponentEvent(this, advEv, e, port));
    }
    catch(Exception ex) { log(1, "BiampTesira.sendAdvancedEventFeedback: "+ex.getMessage()); }
	}
	
	/**
	 * Reports a channel state on a port once data is initialized; the event type differs for on
	 * and off.
	 */
	public void sendAdvancedChannelFeedback(int channel, int port, boolean state)
	{
    if(!utilities.isDataInitialized()) return;
    
		Event e		     = new Event();
		e.type       = (state?4:8);
		e.idx				 = channel;

		AdvancedEvent advEv = new AdvancedEvent(new Boolean(state), null);
		processAdvancedEvent( new ModuleComponentEvent(this, advEv, e, port));
	}

  /**
   * The serial settings are built from the Baud_Rate property; handshaking in both forms is
   * switched off.
   */
  public void setCommPort()
  {
    String sBaud = getProperty("Baud_Rate");
    utilities.setBaud(sBaud+COMM_PORT_STRING);
    utilities.setHardwareHandshake(false);
    utilities.setSoftwareHandshake(false);
  }


	/**
	 * Raw bytes go onto the command level; a trailing newline is added when missing, because the
	 * device reads line-terminated commands.
	 */
	public void enQueue(byte[] msg)
	{
    ByteBuffer data	= new ByteBuffer(msg);
    if(!data.endsWith("\n"))
      data.append("\n");
      
      BiampOutgoingMessage out = new BiampOutgoingMessage(this, data);
      enQueue(out, CMD_LEVEL);
	}

	
	/**
	 * Synchronised on the queue, the same lock that deQueue holds when it checks for emptiness.
	 * Every enqueue restarts the queue timeline that drives deQueue.
	 */
	public void enQueue(BiampOutgoingMessage out, int nPriorityLevel)
	{
	  synchronized(queue)
	  {
      utilities.restartQueueTimeline();
      queue.doEnq(out, nPriorityLevel);
    }
	}
	
	
	/**
	 * Sends one message at a time. The queue lock set here is released only when parseResponse
	 * sees "+OK" or "-ERR".
	 */
	public void deQueue()
	{
		try
		{
      if (utilities.isQueueLocked())return;
      if(queue.getQueSize()==0) return;
		
			utilities.lockQueue(true);
			
			// A leftover in-flight message means the queue had been unlocked without its reply
			// arriving; it is dropped and the next message goes out.
			if(sbLastMsg != null)
			{
				log(4, "Failed Response, Force DeQueue");
        sbLastMsg = null;
      }
				
      sbLastMsg	= (BiampOutgoingMessage)queue.doDeq();
      
      if(sbLastMsg != null)
      {
        utilities.sendString(sbLastMsg.getMsg().toByteArray());
        // The response timer is started after the send and is killed by parseResponse when the
        // reply arrives.
        utilities.startResponseTimer();
        log(4, "Sent Message: "+sbLastMsg.getMsg().toString());
      }
      
      // The timeline is paused once the queue is drained, and enQueue restarts it on the next
      // message.
      synchronized(queue) { if(queue.getQueSize()==0) utilities.pauseQueueTimeline(); }
		}
		catch(Exception e)
		{
  		if(getDebugState()==4) e.printStackTrace(); 
			log(1, "Exception in deQueue: "+e.toString());
		}
	}
 
	/**
	 * With redundancy, components are polled only while a link is active and reports itself ready.
	 * Without it, a round is skipped while earlier poll commands are still waiting.
	 */
	public void pollEvent()
	{
    if(isRedundantMode())
    {
      if(isRedundantActive() && activeCommListener.isPollReady())
        pollComponents();
    }
    else
    {
      if(queue.getQueSize(POLL_LEVEL)==0)
        pollComponents();
    }
  }
  
	/**
	 * Runs only when the poll level is empty. Each beat queues a version query and, once data is
	 * initialized, one watchdog subscription in turn.
	 */
	public void heartbeatEvent()
	{
    if(queue.getQueSize(POLL_LEVEL)==0)
    {
      processCommand(this, HEARTBEAT, ProcessQueueType.POLL_QUEUE);
      if(isDataInitialized())
      {
        SubscriptionWatchdogPayload wd = getNextSubscriptionWatchdog(); 
        if(wd instanceof SubscriptionWatchdogPayload)
        {
          mySubscription = buildSubscriptionWatchdogMessage(wd);
          // A null payload or message means no component offers a watchdog, so only the version
          // query is sent.
          if(mySubscription instanceof BiampOutgoingMessage)
            processCommand(this, mySubscription.getMsg(), ProcessQueueType.POLL_QUEUE);
        }
      }
    }
	}

	/**
	 * Appends the new bytes, answers Telnet negotiation, replies to login prompts and then passes
	 * every complete line to parseResponse.
	 */
	public void handleIncomingData(int bytesReceived, byte[] data)
	{
		if((data == null) || (data.length == 0) || (bytesReceived <= 0)) return;
    
		// ISO-8859-1 maps each byte to one character, so the 0xFF bytes of Telnet sequences
		// survive the conversion.
		sbRxMsg.append(new String(data, 0, bytesReceived, java.nio.charset.StandardCharsets.ISO_8859_1));
		
    int location = -1;
		
    // Telnet options arrive as three-byte IAC sequences (IAC, verb, option); each pass answers one
    // and deletes everything up to and including it, so any text before the IAC is dropped too.
    // A sequence whose last bytes have not arrived yet waits for the next data.
    while((location = sbRxMsg.indexof(TELNET_IAC)) >= 0 && sbRxMsg.length() >= location + 3) 
		{				
      // The reply reuses the received three bytes with only the verb replaced, so the option byte
      // is echoed back: IAC DO X becomes IAC WILL X or IAC WONT X.
      ByteBuffer iac = sbRxMsg.substring(location, (location + 3));

			if(iac.byteAt(1) == TELNET_DO)
			{
				//telnet negotiation: agree to window size, refuse everything else
				if(iac.byteAt(2) == TELNET_NAWS)
				{
          iac.replace(1, 2, new byte[]{TELNET_WILL});
          utilities.sendString(iac.toByteArray());
					
          // NAWS subnegotiation in the standard layout IAC SB NAWS, width high and low, height
          // high and low, IAC SE: a window 200 wide and 100 high.
          byte[] bs = new byte[9];
					bs[0] = TELNET_IAC[0]; 
					bs[1] = TELNET_SB; 
					bs[2] = TELNET_NAWS;
					bs[3] = (byte)0;
					bs[4] = (byte)200;
					bs[5] = (byte)0;
					bs[6] = (byte)100;
					bs[7] = TELNET_IAC[0]; 
					bs[8] = TELNET_SE;
          utilities.sendString(bs);
				}
				else
				{
          iac.replace(1, 2, new byte[]{TELNET_WONT});
          utilities.sendString(iac.toByteArray());
				}
			}
			else if(iac.byteAt(1) == TELNET_WILL)
			{
				//telnet negotiation: accept echo, refuse everything else
				if(iac.byteAt(2) == TELNET_ECHO)
				{
          iac.replace(1, 2, new byte[]{TELNET_DO});
				}
				else
				{
          iac.replace(1, 2, new byte[]{TELNET_DONT});
				}
        utilities.sendString(iac.toByteArray());
			}
      
      sbRxMsg.delete(0, (location + 3));
		}
		
		// Prompts are searched in the accumulated buffer; the buffer is cleared after the reply,
		// so any other text received with the prompt is discarded.
		if(sbRxMsg.indexof("login:") >= 0)
		{
			String username = getProperty("User_Name");
			log(4, "Received Login Prompt: \""+username+"\"");
			
			utilities.sendString(username+"\r");
			sbRxMsg.clear();
		}
		
		if(sbRxMsg.indexof("Password:") >= 0)
		{
			String password = getProperty("Password");
			log(4, "Received Password Prompt");
			
			utilities.sendString(password+"\r");
			sbRxMsg.clear();
		}
		
		// Each pass takes one line: the substring stops one byte before the LF, which removes the
		// CR of a CRLF ending, so "+OK\r\n" with the LF at 4 yields "+OK".
		while((location = sbRxMsg.indexof(LF)) >= 0)
		{
			// NUL bytes are stripped from the line before it is logged and parsed.
			ByteBuffer msg = sbRxMsg.substring(0, (location - 1));msg	= ByteBufferUtil.removeALL(msg, "\0");
			
			log(4, "Msg Received: ["+msg+"]");
			
			parseResponse(msg);
			
			// The delete reaches past the LF, so the next line starts at index 0 of the buffer.
			sbRxMsg.delete(0, (location + 1));
		}
	}

	public void handleOnlineEvent()
	{
    utilities.handleOnlineEvent();
	}
	
	public void handleOfflineEvent()
	{
    utilities.handleOfflineEvent();
	}
	
	public void handleErrorEvent(int error)
	{
    utilities.handleErrorEvent(error);
	}

	/**
	 * Sorts one received line: "+OK"/"-ERR" closes the exchange in flight, "! " is a subscription
	 * publish and "Welcome" starts the session setup.
	 */
	public void parseResponse(ByteBuffer response)
	{
		try
		{
      // It is reset for every line, so the finally block only closes the exchange for reply lines.
      isResponseMessage         =  false;
      
			if(response.startsWith("+OK") || response.startsWith("-ERR"))
			{
				isResponseMessage = true;
        
				// The reply goes to whichever component sent the request, along with that
				// request's text for matching.
				if(sbLastMsg != null)
          if(sbLastMsg.getSender() != null)
            sbLastMsg.getSender().processResponse(sbLastMsg.getMsg(), response);
			}
			else if(response.startsWith("! "))
			{
        // Publishes whose label is "[redundentStatus]" go to processSubscription; all other labels
        // are routed by subscriptionResponse.
        if(response.indexof("\"[redundentStatus]\"") >= 0)
          processSubscription(response);
        else
          subscriptionResponse(response);
			}
      else if(response.startsWith("Welcome"))
      {
        // The banner triggers verbose off only when the platform device number is above zero.
        if(getNetLinxDevice().getDPS().getDevice() > 0)
          processCommand(this, VERBOSE_OFF, ProcessQueueType.POLL_QUEUE);
      }
		}
		catch(Exception e)
		{
      if(getDebugState()==4) e.printStackTrace();
			log(1, "Exception thrown in parseResponse: "+e.toString());
		}
		finally
		{
			// Cleanup runs even when handling the reply threw, so a failed parse cannot leave the
			// queue locked.
			if(isResponseMessage)
			{
				sbLastMsg	= null;
				utilities.killResponseTimer();
				utilities.setTimeoutCount(0);
        utilities.lockQueue(false);
        // Every completed reply is a chance to find that all components have finished
        // initializing.
        testInitialized();
			}
		}
	}
  
	public void handleDataEvent(Event evt)
	{
    utilities.handleDataEvent(evt);
	}

	public void responseTimeout()
  {

	}

	/**
	 * Address strings name a type with pipe-separated fields in brackets. A wrong field count
	 * registers nothing, though the superclass is still called.
	 */
	public boolean addAudioProcessorComponent(int index, String audioProcessorAddress) 
	{
		if(audioProcessorAddress.startsWith("LEVELSTATE["))
		{
			String data	=	ParserHelper.getBoundString(audioProcessorAddress, "[", "]");
			StringTokenizer tokens	=	new StringTokenizer(data, "|");
			// StringTokenizer skips empty fields, so "a||b" counts as two tokens. LEVELSTATE takes
			// tag, level attribute, state attribute, two indexes and a step.
			if(tokens.countTokens()==6)
			{
				String tag	        =	tokens.nextToken();
        String l_attr       =	tokens.nextToken();
        String s_attr       =	tokens.nextToken();
        String index1       =	tokens.nextToken();
        String index2       =	tokens.nextToken();
        String stepValue    =	tokens.nextToken();
        
        BiampProtocolInfo levelInfo  = new BiampProtocolInfo(tag,l_attr,NumericUtil.ATOI(index1), NumericUtil.ATOI(index2));
				BiampProtocolInfo stateInfo  = new BiampProtocolInfo(tag,s_attr,NumericUtil.ATOI(index1), NumericUtil.ATOI(index2));

				VirtualAudioProcessor comp = new VirtualAudioProcessor(this, this, index);
        comp.activateLevelState(levelInfo, stateInfo, NumericUtil.ATOI(stepValue));
				mappedComponents.put(new Integer(index), comp);
			}
		}
		else if(audioProcessorAddress.startsWith("LEVEL["))
		{
			String data	=	ParserHelper.getBoundString(audioProcessorAddress, "[", "]");
			StringTokenizer tokens	=	new StringTokenizer(data, "|");
			// LEVEL takes tag, attribute, two indexes and step; for example
			// "LEVEL[Lvl1|level|1|0|1]" gives five tokens.
			if(tokens.countTokens()==5)
			{
				String tag	        =	tokens.nextToken();
        String attr         =	tokens.nextToken();
        String index1       =	tokens.nextToken();
        String index2       =	tokens.nextToken();
        String stepValue    =	tokens.nextToken();

        BiampProtocolInfo info = new BiampProtocolInfo(tag,attr,NumericUtil.ATOI(index1), NumericUtil.ATOI(index2));

				VirtualAudioProcessor comp = new VirtualAudioProcessor(this, this, index);
        comp.activateLevel(info, NumericUtil.ATOI(stepValue));
				mappedComponents.put(new Integer(index), comp);
			}
		}
		else if(audioProcessorAddress.startsWith("STATE["))
		{
			String data	=	ParserHelper.getBoundString(audioProcessorAddress, "[", "]");
			StringTokenizer tokens	=	new StringTokenizer(data, "|");
			// STATE takes tag, attribute and two indexes; it has no step.
			if(tokens.countTokens()==4)
			{
				String tag	        =	tokens.nextToken();
        String attr         =	tokens.nextToken();
        String index1       =	tokens.nextToken();
        String index2       =	tokens.nextToken();
        
        BiampProtocolInfo info = new BiampProtocolInfo(tag,attr,NumericUtil.ATOI(index1), NumericUtil.ATOI(index2));

				VirtualAudioProcessor comp = new VirtualAudioProcessor(this, this, index);
        comp.activateState(info);
				mappedComponents.put(new Integer(index), comp);
			}
		}
		else if(audioProcessorAddress.startsWith("SWITCHER["))
		{
			String data	=	ParserHelper.getBoundString(audioProcessorAddress, "[", "]");
			StringTokenizer tokens	=	new StringTokenizer(data, "|");
			// SWITCHER takes tag and input count, plus an optional output count that defaults to
			// 1. The attribute is fixed as sourceSelection.
			if(tokens.countTokens()>=2)
			{
				String tag        =	tokens.nextToken();
        String attr       =	"sourceSelection";
        String maxInputs  =	tokens.nextToken();
        String maxOutputs =	"1";
        // countTokens here reports the tokens still left after the two already read.
        if(tokens.countTokens()>0) maxOutputs= tokens.nextToken();
        

        BiampProtocolInfo info = new BiampProtocolInfo(tag,attr,0,0);

				VirtualAudioProcessor comp = new VirtualAudioProcessor(this, this, index);
        comp.activateSwitcher(info, NumericUtil.ATOI(maxInputs), NumericUtil.ATOI(maxOutputs));
				mappedComponents.put(new Integer(index), comp);
			}
		}
		else if(audioProcessorAddress.startsWith("ROUTER["))
		{
			String data	=	ParserHelper.getBoundString(audioProcessorAddress, "[", "]");
			StringTokenizer tokens	=	new StringTokenizer(data, "|");
			// ROUTER needs tag, input count and output count, and uses the fixed attribute input.
			if(tokens.countTokens()==3)
			{
				String tag        =	tokens.nextToken();
        String attr       =	"input";
        String maxInputs  =	tokens.nextToken();
        String maxOutputs =	tokens.nextToken();
        

        BiampProtocolInfo info = new BiampProtocolInfo(tag,attr,0,0);

				VirtualAudioProcessor comp = new VirtualAudioProcessor(this, this, index);
        comp.activateSwitcher(info, NumericUtil.ATOI(maxInputs), NumericUtil.ATOI(maxOutputs));
				mappedComponents.put(new Integer(index), comp);
			}
		}
		else if(audioProcessorAddress.startsWith("DIALER["))
		{
			String data	            =	ParserHelper.getBoundString(audioProcessorAddress, "[", "]");
			StringTokenizer tokens	=	new StringTokenizer(data, "|");
			if(tokens.countTokens()==2)
			{
				String dialer         =	tokens.nextToken();
        String controlStatus  =	tokens.nextToken();
        
				VirtualDialer comp = new VirtualDialer(this, this, index);
        comp.activateDialer(dialer, controlStatus);
				mappedComponents.put(new Integer(index), comp);

        VirtualPhonebook book = new VirtualPhonebook(this, this, index);
        book.activatePhonebook(dialer, controlStatus, 1);
        mappedPhonebooks.put(new Integer(index), book);				
			}
		}
		else if(audioProcessorAddress.startsWith("VoIP["))
    {
			String data	            =	ParserHelper.getBoundString(audioProcessorAddress, "[", "]");
			StringTokenizer tokens	=	new StringTokenizer(data, "|");
			// VoIP adds a line number, which is passed to both the dialer and its phonebook.
			if(tokens.countTokens()==3)
			{
				String dialer         =	tokens.nextToken();
        String controlStatus  =	tokens.nextToken();
        int line         =	NumericUtil.ATOI(tokens.nextToken());
        
				VirtualVoIPDialer comp = new VirtualVoIPDialer(this, this, index);
        comp.activateDialer(dialer, controlStatus, line);
				mappedComponents.put(new Integer(index), comp);

        VirtualPhonebook book = new VirtualPhonebook(this, this, index);
        book.activatePhonebook(dialer, controlStatus, line);
        mappedPhonebooks.put(new Integer(index), book);				
			}
		}
    
    // AV inputs and outputs take the whole bracket content as the tag, with no field count check.
    if(audioProcessorAddress.startsWith("AVINPUT["))
    {
      String tag = ParserHelper.getBoundString(audioProcessorAddress, "[", "]");
      AVInput comp = new AVInput(this, index);
      comp.configure(tag);
      mappedComponents.put(new Integer(index), comp);
    }
    
    if(audioProcessorAddress.startsWith("AVOUTPUT["))
    {
      String tag = ParserHelper.getBoundString(audioProcessorAddress, "[", "]");
      AVOutput comp = new AVOutput(this, index);
      comp.configure(tag);
      mappedComponents.put(new Integer(index), comp);
    }
    
		// Called on every path, whether or not a component was registered above.
		return super.addAudioProcessorComponent(index, audioProcessorAddress);
	}
	
	/**
	 * An unmapped port, or one mapped to a non-audio component, falls back to this instance.
	 */
	public IAudioProcessorComponent getAudioProcessorComponent(int index) 
	{
		if(mappedComponents.get(new Integer(index)) instanceof IAudioProcessorComponent)
		{
			IAudioProcessorComponent comp = (IAudioProcessorComponent)mappedComponents.get(new Integer(index));
			if(comp != null) return comp;
		}
		return this;
	}

	public int getAudioProcessorComponentCount() 
	{
		return MAX_COMPONENTS;
	}

	/**
	 * Only preset numbers above 1000 are sent; lower values are ignored. The recall is addressed
	 * to the DEVICE instance with no attribute.
	 */
	public void setAudioProcessorPreset(int preset) 
	{
		if (preset > 1000)
		{
      BiampProtocolInfo info = new BiampProtocolInfo("DEVICE", "", 0, 0);
      ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info,"recallPreset", preset);
      processCommand(this, out, ProcessQueueType.CMD_QUEUE);
		}
	}

	public void handleChannelEvent(Event obj, int channel, boolean on) 
	{
		// The event's port chooses the mapped component, so each port drives its own virtual
		// component.
		int port = obj.getDPS().getPort();
		
		switch(channel)
		{
			// Channel on ramps the level up (1) or down (-1); channel off stops the ramp (0).
			case AUDIO_PROC_LEVEL_UP:
			case AUDIO_PROC_LEVEL_DN:
				if(mappedComponents.get(new Integer(port)) instanceof IAudioProcessorComponent)
				{
					IAudioProcessorComponent comp = (IAudioProcessorComponent)mappedComponents.get(new Integer(port));
					// Channel 24 on gives 1, channel 25 on gives -1, and either channel going off
					// gives 0.
					if(comp != null) comp.adjustAudioProcessorLevel(on ? (channel == AUDIO_PROC_LEVEL_UP ? 1 : -1) : 0);
				}
				break;
				
      // VoIP call actions act only on channel on, and only when the port holds a
      // VirtualVoIPDialer.
      case VirtualVoIPDialer.VOIP_ANSWER:
        if(on && mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
        {
          VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
          if(comp != null) comp.answer();
        }
        break;
        
      case VirtualVoIPDialer.VOIP_END:
        if(on && mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
        {
          VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
          if(comp != null) comp.end();
        }
        break;

      case VirtualVoIPDialer.VOIP_SEND:
        if(on && mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
        {
          VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
          if(comp != null) comp.send();
        }
        break;
        
      case VirtualVoIPDialer.VOIP_RESUME:
        if(on && mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
        {
          VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
          if(comp != null) comp.resume();
        }
        break;
        
      case VirtualVoIPDialer.VOIP_CONF:
        if(on && mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
        {
          VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
          if(comp != null) comp.conf();
        }
        break;
      
      case VirtualVoIPDialer.VOIP_HOLD:
        if(on && mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
        {
          VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
          if(comp != null) comp.hold();
        }
        break;
      
      case VirtualVoIPDialer.VOIP_END_ALL:
        if(on && mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
        {
          VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
          if(comp != null) comp.endAll();
        }
        break;
		}	
	}

	
	public void handleCommandEvent(Event obj, String cmd)
	{

    int port = obj.getDPS().getPort();
    // Only the prefix match uses upper case; arguments are cut from the original text, so their
    // case is kept.
    String upperCmd = cmd.toUpperCase();
    
    // Commands starting with "?" are queries passed to the component; the others set values from
    // the text after the first "-".
    if(upperCmd.startsWith("?AV_ACTIVE_VIDEO_SOURCE"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAVINPUT)
      {
        IAVINPUT comp = (IAVINPUT)mappedComponents.get(new Integer(port));
        comp.processActiveVideoSource();
      }
    }
    else if(upperCmd.startsWith("?AV_VIDEO_SOURCE"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAVINPUT)
      {
        IAVINPUT comp = (IAVINPUT)mappedComponents.get(new Integer(port));
        comp.processVideoSource();
      }
    }
    else if(upperCmd.startsWith("?AV_TEST_PATTERN"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAV)
      {
        IAV comp = (IAV)mappedComponents.get(new Integer(port));
        comp.processTestPattern();
      }
    }
    else if(upperCmd.startsWith("?AV_DEVICE_CONNECTED"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAV)
      {
        IAV comp = (IAV)mappedComponents.get(new Integer(port));
        comp.processDeviceConnected();
      }
    }
    else if(upperCmd.startsWith("?AV_SOURCE_VIDEO_RESOLUTION"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAV)
      {
        IAV comp = (IAV)mappedComponents.get(new Integer(port));
        comp.processSourceResolution();
      }
    }
    else if(upperCmd.startsWith("?AV_SOURCE_AUDIO_THRESHOLD"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAV)
      {
        IAV comp = (IAV)mappedComponents.get(new Integer(port));
        comp.processAudioThreshold();
      }
    }
    else if(upperCmd.startsWith("?AV_SOURCE_VIDEO_MAX_RESOLUTION"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAVINPUT)
      {
        IAVINPUT comp = (IAVINPUT)mappedComponents.get(new Integer(port));
        comp.processSourceMaxResolution();
      }
    }
    else if(upperCmd.startsWith("?AV_SOURCE_VIDEO_FPS"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAV)
      {
        IAV comp = (IAV)mappedComponents.get(new Integer(port));
        comp.processSourceFPS();
      } 
    }
    else if(upperCmd.startsWith("?AV_ACTIVE_DEINTERLACE"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAVINPUT)
      {
        IAVINPUT comp = (IAVINPUT)mappedComponents.get(new Integer(port));
        comp.processActiveDeinterlace();
      }
    }
    else if(upperCmd.startsWith("?AV_SOURCE_VIDEO_COMPRESSION"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAVINPUT)
      {
        IAVINPUT comp = (IAVINPUT)mappedComponents.get(new Integer(port));
        comp.processSourceCompression();
      }
    }
    else if(upperCmd.startsWith("?AV_SOURCE_BANDWIDTH_LIMIT"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAVINPUT)
      {
        IAVINPUT comp = (IAVINPUT)mappedComponents.get(new Integer(port));
        comp.processSourceBandwidthLimit();
      }
    }
    else if(upperCmd.startsWith("?AV_SOURCE_BANDWIDTH_REQUIRED"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAVINPUT)
      {
        IAVINPUT comp = (IAVINPUT)mappedComponents.get(new Integer(port));
        comp.processSourceRequiredBandwidth();
      }
    }
    else if(upperCmd.startsWith("?AV_STREAM_RESOLUTION"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAV)
      {
        IAV comp = (IAV)mappedComponents.get(new Integer(port));
        comp.processStreamResolution();
      }
    }
    else if(upperCmd.startsWith("?AV_STREAM_FRAMERATE"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAV)
      {
        IAV comp = (IAV)mappedComponents.get(new Integer(port));
        comp.processStreamFramerate();
      }
    }
    else if(upperCmd.startsWith("?AV_STREAM_BANDWIDTH"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAV)
      {
        IAV comp = (IAV)mappedComponents.get(new Integer(port));
        comp.processStreamBandwidth();
      }
    }
    else if(upperCmd.startsWith("?AV_STREAM_NETWORK_INTERFACE_TYPE"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAV)
      {
        IAV comp = (IAV)mappedComponents.get(new Integer(port));
        comp.processNetworkInterfaceType();
      }
    }
    else if(upperCmd.startsWith("?AV_VIDEO_OUTPUT_FORMAT"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAVOUTPUT)
      {
        IAVOUTPUT comp = (IAVOUTPUT)mappedComponents.get(new Integer(port));
        comp.processVideoOutputFormat();
      }
    }
    else if(upperCmd.startsWith("?AV_OSD_DURATION"))
    {
      if(mappedComponents.get(new Integer(port)) instanceof IAVOUTPUT)
      {
        IAVOUTPUT comp = (IAVOUTPUT)mappedComponents.get(new Integer(port));
        comp.processOSDDuration();
      }
    }
    else if(upperCmd.startsWith("?VOIP_ACTIVE_CALL"))
    {
		 	if(mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
			{
				VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
				if(comp != null) comp.processVoIPActiveCall();
			}
    }
    else if(upperCmd.startsWith("VOIP_ACTIVE_CALL-"))
    {
      // Everything after the first "-" is the argument, so "VOIP_ACTIVE_CALL-2" passes 2.
      cmd = cmd.substring(cmd.indexOf("-")+1);
      if(mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
      {
        VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
        if(comp != null) comp.setActiveCall(NumericUtil.ATOI(cmd));
      }
    }
		else if(upperCmd.startsWith("?VOIP_CALL_PROMPT-"))
		{
      cmd = cmd.substring(cmd.indexOf("-")+1);
		 	if(mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
			{
				VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
				if(comp != null) comp.processVoIPCallPrompt(NumericUtil.ATOI(cmd));
			}
		}
    else if(upperCmd.startsWith("?VOIP_CALL_STATE-"))
    {
      cmd = cmd.substring(cmd.indexOf("-")+1);
		 	if(mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
			{
				VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
				if(comp != null) comp.processVoIPCallState(NumericUtil.ATOI(cmd));
			}
    }
    else if(upperCmd.startsWith("?VOIP_CALL_NUMBER-"))
    {
      cmd = cmd.substring(cmd.indexOf("-")+1);
		 	if(mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
			{
				VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
				if(comp != null) comp.processVoIPCallNumber(NumericUtil.ATOI(cmd));
			}
    }
    else if(upperCmd.startsWith("?VOIP_CALL_NAME-"))
    {
      cmd = cmd.substring(cmd.indexOf("-")+1);
		 	if(mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
			{
				VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
				if(comp != null) comp.processVoIPCallName(NumericUtil.ATOI(cmd));
			}
    }
		else if(upperCmd.startsWith("?ACTUAL_LEVEL_VALUE"))
		{
		 	if(mappedComponents.get(new Integer(port)) instanceof VirtualAudioProcessor)
			{
				VirtualAudioProcessor comp = (VirtualAudioProcessor)mappedComponents.get(new Integer(port));
				if(comp != null) comp.processActualLevelValue();
			}
		}
    else if(upperCmd.startsWith("ACTUAL_LEVEL_VALUE-"))
    {
      cmd = cmd.substring(cmd.indexOf("-")+1);
      if(mappedComponents.get(new Integer(port)) instanceof VirtualAudioProcessor)
      {
        VirtualAudioProcessor comp =
        (VirtualAudioProcessor)mappedComponents.get(new Integer(port));
        // The level argument is parsed with atoi rather than the ATOI used for the other numeric
        // arguments.
        if(comp != null) comp.setAudioProcessorScaledLevel(NumericUtil.atoi(cmd));
      }
    }
		else if(upperCmd.startsWith("SIM_IC-")) 
    {
      cmd = cmd.substring(cmd.indexOf("-")+1);
		 	if(mappedComponents.get(new Integer(port)) instanceof VirtualVoIPDialer)
			{
				VirtualVoIPDialer comp = (VirtualVoIPDialer)mappedComponents.get(new Integer(port));
				// A test command that feeds a made-up incoming call into the VoIP dialer;
				// "SIM_IC-3" uses call 3 and caller "simcall[3]".
				if(comp != null) comp.updateIncomingCall(NumericUtil.ATOI(cmd), "simcall["+cmd+"]");
			}
    }	
    else if(upperCmd.startsWith("AV_ACTIVE_VIDEO_SOURCE"))
    {
      // With no "-" in the command, indexOf gives -1, so substring(0) passes the whole command as
      // the value.
      cmd = cmd.substring(cmd.indexOf("-")+1);
      if(mappedComponents.get(new Integer(port)) instanceof IAVINPUT)
      {
        IAVINPUT comp = (IAVINPUT)mappedComponents.get(new Integer(port));
        comp.setVideoSource(cmd);
      }
    }
    else if(upperCmd.startsWith("AV_TEST_PATTERN"))
    {
      cmd = cmd.substring(cmd.indexOf("-")+1);
      if(mappedComponents.get(new Integer(port)) instanceof IAV)
      {
        IAV comp = (IAV)mappedComponents.get(new Integer(port));
        comp.setTestPattern(cmd);
      }
    }
    else if(upperCmd.startsWith("AV_SOURCE_AUDIO_THRESHOLD"))
    {
      cmd = cmd.substring(cmd.indexOf("-")+1);
      if(mappedComponents.get(new Integer(port)) instanceof IAVINPUT)
      {
        IAVINPUT comp = (IAVINPUT)mappedComponents.get(new Integer(port));
        comp.setAudioThreshold(NumericUtil.ATOI(cmd));
      }
    }
    else if(upperCmd.startsWith("AV_TRANSITION"))
    {
      cmd = cmd.substring(cmd.indexOf("-")+1);
      if(mappedComponents.get(new Integer(port)) instanceof IAVOUTPUT)
      {
        IAVOUTPUT comp = (IAVOUTPUT)mappedComponents.get(new Integer(port));
        comp.setSourceTransition(NumericUtil.ATOI(cmd));
      }
    }
    else if(upperCmd.startsWith("AV_OSD_DURATION"))
    {
      cmd = cmd.substring(cmd.indexOf("-")+1);
      if(mappedComponents.get(new Integer(port)) instanceof IAVOUTPUT)
      {
        IAVOUTPUT comp = (IAVOUTPUT)mappedComponents.get(new Integer(port));
        comp.setOSDDuration(NumericUtil.ATOI(cmd));
      }
    }
    
	}  
  
  //Pass thru
  public void passThru(byte[] buffer)
  {
    // Raw bytes are wrapped and sent through the normal command path, so they are
    // newline-terminated and queued like any other command.
    processCommand(this, new ByteBuffer(buffer, 0, buffer.length), ProcessQueueType.CMD_QUEUE);
  }


  /**
   * With redundancy the command goes to the active link and is dropped while no link is active.
   * Without it the command is queued locally.
   */
  public void processCommand(IMainProcessListener sender, ByteBuffer msg, ProcessQueueType type)
  {
    if(isRedundantMode())
    {
      if(isRedundantActive())
        activeCommListener.processRedunCommand(sender, msg, type);
    }
    else
      processLocalCommand(sender, msg, type);
  }
  
  
  private void processLocalCommand(IMainProcessListener sender, ByteBuffer msg, ProcessQueueType type)
  {
    // Appending changes the caller's buffer, so the shared constant commands already end in "\n".
    if(!msg.endsWith("\n"))
      msg.append("\n");
      
    BiampOutgoingMessage out = new BiampOutgoingMessage(sender, msg);
    // Any type other than CMD_QUEUE or POLL_QUEUE is not queued.
    if(type.equals(ProcessQueueType.CMD_QUEUE))
      enQueue(out, CMD_LEVEL);
    else if (type.equals(ProcessQueueType.POLL_QUEUE))
      enQueue(out, POLL_LEVEL);
  }


  /**
   * The bracketed label splits on "*" into index, attribute and type, the layout that
   * buildSubscriptionWatchdogMessage writes. For example "[3*level*VirtualAudioProcessor]" goes to
   * port 3's audio component.
   */
  public void subscriptionResponse(ByteBuffer response)
  {
    try
		{ 
  		ByteBuffer data = ParserHelper.getBoundByteBuffer(response, "[", "]");
  		StringTokenizer tokens = new StringTokenizer(data.toString(), "*");
  		String type = null;
  		int index = 0;
      // A label without exactly three fields is ignored.
      if(tokens instanceof StringTokenizer && tokens.countTokens() == 3)
      {
        index = NumericUtil.ATOI(tokens.nextToken());
        tokens.nextToken();
        type = tokens.nextToken();
        
        if(type.equals("VirtualAudioProcessor"))
        {
          VirtualAudioProcessor comp = (VirtualAudioProcessor)getAudioProcessorComponent(index);
          // The lookup returns this instance when the port is unmapped, and that case is skipped.
          if(comp.equals(this))
            return;
          comp.processSubscription(response);
        }
        else if(type.equals("VirtualDialer"))
        {
          VirtualDialer comp = (VirtualDialer)getDialerComponent(index);
          if(comp.equals(this))
            return;
          comp.processSubscription(response);
        }
        else if(type.equals("VirtualVoIPDialer"))
        {
          VirtualVoIPDialer comp = (VirtualVoIPDialer)getDialerComponent(index);
          if(comp.equals(this))
            return;
          comp.processSubscription(response);
        }
        else if(type.equals("AVInput"))
        {
          AVInput comp = (AVInput)getAVInputComponent(index);
          if(comp.equals(this))
            return;
          comp.processSubscription(response);
        }
        else if(type.equals("AVOutput"))
        {
          AVOutput comp = (AVOutput)getAVOutputComponent(index);
          if(comp.equals(this))
            return;
          comp.processSubscription(response);
        }
      }
    }
    catch(Exception ex){
      log(1, "BiampTesira.subscriptionResponse: "+ex.getMessage());
    }
  }
  
  //interface implementation
  
  public void activatedEvent(IBiampRedundantCommListener listener)
  {
    // Repeated activation by the same link is ignored. Otherwise the new link becomes active and
    // the device is marked online.
    if(!isRedundantMode() || activeCommListener == listener)
      return;
      
    activeCommListener = listener;
    utilities.setOnlineState(true);
    
    // Only the active link is registered for subscriptions; the other is cleared so that publishes
    // are not delivered twice.
    if(activeCommListener.equals(redundantComm[PRIMARY]))
    {
      redundantComm[PRIMARY].registerAsSubscriptionListener(this);
      redundantComm[SECONDARY].registerAsSubscriptionListener(null);
    } 
    else
    {
      redundantComm[PRIMARY].registerAsSubscriptionListener(null);
      redundantComm[SECONDARY].registerAsSubscriptionListener(this);
    }
    
    // If the link already has its data, components are reinitialized at once. Otherwise the flag
    // defers this until iamInitialized arrives from that link.
    if(activeCommListener.isDataInitialized())
    {
      utilities.setDataInitializedState(false);
      reinitComponents();
      getComponentsInitialized();
      reinitRedunantMode = false;
    }
    else
      reinitRedunantMode = true;
  }
  
  /**
   * Acts only when the link going down is the active one; the device goes offline, data returns to
   * uninitialized and polling stops.
   */
  public void deactivatedEvent(IBiampRedundantCommListener listener)
  {
    if(isRedundantMode() && (activeCommListener instanceof IBiampRedundantCommListener) && activeCommListener.equals(listener))
    {
      activeCommListener = null;
      utilities.setOnlineState(false);
      utilities.setDataInitializedState(false);
      utilities.stopPolling();
    }
  }
  
  /**
   * Carries out the reinit that activatedEvent deferred, but only for the active link.
   */
  public void iamInitialized(IBiampRedundantCommListener listener)
  {
    if(isRedundantMode() && listener.equals(activeCommListener))
    {
      if(doesRedundantModeNeedInit())
      {
        utilities.setDataInitializedState(false);
        reinitComponents();
        getComponentsInitialized();
        reinitRedunantMode = false;
      }
    }
  }
  
  /**
   * Runs once per initialization: the flag stops repeats, then a refresh is followed by the start
   * of polling.
   */
  public void testInitialized()
  {
    if(!isDataInitialized() && isInitialized())
    {
      utilities.setDataInitializedState(true);
      refresh();
      utilities.startPolling();
    }
  }
  
  /**
   * Reacts to "+OK" replies to this instance's own commands. An acknowledged watchdog subscription
   * is followed by an exit command.
   */
  public void processResponse(ByteBuffer responseMsg, ByteBuffer response)
  {
    if(response.startsWith("+OK"))
    {
      if(mySubscription != null && responseMsg.equals(mySubscription.getMsg()))
        processCommand(this, EXIT, ProcessQueueType.POLL_QUEUE);
      else if(responseMsg.startsWith(HEARTBEAT.toString()))
      {
        // While offline, a heartbeat acknowledgement leads to exit when the platform device number
        // is above zero, or to verbose off otherwise.
        if(!utilities.isDeviceOnLine())
        {
          if(getNetLinxDevice().getDPS().getDevice() > 0)
            processCommand(this, EXIT, ProcessQueueType.POLL_QUEUE);
          else
            processCommand(this, VERBOSE_OFF, ProcessQueueType.POLL_QUEUE);
        }
      }
      else if(responseMsg.startsWith(VERBOSE_OFF.toString()))
      {
        // An acknowledged verbose off puts the device online and starts component initialization.
        utilities.setOnlineState(true);
        getInitialized();
      }
    }
  }
  
  
  public void poll() {}
  
  /**
   * In redundant mode component initialization is started from activatedEvent or iamInitialized
   * instead.
   */
  public void getInitialized()
  {
    if(!isRedundantMode())
      getComponentsInitialized();
  }
  
  public void processSubscription(ByteBuffer msg){}
  
  public boolean isInitialized()
  {
    // Returns true while redundant mode has no active link or a reinit is pending; otherwise it
    // waits for all components.
    if(isRedundantMode() && !isRedundantModeInitReady())
      return true;
    return isComponentsInitialized();
  }
   

  //Methods
  public IAVINPUT getAVInputComponent(int index)
  {
    // Falls back to this instance when the port has no AV input component.
    if(mappedComponents.get(new Integer(index)) instanceof IAVINPUT)
    {
      IAVINPUT comp = (IAVINPUT)mappedComponents.get(new Integer(index));
      if( comp != null ) return comp;
    }
    return (IAVINPUT)this;
  }
  
  public IAVOUTPUT getAVOutputComponent(int index)
  {
    if(mappedComponents.get(new Integer(index)) instanceof IAVOUTPUT)
    {
      IAVOUTPUT comp = (IAVOUTPUT)mappedComponents.get(new Integer(index));
      if( comp != null ) return comp;
    }
    return (IAVOUTPUT)this;
  }
  
  public IDialerComponent getDialerComponent(int index)
  {
    if(mappedComponents.get(new Integer(index)) instanceof IDialerComponent)
    {
      IDialerComponent comp = (IDialerComponent)mappedComponents.get(new Integer(index));
      if( comp != null ) return comp;
    }
    return this;
  }
    
  /**
   * The count is fixed, not the number of dialers mapped.
   */
  public int getDialerComponentCount()
  {
    return MAX_COMPONENTS;
  }

  /**
   * This instance stands in as the dialer for unmapped ports, so its dialer actions do nothing and
   * its status is INVALID.
   */
  public boolean isOffHook(){ return false; }
  public void setOffHook(boolean state){ }
  public void cycleOffHook(){ }
  public void dialNumber(String number){ }
  public void dialDTMF(char cValue){ }
  public void dial(PhonebookRecord pbe){ }
  public void dial(String recordID){ }
  public void dial(int index){ }
  public void redial(){ }
  public String getLastNumberDialed(){ return ""; }
  public void flashHook(){ }
  public DialerStatus getDialerStatus(){ return DialerStatus.INVALID; }
	public boolean isAutoAnswerOn() { return false; }
	public void setAutoAnswerOn(boolean state) { }
	public void cycleAutoAnswer() { }
	public boolean isAudibleRingOn(){ return false; }
	public void setAudibleRingOn(boolean state){}
	public void cycleAudibleRing(){}
  /**
   * Listener registration and event dispatch go to the platform dialer helper created in the
   * constructor.
   */
  public void addDialerComponentListener( IDialerComponentListener lstnr ){ m_dialer.addDialerComponentListener(lstnr); }
  public void removeDialerComponentListener( IDialerComponentListener lstnr ){ m_dialer.removeDialerComponentListener(lstnr); }
  public void processDialerStatusEvent( DialerComponentEvent evt ){ m_dialer.processDialerStatusEvent(evt); }
  public void processAutoAnswerOnEvent( DialerComponentEvent evt ){ m_dialer.processAutoAnswerOnEvent(evt); }
  public void processAudibleRingOnEvent( DialerComponentEvent evt ){ m_dialer.processAudibleRingOnEvent(evt); }
  public void processIncomingCallEvent( DialerComponentEvent evt ){ m_dialer.processIncomingCallEvent(evt); }
  public void processOffHookEvent( DialerComponentEvent evt ){ m_dialer.processOffHookEvent(evt); }

	/**
	 * Phonebooks come from their own table, filled by DIALER and VoIP addresses; other ports fall
	 * back to this instance.
	 */
	public IPhonebookComponent getPhonebookComponent(int index)
	{
    if(mappedPhonebooks.get(new Integer(index)) instanceof IPhonebookComponent)
    {
      IPhonebookComponent comp = (IPhonebookComponent)mappedPhonebooks.get(new Integer(index));
      if( comp != null ) return comp;
    }
    return this;
	}
	public int getPhonebookComponentCount()
	{
		return MAX_COMPONENTS;
	}

  /**
   * The fallback phonebook holds no records and returns null or false for searches and queries.
   */
  public int getPhonebookCapacity(){ return 0; }
  public String searchDB(PhonebookSearchRequest sr){ return null; }
  public boolean queryDB(PhonebookSearchSet pss){ return false; }
  public void closeSearchDB(String searchHandle){}
  public void deleteRecord(String recordID){ }
  public void updateRecord(PhonebookRecord pr){ }
  public void deleteRecord(PhonebookRecord pr){ }
  /**
   * Phonebook listeners and events go to the platform phonebook helper.
   */
  public void addPhonebookComponentListener( IPhonebookComponentListener lstnr ){ m_phonebook.addPhonebookComponentListener(lstnr); }
  public void removePhonebookComponentListener( IPhonebookComponentListener lstnr ){ m_phonebook.removePhonebookComponentListener(lstnr); }
  public void processUpdateRecordEvent( PhonebookComponentEvent  evt ){ m_phonebook.processUpdateRecordEvent(evt); }
  public void processDeleteRecordEvent( PhonebookComponentEvent evt ){ m_phonebook.processDeleteRecordEvent(evt); }
  public void processCloseEvent( PhonebookComponentEvent evt ){ m_phonebook.processCloseEvent(evt); }
  public void processSearchDBEvent( PhonebookComponentEvent evt ){ m_phonebook.processSearchDBEvent(evt); }
  public void processQueryDBEvent( PhonebookComponentEvent evt ){ m_phonebook.processQueryDBEvent(evt); }
  public void processStartOfSetEvent( PhonebookComponentEvent evt ){ m_phonebook.processStartOfSetEvent(evt); }
  public void processEndOfSetEvent( PhonebookComponentEvent evt ){ m_phonebook.processEndOfSetEvent(evt); }
  
  
  /**
   * Collects one payload from each component that offers a watchdog, skipping instance tags
   * already listed. Three components, two sharing a tag, give a list of two.
   */
  private void buildSubscriptionWatchdogList()
  {
    subscriptionWatchdogList = new ArrayList();
    Enumeration e = mappedComponents.keys();
    while(e.hasMoreElements())
    {
      Object comp = mappedComponents.get(e.nextElement());
      if(comp instanceof ISubscriptionWatchdog)
      {
        SubscriptionWatchdogPayload item = ((ISubscriptionWatchdog)comp).getSubscription();
        if(item instanceof SubscriptionWatchdogPayload)
          if(!isWatchdogExist(item))
            subscriptionWatchdogList.add(item);
      }
    }
  }
  
  private boolean isWatchdogExist(SubscriptionWatchdogPayload item)
  {
    if(subscriptionWatchdogList instanceof ArrayList)
    {
      Iterator i = subscriptionWatchdogList.iterator();
      while(i.hasNext())
      {
        Object n = i.next();
        if(n instanceof SubscriptionWatchdogPayload)
        {
          SubscriptionWatchdogPayload wd = (SubscriptionWatchdogPayload)n;
          // Duplicates are matched by instance tag alone, so components on the same instance share
          // one watchdog.
          if(wd.getPayload().getInstanceTag().equals(item.getPayload().getInstanceTag()))
            return true;
        }
      }
      return false;
    }
    return false;
  }
  
  /**
   * Takes the head of the list, rebuilding it first once it is empty, so successive heartbeats
   * cycle through all instance tags.
   */
  private SubscriptionWatchdogPayload getNextSubscriptionWatchdog()
  {
    if(subscriptionWatchdogList == null || subscriptionWatchdogList.size() == 0)
      buildSubscriptionWatchdogList();
      
    if(subscriptionWatchdogList instanceof ArrayList && subscriptionWatchdogList.size() > 0)
    {
      SubscriptionWatchdogPayload item = null;
      // Removing the item is what advances the cycle; the list empties and is rebuilt after each
      // full pass.
      Object o = subscriptionWatchdogList.remove(0);
      if(o instanceof SubscriptionWatchdogPayload)
        item = (SubscriptionWatchdogPayload)o;
      return item;
    }
    return null;
  }
  
  private BiampOutgoingMessage buildSubscriptionWatchdogMessage(SubscriptionWatchdogPayload item)
  {
    if(item instanceof SubscriptionWatchdogPayload)
    {
      // The label follows the zone*attribute*type layout, so its publishes route back through
      // subscriptionResponse to the component on that zone's port.
      Object[] args = {new Integer(item.getZone()), item.getPayload().getAttributeCode(), item.getComponentType()};
      MessageFormat format  =  new MessageFormat("\"[{0}*{1}*{2}]\"");
      ByteBuffer out =  BiampProtocolMachine.buildBiampMessage(item.getPayload(),"subscribe", format.format(args));
      return new BiampOutgoingMessage(this, out);
    }
    return null;
  }
  
}
