/*
 * Declares a single Dispose method that implementing classes must provide.
 */
package net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0;

public interface IDisposable
{
    public void Dispose();
}
