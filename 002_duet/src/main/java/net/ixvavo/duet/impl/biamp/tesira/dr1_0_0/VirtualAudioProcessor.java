/*
 * Bridges one control on a networked audio processor (a level, an on/off state, a router or source
 * selector, or a level plus state) to the inherited audio-processor component. Commands from the
 * control side are built into "set" messages by BiampProtocolMachine and queued through the
 * listener. Replies come back through processResponse, and pushed changes through
 * processSubscription. Both parse the values, rescale levels onto 0..255 and feed them upstream
 * through inherited update methods and advanced feedback. The calls run in order: an activate
 * method stores the protocol info, then getInitialized queues an alias query. The alias reply
 * carries a class ID that makes finalGetInitialized choose range queries, subscriptions and gets.
 * After that, get and subscribe replies set the initialized and subscription flags that
 * isInitialized, poll and getSubscription read, while a Timeline repeats level steps during a
 * ramp.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import com.evvato.duet.devicesdk.component.AudioProcessorComponentEvent;
import com.evvato.duet.devicesdk.component.AudioProcessorComponentEventObjectPool;
import com.evvato.duet.devicesdk.component.AudioProcessorComponentImpl;
import com.evvato.duet.devicesdk.component.IAudioProcessorComponent;
import com.evvato.duet.devicesdk.type.LevelRamp;
import com.evvato.duet.util.Timeline;
import com.evvato.duet.util.TimelineListener;

import java.text.MessageFormat;
import java.util.StringTokenizer;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;
import net.ixvavo.duet.tools.math.biamp.tesira.dr1_0_0.RangeUtil;
import net.ixvavo.duet.tools.text.biamp.tesira.dr1_0_0.NumericUtil;

/**
 * Feedback leaves through the superclass's update and event methods. Timeline ticks arrive via
 * TimelineListener. poll belongs to the IMainProcessListener section. getSubscription serves
 * ISubscriptionWatchdog.
 */
