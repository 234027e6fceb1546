/*
 * Builds device command text from a BiampProtocolInfo and wraps it in a ByteBuffer, joining
 * space-separated parts with MessageFormat. The base form is tag, command, attribute code and
 * whichever indexes are positive; the value overloads render that base form back to text and
 * append one more token.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import java.text.MessageFormat;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;

public class BiampProtocolMachine {


    /**
     * Produces SESSION get alias followed by the already quoted tag, e.g. SESSION get alias
     * "Mixer1".
     */
    public static ByteBuffer buildBiampAliasMessage(BiampProtocolInfo info) {
        Object[] args = { info.getInstanceTag()};
        MessageFormat msg;
        msg = new MessageFormat("SESSION get alias {0}");
        ByteBuffer response = new ByteBuffer(msg.format(args));
        return response;
    }

    /**
     * An index of 0 is left out: index1 2 with index2 0 gives "Level1" get level 2, and index1 0
     * with index2 3 gives "Level1" get level 3. A negative index in either slot falls to the last
     * branch, which sends neither index. Indexes pass to MessageFormat as Integers, so they follow
     * the default locale's number format.
     */
    public static ByteBuffer buildBiampMessage(BiampProtocolInfo info, String command){
        Object[] args;
        MessageFormat msg;
        if(info.getIndex1() > 0 && info.getIndex2() > 0){
            args = new Object[] { info.getInstanceTag(), command, info.getAttributeCode(), new Integer(info.getIndex1()), new Integer(info.getIndex2()) };
            msg = new MessageFormat("{0} {1} {2} {3} {4}");
        }else if(info.getIndex1() > 0 && info.getIndex2() == 0){
            args = new Object[] { info.getInstanceTag(), command, info.getAttributeCode(), new Integer(info.getIndex1())};
            msg = new MessageFormat("{0} {1} {2} {3}");
        }else if(info.getIndex1() == 0 && info.getIndex2() > 0){
            args = new Object[] { info.getInstanceTag(), command, info.getAttributeCode(), new Integer(info.getIndex2())};
            msg = new MessageFormat("{0} {1} {2} {3}");
        } else{
            args = new Object[] { info.getInstanceTag(), command, info.getAttributeCode()};
            msg = new MessageFormat("{0} {1} {2}");
        }

        ByteBuffer response = new ByteBuffer(msg.format(args));
        return response;
    }

    public static ByteBuffer buildBiampMessage(BiampProtocolInfo info, String command, String value){
        Object[] args = {buildBiampMessage(info, command).toString(), value};
        MessageFormat msg = new MessageFormat("{0} {1}");

        ByteBuffer response = new ByteBuffer(msg.format(args));
        return response;
    }

    /**
     * The value becomes a string through Integer.toString first, so MessageFormat applies no
     * locale grouping: 1500 is appended as 1500.
     */
    public static ByteBuffer buildBiampMessage(BiampProtocolInfo info, String command, int value){
        Object[] args = {buildBiampMessage(info, command).toString(), Integer.toString(value)};
        MessageFormat msg = new MessageFormat("{0} {1}");

        ByteBuffer response = new ByteBuffer(msg.format(args));
        return response;
    }

    public static ByteBuffer buildBiampMessage(BiampProtocolInfo info, String command, boolean value){
        Object[] args = {buildBiampMessage(info, command).toString(), new Boolean(value)};
        MessageFormat msg = new MessageFormat("{0} {1}");

        ByteBuffer response = new ByteBuffer(msg.format(args));
        return response;
    }
}
