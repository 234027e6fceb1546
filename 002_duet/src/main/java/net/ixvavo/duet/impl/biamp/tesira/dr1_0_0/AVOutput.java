/*
 * Keeps a cached copy of thirteen attributes of one audio/video output block on a networked device
 * and relays changes in them to a listener. configure must run first: it builds the AVOutputState
 * cache and one BiampProtocolInfo record per attribute, keyed by the instance tag. getInitialized
 * then queues subscribe and get requests, and poll re-reads some attributes with get requests.
 * Replies to requests come back through processResponse, and pushed updates through
 * processSubscription; both parse the text and pass it to an update method, which stores it and
 * notifies the listener only when it changed. refresh re-sends every cached value, reinitialize
 * marks every attribute unread, and dispose drops the protocol records.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import java.text.MessageFormat;
import java.util.StringTokenizer;

import net.ixvavo.duet.support.biamp.tesira.dr1_0_0.HelperFunctions;
import net.ixvavo.duet.support.biamp.tesira.dr1_0_0.OSDDurationTypes;
import net.ixvavo.duet.support.biamp.tesira.dr1_0_0.OutputVideoFormatTypes;
import net.ixvavo.duet.support.biamp.tesira.dr1_0_0.PortTypes;
import net.ixvavo.duet.support.biamp.tesira.dr1_0_0.TestPatternTypes;
import net.ixvavo.duet.support.biamp.tesira.dr1_0_0.TransitionTypes;
import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;
import net.ixvavo.duet.tools.text.biamp.tesira.dr1_0_0.NumericUtil;

/**
 * processResponse receives both the request text and the device reply, and takes the attribute
 * from the request, because a get reply carries only the value. The AUDIO_PRESENT_* constants used
 * with sendAdvancedChannelFeedback come from the implemented interfaces and name the eight channel
 * flags.
 */
public class AVOutput implements IAVOUTPUT, IMainProcessListener, ISubscriptionWatchdog
{
	//---------------------------------------------------------
	//   MEMBER VARIABLES
	//---------------------------------------------------------
	ByteBuffer outmsg = null;
	/**
	 * Receives every outgoing command, every feedback event and every log line; set once in the
	 * constructor.
	 */
	private IVirtualComponentListener listener;
	/**
	 * Identifies this output in every feedback call and inside each subscription label.
	 */
	private int compIndex;
	/**
	 * Instance tag given to configure; processResponse accepts a request only when its tag
	 * contains this text starting after the first character.
	 */
	private String instanceID = "";
	/**
	 * Cache of the last values seen; null until configure runs, which is why refresh checks it
	 * before sending anything.
	 */
	private AVOutputState avOutputState = null;
	/**
	 * One protocol record per attribute, built in configure; each carries the attribute code,
	 * whether a first get reply has been parsed, and whether a subscription is registered. dispose
	 * sets them all to null, and the null checks in poll, reinitialize, isInitialized and the
	 * setters then skip them.
	 */
	private BiampProtocolInfo testPatternInfo = null;
	private BiampProtocolInfo outputDeviceConnectedInfo = null;
	private BiampProtocolInfo embeddedAudioThresholdInfo = null;
	private BiampProtocolInfo embeddedAudioPresenseInfo = null;
	private BiampProtocolInfo incomingFramerateInfo = null;
	private BiampProtocolInfo incomingResolutionInfo = null;
	private BiampProtocolInfo currentBandwidthInfo = null;
	private BiampProtocolInfo networkInterfaceTypeInfo = null;
	private BiampProtocolInfo videoOutputFormatInfo = null;
	private BiampProtocolInfo negotiatedOutputResolutionInfo = null;
	private BiampProtocolInfo negotiatedOutputFrameRateInfo = null;
	private BiampProtocolInfo transitionInfo = null;
	private BiampProtocolInfo osdDurationInfo = null;
  /**
   * Used by processSubscription to pull the value for one attribute code out of a pushed message;
   * a null result means the message is for some other attribute.
   */
  HelperFunctions	helper = new HelperFunctions();

	//---------------------------------------------------------
	//   CONSTRUCTORS
	//---------------------------------------------------------
	public AVOutput(IVirtualComponentListener listener, int index)
	{
		// Only stores the listener and index; configure must still be called before any method
		// that touches the protocol records or the state cache.
		this.listener = listener;
		this.compIndex = index;
	}

	//---------------------------------------------------------
	//   PUBLIC FUNCTIONS
	//---------------------------------------------------------
	public void configure(String instanceTag)
	{
		// Replacing the tag and creating a new AVOutputState discards any cached values, so a
		// second configure call starts the change filtering from scratch.
		instanceID = instanceTag;

		avOutputState = new AVOutputState();

    // Each record pairs the instance tag with an attribute name; the trailing two arguments are
    // the same for all thirteen records.
    testPatternInfo				    = new BiampProtocolInfo(instanceID, "testPattern", 				1, 0);
    outputDeviceConnectedInfo	  = new BiampProtocolInfo(instanceID, "outputDeviceConnected",1, 0);
    embeddedAudioPresenseInfo		= new BiampProtocolInfo(instanceID, "embeddedAudioPresents", 1, 0);
    embeddedAudioThresholdInfo	= new BiampProtocolInfo(instanceID, "embeddedAudioThreshold",1, 0);
    incomingFramerateInfo		    = new BiampProtocolInfo(instanceID, "incomingFrameRate", 		1, 0);
    incomingResolutionInfo		  = new BiampProtocolInfo(instanceID, "incomingResolution", 	1, 0);
    currentBandwidthInfo			  = new BiampProtocolInfo(instanceID, "currentBandwidth", 		1, 0);
    networkInterfaceTypeInfo		= new BiampProtocolInfo(instanceID, "networkInterfaceType", 1, 0);
    videoOutputFormatInfo			  = new BiampProtocolInfo(instanceID, "videoOutputFormat",		1, 0);
    negotiatedOutputResolutionInfo	= new BiampProtocolInfo(instanceID, "negotiatedOutputResolution", 1, 0);
    negotiatedOutputFrameRateInfo	= new BiampProtocolInfo(instanceID, "negotiatedOutputFrameRate", 	1, 0);
    transitionInfo		      = new BiampProtocolInfo(instanceID, "transition",		1, 0);
    osdDurationInfo		      = new BiampProtocolInfo(instanceID, "osdDuration",		1, 0);
	}