public class VirtualAudioProcessor
   extends AudioProcessorComponentImpl
   implements TimelineListener, IMainProcessListener, ISubscriptionWatchdog
{                                                                    
   /**
    * Each instance has its own pool. Switch feedback borrows an event from it, dispatches the
    * event and returns it at once, so no event outlives the call that built it.
    */
   private AudioProcessorComponentEventObjectPool m_AudioProcessorComponentEventObjectPool;
  
   /**
    * The control-side level scale runs from MIN_AMX_LEVEL_VALUE to MAX_AMX_LEVEL_VALUE. Device
    * values are rescaled to and from it with RangeUtil.fnScaleRange, and ramp ticks stop at either
    * end.
    */
   private static final int MAX_AMX_LEVEL_VALUE = 255;
   private static final int MIN_AMX_LEVEL_VALUE = 0;  
   private IAudioProcessorComponent caller;                // enclosing component, receives the delegated calls
   private IVirtualComponentListener listener;             // passes command back to higher level
   
   /**
    * Also the first field of every subscription label "[index*attribute*VirtualAudioProcessor]",
    * the index sent with advanced feedback, the index in switch events and the index in watchdog
    * payloads.
    */
   private int                   myIndex;                  // my compounded index
   /**
    * Each of these three stays null until its activate method runs, and a null info switches off
    * its whole path in commands, initialization, responses, subscriptions and polling.
    */
   private BiampProtocolInfo     levelInfo;                // help with formatting and scaling level value
   private BiampProtocolInfo     stateInfo;                // help with formatting state
   private BiampProtocolInfo     switcherInfo;             // help with formatting switch
   /**
    * Device-side level range in device units. The defaults hold until finalGetInitialized fixes
    * the range for known classes or until "max"/"min" get replies overwrite one bound. Every
    * command and every feedback rescale uses the current pair.
    */
   private int minLevel = -100;
   private int maxLevel = 0;
   /**
    * Device units added or removed per ramp step. activateLevel only takes positive values, so
    * passing 0 or a negative keeps the previous step, which starts at 1.
    */
   private int	stepValue = 1;
   /**
    * The last level the device reported, in device units. The Integer.MIN_VALUE sentinel means no
    * report yet. Before a report, an increment gives -2147483647 and a decrement wraps to
    * Integer.MAX_VALUE. Both fall outside minLevel..maxLevel, so setAudioProcessorScaledLevel
    * sends nothing.
    */
   private int actualValue = Integer.MIN_VALUE;
   /**
    * Ramp direction, read on each Timeline tick. UP and DOWN keep stepping, and any other value
    * stops the ramp at the next tick.
    */
   private LevelRamp    volume;
   /**
    * Interval array handed to the Timeline. It is a single 500 ms entry, repeated because the
    * Timeline is built with -1.
    */
   private long[]       rampTimes = new long[] { 500 };    // ramp time
   /**
    * Created on the first ramp and then only paused and restarted. dispose kills it.
    */
   private Timeline     ramping;
   /**
    * maxInputs is the highest input a switch command accepts. maxOutputs sets how many outputs are
    * queried, with index2 running 1..maxOutputs.
    */
   private int maxInputs;
   private int maxOutputs;
   /**
    * Holds the original output count for source-selection switchers. For the RC class it becomes
    * index1 of the get query, while maxOutputs itself is forced to 1.
    */
   private int roomID;
   /**
    * Last known input for each output, with output n stored at n-1. It is empty until
    * activateSwitcher runs. reinitialize refills it with -1 so that the next real report always
    * differs.
    */
   private int[] routerStatus = new int[0];
   
   public VirtualAudioProcessor( IAudioProcessorComponent caller, IVirtualComponentListener listener, int index )
   {
      // The superclass keeps the caller and index. Inherited methods such as
      // getAudioProcessorLevel and processAudioProcessorSwitchEvent rely on them.
      super( caller, index );
      this.caller = caller;                                 // caller is enclosing Component -> IAudioProcessorComponent
      this.listener = listener;                             // listener will be used for processCommand and feedback
      
      // All three infos start null, so the component does nothing until one of the activate
      // methods runs.
      levelInfo = null;                                      
      stateInfo = null;                                      
      switcherInfo = null;                                   
      
      myIndex = index;
      
      m_AudioProcessorComponentEventObjectPool = new AudioProcessorComponentEventObjectPool();
   }
    
   // each activate call sets only its own BiampProtocolInfo
   // it will leave the remaining BiampProtocolInfo 'null'
   public void activateLevel( BiampProtocolInfo levelInfo, int stepValue )
   {
     // Replaces only the level info. Any state or switcher info set earlier stays as it was.
     this.levelInfo = levelInfo;
     // For example, activateLevel(info, 0) keeps stepValue at 1, and activateLevel(info, 3) makes
     // each ramp tick move 3 device units.
     if (stepValue > 0)
        this.stepValue = stepValue;
   }
   
   public void activateState( BiampProtocolInfo stateInfo )
   {
      // A state-only component leaves levelInfo null, so getInitialized sends the alias query from
      // this info.
      this.stateInfo = stateInfo;
   }
   
   public void activateLevelState( BiampProtocolInfo levelInfo, BiampProtocolInfo stateInfo, int stepValue )
   {
      // The two calls touch separate fields, so their order does not matter.
      activateLevel          (levelInfo, stepValue);
      activateState          (stateInfo);
   }
   
   public void activateSwitcher( BiampProtocolInfo switcherInfo, int maxInputs, int maxOutputs )
   {
      // The switcher's attribute code picks the mode. "sourceSelection" means one output chosen by
      // input value, and anything else is handled as a router addressed by index2 = output.
      this.switcherInfo = switcherInfo;
      this.maxInputs = maxInputs;
      this.maxOutputs = maxOutputs;
      // Taken from the argument before maxOutputs may be overwritten below.
      this.roomID = maxOutputs;                                    // kept for source selection switchers, used as index1
      // A source selector has one output. For example, activateSwitcher(info, 8, 3) with
      // "sourceSelection" gives roomID 3 and maxOutputs 1.
      if (switcherInfo.getAttributeCode().equals("sourceSelection"))
         this.maxOutputs = 1;
         
      // The parameter maxOutputs shadows the field here, so the array length is the passed count
      // (3 in the example above). reinitialize later resizes it to the field value (1). Every
      // entry starts at 0.
      routerStatus = new int[maxOutputs];
   }
   
   //****************************************************************************
   // commands from AMX, push downstream
   
   public void setAudioProcessorLevel( int level )
   {
      // Ignored until a level info is active.
      if (levelInfo != null)
      {
         // Maps the 0..255 control value onto minLevel..maxLevel. The result goes through
         // setAudioProcessorScaledLevel, so a value outside the range is dropped there.
         int scaledLevel = RangeUtil.fnScaleRange( level, MIN_AMX_LEVEL_VALUE, MAX_AMX_LEVEL_VALUE, minLevel, maxLevel );
         setAudioProcessorScaledLevel(scaledLevel);
      }
   }
   
   /**
    * Only the sign of offset matters. Positive ramps up, negative ramps down and zero stops, and
    * the size of the offset is never used.
    */
   public void adjustAudioProcessorLevel( int offset )
   {
	   // Without a level info there is nothing to step, so no ramp starts.
	   if (levelInfo != null)
       {
         if( offset > 0 )             // ramp up value
         {
            // The direction is stored before the Timeline starts so that the first tick reads it.
            // The immediate step after it means a press changes the level without waiting one
            // interval.
            volume = LevelRamp.UP;
            startRampingTimeline();
            // The step starts from the device-reported actualValue, so successive steps follow
            // feedback rather than the last value commanded.
            setAudioProcessorScaledLevel(getNextIncrementValue());
         }
         else if( offset < 0 )    // ramp down value
         {
            volume = LevelRamp.DOWN;
            startRampingTimeline();
            setAudioProcessorScaledLevel(getNextDecrementValue());
         }
         else
         {
            // A zero offset pauses the Timeline and keeps it, so the next adjust restarts the same
            // Timeline instead of building a new one.
            volume = LevelRamp.STOP;
            stopRampingTimeline();
         }
      }
   }
   
   public void setAudioProcessorStateOn( boolean state )
   {
      // Queued on CMD_QUEUE, like the other commands, rather than on the POLL_QUEUE used for
      // queries.
      if (stateInfo != null)
      {
         ByteBuffer msg = BiampProtocolMachine.buildBiampMessage(stateInfo, "set", state);
         listener.processCommand( this, msg, ProcessQueueType.CMD_QUEUE );
      }
   }
   
   public void switchAudioProcessorInputToOutput( int input, int output )
   {
      // Inputs above maxInputs are ignored. Before activateSwitcher runs, maxInputs is 0.
      if ((switcherInfo != null) && (input <= maxInputs))
      {
    	 // A source selector has one output, so only the input value is sent and the output
    	 // argument is not used.
    	 if (switcherInfo.getAttributeCode().equals("sourceSelection"))
         {
            ByteBuffer msg = BiampProtocolMachine.buildBiampMessage(switcherInfo, "set", input);
            listener.processCommand( this, msg, ProcessQueueType.CMD_QUEUE );	  
         }
         else
         {
            // input(value) to output
            BiampProtocolInfo t = new BiampProtocolInfo(switcherInfo);
            // A copy carries the output in index2, so the shared switcherInfo used by queries and
            // response matching stays unchanged.
            t.setIndex2(output);
            // The input number travels as the message value, with index2 naming the output.
            ByteBuffer msg = BiampProtocolMachine.buildBiampMessage(t, "set", input);
            listener.processCommand( this, msg, ProcessQueueType.CMD_QUEUE );
         }
      }
   }
   
   //****************************************************************************
   // feedback, push upstream
   
   public void updateAudioProcessorInputOutput( int input, int[] output )
   {
	   // Records and reports each output whose routed input changed. Outputs are 1-based, and an
	   // output above routerStatus.length is skipped. For example, with routerStatus {2,0}, input
	   // 2 to output {1} does nothing, while input 3 to output {2} stores {2,3} and fires one
	   // event.
	   for (int x = 0; x < output.length; x++)
      {
         int out = output[x];
         // Repeated replies with the same routing produce no event, so poll cycles that re-read
         // the routing do not flood feedback.
         if ((out <= routerStatus.length) && (routerStatus[out-1] != input))
         {
    		 
    		// Stored before the event is attempted, so the routing is kept even if the borrow or
    		// the dispatch throws.
    		routerStatus[out-1] = input;
    	  
            // ATTEMPT Borrow in case not thrown by underlying pool
    		try
            {
               // Each event carries this component, the input, a one-element output array and
               // myIndex. One event goes out per changed output.
               AudioProcessorComponentEvent event = (AudioProcessorComponentEvent) m_AudioProcessorComponentEventObjectPool.borrowObject( this, input, new int[] {out}, myIndex );
               processAudioProcessorSwitchEvent( event );
               // Returned right after dispatch. Any exception from the pool or the dispatch is
               // discarded, and the loop goes on to the next output.
               m_AudioProcessorComponentEventObjectPool.returnObject( event );
            }
            catch(Exception e) {}
         }
      }
   }
   
   //****************************************************************************
   // ramping worker methods
   
   private void startRampingTimeline()
   {
      // A paused Timeline is restarted, and a Timeline that is already running is left alone, so
      // repeated adjust calls do not stack ramps. Only the first ramp builds a Timeline.
      if (ramping != null)
      {
         if (ramping.isPaused())
         {
            ramping.restart();                  // start ramping back up
         }
      }
      else
      {
         ramping = new Timeline(this, rampTimes, false, -1 ); // -1 for repeat indefinitely
         ramping.start();                       // start new RAMPING
      }
   }
   
   private void stopRampingTimeline()
   {
      // Pausing happens only while the Timeline runs, so a stop with no ramp active, or a second
      // stop, does nothing.
      if ((ramping != null) && (ramping.isRunning()))
      {
         ramping.pause();                       // stop ramping
      }
   }
   
   /**
    * Returns actualValue + stepValue, capped at maxLevel. With maxLevel 0 and step 2, -5 gives -3,
    * and -1 gives 1, which is capped to 0.
    */
   private int getNextIncrementValue()
   {
      int scaledLevel = actualValue;
      scaledLevel+=stepValue;
      if( scaledLevel > maxLevel )
    	 scaledLevel = maxLevel;
      
      return scaledLevel;
   }
   
   /**
    * Returns actualValue - stepValue, floored at minLevel. With minLevel -100 and step 2, -99
    * gives -101, which is floored to -100.
    */
   private int getNextDecrementValue()
   {
      int scaledLevel = actualValue;
      scaledLevel-=stepValue;
      if( scaledLevel < minLevel )
    	 scaledLevel = minLevel;
      
      return scaledLevel;
   }
   
   //****************************************************************************
   // worker methods push downstream
   
   public void setAudioProcessorScaledLevel( int scaledLevel )
   {
      // Every level command ends here. Values outside minLevel..maxLevel are dropped silently:
      // with a range of -100..12, 12 is sent and 13 is not. Sent values go on CMD_QUEUE.
      if ((levelInfo != null) && ((scaledLevel >= minLevel) && (scaledLevel <= maxLevel)))
      {
         ByteBuffer msg = BiampProtocolMachine.buildBiampMessage( levelInfo, "set", scaledLevel );
         listener.processCommand( this, msg, ProcessQueueType.CMD_QUEUE );
      }
   }
      
   /**
    * Runs from processResponse once the alias reply yields a class ID. For each active info it
    * queues, in order, the queries that class and attribute need. Where a branch sends both, the
    * max and min range queries are queued ahead of the value get, so the range is set before that
    * get's reply is rescaled. Every message goes to POLL_QUEUE.
    */
   private void finalGetInitialized( String classID )
   {
	   // A class ID that matches no case falls to the default branch of each switch below.
	   int cls = NumericUtil.ATOI(classID);
      
      if (levelInfo != null)
      {
    	  switch (cls)
          {
          // These classes use a fixed range of -100..12 dB and a plain get with no subscription.
          // levelInfo then never registers a subscription, and poll keeps re-reading it.
          case BiampKnownClassID.INPUT_CLASS_CODE:
          case BiampKnownClassID.OUTPUT_CLASS_CODE:
          case BiampKnownClassID.TIRECEIVE_CLASS_CODE:
          case BiampKnownClassID.VOIPRECEIVE_CLASS_CODE:
             if( levelInfo.getAttributeCode().equals("level") )
             {
                minLevel = -100;
                maxLevel = 12;
                ByteBuffer out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
             }
             break;
             
          // Like the case above but capped at 0, so -100..0.
          case BiampKnownClassID.TIXMIT_CLASS_CODE:
          case BiampKnownClassID.VOIPXMIT_CLASS_CODE:
             if( levelInfo.getAttributeCode().equals("level") )
             {
                minLevel = -100;
                maxLevel = 0;
                ByteBuffer out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
             }
             break;
             
          // A single copy is reused: its attribute is set to maxLevel, one query is built, then it
          // is changed to minLevel for the second. The live level get goes out last, with no
          // subscription.
          case BiampKnownClassID.USBINPUT_CLASS_CODE:
             if( levelInfo.getAttributeCode().equals("level") )
             {
            	 // individual channel level
            	 BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
            	 // The reply to this get contains "max", so processResponse stores it as maxLevel
            	 // instead of treating it as a level value.
            	 info.setAttributeCode( "maxLevel" );
            	 ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
            	 listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
            	
            	 info.setAttributeCode( "minLevel" );
                 out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                 listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                 
                 out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                 listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                 
             }
             else
                if( levelInfo.getAttributeCode().equals("hostMasterVol") )
                {
                	// master
                	minLevel = -100;
                	maxLevel = 12;
                	// The subscription label is the quoted text
                	// "[myIndex*attribute*VirtualAudioProcessor]". For example, with index 4 it is
                	// "\"[4*hostMasterVol*VirtualAudioProcessor]\"". processSubscription later
                	// finds "*hostMasterVol*" in pushed messages and reads the value after `]" `.
                	Object[] args = { new Integer( myIndex ), levelInfo.getAttributeCode(), "VirtualAudioProcessor"};  
                	MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
                	ByteBuffer out = BiampProtocolMachine.buildBiampMessage( levelInfo, "subscribe", format.format(args) );
                	// The subscribe reply marks levelInfo as subscribed, which stops poll's
                	// repeated gets. The get after it fetches the current value, and its reply is
                	// what marks levelInfo initialized.
                	listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                	out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                	listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );                           
                }
                else
                   if( levelInfo.getAttributeCode().equals("hostVol") )
                   {
                	   // VC Host Only
                       minLevel = -100;
                       maxLevel = 12;
                       Object[] args = { new Integer( myIndex ), levelInfo.getAttributeCode(), "VirtualAudioProcessor"};  
                       MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
                       ByteBuffer out = BiampProtocolMachine.buildBiampMessage( levelInfo, "subscribe", format.format(args) );
                       listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                       out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                       listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                   }
             	 
             break;
             
          case BiampKnownClassID.USBOUTPUT_CLASS_CODE:
        	  
        	  // Same range-query sequence as the USB input level, with no subscription.
        	  if( levelInfo.getAttributeCode().equals("level") )
              {
              	 // output level
              	 BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
              	 info.setAttributeCode( "maxLevel" );
              	 ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
              	 listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
              	
              	 info.setAttributeCode( "minLevel" );
                   out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                   listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                 
                   out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                   listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
               
              }
              else
                 if( levelInfo.getAttributeCode().equals("hostMasterVol") )
                 {
                	 // master
                	 minLevel = -100;
                 	 maxLevel = 0;
                 	 Object[] args = { new Integer( myIndex ), levelInfo.getAttributeCode(), "VirtualAudioProcessor"};  
                     MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
                     ByteBuffer out = BiampProtocolMachine.buildBiampMessage( levelInfo, "subscribe", format.format(args) );
                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                     out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                 }
                 else
                	 if( levelInfo.getAttributeCode().equals("hostVol") )
                	 {
                		 // VC Host Only
                    	 minLevel = -100;
                         maxLevel = 0;
                         Object[] args = { new Integer( myIndex ), levelInfo.getAttributeCode(), "VirtualAudioProcessor"};
                         MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
                         ByteBuffer out = BiampProtocolMachine.buildBiampMessage( levelInfo, "subscribe", format.format(args) );
                         listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                         out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                         listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                	 }
               
          	 break;
             
          case BiampKnownClassID.AVINPUT_CLASS_CODE:
          case BiampKnownClassID.AVOUTPUT_CLASS_CODE:
             // These classes take their range from the aux-prefixed bound attributes and their
             // value from a single get.
             if( levelInfo.getAttributeCode().equals("auxLevel") )
             {
                // aux level
                BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
                // "auxMaxLevel" contains "max" once lowercased, so the reply updates maxLevel.
                info.setAttributeCode( "auxMaxLevel" );
                ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                
                info.setAttributeCode( "auxMinLevel" );
                out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                
                out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
             }
             break;
   	      	
          case BiampKnownClassID.SMIX_CLASS_CODE:
          case BiampKnownClassID.MMIX_CLASS_CODE:
             // Mixer input and output levels ask for their own bound attributes before the value.
             // None of these branches subscribes.
             if( levelInfo.getAttributeCode().equals("inputLevel") )
             {
             	 // individual input level
             	 BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
             	 info.setAttributeCode( "inputMaxLevel" );
             	 ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
             	 listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
             	
             	 info.setAttributeCode( "inputMinLevel" );
                  out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                  listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                 
                  out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                  listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
               
              }
              else
                 if( levelInfo.getAttributeCode().equals("outputLevel") )
                 {
                 	 // individual output level
                	 BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
                  	 info.setAttributeCode( "outputMaxLevel" );
                  	 ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                  	 listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                  	
                  	 info.setAttributeCode( "outputMinLevel" );
                       out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                       listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
   
                       out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                       listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                 } else
                	if( levelInfo.getAttributeCode().equals("crosspointLevel") )
                    { 
                    	 // Crosspoint levels use a fixed range of -100..0 and a single get.
                    	 minLevel = -100;
                    	 maxLevel = 0;
                    	 // this is the Dante Router
                         ByteBuffer out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                         listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                    } 	
   	      	 break;
   	      	 
          default:
             // An unlisted class with attribute "level" asks for both bounds, then subscribes and
             // gets. Most other attributes below follow the same range-query pattern under their
             // own bound names.
             if( levelInfo.getAttributeCode().equals("level") )
             {
                // individual channel level
                BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
                info.setAttributeCode( "maxLevel" );
                ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
               
                info.setAttributeCode( "minLevel" );
                out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                
                Object[] args = { new Integer( myIndex ), levelInfo.getAttributeCode(), "VirtualAudioProcessor"};   
                MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
                // The subscribe is queued after the two range queries and before the value get, so
                // pushed values arrive only once the bounds have been requested.
                out = BiampProtocolMachine.buildBiampMessage( levelInfo, "subscribe", format.format(args) ); // otherwise let us subscribe
                listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                
             }
             else
                if( levelInfo.getAttributeCode().equals("inputLevel") )
                {
                   // individual input level
                   BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
                   info.setAttributeCode( "inputMaxLevel" ); 
                   ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                   listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                   
                   info.setAttributeCode( "inputMinLevel" );
                   out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                   listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                   
                   out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                   listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                  
                }
                else
                   if( levelInfo.getAttributeCode().equals("outputLevel") )
                   {
                      // individual output level
                      BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
                      info.setAttributeCode( "outputMaxLevel" ); 
                      ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                      listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                      
                      info.setAttributeCode( "outputMinLevel" );
                      out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                      listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                      
                      Object[] args = { new Integer( myIndex ), levelInfo.getAttributeCode(), "VirtualAudioProcessor"};   
                      MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
                      out = BiampProtocolMachine.buildBiampMessage( levelInfo, "subscribe", format.format(args) ); // otherwise let us subscribe
                      listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                      out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                      listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                     
                   }
                   else
                      if( levelInfo.getAttributeCode().equals("levelOut") )
                      {
                    	 // individual output level
                         BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
                         // The bound names here put Max and Min at the end. The case-insensitive
                         // "max"/"min" test in processResponse still matches them.
                         info.setAttributeCode( "levelOutMax" );                  
                         ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                         listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                         
                         info.setAttributeCode( "levelOutMin" );  
                         out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                         listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );

                         out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                         listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                      }
                      else
                         if( levelInfo.getAttributeCode().equals("levelIn") )
                         {
                            // individual input level
                            BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
                            info.setAttributeCode( "levelInMax" );
                            ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                            listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                            
                            info.setAttributeCode( "levelInMin" );
                            out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                            listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                            
                            out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                            listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                         }
                         else
                            if( levelInfo.getAttributeCode().equals("levelSource") )
                            {
                               // source level
                               BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
                               info.setAttributeCode( "levelSourceMax" );
                               ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                               
                               info.setAttributeCode( "levelSourceMin" );
                               out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                               
                               out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                            }
                            else
                               if( levelInfo.getAttributeCode().equals("channelLevel") )
                               {
                            	  // channel level
                                  BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
                                  // Channel levels query both bounds and then subscribe, like
                                  // "level" and "outputLevel".
                                  info.setAttributeCode( "channelMaxLevel" );
                                  ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                                  listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                                  
                                  info.setAttributeCode( "channelMinLevel" );
                                  out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                                  listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                                  
                                  Object[] args = { new Integer( myIndex ), levelInfo.getAttributeCode(), "VirtualAudioProcessor"};   
                                  MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
                                  out = BiampProtocolMachine.buildBiampMessage( levelInfo, "subscribe", format.format(args) ); // otherwise let us subscribe
                                  listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                                  out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                                  listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                               }
                               else
                                  if( levelInfo.getAttributeCode().equals("sourceLevel") )
                                  {
                                     // source level
                                     BiampProtocolInfo info = new BiampProtocolInfo( levelInfo );
                                     info.setAttributeCode( "sourceMaxLevel" );
                                     ByteBuffer out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                                     
                                     info.setAttributeCode( "sourceMinLevel" );
                                     out = BiampProtocolMachine.buildBiampMessage( info, "get" );
                                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                                     
                                     Object[] args = { new Integer( myIndex ), levelInfo.getAttributeCode(), "VirtualAudioProcessor"};   
                                     MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
                                     out = BiampProtocolMachine.buildBiampMessage( levelInfo, "subscribe", format.format(args) ); // otherwise let us subscribe
                                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                                     out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
                                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
                                  }
                break;
          }
       
      }
        
      // The state path is independent of the level path, so a component with both infos runs both
      // switches from the same alias reply.
      if (stateInfo != null)
      {
         switch (cls)
         {
	         case BiampKnownClassID.INPUT_CLASS_CODE:
	         case BiampKnownClassID.OUTPUT_CLASS_CODE:
	         case BiampKnownClassID.TIXMIT_CLASS_CODE:
	         case BiampKnownClassID.VOIPXMIT_CLASS_CODE:
	            // Plain mute on these classes is read once and then re-read by poll, because no
	            // subscription is sent.
	            if( stateInfo.getAttributeCode().equals("mute") )
	            {
	               ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	            }
	            break;
	            
	         // Plain USB mute is get-only. The host mute, host master mute, connected and
	         // streaming attributes are subscribed and then read.
	         case BiampKnownClassID.USBINPUT_CLASS_CODE:
	         case BiampKnownClassID.USBOUTPUT_CLASS_CODE:
	            if(( stateInfo.getAttributeCode().equals("mute")) )
	            {
	               ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	
	            }
	            else
	               if( stateInfo.getAttributeCode().equals("hostMasterMute") )
	               {
	                  // master
	                  Object[] args = { new Integer( myIndex ), stateInfo.getAttributeCode(), "VirtualAudioProcessor"};     
	                  MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
	                  ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "subscribe", format.format(args) );
	                  listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	                  out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	                  listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	                    
	               }
	               else
	                  if( stateInfo.getAttributeCode().equals("hostMute") )
	                  {
	                     // VC Host Only 
	                     Object[] args = { new Integer( myIndex ), stateInfo.getAttributeCode(), "VirtualAudioProcessor"};     
	                     MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
	                     ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "subscribe", format.format(args) ); 
	                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	                     out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	                  }
	                  else
	                     if( stateInfo.getAttributeCode().equals("connected") )
		                  {
		                     Object[] args = { new Integer( myIndex ), stateInfo.getAttributeCode(), "VirtualAudioProcessor"};     
		                     MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
		                     ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "subscribe", format.format(args) ); 
		                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
		                     out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
		                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
		                  }
		                  else
		                     if( stateInfo.getAttributeCode().equals("streaming") )
			                  {
			                     Object[] args = { new Integer( myIndex ), stateInfo.getAttributeCode(), "VirtualAudioProcessor"};     
			                     MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
			                     ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "subscribe", format.format(args) ); 
			                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
			                     out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
			                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
			                  }
	            
	            break;
	        	 
	         case BiampKnownClassID.GATEAUTOMIX_CLASS_CODE:
	         case BiampKnownClassID.SMIX_CLASS_CODE:
	            // Input and output mutes and crosspoint state on these mixer classes are get-only.
	            if((stateInfo.getAttributeCode().equals("inputMute")) || stateInfo.getAttributeCode().equals("outputMute"))
	            {
	               ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	            }
	            else
	            	if( stateInfo.getAttributeCode().equals("crosspoint") )
	                { 
	                	 // routing state
	                     ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	                     listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	                     
	                } 	            	   
	   	      	 break;
	   	      	 
	         case BiampKnownClassID.MMIX_CLASS_CODE:
	            // Crosspoint level state and the input and output mutes of this mixer are
	            // get-only.
	            if((stateInfo.getAttributeCode().equals("crosspointLevelState")))
	            {
	               ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	                
	            }
	            else
		            if( ( stateInfo.getAttributeCode().equals("inputMute")) || stateInfo.getAttributeCode().equals("outputMute") )
		            {
		        	   
		               // this is the Dante Mute
		               ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
		               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
		               
		            } 	       
	   	      	 break; 
	         
	         case BiampKnownClassID.LOGICMETER_CLASS_CODE:
	        	// Subscribes to the meter state and then queues two gets for it.
	        	if(stateInfo.getAttributeCode().equals("state"))
	            {
	               Object[] args = { new Integer( myIndex ), stateInfo.getAttributeCode(), "VirtualAudioProcessor"};    
	               MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
	               ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "subscribe", format.format(args) ); 
	               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	
	               out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	               
	               out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	                
	            }       
	   	      	 break; 
	   	         
	         case BiampKnownClassID.AVINPUT_CLASS_CODE:
	         case BiampKnownClassID.AVOUTPUT_CLASS_CODE:
	            
	        	// Aux mute, mute and video freeze are get-only.
	        	if(( stateInfo.getAttributeCode().equals("auxMute") ) || ( stateInfo.getAttributeCode().equals("mute") ) || ( stateInfo.getAttributeCode().equals("videoFreeze") ))
	            {
	               ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	
	            }
	            else
	            	if(( stateInfo.getAttributeCode().equals("embeddedAudioMute") ) || ( stateInfo.getAttributeCode().equals("videoMute") ))
	            	{
	            		// For these two attributes the get is queued before the subscribe, the
	            		// reverse of the other branches.
	            		ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	            		listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	            		
	            		Object[] args = { new Integer( myIndex ), stateInfo.getAttributeCode(), "VirtualAudioProcessor"};     
	            		MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
	            		out = BiampProtocolMachine.buildBiampMessage( stateInfo, "subscribe", format.format(args) ); 
	            		listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	            	}
	            
	
	   	      break; 
	   	         
	          default:
	
	        	 // Attributes listed here are only read. Any other attribute on an unlisted class
	        	 // is subscribed and then read.
	        	 if( ( stateInfo.getAttributeCode().equals("crosspointLevelState") ) || 
	                 ( stateInfo.getAttributeCode().equals("state") ) ||
	                 ( stateInfo.getAttributeCode().equals("muteOut") ) ||
	                 ( stateInfo.getAttributeCode().equals("muteIn") ) ||
	                 ( stateInfo.getAttributeCode().equals("muteSource") ) ||
	                 ( stateInfo.getAttributeCode().equals("wallState") ) )
	             {
	                ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	                listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	
	             }
	             else
	            	 
	                {
	                   Object[] args = { new Integer( myIndex ), stateInfo.getAttributeCode(), "VirtualAudioProcessor"};     
	                   MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
	                   ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "subscribe", format.format(args) ); 
	                   listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	                   out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
	                   listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
	                }
	    	
	      } 	 	      	
      }
      
      if (switcherInfo != null)
      {
         // A router gets one query per output, 1..maxOutputs, each on a copy with index2 = output.
         // The replies fill routerStatus, and the reply for the last output marks switcherInfo
         // initialized.
         if (!switcherInfo.getAttributeCode().equals("sourceSelection"))
         {  
            // query the routed input of every output
            for (int output = 1; output <= maxOutputs; output++)
            {
               BiampProtocolInfo t = new BiampProtocolInfo(switcherInfo);
               t.setIndex2(output);
               ByteBuffer out = BiampProtocolMachine.buildBiampMessage( t, "get" );
               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
            }

         }
         else
         {
            // For the RC class, switcherInfo itself is changed: index1 becomes roomID and index2
            // becomes 0. Later messages built from switcherInfo, including source-selection set
            // commands, carry these indexes.
            if (cls == BiampKnownClassID.RC_CLASS_CODE)
            {
               switcherInfo.setIndex1(roomID);
               switcherInfo.setIndex2(0);
               ByteBuffer out = BiampProtocolMachine.buildBiampMessage( switcherInfo, "get" );
               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
            }
            else
            {
               // subscribe to Switcher
               Object[] args = { new Integer( myIndex ), switcherInfo.getAttributeCode(), "VirtualAudioProcessor"};      
               MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
               // Other source selectors subscribe with the usual label and then read the current
               // input.
               ByteBuffer out = BiampProtocolMachine.buildBiampMessage( switcherInfo, "subscribe", format.format(args) );
               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
               out = BiampProtocolMachine.buildBiampMessage( switcherInfo, "get" );
               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
            } 
         }
      }
   }
   
   public void processActualLevelValue()
   {
      // Resends the stored level even when it has not changed, for instance so the upper layer
      // gets a value again on request.
      updateActualLevelValue(actualValue, true);  // force push downstream
   }
   
   private void updateActualLevelValue(int actualValue)
   {
      // Feedback goes out only when the reported level differs from the stored one.
      updateActualLevelValue(actualValue, false);
   }
   
   private void updateActualLevelValue(int actualValue, boolean force)
   {
      if ((this.actualValue != actualValue) || (force == true))
      {
         // Stored before feedback is sent, so ramp steps that run during the feedback call already
         // use the new value.
         this.actualValue = actualValue;
         listener.sendAdvancedEventFeedback( new Integer( actualValue ), CustomAdvancedEvent.ACTUAL_LEVEL_VALUE, myIndex );
      }
   }
   
   //****************************************************************************
   // TimelineListener, processRamping pass info downstream
   
   public void handleTimelineEvent(Timeline tl)
   {
      // Reacts only to this component's own ramp Timeline.
      if( tl.equals(ramping) )
      {
         boolean rampingInuse = false;
         
         if( volume.equals(LevelRamp.UP) )
         {
            // The bound is checked on the inherited 0..255 level, which replies update, while the
            // step itself is computed in device units. A level already at 255 ends an UP ramp on
            // the next tick.
            if (getAudioProcessorLevel() < MAX_AMX_LEVEL_VALUE)
            {
               rampingInuse = true;
               setAudioProcessorScaledLevel(getNextIncrementValue());  // steps in Biamp decibels rather than AMX 0-255
            }
         }
         else
             if( volume.equals(LevelRamp.DOWN) )
             {
                if (getAudioProcessorLevel() > MIN_AMX_LEVEL_VALUE)
                {
                   rampingInuse = true;
                   setAudioProcessorScaledLevel(getNextDecrementValue());  // steps in Biamp decibels rather than AMX 0-255
                }
             }
         
         // Reached when the 0..255 limit is hit or when the direction is neither UP nor DOWN. The
         // ramp is paused, so a later adjust can restart it.
         if (!rampingInuse)
         {
            stopRampingTimeline();
         }
      }
   }
   
   //****************************************************************************
   // Response From Machine Processing 
   
   public void processResponse( ByteBuffer responseMsg, ByteBuffer response )
   {
	   // Only "+OK" replies are handled. responseMsg is matched on its leading tag, its verb ("
	   // get ", " set ", " subscribe ") and its attribute. Values are read from response, except
	   // set values, which come from the text left after the set prefix in responseMsg.
	   if (response.startsWith("+OK"))
	   {
		   // A session alias get reply starts initialization. It goes through no instance-tag
		   // check, so each alias reply runs the whole of finalGetInitialized.
		   if (responseMsg.startsWith("SESSION") && (responseMsg.indexof(" get ") > 0) && (responseMsg.indexof("alias") > 0))
		      {
			     // The text between "[" and "]" is split on spaces and must give exactly three
			     // tokens. The second is taken as the class ID, so "[a 7 b]" yields "7".
			     final ByteBuffer data = ParserHelper.getBoundByteBuffer( response, "[", "]");
			     StringTokenizer tokens = new StringTokenizer(data.toString(), " ");
			     
			     if (tokens.countTokens() == 3)
			     {
			        tokens.nextToken();  			// 0 - alias
			        String classID = tokens.nextToken(); // 1 - class id
			        finalGetInitialized( classID );
			     }
		      }
         
		 if (switcherInfo != null)
		 {
			 // Switcher responses are recognised by the command starting with the switcher's
			 // instance tag.
			 if (responseMsg.startsWith( switcherInfo.getInstanceTag()))
		     {
				 if (responseMsg.indexof(" set ") > 0)
			     {
					 if (responseMsg.indexof(switcherInfo.getAttributeCode()) > 0)
					 {
						 if (switcherInfo.getAttributeCode().equals("sourceSelection"))
						 {
							 final int output = 1;

					         // The length of the rebuilt set prefix plus one separator is passed
					         // to delete to get the trailing text, which is parsed as the selected
					         // input. The output is always 1.
					         ByteBuffer t = BiampProtocolMachine.buildBiampMessage( switcherInfo, "set" );
					         t = responseMsg.delete(t.length() + 1);
					         final int input = NumericUtil.atoi(t.toString());
					         							 
					         updateAudioProcessorInputOutput( input, new int[]{output} );
					         
						 }
						 else
						 {
							 ByteBuffer t = BiampProtocolMachine.buildBiampMessage( switcherInfo, "set" );
					         t = responseMsg.delete(t.length() + 1);
					         final StringTokenizer tokens = new StringTokenizer( t.toString(), " ");
					         // A router set must leave exactly two tokens, the output and then the
					         // input. "2 5" records input 5 on output 2. Any other token count is
					         // ignored.
					         if (tokens.countTokens() == 2) // just data and index must be left over
					         {
								 final int  output = NumericUtil.ATOI( tokens.nextToken() ); // 1 based index
								 final int input  =  NumericUtil.atoi( tokens.nextToken() );  // 0 is disconnected                      
								 updateAudioProcessorInputOutput( input, new int[]{output} );
					         }
						 }
					 }
			     }
				 else
				 {
					 if (responseMsg.indexof(" get ") > 0)
				     {
						 if (responseMsg.indexof(switcherInfo.getAttributeCode()) > 0)
						 {
							 if (switcherInfo.getAttributeCode().equals("sourceSelection"))
							 {
								 final int output = 1;

						         // The selected input is the text after the last space of the
						         // reply. This reply is what marks a source selector initialized.
						         final ByteBuffer data = ParserHelper.getEndByteBuffer( response, " " );
						         final int input = NumericUtil.atoi( data.toString() );
						         
						         updateAudioProcessorInputOutput( input, new int[]{output} );
						         
						         switcherInfo.setInitialized(true);
							 }
						     else
				                {
								   ByteBuffer t = BiampProtocolMachine.buildBiampMessage( switcherInfo, "get" );
								   // The text after the get prefix is the 1-based output index of
								   // this query, taken from the index2 set on the copy.
								   t = responseMsg.delete(t.length() + 1);
								    
								   final int  output = NumericUtil.ATOI( t.toString() ); // 1 based index
								   
								   final ByteBuffer data = ParserHelper.getEndByteBuffer( response, " " );
								   final int input = NumericUtil.atoi( data.toString() );  // 0 is disconnected
								   
								   updateAudioProcessorInputOutput( input, new int[]{output} ); 
				                                   
				            	   // With maxOutputs 4, only the reply for output 4 sets the flag.
				            	   // isInitialized therefore stays false until that reply arrives.
				            	   if (output == maxOutputs)    // set initialized if this is the last output 
				            	      switcherInfo.setInitialized(true);
				                }
						 }
				     }
				      else
			          {
			             if (responseMsg.indexof(" subscribe ") > 0)
			             {
			                  // Once the subscription is acknowledged, poll stops re-reading this
			                  // switcher.
			                  switcherInfo.setRegisteredSubscription(true);
			             }
			          }
				  }
		     }
		 }
         
         if (levelInfo != null)
         {
        	if( responseMsg.startsWith( levelInfo.getInstanceTag() ))
     	    {
        	   if (responseMsg.indexof(" set ") > 0)
        	   {
                  // The attribute must stand between spaces or end in a newline, so an attribute
                  // "level" does not match a command for "levelIn".
                  if (responseMsg.indexof(" "+levelInfo.getAttributeCode()+" ") > 0 || responseMsg.indexof(" "+levelInfo.getAttributeCode()+"\n") > 0)
                  {
                	ByteBuffer t = BiampProtocolMachine.buildBiampMessage( levelInfo, "set" );
            		t = responseMsg.delete(t.length() + 1);

            		final int value = NumericUtil.atoi( t.toString() );
            		// The device value is rescaled into 0..255 for the inherited level. The raw
            		// value is stored and sent as actual-level feedback.
            		final int amxValue = RangeUtil.fnScaleRange( value, minLevel, maxLevel, MIN_AMX_LEVEL_VALUE, MAX_AMX_LEVEL_VALUE  );
                    updateAudioProcessorLevel(amxValue);
                    updateActualLevelValue(value);
                  }
        	   }
               else
               {
            	   if (responseMsg.indexof(" get ") > 0)
            	   {
 			          // The text after the instance tag is lowercased, so that "maxLevel",
 			          // "inputMaxLevel" and "levelOutMax" all match the checks below.
 			          String lowerResponseMsg = responseMsg.toString().substring(levelInfo.getInstanceTag().length()).toLowerCase();
 				      // Any get reply whose command after the instance tag contains "max" (checked
 				      // first) or "min" is stored as a range bound. Only when neither is present is
 				      // the reply matched against the level attribute.
 				      if ((lowerResponseMsg.indexOf("max") > 0)) // attribute names are case sensitive, compare in lower case
			          {
			        	  ByteBuffer data = ParserHelper.getEndByteBuffer( response, " " );
			        	  // The bound is the last space-separated token of the reply. It takes
			        	  // effect for every later rescale and ramp clamp.
			        	  maxLevel = NumericUtil.atoi( data.toString() );
			          }
			          else if ((lowerResponseMsg.indexOf("min") > 0)) // attribute names are case sensitive, compare in lower case
				      {
				          ByteBuffer data = ParserHelper.getEndByteBuffer( response, " " );
				          minLevel = NumericUtil.atoi( data.toString() );
			          }
			          else if (responseMsg.indexof(" "+levelInfo.getAttributeCode()+" ") > 0 || responseMsg.indexof(" "+levelInfo.getAttributeCode()+"\n") > 0)
                      {
		        		 // Only a get reply for the level attribute itself marks levelInfo
		        		 // initialized. Range replies do not.
		        		 levelInfo.setInitialized(true);
		        		 ByteBuffer data = ParserHelper.getEndByteBuffer( response, " " );
		        		 final int value = NumericUtil.atoi( data.toString() );
		        		 final int amxValue = RangeUtil.fnScaleRange( value, minLevel, maxLevel, MIN_AMX_LEVEL_VALUE, MAX_AMX_LEVEL_VALUE  );
		                 updateAudioProcessorLevel(amxValue);
		                 updateActualLevelValue(value);
                      }
            	   }
            	   else if (responseMsg.indexof(" subscribe ") > 0)
	               {
	                  // A subscribed level is no longer polled, and it can now appear in
	                  // getSubscription payloads.
	                  levelInfo.setRegisteredSubscription(true);
	               }
               }
        	}
        	}
         
         
         if (stateInfo != null)
         {
        	// State responses are matched on their instance tag, their verb and their whole-word
        	// attribute, the same way as level responses.
        	if( responseMsg.startsWith( stateInfo.getInstanceTag() ))
        	{
        	   if (responseMsg.indexof(" set ") > 0)
        	   {
                  if (responseMsg.indexof(" "+stateInfo.getAttributeCode()+" ") > 0 || responseMsg.indexof(" "+stateInfo.getAttributeCode()+"\n") > 0)
                  {
                	ByteBuffer t = BiampProtocolMachine.buildBiampMessage( stateInfo, "set" );
            		t = responseMsg.delete(t.length() + 1);

            		final String stateText = t.toString().trim();
            		// Only "true", in any case and with spaces trimmed, gives on. Any other text,
            		// including numbers, gives off.
            		final boolean value = stateText.equalsIgnoreCase("true");
                    updateAudioProcessorStateOn(value);
                  }
        	   }
               else
               {
            	   if (responseMsg.indexof(" get ") > 0)
            	   {
            		   if (responseMsg.indexof(" "+stateInfo.getAttributeCode()+" ") > 0 || responseMsg.indexof(" "+stateInfo.getAttributeCode()+"\n") > 0)
	                   {
            			   // This get reply is what marks stateInfo initialized.
            			   stateInfo.setInitialized(true);
	        			   ByteBuffer data = ParserHelper.getEndByteBuffer( response, " " );
	        			   // The reply's last token is compared ignoring case, with the same
	        			   // true-or-false rule as set replies.
	        			   final boolean value = data.toString().equalsIgnoreCase("true");
	                 	   updateAudioProcessorStateOn(value);
	                   }
            	   }
                   else if (responseMsg.indexof(" subscribe ") > 0)
	               {
                       // Stops poll from re-reading this state and lets getSubscription report it.
                       stateInfo.setRegisteredSubscription(true);
	               }
               }
            }
         }
         
         
      }
      

   }
   
   /**
    * Handles pushed change messages. Each active info checks for its own attribute and reads the
    * value after the `]" ` that closes the label. For example,
    * `...[4*level*VirtualAudioProcessor]" -12` gives -12.
    */
   public void processSubscription( ByteBuffer msg )
   {
	   if (switcherInfo != null)
	   {
		   // Only source selectors take pushed values. Routers are never subscribed in
		   // finalGetInitialized and depend on poll instead.
		   if ((msg.indexof( switcherInfo.getAttributeCode() ) > 0) && (switcherInfo.getAttributeCode().equals("sourceSelection")))
		   {
		      final ByteBuffer data = ParserHelper.getEndByteBuffer( msg, "]\" " );
		      final int input = NumericUtil.atoi( data.toString() );
		      
			  updateAudioProcessorInputOutput( input, new int[]{1} );
			      
		   }
	   }
       if (levelInfo != null)
       {
	       // The attribute is matched between the label's "*" separators, so "*level*" does not
	       // match "*levelIn*".
	       if ((msg.indexof( "*"+levelInfo.getAttributeCode()+"*" ) > 0))
	       {
	          ByteBuffer data = ParserHelper.getEndByteBuffer( msg, "]\" " );
	          final int value = NumericUtil.atoi( data.toString() );
	          // Same rescale and feedback as a level get reply, so pushed and polled values update
	          // the component the same way.
	          final int amxValue = RangeUtil.fnScaleRange( value, minLevel, maxLevel, MIN_AMX_LEVEL_VALUE, MAX_AMX_LEVEL_VALUE  );
	          updateAudioProcessorLevel(amxValue);
              updateActualLevelValue(value);
	       }
       }
       if (stateInfo != null)
       {
	       if ((msg.indexof( "*"+stateInfo.getAttributeCode()+"*" ) > 0))
	       {
	          ByteBuffer data = ParserHelper.getEndByteBuffer( msg, "]\" " );
	          // Same true-or-false rule as state get replies.
	          final boolean value = data.toString().equalsIgnoreCase("true");
	          updateAudioProcessorStateOn(value);
	       }
       }
   }
   
   //****************************************************************************
   // IMainProcessListener Poll Method
   
   public void poll()
   {
      // only poll what has no registered subscription
      
      if (switcherInfo != null)
      {
         // Each active info without an acknowledged subscription is read again on every poll
         // cycle. Subscribed infos are left to processSubscription.
         if( !switcherInfo.isRegisteredSubscription() )
         {
            if (!switcherInfo.getAttributeCode().equals("sourceSelection"))
            {  
               // query the routed input of every output
               for (int output = 1; output <= maxOutputs; output++)
               {
                  // Routers re-read every output, 1..maxOutputs, with a copy per output, as in
                  // finalGetInitialized.
                  BiampProtocolInfo t = new BiampProtocolInfo(switcherInfo);
                  t.setIndex2(output);
                  ByteBuffer out = BiampProtocolMachine.buildBiampMessage( t, "get" );
                  listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
               }            
            }
            else
            {
               // subscribe didn't take - try it every poll cycle
               ByteBuffer out = BiampProtocolMachine.buildBiampMessage( switcherInfo, "get" );
               // An unsubscribed source selector is re-read with its current indexes, including
               // any RC-class index1 and index2 set earlier.
               listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
            } 
         }
         
         
      }
      
      
      if (levelInfo != null)
      {
        if( !levelInfo.isRegisteredSubscription() )
        {
           // Unsubscribed levels are re-read each cycle. The replies go through the same level get
           // path as the first read.
           ByteBuffer out = BiampProtocolMachine.buildBiampMessage( levelInfo, "get" );
           listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
        }
      }
      
      if (stateInfo != null)
      {
         if( !stateInfo.isRegisteredSubscription() )
         {
            // Unsubscribed states are re-read each cycle through the same state get path.
            ByteBuffer out = BiampProtocolMachine.buildBiampMessage( stateInfo, "get" );
            listener.processCommand( this, out, ProcessQueueType.POLL_QUEUE );
         }
      }
   }
   
   //****************************************************************************
   // Methods of Enclosing Driver -> affect downstream
   
   public void getInitialized()
   {
      if (switcherInfo != null)
      {
         // Any alias reply runs finalGetInitialized for every active info, whichever info the
         // query was built from. With both a switcher and a level active, the routine runs twice.
         listener.processCommand(this, BiampProtocolMachine.buildBiampAliasMessage( switcherInfo ), ProcessQueueType.POLL_QUEUE );
      }
      
      if (levelInfo != null)  // priority to level info if defined
      {
    	  listener.processCommand(this, BiampProtocolMachine.buildBiampAliasMessage( levelInfo ), ProcessQueueType.POLL_QUEUE );
      }
      
      // The state alias is sent only when there is no level info, since a level alias reply
      // already sets up the state too.
      if (levelInfo == null)  // only do state alias if level info is NOT defined
      {
         if (stateInfo != null)
         {
            listener.processCommand(this, BiampProtocolMachine.buildBiampAliasMessage( stateInfo ), ProcessQueueType.POLL_QUEUE );
         }
      }
   }
   
   /**
    * True only when every non-null info has been marked initialized. A component with no active
    * info reports true.
    */
   public boolean isInitialized()
   {
      if ((levelInfo != null) && (!levelInfo.isInitialized()))
      {
         return false;
      }
      else if ((stateInfo != null) && (!stateInfo.isInitialized()))
           {
              return false;
           }
           else if ((switcherInfo != null) && (!switcherInfo.isInitialized()))
                {
                   return false;
                }
      
      return true;  // if ANY are NULL they pass this test
   }
   
   /**
    * Clears the initialized and subscription flags, so isInitialized turns false and poll resumes
    * reading everything. The next getInitialized then repeats the setup sequence.
    */
   public void reinitialize()
   {
       if (levelInfo != null)  
       {
    	  levelInfo.setClassCode( "" );
          levelInfo.setInitialized(false); // this simply means you will re-poll 'get alias' and then 'get level|state|etc' as required
          levelInfo.setRegisteredSubscription(false);
       }  
       
       if (stateInfo != null)
       {
    	  stateInfo.setClassCode( "" );
          stateInfo.setInitialized(false);
          stateInfo.setRegisteredSubscription(false);
       }
       
       if (switcherInfo != null)
       {
          switcherInfo.setInitialized(false);
          switcherInfo.setRegisteredSubscription(false);
       }
       
       // Sized from the field maxOutputs, which is 1 for a source selector. Every entry is set to
       // -1, so the next report of any real input, 0 included, differs and fires a switch event.
       routerStatus = new int[maxOutputs];
	   for (int x = 0; x < routerStatus.length; x++)
	      routerStatus[x] = -1;
   }   
   
   public void refresh()
   {
      // After the inherited refresh, the stored level and routing are sent upstream again even
      // though they have not changed.
      super.refresh();
      
      if (levelInfo != null)
      {
          // Forced, so the value is resent even when unchanged. Before any report it sends the
          // Integer.MIN_VALUE sentinel.
          updateActualLevelValue(actualValue, true);
      }
      
      if (switcherInfo != null)
      {
    	  // Fires one event per output from routerStatus, including -1 entries after reinitialize.
    	  // For example, {3,-1} gives events (3,[1]) and (-1,[2]). Pool and dispatch exceptions
    	  // are discarded, as in updateAudioProcessorInputOutput.
    	  for (int x = 0; x < routerStatus.length; x++)
          {
             int out = x + 1;
    		 // ATTEMPT Borrow in case not thrown by underlying pool
    		 try
             {
                AudioProcessorComponentEvent event = (AudioProcessorComponentEvent) m_AudioProcessorComponentEventObjectPool.borrowObject( this, routerStatus[x], new int[] {out}, myIndex );
                processAudioProcessorSwitchEvent( event );
                m_AudioProcessorComponentEventObjectPool.returnObject( event );
             }
             catch(Exception e) {}
          }
      }
   }
   
   public void dispose()
   {
      // The Timeline exists only if a ramp has ever run.
      if (ramping != null)
         ramping.kill();
      // With the infos null, every command, response, subscription and poll path gated on them
      // does nothing afterwards.
      levelInfo                            = null;      
      stateInfo                            = null;
      switcherInfo                         = null;

      caller                               = null;
      listener                             = null;
   }
   // delegate to the enclosing component
   public boolean addAudioProcessorComponent(int index, String audioProcessorAddress) { return caller.addAudioProcessorComponent(index, audioProcessorAddress); }
   /**
    * Component add, remove and preset calls pass straight to the enclosing component given to the
    * constructor.
    */
   public boolean removeAudioProcessorComponent(int index) { return caller.removeAudioProcessorComponent(index); }
   public boolean removeAudioProcessorComponent(String audioProcessorAddress) { return caller.removeAudioProcessorComponent(audioProcessorAddress); }
   public void setAudioProcessorPreset(int preset) { caller.setAudioProcessorPreset(preset); }
   
   // Note that isRegisteredSubscription is effectively an initialized flag in this subscribed map context
   
   public SubscriptionWatchdogPayload getSubscription() 
   {
      // Returns null until isInitialized is true. After that it picks the first subscribed info,
      // in the order level, state, switcher. For example, an unsubscribed level with a subscribed
      // state returns a payload for the state. The instanceof test also rules out null infos.
      SubscriptionWatchdogPayload payload = null;
      
      if (isInitialized())
      {
    	  if ((levelInfo instanceof BiampProtocolInfo) && (levelInfo.isRegisteredSubscription()))
          {
             payload = new SubscriptionWatchdogPayload( myIndex, "VirtualAudioProcessor", levelInfo);       
          }
    	  else if ((stateInfo instanceof BiampProtocolInfo) && (stateInfo.isRegisteredSubscription()))
               {
                  payload = new SubscriptionWatchdogPayload( myIndex, "VirtualAudioProcessor", stateInfo );       
               }
               else if ((switcherInfo instanceof BiampProtocolInfo) && (switcherInfo.isRegisteredSubscription()))
                    {
                       payload = new SubscriptionWatchdogPayload( myIndex, "VirtualAudioProcessor", switcherInfo );
                    }
      }
      
      // Null when nothing is initialized or nothing is subscribed, so a caller must check for null
      // before using the result.
      return payload;
   }
}
