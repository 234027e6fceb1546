package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import java.text.MessageFormat;
import java.util.StringTokenizer;

import net.ixvavo.duet.support.biamp.tesira.dr1_0_0.FramerateTypes;
import net.ixvavo.duet.support.biamp.tesira.dr1_0_0.HelperFunctions;
import net.ixvavo.duet.support.biamp.tesira.dr1_0_0.PortTypes;
import net.ixvavo.duet.support.biamp.tesira.dr1_0_0.ResolutionTypes;
import net.ixvavo.duet.support.biamp.tesira.dr1_0_0.TestPatternTypes;
import net.ixvavo.duet.support.biamp.tesira.dr1_0_0.VideoSourceTypes;
import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;
import net.ixvavo.duet.tools.text.biamp.tesira.dr1_0_0.NumericUtil;

public class AVInput implements IAVINPUT, IMainProcessListener, ISubscriptionWatchdog 
{
	char blank = '\u0000';
	ByteBuffer outmsg = null;

	
	// INTERNAL FIELDS //
	private IVirtualComponentListener listener;
	private int compIndex;
	private String instanceID = "";
	private AVInputState avInputState = null;
	HelperFunctions helper = new HelperFunctions();

	// Attribute Equates //
	private BiampProtocolInfo mediaVideoSourceInfo = null;
	private BiampProtocolInfo mediaSourceResolutionInfo = null;
	private BiampProtocolInfo mediaSourceFramerateInfo = null;
	private BiampProtocolInfo mediaActiveVideoSourceInfo = null;
	private BiampProtocolInfo mediaActiveDeinterlaceInfo = null;
	private BiampProtocolInfo mediaInputDeviceConnectedInfo = null;
	private BiampProtocolInfo mediaSourceTestPatternInfo = null;
	private BiampProtocolInfo embeddedAudioPresenseInfo = null;
	private BiampProtocolInfo embeddedAudioThresholdInfo = null;
	private BiampProtocolInfo bandwidthVideoBandwidthInfo = null;
	private BiampProtocolInfo bandwidthMaxRequiredInfo = null;
	private BiampProtocolInfo bandwidthLimitInfo = null;
	private BiampProtocolInfo streamOutgoingResolutionInfo = null;
	private BiampProtocolInfo streamOutgoingFramerateInfo = null;
	private BiampProtocolInfo streamBandwidthInfo = null;
	private BiampProtocolInfo streamNetworkInterfaceTypeInfo = null;


	public AVInput(IVirtualComponentListener listener, int index)
	{
		this.listener = listener;
		this.compIndex = index;
	}

	// INTERFACE METHODS //
	public void configure(String instanceTag)
	{
		this.instanceID = instanceTag;
		this.avInputState = new AVInputState();
		
		mediaVideoSourceInfo = new BiampProtocolInfo(instanceID, "videoSource", 1, 0);
		mediaActiveVideoSourceInfo = new BiampProtocolInfo(instanceID, "activeVideoSource", 1, 0);
		mediaSourceResolutionInfo = new BiampProtocolInfo(instanceID, "negotiatedInputResolution", 1, 0);
		mediaSourceFramerateInfo = new BiampProtocolInfo(instanceID, "negotiatedInputFrameRate", 1, 0);
		mediaInputDeviceConnectedInfo = new BiampProtocolInfo(instanceID, "inputDeviceConnected", 1, 0);
		mediaSourceTestPatternInfo = new BiampProtocolInfo(instanceID, "testPattern", 1, 0);
		mediaActiveDeinterlaceInfo = new BiampProtocolInfo(instanceID, "activeDeinterlace", 1, 0);
		embeddedAudioPresenseInfo = new BiampProtocolInfo(instanceID, "embeddedAudioPresents", 1, 0);
		embeddedAudioThresholdInfo = new BiampProtocolInfo(instanceID, "embeddedAudioThreshold", 1, 0);
		bandwidthVideoBandwidthInfo = new BiampProtocolInfo(instanceID, "videoBandwidthConfig", 1, 0);
		bandwidthMaxRequiredInfo = new BiampProtocolInfo(instanceID, "maxRequiredBandwidth", 1, 0);
		bandwidthLimitInfo = new BiampProtocolInfo(instanceID, "bandwidthLimit", 1, 0);
		streamOutgoingResolutionInfo = new BiampProtocolInfo(instanceID, "outgoingResolution", 1, 0);
		streamOutgoingFramerateInfo = new BiampProtocolInfo(instanceID, "outgoingFrameRate", 1, 0);
		streamBandwidthInfo = new BiampProtocolInfo(instanceID, "currentBandwidth", 1, 0);
		streamNetworkInterfaceTypeInfo = new BiampProtocolInfo(instanceID, "networkInterfaceType", 1, 0);		

	}
	

