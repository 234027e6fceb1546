/*
 * An unchecked IllegalStateException that also keeps the underlying cause, which getCause returns,
 * for decoding failures.
 */
package org.bouncycastle.util.encoders;

public class DecoderException
    extends IllegalStateException
{
    private Throwable cause;

    DecoderException(
        String  msg,
        Throwable  cause)
    {
        super(msg);

        this.cause = cause;
    }

    public Throwable getCause()
    {
        return cause;
    }
}
