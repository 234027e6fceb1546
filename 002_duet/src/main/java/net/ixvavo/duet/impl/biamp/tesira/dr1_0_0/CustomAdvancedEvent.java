/*
 * Defines named event constants as a type-safe enum built on TypeSafeEnumBase, grouped as a level
 * event, VoIP call events, AV input events and AV output events. Each constant is one shared
 * instance created when the class loads, and its string is the same text as its field name.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import com.evvato.duet.devicesdk.base.TypeSafeEnumBase;

public class CustomAdvancedEvent extends TypeSafeEnumBase
{
	/**
	 * Protected, so only this class and its subclasses can create instances; a subclass can add
	 * further events in the same style while the set here stays fixed.
	 */
	protected CustomAdvancedEvent(String val)
	{
		super(val);
	}

    /**
     * The one event here outside the VoIP and AV groups.
     */
    public static final CustomAdvancedEvent ACTUAL_LEVEL_VALUE = new CustomAdvancedEvent("ACTUAL_LEVEL_VALUE");

    /**
     * Five call events for activity, prompt, state, number and name, set apart from the AV events
     * by their VOIP_ prefix.
     */
    public static final CustomAdvancedEvent VOIP_ACTIVE_CALL = new CustomAdvancedEvent("VOIP_ACTIVE_CALL");
    public static final CustomAdvancedEvent VOIP_CALL_PROMPT = new CustomAdvancedEvent("VOIP_CALL_PROMPT");
    public static final CustomAdvancedEvent VOIP_CALL_STATE = new CustomAdvancedEvent("VOIP_CALL_STATE");
    public static final CustomAdvancedEvent VOIP_CALL_NUMBER = new CustomAdvancedEvent("VOIP_CALL_NUMBER");
    public static final CustomAdvancedEvent VOIP_CALL_NAME = new CustomAdvancedEvent("VOIP_CALL_NAME");
  

    //AV Input Events
    public static final CustomAdvancedEvent AV_VIDEO_SOURCE = new CustomAdvancedEvent("AV_VIDEO_SOURCE");
    /**
     * AV input events begin with AV_VIDEO_SOURCE above; this run covers active source, deinterlace
     * and the source's resolution and frame rate.
     */
    public static final CustomAdvancedEvent AV_ACTIVE_VIDEO_SOURCE = new CustomAdvancedEvent("AV_ACTIVE_VIDEO_SOURCE");
    public static final CustomAdvancedEvent AV_ACTIVE_DEINTERLACE = new CustomAdvancedEvent("AV_ACTIVE_DEINTERLACE");
    public static final CustomAdvancedEvent AV_SOURCE_VIDEO_RESOLUTION = new CustomAdvancedEvent("AV_SOURCE_VIDEO_RESOLUTION");
    public static final CustomAdvancedEvent AV_SOURCE_VIDEO_FPS = new CustomAdvancedEvent("AV_SOURCE_VIDEO_FPS");
   
    /**
     * Input events for device connection, test pattern, source presence and audio threshold.
     */
    public static final CustomAdvancedEvent AV_DEVICE_CONNECTED = new CustomAdvancedEvent("AV_DEVICE_CONNECTED");
    public static final CustomAdvancedEvent AV_TEST_PATTERN = new CustomAdvancedEvent("AV_TEST_PATTERN");
    public static final CustomAdvancedEvent AV_INPUT_MEDIA_SOURCE_PRESENT = new CustomAdvancedEvent("AV_INPUT_MEDIA_SOURCE_PRESENT");
    public static final CustomAdvancedEvent AV_SOURCE_AUDIO_THRESHOLD = new CustomAdvancedEvent("AV_SOURCE_AUDIO_THRESHOLD");

    /**
     * Bandwidth-related input events: maximum resolution, minimum frame rate, compression, limit
     * and required bandwidth.
     */
    public static final CustomAdvancedEvent AV_SOURCE_VIDEO_MAX_RESOLUTION = new CustomAdvancedEvent("AV_SOURCE_VIDEO_MAX_RESOLUTION");
    public static final CustomAdvancedEvent AV_SOURCE_VIDEO_MIN_FRAMERATE = new CustomAdvancedEvent("AV_SOURCE_VIDEO_MIN_FRAMERATE");
    public static final CustomAdvancedEvent AV_SOURCE_VIDEO_COMPRESSION = new CustomAdvancedEvent("AV_SOURCE_VIDEO_COMPRESSION");
    public static final CustomAdvancedEvent AV_SOURCE_BANDWIDTH_LIMIT = new CustomAdvancedEvent("AV_SOURCE_BANDWIDTH_LIMIT");
    public static final CustomAdvancedEvent AV_SOURCE_BANDWIDTH_REQUIRED = new CustomAdvancedEvent("AV_SOURCE_BANDWIDTH_REQUIRED");
    
    /**
     * Stream events for resolution, frame rate, bandwidth and network interface type.
     */
    public static final CustomAdvancedEvent AV_STREAM_RESOLUTION = new CustomAdvancedEvent("AV_STREAM_RESOLUTION");
    public static final CustomAdvancedEvent AV_STREAM_FRAMERATE = new CustomAdvancedEvent("AV_STREAM_FRAMERATE");
    public static final CustomAdvancedEvent AV_STREAM_BANDWIDTH = new CustomAdvancedEvent("AV_STREAM_BANDWIDTH");
    public static final CustomAdvancedEvent AV_STREAM_NETWORK_INTERFACE_TYPE = new CustomAdvancedEvent("AV_STREAM_NETWORK_INTERFACE_TYPE");

    //AV Output Events
    public static final CustomAdvancedEvent AV_VIDEO_OUTPUT_FORMAT = new CustomAdvancedEvent("AV_VIDEO_OUTPUT_FORMAT");
    /**
     * AV output events begin with AV_VIDEO_OUTPUT_FORMAT above; the rest cover output frame rate,
     * transition and OSD duration.
     */
    public static final CustomAdvancedEvent AV_OUTPUT_FRAMERATE = new CustomAdvancedEvent("AV_OUTPUT_FRAMERATE");
    public static final CustomAdvancedEvent AV_TRANSITION = new CustomAdvancedEvent("AV_TRANSITION");
    public static final CustomAdvancedEvent AV_OSD_DURATION = new CustomAdvancedEvent("AV_OSD_DURATION");

}