	/**
	 * Only replies starting with +OK are used; any other reply is dropped without logging. The
	 * request's token count chooses the branch: five-token requests are checked for a confirmed
	 * testPattern set, four-token requests for a get of any of the thirteen attributes.
	 */
	public void processResponse(ByteBuffer responseMsg, ByteBuffer response)
	{
		try
		{
			if( response.startsWith("+OK") == true )
			{
				// The request and the reply are split on whitespace separately; the request
				// supplies tag, mode and attribute, the reply supplies the value.
				StringTokenizer responseMsgTokens = new StringTokenizer(responseMsg.toString());
				StringTokenizer responseTokens = new StringTokenizer(response.toString());

				// Five tokens: tag, mode, attribute and two more; only a confirmed set of
				// testPattern is acted on, and any other five-token request is ignored.
				if( responseMsgTokens.countTokens() == 5 )
				{
					String instanceTag = responseMsgTokens.nextToken();
					String responseMode = responseMsgTokens.nextToken();
					String attribute = responseMsgTokens.nextToken();
					String value = responseMsgTokens.nextToken();

					// indexOf must be greater than zero, so the tag must contain the instance ID
					// starting after its first character, as when a leading quote precedes it; a
					// tag that begins with the ID fails this test.
					if( (responseMode.equals("set") == true) &&
              (instanceTag.indexOf(instanceID) > 0) &&
              (attribute.equals(testPatternInfo.getAttributeCode()) == true) )
					{
						// The fourth token read above is discarded here; the fifth request token
						// is taken as the pattern number that was set.
						value = responseMsgTokens.nextToken();
            TestPatternTypes patternType = TestPatternTypes.find(NumericUtil.atoi(value));
            // The field is written directly and processTestPattern sends it unconditionally, so a
            // confirmed set always produces feedback, even when the pattern did not change.
            avOutputState.outputMediaTestPattern = patternType.getName();
						processTestPattern();
					}
				}
				else if( responseMsgTokens.countTokens() == 4 )
				{
					String instanceTag = responseMsgTokens.nextToken();
					String responseMode = responseMsgTokens.nextToken();
					String attribute = responseMsgTokens.nextToken();
					// This consumes only the first reply token, so each branch below reads the
					// reply's second token as its value.
					String value = responseTokens.nextToken();

					String svalue = "";
					// The single & evaluates both operands; both must hold, and the tag test is
					// the same match-after-the-first-character rule as in the set branch.
					if( (responseMode.equals("get") & (instanceTag.indexOf(instanceID) > 0)) == true )
					{
						if( attribute.equals(testPatternInfo.getAttributeCode()) == true )
            {
						  value = responseTokens.nextToken();
              // find maps the device's number to a TestPatternTypes entry, and that entry's name
              // is what gets cached and reported.
              TestPatternTypes patternType = TestPatternTypes.find(NumericUtil.atoi(value));
						  svalue = patternType.getName();
						  updateTestPattern(svalue);
						  // This flag is what isInitialized waits for; each branch below sets its
						  // own record's flag only after a successful parse, so a parse that
						  // throws leaves it false.
						  testPatternInfo.setInitialized(true);
            }
						else if( attribute.equals(outputDeviceConnectedInfo.getAttributeCode()) == true )
						{
						  value = responseTokens.nextToken();
              PortTypes portType = PortTypes.find(NumericUtil.atoi(value));
						  svalue = portType.getName();
						  updateDeviceConnected(svalue);
						  outputDeviceConnectedInfo.setInitialized(true);
						}
						else if( attribute.equals(embeddedAudioPresenseInfo.getAttributeCode()) == true )
						{
						  // This reply is tokenized again from index 3, past the +OK prefix, with
						  // space and both square brackets as delimiters, so a bracketed list of
						  // eight words yields eight tokens in the order L, R, LFE, C, LR, RR, LS,
						  // RS.
						  responseTokens = new StringTokenizer(response.toString().substring(3), " []");
						  // Boolean.valueOf returns true only for the word true in any letter
						  // case; every other token becomes false. Fewer than eight tokens makes
						  // nextToken throw, leaving the flags read so far stored while none are
						  // sent.
						  avOutputState.embeddedAudioPresense_L = Boolean.valueOf(responseTokens.nextToken());
						  avOutputState.embeddedAudioPresense_R = Boolean.valueOf(responseTokens.nextToken());
						  avOutputState.embeddedAudioPresense_LFE = Boolean.valueOf(responseTokens.nextToken());
						  avOutputState.embeddedAudioPresense_C = Boolean.valueOf(responseTokens.nextToken());
						  avOutputState.embeddedAudioPresense_LR = Boolean.valueOf(responseTokens.nextToken());
						  avOutputState.embeddedAudioPresense_RR = Boolean.valueOf(responseTokens.nextToken());
						  avOutputState.embeddedAudioPresense_LS = Boolean.valueOf(responseTokens.nextToken());
						  avOutputState.embeddedAudioPresense_RS = Boolean.valueOf(responseTokens.nextToken());

              // All eight flags are sent every time, with no comparison against their previous
              // values.
              listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_L, compIndex, avOutputState.embeddedAudioPresense_L);
              listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_R, compIndex, avOutputState.embeddedAudioPresense_R);
              listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LFE, compIndex, avOutputState.embeddedAudioPresense_LFE);
              listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_C, compIndex, avOutputState.embeddedAudioPresense_C);
              listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LR, compIndex, avOutputState.embeddedAudioPresense_LR);
              listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_RR, compIndex, avOutputState.embeddedAudioPresense_RR);
              listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LS, compIndex, avOutputState.embeddedAudioPresense_LS);
              listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_RS, compIndex, avOutputState.embeddedAudioPresense_RS);

						  embeddedAudioPresenseInfo.setInitialized(true);
						}
						else if( attribute.equals(embeddedAudioThresholdInfo.getAttributeCode()) == true )
						{
						  value = responseTokens.nextToken();
						  // Keeps two digits after the point: 12.34567 becomes 12.34. With fewer
						  // than two digits after the point substring throws, the catch below logs
						  // it, and the record stays uninitialized.
						  int decimalPos = value.indexOf(".");
						  value = value.substring(0, decimalPos+3);
						  svalue = value;
						  updateAudioThreshold(svalue);
						  embeddedAudioThresholdInfo.setInitialized(true);
						}
						else if( attribute.equals(incomingFramerateInfo.getAttributeCode()) == true )
						{
						  // The frame rate token is passed on as received, with no rounding.
						  svalue = responseTokens.nextToken();
						  updateStreamFramerate(svalue);
						  incomingFramerateInfo.setInitialized(true);
						}
						else if( attribute.equals(currentBandwidthInfo.getAttributeCode()) == true )
						{
						  // Bandwidth gets the same two-decimal cut as the threshold: 95.12345
						  // becomes 95.12.
						  value = responseTokens.nextToken();
						  int decimalPos = value.indexOf(".");
						  value = value.substring(0, decimalPos+3);
						  svalue = value;
						  updateStreamBandwidth(svalue);
						  currentBandwidthInfo.setInitialized(true);
						}
						else if( attribute.equals(incomingResolutionInfo.getAttributeCode()) == true )
						{
						  // The resolution arrives as two tokens; the first loses its first
						  // character and the second its last, so the tokens [1920 and 1080]
						  // become 1920x1080.
						  String piece1 = responseTokens.nextToken();
						  String piece2 = responseTokens.nextToken();
						  piece1 = piece1.substring(1);
						  piece2 = piece2.substring(0, piece2.length()-1);
						  value = piece1 + "x" + piece2;
						  svalue = value;
						  updateStreamResolution(svalue);
						  incomingResolutionInfo.setInitialized(true);
						}
						else if( attribute.equals(networkInterfaceTypeInfo.getAttributeCode()) == true )
						{
						  value = responseTokens.nextToken();
						  int decimalPos = value.indexOf(".");
						  // Here a value with no point is kept whole and only a value with a point
						  // gets the two-decimal cut.
						  if( decimalPos >= 0 ) value = value.substring(0, decimalPos+3);
						  svalue = value;
						  updateNetworkInterfaceType(svalue);
						  networkInterfaceTypeInfo.setInitialized(true);
						}
						else if( attribute.equals(videoOutputFormatInfo.getAttributeCode()) == true )
						{
						  // The number maps to an OutputVideoFormatTypes entry, and that entry's
						  // getVideoFormat text, not its name, is what gets cached.
						  OutputVideoFormatTypes videoFormatType = OutputVideoFormatTypes.find(NumericUtil.atoi(responseTokens.nextToken()));
						  svalue = videoFormatType.getVideoFormat();
						  updateVideoOutputFormat(svalue);
						  videoOutputFormatInfo.setInitialized(true);
						}
						else if( attribute.equals(negotiatedOutputResolutionInfo.getAttributeCode()) == true )
						{
						  // The same character stripping as the incoming resolution, but the
						  // result goes to the negotiated output resolution cache.
						  String piece1 = responseTokens.nextToken();
						  String piece2 = responseTokens.nextToken();
						  piece1 = piece1.substring(1);
						  piece2 = piece2.substring(0, piece2.length()-1);
						  value = piece1 + "x" + piece2;
						  svalue = value;
						  updateSourceResolution(svalue);
						  negotiatedOutputResolutionInfo.setInitialized(true);
						}
						else if( attribute.equals(negotiatedOutputFrameRateInfo.getAttributeCode()) == true )
						{
						  // The negotiated frame rate is passed on as the raw token.
						  svalue = responseTokens.nextToken();
						  updateSourceFPS(svalue);
						  negotiatedOutputFrameRateInfo.setInitialized(true);
						}
						else if( attribute.equals(transitionInfo.getAttributeCode()) == true )
						{
              // The number maps through TransitionTypes, and the entry's name is cached.
              TransitionTypes transitionType = TransitionTypes.find(NumericUtil.atoi(responseTokens.nextToken()));
						  svalue = transitionType.getName();
						  updateSourceTransition(svalue);
						  transitionInfo.setInitialized(true);
						}
						else if( attribute.equals(osdDurationInfo.getAttributeCode()) == true )
						{
						  // The number maps through OSDDurationTypes, and the entry's name is
						  // cached.
						  OSDDurationTypes osdDurationType = OSDDurationTypes.find(NumericUtil.atoi(responseTokens.nextToken()));
						  svalue = osdDurationType.getName();
						  updateOSDDuration(svalue);
						  osdDurationInfo.setInitialized(true);
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Every parse error in the branches above ends here; only the exception message is
			// logged, at level 1, and nothing is thrown on to the caller.
			listener.log(1, "AVOutput.processResponse: " + ex.getMessage());
		}
	}

	/**
	 * Asks helper.getData for each attribute code in turn; the first code that yields data is
	 * handled and the method returns, so one message updates at most one attribute. Nothing in
	 * this method sets an initialized flag, so pushed updates never make isInitialized true.
	 */
	public void processSubscription(ByteBuffer msg)
	{
		try
		{
			String svalue = "";

    	ByteBuffer data = helper.getData(msg, testPatternInfo.getAttributeCode());
			if( data != null )
			{
				// The same number-to-name mapping as the get reply in processResponse.
				svalue = TestPatternTypes.find(NumericUtil.atoi(data.toString())).getName();
				updateTestPattern(svalue);
				return;
			}

    	data = helper.getData(msg, outputDeviceConnectedInfo.getAttributeCode());
			if( data != null )
			{
				svalue = PortTypes.find(NumericUtil.atoi(data.toString())).getName();
				updateDeviceConnected(svalue);
				return;
			}

    	data = helper.getData(msg, embeddedAudioPresenseInfo.getAttributeCode());
			if( data != null )
			{
				// The eight flags must arrive as exactly eight space-separated tokens; any other
				// count leaves both the cached flags and the feedback untouched, and the method
				// still returns.
				StringTokenizer tokens = new StringTokenizer(data.toString(), " ");
				if( tokens.countTokens() == 8 )
				{
				  avOutputState.embeddedAudioPresense_L = Boolean.valueOf(tokens.nextToken());
				  avOutputState.embeddedAudioPresense_R = Boolean.valueOf(tokens.nextToken());
				  avOutputState.embeddedAudioPresense_LFE = Boolean.valueOf(tokens.nextToken());
				  avOutputState.embeddedAudioPresense_C = Boolean.valueOf(tokens.nextToken());
				  avOutputState.embeddedAudioPresense_LR = Boolean.valueOf(tokens.nextToken());
				  avOutputState.embeddedAudioPresense_RR = Boolean.valueOf(tokens.nextToken());
				  avOutputState.embeddedAudioPresense_LS = Boolean.valueOf(tokens.nextToken());
				  avOutputState.embeddedAudioPresense_RS = Boolean.valueOf(tokens.nextToken());

          listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_L, compIndex, avOutputState.embeddedAudioPresense_L);
          listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_R, compIndex, avOutputState.embeddedAudioPresense_R);
          listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LFE, compIndex, avOutputState.embeddedAudioPresense_LFE);
          listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_C, compIndex, avOutputState.embeddedAudioPresense_C);
          listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LR, compIndex, avOutputState.embeddedAudioPresense_LR);
          listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_RR, compIndex, avOutputState.embeddedAudioPresense_RR);
          listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LS, compIndex, avOutputState.embeddedAudioPresense_LS);
          listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_RS, compIndex, avOutputState.embeddedAudioPresense_RS);
				}
				return;
			}

    	data = helper.getData(msg, embeddedAudioThresholdInfo.getAttributeCode());
			if( data != null )
			{
				// Threshold text is cached as pushed, without the two-decimal cut applied to get
				// replies.
				svalue = data.toString();
				updateAudioThreshold(svalue);
				return;
			}

    	data = helper.getData(msg, videoOutputFormatInfo.getAttributeCode());
			if( data != null )
			{
        // The pushed number maps to the same getVideoFormat text as a get reply.
        OutputVideoFormatTypes videoFormatType = OutputVideoFormatTypes.find(NumericUtil.atoi(data.toString()));
				svalue = videoFormatType.getVideoFormat();
				updateVideoOutputFormat(svalue);
				return;
			}

    	data = helper.getData(msg, incomingFramerateInfo.getAttributeCode());
			if( data != null )
			{
				svalue = data.toString();
				updateStreamFramerate(svalue);
				return;
			}

    	data = helper.getData(msg, incomingResolutionInfo.getAttributeCode());
			if( data != null )
			{
				// A space must appear after the first character and split the text into exactly
				// two parts, so 1920 1080 becomes 1920x1080; no characters are stripped. Otherwise
				// nothing is stored, but the method still returns.
				if( data.indexof(" ") > 0 )
				{
					StringTokenizer tokens = new StringTokenizer(data.toString(), " ");
					if( tokens.countTokens() == 2 )
					{
						String horizontalResolution = tokens.nextToken();
						String verticalResolution = tokens.nextToken();
						svalue = horizontalResolution + "x" + verticalResolution;
						updateStreamResolution(svalue);
					}
				}
				return;
			}

    	data = helper.getData(msg, currentBandwidthInfo.getAttributeCode());
			if( data != null )
			{
				String value = data.toString();
				int decimalPos = value.indexOf(".");
				// The same two-decimal cut as the get reply; fewer than two digits after the point
				// makes substring throw, and the catch below logs it.
				value = value.substring(0, decimalPos+3);
				svalue = value;
				updateStreamBandwidth(svalue);
				return;
			}

    	data = helper.getData(msg, networkInterfaceTypeInfo.getAttributeCode());
			if( data != null )
			{
				String value = data.toString();
				int decimalPos = value.indexOf(".");
				// As in the get reply, a value with no point is kept whole.
				if( decimalPos >= 0 ) value = value.substring(0, decimalPos+3);
				svalue = value;
				updateNetworkInterfaceType(svalue);
				return;
			}

    	data = helper.getData(msg, negotiatedOutputResolutionInfo.getAttributeCode());
			if( data != null )
			{
				// The same two-part check and joining as the incoming resolution, feeding the
				// negotiated output resolution cache.
				if( data.indexof(" ") > 0 )
				{
					StringTokenizer tokens = new StringTokenizer(data.toString(), " ");
					if( tokens.countTokens() == 2 )
					{
						String horizontalResolution = tokens.nextToken();
						String verticalResolution = tokens.nextToken();
						svalue = horizontalResolution + "x" + verticalResolution;
						updateSourceResolution(svalue);
					}
				}
				return;
			}

    	data = helper.getData(msg, negotiatedOutputFrameRateInfo.getAttributeCode());
			if( data != null )
			{
				svalue = data.toString();
				updateSourceFPS(svalue);
				return;
			}

    	data = helper.getData(msg, transitionInfo.getAttributeCode());
			if( data != null )
			{
				// The transition value is cached as pushed, without the TransitionTypes name
				// lookup applied to get replies.
				svalue = data.toString();
				updateSourceTransition(svalue);
				return;
			}

    	data = helper.getData(msg, osdDurationInfo.getAttributeCode());
			if( data != null )
			{
        // The pushed number maps through OSDDurationTypes to the name that is cached.
        OSDDurationTypes osdDurationType = OSDDurationTypes.find(NumericUtil.atoi(data.toString()));
				svalue = osdDurationType.getName();
				updateOSDDuration(svalue);
				return;
			}
		}
		catch(Exception ex)
		{
			// Logs the message together with the exception's toString, which adds the exception's
			// class name.
			listener.log(	1,
					"AVOutput.processSubscription: " + ex.getMessage() + ": " + ex.toString());
		}
	}

	/**
	 * Queues get requests on the poll queue for five attributes: test pattern, device connected,
	 * threshold, video output format and transition. An attribute is skipped when its subscription
	 * is registered or its record is null. Threshold, video output format and transition get no
	 * subscribe request in getInitialized.
	 */
	public void poll()
	{
    if( (testPatternInfo != null) && (!testPatternInfo.isRegisteredSubscription()) )
		{
    	ByteBuffer out = BiampProtocolMachine.buildBiampMessage(testPatternInfo, "get");
			listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
		}
    if( (outputDeviceConnectedInfo != null) && (!outputDeviceConnectedInfo.isRegisteredSubscription()) )
		{
    	ByteBuffer out = BiampProtocolMachine.buildBiampMessage(outputDeviceConnectedInfo, "get");
			listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
		}
    if( (embeddedAudioThresholdInfo != null) && (!embeddedAudioThresholdInfo.isRegisteredSubscription()) )
		{
    	ByteBuffer out = BiampProtocolMachine.buildBiampMessage(embeddedAudioThresholdInfo, "get");
			listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
		}
    if( (videoOutputFormatInfo != null) && (!videoOutputFormatInfo.isRegisteredSubscription()) )
		{
    	ByteBuffer out = BiampProtocolMachine.buildBiampMessage(videoOutputFormatInfo, "get");
			listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
		}
    if( (transitionInfo != null) && (!transitionInfo.isRegisteredSubscription()) )
		{
    	ByteBuffer out = BiampProtocolMachine.buildBiampMessage(transitionInfo, "get");
			listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
		}
	}

	/**
	 * Returns every non-null record to its pre-subscription state: class code cleared, initialized
	 * and registered flags false. isInitialized then reports false until get replies arrive again,
	 * and poll sends its five gets. The cached values in avOutputState are kept, so the update
	 * methods still suppress values equal to the old ones.
	 */
	public void reinitialize()
	{
		if( transitionInfo != null )
		{
      transitionInfo.setClassCode("");
      transitionInfo.setInitialized(false);
      transitionInfo.setRegisteredSubscription(false);
		}
		if( testPatternInfo != null )
		{
      testPatternInfo.setClassCode("");
      testPatternInfo.setInitialized(false);
      testPatternInfo.setRegisteredSubscription(false);
		}
		if( outputDeviceConnectedInfo != null )
		{
      outputDeviceConnectedInfo.setClassCode("");
      outputDeviceConnectedInfo.setInitialized(false);
      outputDeviceConnectedInfo.setRegisteredSubscription(false);
		}
		if( embeddedAudioPresenseInfo != null )
		{
      embeddedAudioPresenseInfo.setClassCode("");
      embeddedAudioPresenseInfo.setInitialized(false);
      embeddedAudioPresenseInfo.setRegisteredSubscription(false);
		}
		if( incomingFramerateInfo != null )
		{
      incomingFramerateInfo.setClassCode("");
      incomingFramerateInfo.setInitialized(false);
      incomingFramerateInfo.setRegisteredSubscription(false);
		}
		if( incomingResolutionInfo != null )
		{
      incomingResolutionInfo.setClassCode("");
      incomingResolutionInfo.setInitialized(false);
      incomingResolutionInfo.setRegisteredSubscription(false);
		}
		if( currentBandwidthInfo != null )
		{
      currentBandwidthInfo.setClassCode("");
      currentBandwidthInfo.setInitialized(false);
      currentBandwidthInfo.setRegisteredSubscription(false);
		}
		if( embeddedAudioThresholdInfo != null )
		{
      embeddedAudioThresholdInfo.setClassCode("");
      embeddedAudioThresholdInfo.setInitialized(false);
      embeddedAudioThresholdInfo.setRegisteredSubscription(false);
		}
		if( networkInterfaceTypeInfo != null )
		{
      networkInterfaceTypeInfo.setClassCode("");
      networkInterfaceTypeInfo.setInitialized(false);
      networkInterfaceTypeInfo.setRegisteredSubscription(false);
		}
		if( videoOutputFormatInfo != null )
		{
      videoOutputFormatInfo.setClassCode("");
      videoOutputFormatInfo.setInitialized(false);
      videoOutputFormatInfo.setRegisteredSubscription(false);
		}
		if( negotiatedOutputFrameRateInfo != null )
		{
      negotiatedOutputFrameRateInfo.setClassCode("");
      negotiatedOutputFrameRateInfo.setInitialized(false);
      negotiatedOutputFrameRateInfo.setRegisteredSubscription(false);
		}
		if( negotiatedOutputResolutionInfo != null )
		{
      negotiatedOutputResolutionInfo.setClassCode("");
      negotiatedOutputResolutionInfo.setInitialized(false);
      negotiatedOutputResolutionInfo.setRegisteredSubscription(false);
		}
		if( osdDurationInfo != null )
		{
      osdDurationInfo.setClassCode("");
      osdDurationInfo.setInitialized(false);
      osdDurationInfo.setRegisteredSubscription(false);
		}
	}

	/**
	 * Re-sends every cached value and the eight channel flags to the listener without any change
	 * check, so the listener can be brought up to date from the cache alone. Before configure the
	 * state is null and nothing is sent.
	 */
	public void refresh()
	{
		try
		{
			if( avOutputState != null )
			{
				processTestPattern();
				processDeviceConnected();
				processStreamFramerate();
				processStreamResolution();
				processStreamBandwidth();
				processNetworkInterfaceType();
				processAudioThreshold();
				processVideoOutputFormat();
				processSourceResolution();
				processSourceFPS();
				refreshEmbeddedAudioPresense();
				processSourceTransition();
				processOSDDuration();
			}
		}
		catch(Exception ex)
		{
			listener.log(1, "AVOutput.refresh: " + ex.getMessage());
		}
	}

	/**
	 * Drops only the protocol records; the listener and the state cache remain. Afterwards the
	 * null-guarded methods do nothing, isInitialized returns true because every check is skipped,
	 * and getInitialized, which has no null checks, must not be called.
	 */
	public void dispose()
	{
		testPatternInfo = null;
		outputDeviceConnectedInfo = null;
		embeddedAudioPresenseInfo = null;
		embeddedAudioThresholdInfo = null;
		incomingFramerateInfo = null;
		incomingResolutionInfo = null;
		currentBandwidthInfo = null;
		networkInterfaceTypeInfo = null;
		videoOutputFormatInfo = null;
		negotiatedOutputResolutionInfo = null;
		negotiatedOutputFrameRateInfo = null;
		transitionInfo = null;
		osdDurationInfo = null;
	}

	/**
	 * Queues, for each attribute, a subscribe request with a label, followed by a get so the
	 * current value arrives without waiting for a change; threshold, video output format and
	 * transition get only the get. All requests go on the poll queue in the order written.
	 * configure must come first, since every record is dereferenced without a null check.
	 */
	public void getInitialized()
	{
		// Subscription label format: "[componentIndex*attributeCode*componentType]"
		MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
		// For compIndex 3 the label is the quoted text [3*code*AVOutput], where code is the
		// record's attribute code. MessageFormat formats the Integer with the locale's number
		// format, so an index of 1000 or more carries a grouping separator.
		Object[] args = {new Integer(compIndex), testPatternInfo.getAttributeCode(), "AVOutput"};
		outmsg = BiampProtocolMachine.buildBiampMessage(testPatternInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(testPatternInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);

		args = new Object[]{new Integer(compIndex), outputDeviceConnectedInfo.getAttributeCode(), "AVOutput"};
		outmsg = BiampProtocolMachine.buildBiampMessage(outputDeviceConnectedInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(outputDeviceConnectedInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);

		args = new Object[]{new Integer(compIndex), embeddedAudioPresenseInfo.getAttributeCode(), "AVOutput"};
		outmsg = BiampProtocolMachine.buildBiampMessage(embeddedAudioPresenseInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(embeddedAudioPresenseInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);

		outmsg = BiampProtocolMachine.buildBiampMessage(embeddedAudioThresholdInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);

		args = new Object[]{new Integer(compIndex), incomingFramerateInfo.getAttributeCode(), "AVOutput"};
		outmsg = BiampProtocolMachine.buildBiampMessage(incomingFramerateInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(incomingFramerateInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);

		args = new Object[]{new Integer(compIndex), incomingResolutionInfo.getAttributeCode(), "AVOutput"};
		outmsg = BiampProtocolMachine.buildBiampMessage(incomingResolutionInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(incomingResolutionInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);

		args = new Object[]{new Integer(compIndex), currentBandwidthInfo.getAttributeCode(), "AVOutput"};
		outmsg = BiampProtocolMachine.buildBiampMessage(currentBandwidthInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(currentBandwidthInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);

		args = new Object[]{new Integer(compIndex), networkInterfaceTypeInfo.getAttributeCode(), "AVOutput"};
		outmsg = BiampProtocolMachine.buildBiampMessage(networkInterfaceTypeInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(networkInterfaceTypeInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);

		outmsg = BiampProtocolMachine.buildBiampMessage(videoOutputFormatInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);

		args = new Object[]{new Integer(compIndex), negotiatedOutputResolutionInfo.getAttributeCode(), "AVOutput"};
		outmsg = BiampProtocolMachine.buildBiampMessage(negotiatedOutputResolutionInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(negotiatedOutputResolutionInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);

		args = new Object[]{new Integer(compIndex), negotiatedOutputFrameRateInfo.getAttributeCode(), "AVOutput"};
		outmsg = BiampProtocolMachine.buildBiampMessage(negotiatedOutputFrameRateInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(negotiatedOutputFrameRateInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);

		outmsg = BiampProtocolMachine.buildBiampMessage(transitionInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);

		args = new Object[]{new Integer(compIndex), osdDurationInfo.getAttributeCode(), "AVOutput"};
		outmsg = BiampProtocolMachine.buildBiampMessage(osdDurationInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(osdDurationInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
	}

	/**
	 * True once every non-null record has had its first get reply parsed in processResponse;
	 * pushed updates do not count. A null record is skipped, so when every record is null, before
	 * configure or after dispose, the result is true.
	 */
	public boolean isInitialized()
	{
    if( (testPatternInfo != null) && (!testPatternInfo.isInitialized()) )
    {
      return(false);
    }

    if( (outputDeviceConnectedInfo != null) && (!outputDeviceConnectedInfo.isInitialized()) )
    {
      return(false);
    }

    if( (embeddedAudioPresenseInfo != null) && (!embeddedAudioPresenseInfo.isInitialized()) )
    {
      return(false);
    }

    if( (embeddedAudioThresholdInfo != null) && (!embeddedAudioThresholdInfo.isInitialized()) )
    {
      return(false);
    }

    if( (incomingFramerateInfo != null) && (!incomingFramerateInfo.isInitialized()) )
    {
      return(false);
    }

    if( (incomingResolutionInfo != null) && (!incomingResolutionInfo.isInitialized()) )
    {
      return(false);
    }

    if( (currentBandwidthInfo != null) && (!currentBandwidthInfo.isInitialized()) )
    {
      return(false);
    }

    if( (networkInterfaceTypeInfo != null) && (!networkInterfaceTypeInfo.isInitialized()) )
    {
      return(false);
    }

    if( (videoOutputFormatInfo != null) && (!videoOutputFormatInfo.isInitialized()) )
    {
      return(false);
    }

    if( (negotiatedOutputResolutionInfo != null) && (!negotiatedOutputResolutionInfo.isInitialized()) )
    {
      return(false);
    }

    if( (negotiatedOutputFrameRateInfo != null) && (!negotiatedOutputFrameRateInfo.isInitialized()) )
    {
      return(false);
    }

    if( (transitionInfo != null) && (!transitionInfo.isInitialized()) )
    {
      return(false);
    }

    if( (osdDurationInfo != null) && (!osdDurationInfo.isInitialized()) )
    {
      return(false);
    }

		return(true);
	}

	/**
	 * Each update method follows the same rule: store and report only when the new text differs
	 * from the cached text, so repeated identical replies send no feedback. equals is called on
	 * the cached field, so that field must be non-null.
	 */
	public void updateOSDDuration(String value)
	{
		if( avOutputState.outputOSDDuration.equals(value) != true )
		{
			avOutputState.outputOSDDuration = value;
			processOSDDuration();
		}
	}

	/**
	 * Each process method reports the cached value as it stands, with no change check; refresh
	 * relies on this to re-send everything.
	 */
	public void processOSDDuration()
	{
		listener.sendAdvancedEventFeedback(avOutputState.outputOSDDuration, CustomAdvancedEvent.AV_OSD_DURATION, compIndex);
	}

	public void updateStreamFramerate(String value)
	{
		if( avOutputState.streamFrameRate.equals(value) != true )
		{
			avOutputState.streamFrameRate = value;
			processStreamFramerate();
		}
	}

	public void processStreamFramerate()
	{
		listener.sendAdvancedEventFeedback(avOutputState.streamFrameRate, CustomAdvancedEvent.AV_STREAM_FRAMERATE, compIndex);
	}

	/**
	 * Fed by get replies after character stripping and by pushed updates after space joining; both
	 * produce text of the form 1920x1080.
	 */
	public void updateStreamResolution(String value)
	{
		if( avOutputState.streamResolution.equals(value) != true )
		{
			avOutputState.streamResolution = value;
			processStreamResolution();
		}
	}

	public void processStreamResolution()
	{
		listener.sendAdvancedEventFeedback(avOutputState.streamResolution, CustomAdvancedEvent.AV_STREAM_RESOLUTION, compIndex);
	}

	/**
	 * Holds getVideoFormat text, whether it comes from a get reply or a pushed update.
	 */
	public void updateVideoOutputFormat(String value)
	{
		if( avOutputState.outputMediaFormat.equals(value) != true )
		{
			avOutputState.outputMediaFormat = value;
			processVideoOutputFormat();
		}
	}

	public void processVideoOutputFormat()
	{
		listener.sendAdvancedEventFeedback(avOutputState.outputMediaFormat, CustomAdvancedEvent.AV_VIDEO_OUTPUT_FORMAT, compIndex);
	}

	public void updateStreamBandwidth(String value)
	{
		if( avOutputState.streamBandwidth.equals(value) != true )
		{
			avOutputState.streamBandwidth = value;
			processStreamBandwidth();
		}
	}

	public void processStreamBandwidth()
	{
		listener.sendAdvancedEventFeedback(avOutputState.streamBandwidth, CustomAdvancedEvent.AV_STREAM_BANDWIDTH, compIndex);
	}

	public void updateNetworkInterfaceType(String value)
	{
		if( avOutputState.streamNetworkInterfaceType.equals(value) != true )
		{
			avOutputState.streamNetworkInterfaceType = value;
			processNetworkInterfaceType();
		}
	}

	public void processNetworkInterfaceType()
	{
		listener.sendAdvancedEventFeedback(avOutputState.streamNetworkInterfaceType, CustomAdvancedEvent.AV_STREAM_NETWORK_INTERFACE_TYPE, compIndex);
	}

	/**
	 * Holds the PortTypes name mapped from the device's number.
	 */
	public void updateDeviceConnected(String value)
	{
		if( avOutputState.outputMediaDeviceConnected.equals(value) != true )
		{
			avOutputState.outputMediaDeviceConnected = value;
			processDeviceConnected();
		}
	}

	public void processDeviceConnected()
	{
		listener.sendAdvancedEventFeedback(avOutputState.outputMediaDeviceConnected, CustomAdvancedEvent.AV_DEVICE_CONNECTED, compIndex);
	}

	/**
	 * A confirmed set in processResponse writes this field directly and does not pass through
	 * here.
	 */
	public void updateTestPattern(String value)
	{
		if( avOutputState.outputMediaTestPattern.equals(value) != true )
		{
			avOutputState.outputMediaTestPattern = value;
			processTestPattern();
		}
	}

	public void processTestPattern()
	{
		listener.sendAdvancedEventFeedback(avOutputState.outputMediaTestPattern, CustomAdvancedEvent.AV_TEST_PATTERN, compIndex);
	}

	/**
	 * Holds the negotiated output resolution, built the same way as the incoming stream
	 * resolution.
	 */
	public void updateSourceResolution(String value)
	{
		if( avOutputState.outputMediaResolution.equals(value) != true )
		{
			avOutputState.outputMediaResolution = value;
			processSourceResolution();
		}
	}

	public void processSourceResolution()
	{
		listener.sendAdvancedEventFeedback(avOutputState.outputMediaResolution, CustomAdvancedEvent.AV_SOURCE_VIDEO_RESOLUTION, compIndex);
	}

	public void updateSourceFPS(String value)
	{
		if( avOutputState.outputMediaFramerate.equals(value) != true )
		{
			avOutputState.outputMediaFramerate = value;
			processSourceFPS();
		}
	}

	public void processSourceFPS()
	{
		listener.sendAdvancedEventFeedback(avOutputState.outputMediaFramerate, CustomAdvancedEvent.AV_SOURCE_VIDEO_FPS, compIndex);
	}

	public void updateSourceBandwidthLimit(String value)
	{

	}

	public void processSourceBandwidthLimit()
	{

	}

	/**
	 * Get replies reach this cut to two decimals, while pushed updates reach it as sent.
	 */
	public void updateAudioThreshold(String value)
	{
		if( avOutputState.embeddedAudioThreshold.equals(value) != true )
		{
			avOutputState.embeddedAudioThreshold = value;
			processAudioThreshold();
		}
	}

	public void processAudioThreshold()
	{
		listener.sendAdvancedEventFeedback(avOutputState.embeddedAudioThreshold, CustomAdvancedEvent.AV_SOURCE_AUDIO_THRESHOLD, compIndex);
	}

	public void updateSourceTransition(String value)
	{
		if( avOutputState.outputMediaTransition.equals(value) != true )
		{
			avOutputState.outputMediaTransition = value;
			processSourceTransition();
		}
	}

	public void processSourceTransition()
	{
		listener.sendAdvancedEventFeedback(avOutputState.outputMediaTransition, CustomAdvancedEvent.AV_TRANSITION, compIndex);
	}

	/**
	 * Sends the integer as decimal text on the command queue; the cache is not touched, so the new
	 * level appears only when the device reports it. Nothing is sent once the record is null.
	 */
	public void setAudioThreshold(int value)
	{
		if( embeddedAudioThresholdInfo != null )
		{
			ByteBuffer msg = BiampProtocolMachine.buildBiampMessage(embeddedAudioThresholdInfo, "set", NumericUtil.itoa(value));
			listener.processCommand( this, msg, ProcessQueueType.CMD_QUEUE );
		}
	}

	/**
	 * find maps the number to an OSDDurationTypes entry; for UNKNOWN nothing is sent. The value
	 * sent is the entry's own getValue, not the argument.
	 */
	public void setOSDDuration(int duration)
	{
    String cmdValue = null;
		if( osdDurationInfo != null )
		{
      OSDDurationTypes osdDurationType = OSDDurationTypes.find(duration);
      if( osdDurationType != OSDDurationTypes.UNKNOWN )
      {
        cmdValue = Integer.toString(osdDurationType.getValue());
		    ByteBuffer msg = BiampProtocolMachine.buildBiampMessage(osdDurationInfo, "set", cmdValue);
		    listener.processCommand(this, msg, ProcessQueueType.CMD_QUEUE);
      }
		}
	}

	/**
	 * The transition number maps through TransitionTypes; for UNKNOWN nothing is sent, otherwise
	 * the entry's getValue is sent on the command queue.
	 */
	public void setSourceTransition(int transition)
	{
    String cmdValue = null;
		if( transitionInfo != null )
		{
      TransitionTypes transitionType = TransitionTypes.find(transition);
      if( transitionType != TransitionTypes.UNKNOWN )
      {
        cmdValue = Integer.toString(transitionType.getValue());
        ByteBuffer msg = BiampProtocolMachine.buildBiampMessage(transitionInfo, "set", cmdValue);
        listener.processCommand(this, msg, ProcessQueueType.CMD_QUEUE);
      }
		}
	}

	/**
	 * The pattern is looked up by name, and its number is sent. The cache changes only when
	 * processResponse sees the confirmed set or a later get reply.
	 */
	public void setTestPattern(String pattern)
	{
    String cmdValue = null;
		if( testPatternInfo != null )
		{
      TestPatternTypes patternType = TestPatternTypes.find(pattern);
      if( patternType != TestPatternTypes.UNKNOWN )
      {
        cmdValue = Integer.toString(patternType.getValue());
        ByteBuffer msg = BiampProtocolMachine.buildBiampMessage(testPatternInfo, "set", cmdValue);
        listener.processCommand(this, msg, ProcessQueueType.CMD_QUEUE);
      }
		}
	}

	/**
	 * Sends all eight cached flags unconditionally; refresh uses this so the channel feedback
	 * matches the cache.
	 */
	public void refreshEmbeddedAudioPresense()
	{
    listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_L, compIndex, avOutputState.embeddedAudioPresense_L);
    listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_R, compIndex, avOutputState.embeddedAudioPresense_R);
    listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LFE, compIndex, avOutputState.embeddedAudioPresense_LFE);
    listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_C, compIndex, avOutputState.embeddedAudioPresense_C);
    listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LR, compIndex, avOutputState.embeddedAudioPresense_LR);
    listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_RR, compIndex, avOutputState.embeddedAudioPresense_RR);
    listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LS, compIndex, avOutputState.embeddedAudioPresense_LS);
    listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_RS, compIndex, avOutputState.embeddedAudioPresense_RS);
	}

  /**
   * Gives the watchdog a payload only once isInitialized is true. The payload is built from
   * compIndex, the text AVOutput and a new BiampProtocolInfo made from the test pattern record;
   * until then null is returned.
   */
  public SubscriptionWatchdogPayload getSubscription()
  {
    if(isInitialized() == true)
    {
      BiampProtocolInfo info = new BiampProtocolInfo(testPatternInfo);
      return new SubscriptionWatchdogPayload(compIndex, "AVOutput", info);
    }
    return null;
  }
}
