/*
 * Removes each occurrence of a string from a ByteBuffer, searching from the start again after
 * every deletion until indexof finds none.
 */
package net.ixvavo.duet.impl.biamp.tesira.dr1_0_0;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ByteBuffer;

public class ByteBufferUtil {

    public static ByteBuffer removeALL(ByteBuffer buff, String find) {
        ByteBuffer response = buff;
        int loc = -1;
        while ((loc = response.indexof(find)) >= 0) {
            response = response.delete(loc, loc + find.length());
        }
        return response;
    }
}