	// IMAINPROCESSLISTENER EVENTS //
	public void processResponse(ByteBuffer responseMsg, ByteBuffer response)
	{	
		try
		{
			if(response.startsWith("+OK"))
			{
				StringTokenizer responseMsgTokens = new StringTokenizer(responseMsg.toString());
				StringTokenizer responseTokens = new StringTokenizer(response.toString());
				
				
				if(responseMsgTokens.countTokens() == 5)
				{
					
					
					String instanceTag = responseMsgTokens.nextToken();
					String responseMode = responseMsgTokens.nextToken();
					String attribute = responseMsgTokens.nextToken();
					responseMsgTokens.nextToken();
					String value = null;
					
					if(responseMode.equals("set") && instanceTag.indexOf(instanceID)>0)
					{
						if(attribute.equals(mediaVideoSourceInfo.getAttributeCode()))
						{
							value = responseMsgTokens.nextToken(); 
							VideoSourceTypes videoSourceType = VideoSourceTypes.find(NumericUtil.atoi(value));
							String videoSourceName = videoSourceType.getName();
							
							updateActiveVideoSource(videoSourceName);
							updateVideoSource(videoSourceName);
						}
						else if(attribute.equals(mediaSourceTestPatternInfo.getAttributeCode()))
						{
							value = responseMsgTokens.nextToken();
							TestPatternTypes patternType = TestPatternTypes.find(NumericUtil.atoi(value));
							String name = patternType.getName();
							
							updateTestPattern(name);
						}
						
					}
					
				}
				else if(responseMsgTokens.countTokens() == 4)
				{
					
					String instanceTag = responseMsgTokens.nextToken();
					String responseMode = responseMsgTokens.nextToken();
					String attribute = responseMsgTokens.nextToken();
					responseTokens.nextToken();
					String value = null;
					
					
					
					if(responseMode.equals("get") && instanceTag.indexOf(instanceID)>0)
					{
						if(attribute.equals(mediaVideoSourceInfo.getAttributeCode()))
						{
							value = responseTokens.nextToken();
							VideoSourceTypes videoSourceType = VideoSourceTypes.find(NumericUtil.atoi(value));
							String tvalue = videoSourceType.getName();
							
							updateVideoSource(tvalue);
							mediaVideoSourceInfo.setInitialized(true);
						}
						else if(attribute.equals(mediaActiveVideoSourceInfo.getAttributeCode()))
						{
							value = responseTokens.nextToken();
							VideoSourceTypes videoSourceType = VideoSourceTypes.find(NumericUtil.atoi(value));
							String tvalue = videoSourceType.getName();
							
							updateActiveVideoSource(tvalue);
							mediaActiveVideoSourceInfo.setInitialized(true);
						}
						else if(attribute.equals(mediaActiveDeinterlaceInfo.getAttributeCode()))
						{
							value = responseTokens.nextToken();
							
							updateActiveDeinterlace(value);
							mediaActiveDeinterlaceInfo.setInitialized(true);
						}
						else if(attribute.equals(mediaInputDeviceConnectedInfo.getAttributeCode()))
						{
							value = responseTokens.nextToken();
							PortTypes portType = PortTypes.find(NumericUtil.atoi(value));
							String tvalue = portType.getName();
							
							updateDeviceConnected(tvalue);
							mediaInputDeviceConnectedInfo.setInitialized(true);
						}
						else if(attribute.equals(mediaSourceResolutionInfo.getAttributeCode()))
						{
							String piece1 = responseTokens.nextToken();
							String piece2 = responseTokens.nextToken();
								
							piece1 = piece1.substring(1);
							piece2 = piece2.substring(0, piece2.length()-1);
							
							value = piece1 + "x" + piece2;
							
							updateSourceResolution(value);
							mediaSourceResolutionInfo.setInitialized(true);
						}
						else if(attribute.equals(mediaSourceFramerateInfo.getAttributeCode()))
						{
							value = responseTokens.nextToken();
							
							updateSourceFPS(value);
							mediaSourceFramerateInfo.setInitialized(true);
						}
						else if(attribute.equals(mediaSourceTestPatternInfo.getAttributeCode()))
						{
							value = responseTokens.nextToken();
							TestPatternTypes patternType = TestPatternTypes.find(NumericUtil.atoi(value));
							String tvalue = patternType.getName();
							
							updateTestPattern(tvalue);
							mediaSourceTestPatternInfo.setInitialized(true);
						}
						else if(attribute.equals(embeddedAudioThresholdInfo.getAttributeCode()))
						{
							value = responseTokens.nextToken();
							int decimalPos = value.indexOf(".");
							value = value.substring(0, decimalPos + 2 + 1);
							
							updateAudioThreshold(value);
							embeddedAudioThresholdInfo.setInitialized(true);
						}
						else if(attribute.equals(bandwidthVideoBandwidthInfo.getAttributeCode()))
						{
							String maxResolution = responseTokens.nextToken();
							String minFramerate = responseTokens.nextToken();
							String compressionFactor = responseTokens.nextToken();
							
							maxResolution = maxResolution.substring(1);
							compressionFactor = compressionFactor.substring(0, compressionFactor.length()-1);
							
							String tvalue = "";
							try 
							{
								int compFactor = Integer.parseInt(compressionFactor);
								if(compFactor <= 0)
									tvalue = "Off";
								else
									tvalue = (compFactor + 1) + ":1";
							}
							catch(Exception ex)
							{
								
							}
							
							updateSourceCompression(tvalue);
							
							ResolutionTypes resolutionType = ResolutionTypes.find(NumericUtil.atoi(maxResolution));
							tvalue = resolutionType.getResolution();
							
							updateSourceMaxResolution(tvalue);
							
							FramerateTypes framerateType = FramerateTypes.find(NumericUtil.atoi(minFramerate));
							tvalue = framerateType.getFramerate();
								
							updateSourceMinFramerate(tvalue);
							
							bandwidthVideoBandwidthInfo.setInitialized(true);
						}
						else if(attribute.equals(bandwidthMaxRequiredInfo.getAttributeCode()))
						{
							value = responseTokens.nextToken();
							int decimalPos = value.indexOf(".");
							value = value.substring(0, decimalPos + 2 + 1);
							
							updateSourceRequiredBandwidth(value);
							bandwidthMaxRequiredInfo.setInitialized(true);
						}
						else if(attribute.equals(bandwidthLimitInfo.getAttributeCode()))
						{
							value = responseTokens.nextToken();
							int decimalPos = value.indexOf(".");
							value = value.substring(0, decimalPos + 2 + 1);
							
							updateSourceBandwidthLimit(value);
							bandwidthLimitInfo.setInitialized(true);
						}
						else if(attribute.equals(streamOutgoingResolutionInfo.getAttributeCode()))
						{
							String piece1 = responseTokens.nextToken();
							String piece2 = responseTokens.nextToken();
								
							piece1 = piece1.substring(1);
							piece2 = piece2.substring(0, piece2.length()-1);
							
							value = piece1 + "x" + piece2;
							
							updateStreamResolution(value);
							streamOutgoingResolutionInfo.setInitialized(true);
						}
						else if(attribute.equals(streamOutgoingFramerateInfo.getAttributeCode()))
						{
							String tvalue = responseTokens.nextToken();
							updateStreamFramerate(tvalue);
							streamOutgoingFramerateInfo.setInitialized(true);
						}
						else if(attribute.equals(streamBandwidthInfo.getAttributeCode()))
						{
							value = responseTokens.nextToken();
							int decimalPos = value.indexOf(".");
							value = value.substring(0, decimalPos + 2 + 1);
							
							updateStreamBandwidth(value);
							streamBandwidthInfo.setInitialized(true);
						}
						else if(attribute.equals(streamNetworkInterfaceTypeInfo.getAttributeCode()))
						{
							
							value = responseTokens.nextToken();
							int decimalPos = value.indexOf(".");
							if(decimalPos >= 0) value = value.substring(0, decimalPos + 2 + 1);
							
							updateNetworkInterfaceType(value);
							streamNetworkInterfaceTypeInfo.setInitialized(true);
						}
						else if(attribute.equals(embeddedAudioPresenseInfo.getAttributeCode()))
						{
							responseTokens = new StringTokenizer(response.toString().substring(3), " []");
							avInputState.embeddedAudioPresense_L = Boolean.valueOf(responseTokens.nextToken());
							avInputState.embeddedAudioPresense_R = Boolean.valueOf(responseTokens.nextToken());
							avInputState.embeddedAudioPresense_LFE = Boolean.valueOf(responseTokens.nextToken());
							avInputState.embeddedAudioPresense_C = Boolean.valueOf(responseTokens.nextToken());
							avInputState.embeddedAudioPresense_LR = Boolean.valueOf(responseTokens.nextToken());
							avInputState.embeddedAudioPresense_RR = Boolean.valueOf(responseTokens.nextToken());
							avInputState.embeddedAudioPresense_LS = Boolean.valueOf(responseTokens.nextToken());
							avInputState.embeddedAudioPresense_RS = Boolean.valueOf(responseTokens.nextToken());
							
							listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_L, compIndex, avInputState.embeddedAudioPresense_L);
							listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_R, compIndex, avInputState.embeddedAudioPresense_R);
							listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LFE, compIndex, avInputState.embeddedAudioPresense_LFE);
							listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_C, compIndex, avInputState.embeddedAudioPresense_C);
							listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LR, compIndex, avInputState.embeddedAudioPresense_LR);
							listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_RR, compIndex, avInputState.embeddedAudioPresense_RR);
							listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LS, compIndex, avInputState.embeddedAudioPresense_LS);
							listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_RS, compIndex, avInputState.embeddedAudioPresense_RS);

	

							embeddedAudioPresenseInfo.setInitialized(true);
						}
						
					}
				}
			}
		}
		catch(Exception ex)
		{
			listener.log(1, "AVInput.processResponse: " + ex.getMessage());
		}
	}
	
	public void processSubscription(ByteBuffer msg)
	{
		String svalue = "";
		
		try
		{
			ByteBuffer data = helper.getData(msg, mediaVideoSourceInfo.getAttributeCode());
			if(data != null)
			{
				String value = data.toString();
				
				VideoSourceTypes videoSourceType = VideoSourceTypes.find(NumericUtil.atoi(value));
				String videoSourceName = videoSourceType.getName();
				
				svalue = videoSourceName;
				updateVideoSource(svalue);
				return;
			}
			
			data = helper.getData(msg, mediaActiveVideoSourceInfo.getAttributeCode());
			if(data != null)
			{
				String value = data.toString();
				
				VideoSourceTypes videoSourceType = VideoSourceTypes.find(NumericUtil.atoi(value));
				svalue = videoSourceType.getName();				
				
				updateActiveVideoSource(svalue);
				return;
			}
			
			data = helper.getData(msg, mediaActiveDeinterlaceInfo.getAttributeCode());
			if(data != null)
			{
				svalue = data.toString();
				updateActiveDeinterlace(svalue);
				return;
			}
			
			data = helper.getData(msg, mediaSourceResolutionInfo.getAttributeCode());
			if(data != null)
			{
				if(data.indexof(" ") > 0)
				{
					StringTokenizer tokens = new StringTokenizer(data.toString(), " ");
					if(tokens.countTokens() == 2)
					{
						String horizontalResolution = tokens.nextToken();
						String verticalResolution = tokens.nextToken();
						svalue = horizontalResolution + "x" + verticalResolution;
						
						updateSourceResolution(svalue);
					}
				}
				return;
			}
			
			data = helper.getData(msg, mediaSourceFramerateInfo.getAttributeCode());
			if(data != null)
			{
				svalue = data.toString();
				updateSourceFPS(svalue);
				return;
			}
			
			
			data = helper.getData(msg, mediaInputDeviceConnectedInfo.getAttributeCode());
			if(data != null)
			{
				PortTypes portType = PortTypes.find(NumericUtil.atoi(data.toString()));
				svalue = portType.getName();
				
				updateDeviceConnected(svalue);
				return;
			}
			
			
			data = helper.getData(msg, embeddedAudioPresenseInfo.getAttributeCode());
			if(data != null)
			{
				StringTokenizer tokens = new StringTokenizer(data.toString(), " ");
				if(tokens.countTokens() == 8)
				{
					avInputState.embeddedAudioPresense_L = Boolean.valueOf(tokens.nextToken());
					avInputState.embeddedAudioPresense_R = Boolean.valueOf(tokens.nextToken());
					avInputState.embeddedAudioPresense_LFE = Boolean.valueOf(tokens.nextToken());
					avInputState.embeddedAudioPresense_C = Boolean.valueOf(tokens.nextToken());
					avInputState.embeddedAudioPresense_LR = Boolean.valueOf(tokens.nextToken());
					avInputState.embeddedAudioPresense_RR = Boolean.valueOf(tokens.nextToken());
					avInputState.embeddedAudioPresense_LS = Boolean.valueOf(tokens.nextToken());
					avInputState.embeddedAudioPresense_RS = Boolean.valueOf(tokens.nextToken());
			
					listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_L, compIndex, avInputState.embeddedAudioPresense_L);
					listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_R, compIndex, avInputState.embeddedAudioPresense_R);
					listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LFE, compIndex, avInputState.embeddedAudioPresense_LFE);
					listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_C, compIndex, avInputState.embeddedAudioPresense_C);
					listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LR, compIndex, avInputState.embeddedAudioPresense_LR);
					listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_RR, compIndex, avInputState.embeddedAudioPresense_RR);
					listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LS, compIndex, avInputState.embeddedAudioPresense_LS);
					listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_RS, compIndex, avInputState.embeddedAudioPresense_RS);
				}
				
				return;
			}
			
			data = helper.getData(msg, embeddedAudioThresholdInfo.getAttributeCode());
			if(data != null)
			{
				String value = data.toString();
				int decimalPos = value.indexOf(".");
				value = value.substring(0, decimalPos + 2 + 1);
				svalue = value;
				
				updateAudioThreshold(svalue);
				return;
			}
			
			data = helper.getData(msg, bandwidthMaxRequiredInfo.getAttributeCode());
			if(data != null)
			{
				String value = data.toString();
				int decimalPos = value.indexOf(".");
				value = value.substring(0, decimalPos + 2 + 1);
				svalue = value;
				
				updateSourceRequiredBandwidth(svalue);
				return;
			}
			
			data = helper.getData(msg, streamOutgoingResolutionInfo.getAttributeCode());
			if(data != null)
			{
				if(data.indexof(" ") > 0)
				{
					StringTokenizer tokens = new StringTokenizer(data.toString(), " ");
					if(tokens.countTokens() == 2)
					{
						String horizontalResolution = tokens.nextToken();
						String verticalResolution = tokens.nextToken();
						svalue = horizontalResolution + "x" + verticalResolution;
						
						updateStreamResolution(svalue);
					}
				}
				return;
			}
			
			data = helper.getData(msg, streamOutgoingFramerateInfo.getAttributeCode());
			if(data != null)
			{
				svalue = data.toString();
				updateStreamFramerate(svalue);
				
				return;
			}
			
			data = helper.getData(msg, streamBandwidthInfo.getAttributeCode());
			if(data != null)
			{
				String value = data.toString();
				int decimalPos = value.indexOf(".");
				value = value.substring(0, decimalPos + 2 + 1);
				svalue = value;
				
				updateStreamBandwidth(svalue);
				return;
			}
			
			data = helper.getData(msg, streamNetworkInterfaceTypeInfo.getAttributeCode());
			if(data != null)
			{
				String value = data.toString();
				int decimalPos = value.indexOf(".");
				if(decimalPos >= 0) value = value.substring(0, decimalPos + 2 + 1);
				svalue = value;
				
				updateNetworkInterfaceType(svalue);
				return;
			}
			
		}
		catch(Exception ex)
		{
			listener.log(1, "AVInput.processSubscription: " + ex.getMessage());
		}		
	}
	
	
	public void poll() 
	{
		if(this.mediaVideoSourceInfo != null && !this.mediaVideoSourceInfo.isRegisteredSubscription())
		{
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(this.mediaVideoSourceInfo, "get");
			listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
		}

		
		if(this.mediaSourceTestPatternInfo != null && !this.mediaSourceTestPatternInfo.isRegisteredSubscription())
		{
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(this.mediaSourceTestPatternInfo, "get");
			listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
		}
		
		if(this.embeddedAudioThresholdInfo != null && !this.embeddedAudioThresholdInfo.isRegisteredSubscription())
		{
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(this.embeddedAudioThresholdInfo, "get");
			listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
		}
		

		if(this.bandwidthVideoBandwidthInfo != null && !this.bandwidthVideoBandwidthInfo.isRegisteredSubscription())
		{
			ByteBuffer out = BiampProtocolMachine.buildBiampMessage(this.bandwidthVideoBandwidthInfo, "get");
			listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
		}
		
	}
	
	public void reinitialize()
	{
		if(this.mediaVideoSourceInfo != null)
		{
			this.mediaVideoSourceInfo.setClassCode("");
			this.mediaVideoSourceInfo.setInitialized(false);
			this.mediaVideoSourceInfo.setRegisteredSubscription(false);
		}
		if(this.mediaSourceResolutionInfo != null)
		{
			this.mediaSourceResolutionInfo.setClassCode("");
			this.mediaSourceResolutionInfo.setInitialized(false);
			this.mediaSourceResolutionInfo.setRegisteredSubscription(false);
		}
		if(this.mediaSourceFramerateInfo != null)
		{
			this.mediaSourceFramerateInfo.setClassCode("");
			this.mediaSourceFramerateInfo.setInitialized(false);
			this.mediaSourceFramerateInfo.setRegisteredSubscription(false);
		}
		if(this.mediaActiveVideoSourceInfo != null)
		{
			this.mediaActiveVideoSourceInfo.setClassCode("");
			this.mediaActiveVideoSourceInfo.setInitialized(false);
			this.mediaActiveVideoSourceInfo.setRegisteredSubscription(false);
		}
		if(this.mediaInputDeviceConnectedInfo != null)
		{
			this.mediaInputDeviceConnectedInfo.setClassCode("");
			this.mediaInputDeviceConnectedInfo.setInitialized(false);
			this.mediaInputDeviceConnectedInfo.setRegisteredSubscription(false);
		}
		if(this.mediaSourceTestPatternInfo != null)
		{
			this.mediaSourceTestPatternInfo.setClassCode("");
			this.mediaSourceTestPatternInfo.setInitialized(false);
			this.mediaSourceTestPatternInfo.setRegisteredSubscription(false);
		}
		if(this.embeddedAudioPresenseInfo != null)
		{
			this.embeddedAudioPresenseInfo.setClassCode("");
			this.embeddedAudioPresenseInfo.setInitialized(false);
			this.embeddedAudioPresenseInfo.setRegisteredSubscription(false);
		}
		if(this.embeddedAudioThresholdInfo != null)
		{
			this.embeddedAudioThresholdInfo.setClassCode("");
			this.embeddedAudioThresholdInfo.setInitialized(false);
			this.embeddedAudioThresholdInfo.setRegisteredSubscription(false);
		}
		if(this.bandwidthVideoBandwidthInfo != null)
		{
			this.bandwidthVideoBandwidthInfo.setClassCode("");
			this.bandwidthVideoBandwidthInfo.setInitialized(false);
			this.bandwidthVideoBandwidthInfo.setRegisteredSubscription(false);
		}
		if(this.bandwidthMaxRequiredInfo != null)
		{
			this.bandwidthMaxRequiredInfo.setClassCode("");
			this.bandwidthMaxRequiredInfo.setInitialized(false);
			this.bandwidthMaxRequiredInfo.setRegisteredSubscription(false);
		}
		if(this.bandwidthLimitInfo != null)
		{
			this.bandwidthLimitInfo.setClassCode("");
			this.bandwidthLimitInfo.setInitialized(false);
			this.bandwidthLimitInfo.setRegisteredSubscription(false);
		}
		if(this.streamOutgoingResolutionInfo != null)
		{
			this.streamOutgoingResolutionInfo.setClassCode("");
			this.streamOutgoingResolutionInfo.setInitialized(false);
			this.streamOutgoingResolutionInfo.setRegisteredSubscription(false);
		}
		if(this.streamOutgoingFramerateInfo != null)
		{
			this.streamOutgoingFramerateInfo.setClassCode("");
			this.streamOutgoingFramerateInfo.setInitialized(false);
			this.streamOutgoingFramerateInfo.setRegisteredSubscription(false);
		}
		if(this.streamBandwidthInfo != null)
		{
			this.streamBandwidthInfo.setClassCode("");
			this.streamBandwidthInfo.setInitialized(false);
			this.streamBandwidthInfo.setRegisteredSubscription(false);
		}
		if(this.streamNetworkInterfaceTypeInfo != null)
		{
			this.streamNetworkInterfaceTypeInfo.setClassCode("");
			this.streamNetworkInterfaceTypeInfo.setInitialized(false);
			this.streamNetworkInterfaceTypeInfo.setRegisteredSubscription(false);
		}
		
	}
	public void refresh()
	{
		try 
		{
			if(this.avInputState != null)
			{
				this.processSourceResolution();
				this.processSourceFPS();
				this.processActiveVideoSource();
				this.processVideoSource();
				this.processDeviceConnected();
				this.processTestPattern();
				this.processAudioThreshold();
				this.processSourceMaxResolution();
				this.processSourceMinFramerate();
				this.processSourceCompression();
				this.processSourceRequiredBandwidth();
				this.processSourceBandwidthLimit();
				this.processStreamResolution();
				this.processStreamFramerate();
				this.processStreamBandwidth();
				this.processNetworkInterfaceType();
				this.refreshEmbeddedAudioPresense();
			}
		} 
		catch (Exception ex) 
		{
			listener.log(1, "AVInput.refresh Ex: " + ex.getMessage());
		}
	}


	public void dispose() 
	{
		mediaVideoSourceInfo = null;
		mediaSourceResolutionInfo = null;
		mediaSourceFramerateInfo = null;
		mediaActiveVideoSourceInfo = null;
		mediaInputDeviceConnectedInfo = null;
		mediaSourceTestPatternInfo = null;
		embeddedAudioPresenseInfo = null;
		embeddedAudioThresholdInfo = null;
		bandwidthVideoBandwidthInfo = null;
		bandwidthMaxRequiredInfo = null;
		bandwidthLimitInfo = null;
		streamOutgoingResolutionInfo = null;
		streamOutgoingFramerateInfo = null;
		streamBandwidthInfo = null;
		streamNetworkInterfaceTypeInfo = null;
	}

	public void getInitialized()
	{
		MessageFormat format = new MessageFormat("\"[{0}*{1}*{2}]\"");
		Object[] args = null;
		
		//Prep for response and send initialization request
		outmsg = BiampProtocolMachine.buildBiampMessage(this.mediaVideoSourceInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		args = new Object[] { new Integer(compIndex), this.mediaSourceResolutionInfo.getAttributeCode(), "AVInput" };
		outmsg = BiampProtocolMachine.buildBiampMessage(this.mediaSourceResolutionInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(this.mediaSourceResolutionInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		args = new Object[] { new Integer(compIndex), this.mediaSourceFramerateInfo.getAttributeCode(), "AVInput" };
		outmsg = BiampProtocolMachine.buildBiampMessage(this.mediaSourceFramerateInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(this.mediaSourceFramerateInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		args = new Object[] { new Integer(compIndex), this.mediaActiveVideoSourceInfo.getAttributeCode(), "AVInput" };
		outmsg = BiampProtocolMachine.buildBiampMessage(this.mediaActiveVideoSourceInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(this.mediaActiveVideoSourceInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		args = new Object[] { new Integer(compIndex), this.mediaInputDeviceConnectedInfo.getAttributeCode(), "AVInput" };
		outmsg = BiampProtocolMachine.buildBiampMessage(this.mediaInputDeviceConnectedInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(this.mediaInputDeviceConnectedInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		args = new Object[] { new Integer(compIndex), this.mediaActiveDeinterlaceInfo.getAttributeCode(), "AVInput" };
		outmsg = BiampProtocolMachine.buildBiampMessage(this.mediaActiveDeinterlaceInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(this.mediaActiveDeinterlaceInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		
		
		outmsg = BiampProtocolMachine.buildBiampMessage(this.mediaSourceTestPatternInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		
		
		args = new Object[] { new Integer(compIndex), this.embeddedAudioPresenseInfo.getAttributeCode(), "AVInput" };
		outmsg = BiampProtocolMachine.buildBiampMessage(this.embeddedAudioPresenseInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(this.embeddedAudioPresenseInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		
		outmsg = BiampProtocolMachine.buildBiampMessage(this.embeddedAudioThresholdInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		
		
		outmsg = BiampProtocolMachine.buildBiampMessage(this.bandwidthVideoBandwidthInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		
		args = new Object[] { new Integer(compIndex), this.bandwidthMaxRequiredInfo.getAttributeCode(), "AVInput" };
		outmsg = BiampProtocolMachine.buildBiampMessage(this.bandwidthMaxRequiredInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(this.bandwidthMaxRequiredInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		
		outmsg = BiampProtocolMachine.buildBiampMessage(this.bandwidthLimitInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		
		args = new Object[] { new Integer(compIndex), this.streamOutgoingResolutionInfo.getAttributeCode(), "AVInput" };
		outmsg = BiampProtocolMachine.buildBiampMessage(this.streamOutgoingResolutionInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(this.streamOutgoingResolutionInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		
		args = new Object[] { new Integer(compIndex), this.streamOutgoingFramerateInfo.getAttributeCode(), "AVInput" };
		outmsg = BiampProtocolMachine.buildBiampMessage(this.streamOutgoingFramerateInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(this.streamOutgoingFramerateInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		
		args = new Object[] { new Integer(compIndex), this.streamBandwidthInfo.getAttributeCode(), "AVInput" };
		outmsg = BiampProtocolMachine.buildBiampMessage(this.streamBandwidthInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(this.streamBandwidthInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		
		args = new Object[] { new Integer(compIndex), this.streamNetworkInterfaceTypeInfo.getAttributeCode(), "AVInput" };
		outmsg = BiampProtocolMachine.buildBiampMessage(this.streamNetworkInterfaceTypeInfo, "subscribe", format.format(args));
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		outmsg = BiampProtocolMachine.buildBiampMessage(this.streamNetworkInterfaceTypeInfo, "get");
		listener.processCommand(this, outmsg, ProcessQueueType.POLL_QUEUE);
		
	}

	public boolean isInitialized()
	{
		if(this.mediaVideoSourceInfo != null)
		{
			if(this.mediaVideoSourceInfo.isInitialized() == false)
				return false;
		}
		if(this.mediaSourceResolutionInfo != null)
		{
			if(this.mediaSourceResolutionInfo.isInitialized() == false)
				return false;
		}
		if(this.mediaSourceFramerateInfo != null)
		{
			if(this.mediaSourceFramerateInfo.isInitialized() == false)
				return false;
		}
		if(this.mediaActiveVideoSourceInfo != null)
		{
			if(this.mediaActiveVideoSourceInfo.isInitialized() == false)
				return false;
		}
		if(this.mediaInputDeviceConnectedInfo != null)
		{
			if(this.mediaInputDeviceConnectedInfo.isInitialized() == false)
				return false;
		}
		if(this.mediaSourceTestPatternInfo != null)
		{
			if(this.mediaSourceTestPatternInfo.isInitialized() == false)
				return false;
		}
		if(this.embeddedAudioPresenseInfo != null)
		{
			if(this.embeddedAudioPresenseInfo.isInitialized() == false)
				return false;
		}
		if(this.embeddedAudioThresholdInfo != null)
		{
			if(this.embeddedAudioThresholdInfo.isInitialized() == false)
				return false;
		}
		if(this.bandwidthVideoBandwidthInfo != null)
		{
			if(this.bandwidthVideoBandwidthInfo.isInitialized() == false)
				return false;
		}
		if(this.bandwidthMaxRequiredInfo != null)
		{
			if(this.bandwidthMaxRequiredInfo.isInitialized() == false)
				return false;
		}
		if(this.bandwidthLimitInfo != null)
		{
			if(this.bandwidthLimitInfo.isInitialized() == false)
				return false;
		}
		if(this.streamOutgoingResolutionInfo != null)
		{
			if(this.streamOutgoingResolutionInfo.isInitialized() == false)
				return false;
		}
		if(this.streamOutgoingFramerateInfo != null)
		{
			if(this.streamOutgoingFramerateInfo.isInitialized() == false)
				return false;
		}
		if(this.streamBandwidthInfo != null)
		{
			if(this.streamBandwidthInfo.isInitialized() == false)
				return false;
		}
		if(this.streamNetworkInterfaceTypeInfo != null)
		{
			if(this.streamNetworkInterfaceTypeInfo.isInitialized() == false)
				return false;
		}
		
		return true;
	}
	
	// INTERFACE CONTROL METHODS //
	public void updateVideoSource(String value)
	{
		if(!avInputState.mediaVideoSource.equals(value))
		{
			avInputState.mediaVideoSource = value;
			processVideoSource();
		}
		
	}
	public void processVideoSource()
	{
		listener.sendAdvancedEventFeedback(avInputState.mediaVideoSource, CustomAdvancedEvent.AV_VIDEO_SOURCE, compIndex);
	}

	
	public void updateActiveVideoSource(String value)
	{
		if(!avInputState.mediaActiveVideoSource.equals(value))
		{
			avInputState.mediaActiveVideoSource = value;
			processActiveVideoSource();
		}
		
	}
	public void processActiveVideoSource()
	{
		listener.sendAdvancedEventFeedback(avInputState.mediaActiveVideoSource, CustomAdvancedEvent.AV_ACTIVE_VIDEO_SOURCE, compIndex);
	}


	public void updateTestPattern(String value)
	{
		if(!avInputState.mediaSourceTestPattern.equals(value))
		{
			avInputState.mediaSourceTestPattern = value;
			processTestPattern();
		}
		
	}
	public void processTestPattern()
	{
		listener.sendAdvancedEventFeedback(avInputState.mediaSourceTestPattern, CustomAdvancedEvent.AV_TEST_PATTERN, compIndex);
	}


	public void updateDeviceConnected(String value)
	{
		if(!avInputState.mediaInputDeviceConnected.equals(value))
		{
			avInputState.mediaInputDeviceConnected = value;
			processDeviceConnected();
		}
	}
	public void processDeviceConnected()
	{
		listener.sendAdvancedEventFeedback(avInputState.mediaInputDeviceConnected, CustomAdvancedEvent.AV_DEVICE_CONNECTED, compIndex);
	}


	public void updateSourceResolution(String value)
	{
		if(!avInputState.mediaSourceResolution.equals(value))
		{
			avInputState.mediaSourceResolution = value;
			processSourceResolution();
		}
		
	}
	public void processSourceResolution()
	{
		listener.sendAdvancedEventFeedback(avInputState.mediaSourceResolution, CustomAdvancedEvent.AV_SOURCE_VIDEO_RESOLUTION, compIndex);
	}


	public void updateAudioThreshold(String value)
	{
		if(!avInputState.embeddedAudioThreshold.equals(value))
		{
			avInputState.embeddedAudioThreshold = value;
			processAudioThreshold();
		}
	}
	public void processAudioThreshold()
	{
		listener.sendAdvancedEventFeedback(avInputState.embeddedAudioThreshold, CustomAdvancedEvent.AV_SOURCE_AUDIO_THRESHOLD, compIndex);
	}


	public void updateSourceMinFramerate(String value)
	{
		if(!avInputState.bandwidthMinFrameRate.equals(value))
		{
			avInputState.bandwidthMinFrameRate = value;
			processSourceMinFramerate();
		}
	}
	public void processSourceMinFramerate()
	{
		listener.sendAdvancedEventFeedback(avInputState.bandwidthMinFrameRate, CustomAdvancedEvent.AV_SOURCE_VIDEO_MIN_FRAMERATE, compIndex);
	}


	public void updateSourceMaxResolution(String value)
	{
		if(!avInputState.bandwidthMaxResolution.equals(value))
		{
			avInputState.bandwidthMaxResolution = value;
			processSourceMaxResolution();
		}
	}
	public void processSourceMaxResolution()
	{
		listener.sendAdvancedEventFeedback(avInputState.bandwidthMaxResolution, CustomAdvancedEvent.AV_SOURCE_VIDEO_MAX_RESOLUTION, compIndex);
	}


	public void updateStreamResolution(String value)
	{
		if(!avInputState.streamOutgoingResolution.equals(value))
		{
			avInputState.streamOutgoingResolution = value;
			processStreamResolution();
		}
	}
	public void processStreamResolution()
	{
		listener.sendAdvancedEventFeedback(avInputState.streamOutgoingResolution, CustomAdvancedEvent.AV_STREAM_RESOLUTION, compIndex);
	}


	public void updateStreamFramerate(String value)
	{
		if(!avInputState.streamOutgoingFramerate.equals(value))
		{
			avInputState.streamOutgoingFramerate = value;
			processStreamFramerate();
		}
	}
	public void processStreamFramerate()
	{
		listener.sendAdvancedEventFeedback(avInputState.streamOutgoingFramerate, CustomAdvancedEvent.AV_STREAM_FRAMERATE, compIndex);
	}


	public void updateStreamBandwidth(String value)
	{
		if(!avInputState.streamBandwidth.equals(value))
		{
			avInputState.streamBandwidth = value;
			processStreamBandwidth();
		}
	}
	public void processStreamBandwidth()
	{
		listener.sendAdvancedEventFeedback(avInputState.streamBandwidth, CustomAdvancedEvent.AV_STREAM_BANDWIDTH, compIndex);
	}


	public void updateSourceFPS(String value)
	{
		if(!avInputState.mediaSourceFramerate.equals(value))
		{
			avInputState.mediaSourceFramerate = value;
			processSourceFPS();
		}
	}
	public void processSourceFPS()
	{
		listener.sendAdvancedEventFeedback(avInputState.mediaSourceFramerate, CustomAdvancedEvent.AV_SOURCE_VIDEO_FPS, compIndex);
	}


	public void updateNetworkInterfaceType(String value)
	{
		if(!avInputState.streamNetworkInterfaceType.equals(value))
		{
			avInputState.streamNetworkInterfaceType = value;
			processNetworkInterfaceType();
		}
	}
	public void processNetworkInterfaceType()
	{
		listener.sendAdvancedEventFeedback(avInputState.streamNetworkInterfaceType, CustomAdvancedEvent.AV_STREAM_NETWORK_INTERFACE_TYPE, compIndex);
	}

	public void updateActiveDeinterlace(String value)
	{
		if(!avInputState.mediaActiveDeinterlace.equals(value))
		{
			avInputState.mediaActiveDeinterlace = value;
			processActiveDeinterlace();
		}
	}
	public void processActiveDeinterlace()
	{
		listener.sendAdvancedEventFeedback(avInputState.mediaActiveDeinterlace, CustomAdvancedEvent.AV_ACTIVE_DEINTERLACE, compIndex);
	}
	


	public void updateSourceCompression(String value)
	{
		if(!avInputState.bandwidthCompression.equals(value))
		{
			avInputState.bandwidthCompression = value;
			processSourceCompression();
		}
	}
	public void processSourceCompression()
	{
		listener.sendAdvancedEventFeedback(avInputState.bandwidthCompression, CustomAdvancedEvent.AV_SOURCE_VIDEO_COMPRESSION, compIndex);
	}


	
	public void updateSourceBandwidthLimit(String value)
	{
		if(!avInputState.bandwidthLimit.equals(value))
		{
			avInputState.bandwidthLimit = value;
			processSourceBandwidthLimit();
		}
	}
	public void processSourceBandwidthLimit()
	{
		String response = "Unsupported";
		try
		{
			double bwidth = Double.parseDouble(avInputState.bandwidthLimit);
			
			if(bwidth <= 0.75)
				response = "1Gbps";
			else if(bwidth <= 7.5)
				response = "10Gbps";
			else
				response = "Unsupported";
			
		}
		catch(Exception ex)
		{
			response = "Unsupported";
		}
		
		listener.sendAdvancedEventFeedback(response, CustomAdvancedEvent.AV_SOURCE_BANDWIDTH_LIMIT, compIndex);
	}


	public void updateSourceRequiredBandwidth(String value)
	{
		if(!avInputState.bandwidthMax.equals(value))
		{
			avInputState.bandwidthMax = value;
			processSourceRequiredBandwidth();
		}
	}
	public void processSourceRequiredBandwidth()
	{
		listener.sendAdvancedEventFeedback(avInputState.bandwidthMax, CustomAdvancedEvent.AV_SOURCE_BANDWIDTH_REQUIRED, compIndex);
	}


	public void refreshEmbeddedAudioPresense()
	{
		listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_L, compIndex, avInputState.embeddedAudioPresense_L);
		listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_R, compIndex, avInputState.embeddedAudioPresense_R);
		listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LFE, compIndex, avInputState.embeddedAudioPresense_LFE);
		listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_C, compIndex, avInputState.embeddedAudioPresense_C);
		listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LR, compIndex, avInputState.embeddedAudioPresense_LR);
		listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_RR, compIndex, avInputState.embeddedAudioPresense_RR);
		listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_LS, compIndex, avInputState.embeddedAudioPresense_LS);
		listener.sendAdvancedChannelFeedback(AUDIO_PRESENT_RS, compIndex, avInputState.embeddedAudioPresense_RS);
	}
	
	public void setVideoSource(String value)
	{
		String cmdValue = null;
		if(this.mediaVideoSourceInfo != null)
		{
			VideoSourceTypes videoSourceType = VideoSourceTypes.find(value);
			if(videoSourceType != VideoSourceTypes.UNKNOWN)
			{
				cmdValue = Integer.toString(videoSourceType.getValue());
				ByteBuffer msg = BiampProtocolMachine.buildBiampMessage(this.mediaVideoSourceInfo, "set", cmdValue);
				listener.processCommand(this, msg, ProcessQueueType.CMD_QUEUE);
			}
		}
		
	}
	
	public void setTestPattern(String value)
	{
		String cmdValue = null;
		if(this.mediaSourceTestPatternInfo != null)
		{
			TestPatternTypes patternType = TestPatternTypes.find(value);
			if(patternType != TestPatternTypes.UNKNOWN)
			{
				cmdValue = Integer.toString(patternType.getValue());
				ByteBuffer msg = BiampProtocolMachine.buildBiampMessage(this.mediaSourceTestPatternInfo, "set", cmdValue);
				listener.processCommand(this, msg, ProcessQueueType.CMD_QUEUE);
			}
		}
		
	}
	
	public void setAudioThreshold(int value)
	{
		if(this.embeddedAudioThresholdInfo != null)
		{
			ByteBuffer msg = BiampProtocolMachine.buildBiampMessage(this.embeddedAudioThresholdInfo, "set", NumericUtil.itoa(value));
			listener.processCommand(this, msg, ProcessQueueType.CMD_QUEUE);
		}
	}
	
	
	// ISubscriptionWatchdog Implementation //
	public SubscriptionWatchdogPayload getSubscription()
	{
		if(this.isInitialized())
		{
			BiampProtocolInfo info = new BiampProtocolInfo(this.mediaActiveVideoSourceInfo);
			return new SubscriptionWatchdogPayload(compIndex, "AVInput", info);			
		}
		return null;
	}
}
