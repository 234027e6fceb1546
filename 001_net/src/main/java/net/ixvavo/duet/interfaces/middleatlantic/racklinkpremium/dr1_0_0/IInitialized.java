/*
 * Declares IsInitialized, so callers can ask an implementer whether it is initialized.
 */
package net.ixvavo.duet.interfaces.middleatlantic.racklinkpremium.dr1_0_0;

public interface IInitialized
{
    boolean IsInitialized();
}
