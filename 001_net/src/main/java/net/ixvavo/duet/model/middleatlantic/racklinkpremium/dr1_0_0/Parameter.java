package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

/**
 * Typed field in RequestParameter, so any subclass can fill params.
 */
public class Parameter {
    /**
     * Empty parent class used to define other specific parameter classes.
     */
}
