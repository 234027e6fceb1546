/*
 * An unchecked IllegalStateException that also keeps the underlying cause, which getCause returns,
 * for encoding failures.
 */
package org.bouncycastle.util.encoders;

public class EncoderException
    extends IllegalStateException
{
    private Throwable cause;

    EncoderException(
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
