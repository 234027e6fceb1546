/*
 * Declares the full set of operations one audio-processor device object offers, extending
 * IAudioProcessor2 with connection lifecycle, outgoing message queueing, incoming data handling,
 * and dialer and phonebook operations. Outgoing messages enter through the enQueue overloads and
 * leave through deQueue. Raw device bytes arrive through handleIncomingData, and parsed replies go
 * to parseResponse and processResponse. All eight methods of IMainProcessListener and three of the
 * four methods of IVirtualComponentListener are declared here with matching signatures, but this
 * interface extends neither of them.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import com.evvato.duet.core.master.netlinx.Event;
import com.evvato.duet.devicesdk.IAudioProcessor2;
import com.evvato.duet.devicesdk.component.DialerComponentEvent;
import com.evvato.duet.devicesdk.component.IAudioProcessorComponent;
import com.evvato.duet.devicesdk.component.IDialerComponent;
import com.evvato.duet.devicesdk.component.IDialerComponentListener;
import com.evvato.duet.devicesdk.component.IPhonebookComponent;
import com.evvato.duet.devicesdk.component.IPhonebookComponentListener;
import com.evvato.duet.devicesdk.component.PhonebookComponentEvent;
import com.evvato.duet.devicesdk.type.DialerStatus;
import com.evvato.duet.devicesdk.type.PhonebookRecord;
import com.evvato.duet.devicesdk.type.PhonebookSearchRequest;
import com.evvato.duet.devicesdk.type.PhonebookSearchSet;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;

public interface IBiampTesira extends IAudioProcessor2{
	
	public boolean isDeviceOnLine();
	
	public boolean isDataInitialized();
	
	public void refresh();
	
	public void reinitialize();
	
	public void dispose();
	
	public String getProperty(String key);
	
	public void setProperty(String key, String value);
	
	public void sendAdvancedEventFeedback(Object value, CustomAdvancedEvent event, int port);
	
	public void sendAdvancedChannelFeedback(int channel, int port, boolean state);
	
	public void setCommPort();
	
	/**
	 * The raw-byte overload takes no priority level, unlike the BiampOutgoingMessage overload
	 * below.
	 */
	public void enQueue(byte[] msg);
	
	/**
	 * Queues a built message at the given priority level.
	 */
	public void enQueue(BiampOutgoingMessage outgoingMsg, int priorityLevel);
	
	public void deQueue();
	
	public void pollEvent();
	
	public void heartbeatEvent();
	
	/**
	 * The byte count is passed separately from the array, and nothing here ties it to
	 * bytes.length.
	 */
	public void handleIncomingData(int byteCount, byte[] bytes);
	
	public void handleOnlineEvent();
	
	public void handleOfflineEvent();
	
	public void handleErrorEvent(int error);
	
	/**
	 * Takes only the reply, while processResponse further down takes both the command buffer and
	 * the reply buffer.
	 */
	public void parseResponse(ByteBuffer msg);
		
	public void handleDataEvent(Event data);
	
	public void responseTimeout();
	
	// COMPONENT METHODS AND CALLBACK EVENTS
	
	//Control Component
	public boolean addAudioProcessorComponent(int index, String address);
	
	public IAudioProcessorComponent getAudioProcessorComponent(int index);
	
	public int getAudioProcessorComponentCount();
	
	public void setAudioProcessorPreset(int preset);
	
	/**
	 * Channel and command events both receive the originating Event together with their own
	 * payload: a channel number with its state, or a command string.
	 */
	public void handleChannelEvent(Event data, int channel, boolean state);
	
	public void handleCommandEvent(Event data, String cmdStr);
	
	//Communication fucntions
	public void processCommand(IMainProcessListener listener, ByteBuffer data, ProcessQueueType queueType);
		
	/**
	 * With refresh, reinitialize and dispose above, this method and the four that follow match
	 * IMainProcessListener one for one.
	 */
	public void processResponse(ByteBuffer cmd, ByteBuffer msg);
	
	public void poll();
	
	public void getInitialized();
	
	public void processSubscription(ByteBuffer cmd);
	
	public boolean isInitialized();
	
	// DIALER COMPONENT
	
	public IDialerComponent getDialerComponent(int index);
	
	public int getDialerComponentCount();
	
	public boolean isOffHook();
	
	public void setOffHook(boolean state);
	
	/**
	 * Off-hook, auto answer and audible ring each come as a trio of query, set and cycle methods.
	 */
	public void cycleOffHook();
	
	public void dialNumber(String number);
	
	public void dialDTMF(char dtmf);
	
	/**
	 * Dial is overloaded for a PhonebookRecord, a free-form string and an int index, and separate
	 * methods cover a whole number, a single DTMF character and redial.
	 */
	public void dial(PhonebookRecord record);
	
	public void dial(String input);
	
	public void dial(int index);
	
	public void redial();
	
	public String getLastNumberDialed();
	
	public void flashHook();
	
	public DialerStatus getDialerStatus();
	
	public boolean isAutoAnswerOn();
	
	public void setAutoAnswerOn(boolean state);
	
	public void cycleAutoAnswer();
	
	public boolean isAudibleRingOn();
	
	public void setAudibleRingOn(boolean state);
	
	public void cycleAudibleRing();
	
	public void addDialerComponentListener(IDialerComponentListener listener);
	
	public void removeDialerComponentListener(IDialerComponentListener listener);
	
	/**
	 * Each processXxxEvent method takes a DialerComponentEvent, one per kind of dialer state
	 * change.
	 */
	public void processDialerStatusEvent(DialerComponentEvent event);
	
	public void processAutoAnswerOnEvent(DialerComponentEvent event);
	
	public void processAudibleRingOnEvent(DialerComponentEvent event);
	
	public void processIncomingCallEvent(DialerComponentEvent event);
	
	public void processOffHookEvent(DialerComponentEvent event);
	
	// PHONEBOOK COMPONENT
	
	public IPhonebookComponent getPhonebookComponent(int index);
	
	public int getPhonebookComponentCount();
	
	public int getPhonebookCapacity();
	
	/**
	 * searchDB returns a String, while closeSearchDB and one deleteRecord overload take String
	 * identifiers.
	 */
	public String searchDB(PhonebookSearchRequest query);
	
	public boolean queryDB(PhonebookSearchSet searchResponse);
	
	public void closeSearchDB(String searchId);
	
	public void deleteRecord(String recordId);
	
	public void updateRecord(PhonebookRecord record);
	
	/**
	 * This overload takes the whole record instead of the String id used above.
	 */
	public void deleteRecord(PhonebookRecord record);
	
	public void addPhonebookComponentListener(IPhonebookComponentListener listener);
	
	public void removePhonebookComponentListener(IPhonebookComponentListener listener);
	
	public void processUpdateRecordEvent(PhonebookComponentEvent event);
	
	public void processDeleteRecordEvent(PhonebookComponentEvent event);
	
	public void processCloseEvent(PhonebookComponentEvent event);
	
	public void processSearchDBEvent(PhonebookComponentEvent event);
	
	public void processQueryDBEvent(PhonebookComponentEvent event);
	
	/**
	 * Start-of-set and end-of-set events let listeners bracket the records of one search result.
	 */
	public void processStartOfSetEvent(PhonebookComponentEvent event);
	
	public void processEndOfSetEvent(PhonebookComponentEvent event);

}
