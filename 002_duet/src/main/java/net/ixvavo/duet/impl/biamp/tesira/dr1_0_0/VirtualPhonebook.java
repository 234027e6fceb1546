/*
 * Presents the sixteen speed-dial entries of one dialer block as a phonebook, keeping a local copy
 * of the entries and syncing it with the device through BiampProtocolMachine messages.
 * activatePhonebook sets the dialer tag, and getInitialized then asks for the block's alias. The
 * alias reply, handled in processResponse, gives the class ID, which decides whether every label
 * and number is read back, with later "get" replies filling the table. Edits and deletes change
 * the table and queue "set" messages on the listener's poll queue. Searches filter the table in
 * memory, a 100 ms timer raises the search event, and queryDB walks the result set by cursor
 * position.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import com.evvato.duet.devicesdk.component.IPhonebookComponent;
import com.evvato.duet.devicesdk.component.PhonebookComponentEvent;
import com.evvato.duet.devicesdk.component.PhonebookComponentImpl;
import com.evvato.duet.devicesdk.type.PhonebookRecord;
import com.evvato.duet.devicesdk.type.PhonebookSearchRequest;
import com.evvato.duet.devicesdk.type.PhonebookSearchSet;
import com.evvato.duet.util.Timer;
import com.evvato.duet.util.TimerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;
import net.ixvavo.duet.tools.text.biamp.tesira.dr1_0_0.NumericUtil;

public class VirtualPhonebook
    extends PhonebookComponentImpl
    implements IMainProcessListener, TimerListener
{
    /**
     * Record IDs are the strings "1" to "16"; record N is stored at array index N-1, and each
     * method that takes an ID rejects values outside 1..16.
     */
    public final static int MAX_SPEEDDIAL_ENTRIES = 16;
    
    /**
     * poll() re-reads the whole table only on every tenth call.
     */
    private static final int POLL_COUNT_REQUEST = 10;

    private static final int VOIP_DIALER_CLASS_CODE = 5126;

    private static final int TI_DIALER_CLASS_CODE = 5126;

    private static final int HD1_DIALER_CLASS_CODE = 5128;

    /*
     * The ClassID of the component will tell me what is the supporting hardware.
     */
    private int myClassID = Integer.MIN_VALUE;

    /**
     * Null until activatePhonebook gets a non-empty tag. It is copied before each message is
     * built, so setting an attribute code or index never changes the stored template.
     */
    private BiampProtocolInfo dialerInfo;

    /**
     * Only gates getInitialized and is reset in reinitialize.
     */
    private BiampProtocolInfo controlStatusInfo;

    private IVirtualComponentListener listener;
    
    private int myIndex;
    
    /**
     * Cycles through 1..10 in poll().
     */
    private int pollRequest = 0;
    
    private PhonebookRecord[] records;
    
    /**
     * Holds the same record objects as the records array, so the handle and result number that
     * queryDB sets are also written onto the table entries.
     */
    private List searchedList;   
    
    private Timer startPhonebookSeach;
    
    /**
     * Built from the index, so index 2 gives "key2". The same handle is returned for every search
     * on this component.
     */
    private String mySearchKey;

	private PhonebookSearchRequest mySearchRequest;

    public VirtualPhonebook(IPhonebookComponent caller, IVirtualComponentListener listener, int index)
    {
        super(caller, index);
        this.listener = listener;
        this.myIndex = index;
        // Pre-filled with blank records "1" to "16" so lookups by position never find null.
        records = new PhonebookRecord[MAX_SPEEDDIAL_ENTRIES];
        for (int x=0; x<records.length; x++)
        {
        	records[x] = new PhonebookRecord(NumericUtil.itoa(x+1), "", "");
        }
        searchedList = new ArrayList();
        mySearchKey = new StringBuffer("key").append(myIndex).toString();
    }
    
    public void activatePhonebook(String dialerTag, String controlStatusTag, int line)
    {
        if ((dialerTag != null) && (dialerTag.length() > 0))
        {
            // The line number goes in as the first index; readers and writers set the second index
            // to the entry number.
            dialerInfo = new BiampProtocolInfo(dialerTag, "", line, 0);
            controlStatusInfo = new BiampProtocolInfo(controlStatusTag, "", 0, 0);
            updatePhonebookCapacity(MAX_SPEEDDIAL_ENTRIES);
        }
    }

    private void setRecord(PhonebookRecord sdr)
    {
        // Writes are sent only after the alias reply has set a class ID, and never when that ID
        // equals HD1_DIALER_CLASS_CODE; the local table is still updated either way.
        if ((dialerInfo != null) && (myClassID != Integer.MIN_VALUE) && (myClassID != HD1_DIALER_CLASS_CODE))
        {
            BiampProtocolInfo info = new BiampProtocolInfo(dialerInfo);
            info.setIndex2(NumericUtil.ATOI(sdr.getRecordID()));
            info.setAttributeCode("speedDialLabel");
            // Label and number are written as two separate quoted "set" messages, both on the poll
            // queue.
            ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "set", new StringBuffer("\"").append(sdr.getDisplayText()).append("\"").toString());
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
            info.setAttributeCode("speedDialNum");
            out = BiampProtocolMachine.buildBiampMessage(info, "set", new StringBuffer("\"").append(sdr.getNumber()).append("\"").toString());
            listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
        }
    }
    
    public String searchDB(PhonebookSearchRequest sr)
    {
    	mySearchRequest = sr;
        // "*" copies all sixteen records, blank ones included.
        if (sr.getSearchText().equals("*"))
        {
          	searchedList.clear();
        	for (int x=0; x<records.length; x++)
        	{
        		searchedList.add(records[x]);
        	}
     	}
        else
        {
        	String sSearchText = sr.getSearchText();
           	searchedList.clear();
           	for (int x=0; x<records.length; x++)
           	{           		
           		// Case-insensitive substring match on the display text; an empty search text
           		// matches every record because indexOf("") is 0.
           		if (records[x].getDisplayText().toLowerCase().indexOf(sSearchText.toLowerCase()) >= 0)
           		{
           			searchedList.add(records[x]); 
           		}
       		}
        }
        // A new timer per search; the search event is raised from handleTimerEvent after 100 ms
        // instead of before this method returns the handle.
        startPhonebookSeach = new Timer(this, 100);
        startPhonebookSeach.start();
        return mySearchKey;
    }

    public void closeSearchDB(String searchHandle)
    {
     	// Clears only the result list; the table itself is left unchanged.
     	searchedList.clear();
        processCloseEvent(new PhonebookComponentEvent(this, searchHandle, myIndex));
    }

    public void deleteRecord(String recordID)
    {
    	int loc = NumericUtil.ATOI(recordID);
    	// For example "0" or "17" gives a failure event and sends nothing to the device.
    	if ((loc > 0) && (loc <= MAX_SPEEDDIAL_ENTRIES))
    	{
    		// A delete keeps the ID but blanks the text and number, and pushes that blank entry to
    		// the device.
    		records[loc-1] = new PhonebookRecord(recordID, "", "");
        	setRecord(records[loc-1]);
            processDeleteRecordEvent(new PhonebookComponentEvent(this, recordID, true, myIndex));
        }
        else
        {
        	processDeleteRecordEvent(new PhonebookComponentEvent(this, recordID, false, myIndex));
        }
    }

    public void deleteRecord(PhonebookRecord sdr)
    {
    	int loc = NumericUtil.ATOI(sdr.getRecordID());
    	if ((loc > 0) && (loc <= MAX_SPEEDDIAL_ENTRIES))
    	{
    		records[loc-1]= new PhonebookRecord(sdr.getRecordID(), "", "");
        	setRecord(records[loc-1]);
            processDeleteRecordEvent(new PhonebookComponentEvent(this, sdr.getRecordID(), true, myIndex));
        }
        else
        {
        	processDeleteRecordEvent(new PhonebookComponentEvent(this, sdr.getRecordID(), false, myIndex));
        }
    }

    public void updateRecord(PhonebookRecord sdr)
    {
    	int loc = NumericUtil.ATOI(sdr.getRecordID());
    	// Same 1..16 range rule as deleteRecord; on success the new values are pushed to the
    	// device before the success event is raised.
    	if ((loc > 0) && (loc <= MAX_SPEEDDIAL_ENTRIES))
    	{
    		records[loc-1] = new PhonebookRecord(sdr);
        	setRecord(records[loc-1]);
            processUpdateRecordEvent(new PhonebookComponentEvent(this, sdr.getRecordID(), true, myIndex));
        }
        else
        {
        	processUpdateRecordEvent(new PhonebookComponentEvent(this, sdr.getRecordID(), false, myIndex));
        }
    }
    
    public boolean queryDB(PhonebookSearchSet pss)
    {
    	// With an empty result set every cursor position returns false.
    	if (searchedList.size() > 0)
    	{
 	    	// Cursor 0 is start of set, size+1 is end of set, and 1..size map to list index
 	    	// position-1. With 3 matches: 0 is start, 1 to 3 are records, and 4 is end.
 	    	if (pss.getCursorPosition() == 0) //Start Of Set
	    	{
	        	processStartOfSetEvent(new PhonebookComponentEvent(this, mySearchKey, myIndex));	    	
	    	}
	    	else if (pss.getCursorPosition() == (searchedList.size()+1)) //End of Set
	    	{
	        	processEndOfSetEvent(new PhonebookComponentEvent(this, mySearchKey, myIndex));	    	
	    	}
	    	else
	    	{
	    		int index = pss.getCursorPosition()-1;
	    		PhonebookRecord record = (PhonebookRecord)searchedList.get(index);
	    		record.setSearchHandle(mySearchKey);
				// The result number is cursor minus backward cursor plus 1, or 1 when the two are
				// equal. For example, cursor 5 with backward cursor 3 gives 3.
				if (pss.getCursorPosition() == pss.getBackwardCursorPosition())
				{
			    	record.setResultNumber(1);
		    	}
				else
				{
					record.setResultNumber(pss.getCursorPosition() - pss.getBackwardCursorPosition() + 1);
				}
	    		processQueryDBEvent(new PhonebookComponentEvent(this, record, myIndex));
	        		// Only a record position returns true; the start and end events fall through
	        		// to false.
	        		return true;
	    	}
    	}
    	return false;
    }

    public void processResponse(ByteBuffer responseMsg, ByteBuffer response)
    {
        // check for "+OK" <value>
        if (response.startsWith("+OK"))
        {
            // The bracketed part of the alias reply must split into exactly three space-separated
            // tokens, and the second token is taken as the class ID.
            if ((responseMsg.startsWith("SESSION")) && (responseMsg.indexof(" get ") > 0) && (responseMsg.indexof("alias") > 0))
            {
                // This is the message received when the alias of the partid:index1:index2 is found.
                ByteBuffer data = ParserHelper.getBoundByteBuffer(response, "[", "]");
                StringTokenizer tokens = new StringTokenizer(data.toString(), " ");
                if (tokens.countTokens() == 3)
                {
                    tokens.nextToken();
                    String classID = tokens.nextToken();
                    finalGetInitialized(classID);
                }
            }
            if (dialerInfo != null)
            {
                // Only replies to "get" (or "subscribe") commands for this dialer's tag are
                // handled; echoes of "set" commands are ignored.
                if (responseMsg.startsWith(dialerInfo.getInstanceTag()) && (responseMsg.indexof(" set ") <= 0))
                {
                    if (responseMsg.indexof(" get ") > 0)
                    {
                        if (responseMsg.indexof("speedDialNum") > 0)
                        {
                        	BiampProtocolInfo info = new BiampProtocolInfo(dialerInfo);
                            info.setAttributeCode("speedDialNum");
                            ByteBuffer t = BiampProtocolMachine.buildBiampMessage(info, "get");
                            // The entry number is recovered by dropping, from the echoed command,
                            // the length of the index-less "get" message plus one character, and
                            // parsing what is left.
                            t = responseMsg.delete(t.length()+1);
                            int loc = NumericUtil.ATOI(t.toString());
                            if ((loc > 0) && (loc <= MAX_SPEEDDIAL_ENTRIES))
                            {
                                String number = ParserHelper.getBoundString(response.toString(), "\"", "\"");
                                PhonebookRecord record = records[loc-1];
                                if (!number.equals(record.getNumber()))
                                {
                                	records[loc-1] = new PhonebookRecord(record.getRecordID(), record.getDisplayText(), number);
                                }
                                // The number reply for entry 16 marks the dialer initialized,
                                // since that is the last message of each full read queued by poll
                                // and finalGetInitialized.
                                if (loc == MAX_SPEEDDIAL_ENTRIES)
                                {
                                    dialerInfo.setInitialized(true);
                                }
                            }
                        }
                        if (responseMsg.indexof("speedDialLabel") > 0)
                        {
                        	BiampProtocolInfo info = new BiampProtocolInfo(dialerInfo);
                            info.setAttributeCode("speedDialLabel");
                            ByteBuffer t = BiampProtocolMachine.buildBiampMessage(info, "get");
                            t = responseMsg.delete(t.length()+1);
                            int loc = NumericUtil.ATOI(t.toString());
                            if ((loc > 0) && (loc <= MAX_SPEEDDIAL_ENTRIES))
                            {
                                String label = ParserHelper.getBoundString(response.toString(), "\"", "\"");
                                PhonebookRecord record = records[loc-1];
                                // The record is replaced only when the label differs, and its ID
                                // and number are kept.
                                if (!label.equals(record.getLabel()))
                                {
                                	records[loc-1] = new PhonebookRecord(record.getRecordID(), label, record.getNumber());
                                }
                            }
                        }
                    }
                    else if (responseMsg.indexof(" subscribe ") > 0)
                    {
                        // subscription responses need no handling here
                    }
                }
            }
        }
    }
    
    public void processSubscription(ByteBuffer msg)
    {
    }

    public void poll()
    {
        if ((myClassID != Integer.MIN_VALUE) && (myClassID != HD1_DIALER_CLASS_CODE))
        {
			// Starting from 0 this gives 1, 2, ..., 10, and then 10 % 10 + 1 = 1 again.
			pollRequest = pollRequest % POLL_COUNT_REQUEST + 1;
            if ((dialerInfo != null) && (pollRequest == POLL_COUNT_REQUEST))
            {
                BiampProtocolInfo info = new BiampProtocolInfo(dialerInfo);
                // Queues 32 "get" messages, a label and a number for each entry in order 1 to 16.
                for (int x=1; x<=MAX_SPEEDDIAL_ENTRIES; x++)
                {
                    info.setAttributeCode("speedDialLabel");
                    ByteBuffer out = BiampProtocolMachine.buildBiampMessage(info, "get", x);
                    listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);

                    info.setAttributeCode("speedDialNum");
                    out = BiampProtocolMachine.buildBiampMessage(info, "get", x);
                    listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
                }
            }
        }
    }

    public void refresh()
    {
        super.refresh();
    }

    /**
     * Clears the init flags and blanks the table so that the next alias-and-read cycle fills it
     * again from the device.
     */
    public void reinitialize()
    {
        if (dialerInfo != null)
        {
            dialerInfo.setInitialized(false);
        }
        if (controlStatusInfo != null)
        {
            controlStatusInfo.setInitialized(false);
        }
        for (int x=0; x<records.length; x++)
        {
        	records[x] = new PhonebookRecord(NumericUtil.itoa(x+1), "", "");
        }
        super.reinitialize();
    }

    public void dispose()
    {
        // After this the component must not be used again, because listener and records are null.
        this.listener = null;
        this.records = null;
    }

    private void finalGetInitialized(String classID)
    {
        ByteBuffer out = null;
        myClassID = NumericUtil.ATOI(classID);
        /*
         * For VoIP and TI dialers, read back all the speed dial labels and numbers.
         */
        if ((dialerInfo != null) && ((myClassID == VOIP_DIALER_CLASS_CODE) || (myClassID == TI_DIALER_CLASS_CODE)))
        {
            // Class IDs equal to VOIP_DIALER_CLASS_CODE or TI_DIALER_CLASS_CODE get a full read of
            // all sixteen labels and numbers; isInitialized turns true once the reply for entry
            // 16's number arrives.
            BiampProtocolInfo info = new BiampProtocolInfo(dialerInfo);
            for (int x=1; x<=MAX_SPEEDDIAL_ENTRIES; x++)
            {
                info.setAttributeCode("speedDialLabel");
                out = BiampProtocolMachine.buildBiampMessage(info, "get", x);
                listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);

                info.setAttributeCode("speedDialNum");
                out = BiampProtocolMachine.buildBiampMessage(info, "get", x);
                listener.processCommand(this, out, ProcessQueueType.POLL_QUEUE);
            }
        }
        else
        {
            // Any other class ID, HD1 included, is marked initialized at once without reading any
            // entries.
            dialerInfo.setInitialized(true);
        }
    }

    public void getInitialized()
    {
        /*
         * Request the dialer's alias to learn its class ID.
         */
        if (controlStatusInfo != null)
        {
        	// The alias request is built from the dialer tag but is sent only when a control
        	// status tag was also set up by activatePhonebook.
        	BiampProtocolInfo info = new BiampProtocolInfo(dialerInfo);
            if (info != null)
            {
                listener.processCommand(this, BiampProtocolMachine.buildBiampAliasMessage(info), ProcessQueueType.POLL_QUEUE);
            }
        }
    }

    public boolean isInitialized()
    {
        if (dialerInfo != null)
        {
            // False until the alias reply, and for VoIP/TI class IDs the full read as well, have
            // completed.
            return dialerInfo.isInitialized();
        }
        return false;
    }
    
	public void handleTimerEvent(Timer timer) 
	{
		// Reacts only to the current search timer; the search set carries the result count used as
		// the bound for queryDB cursors.
		if (timer.equals(startPhonebookSeach))
		{
	    	processSearchDBEvent(new PhonebookComponentEvent(this, new PhonebookSearchSet(this, "", mySearchKey, mySearchRequest, searchedList.size()), myIndex));
		}		
	}
}
