package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

/**
 * Base class of the JSON-RPC responses from the device.
 */

public class Response {
    public String jsonrpc;
    /**
     * Per JSON-RPC 2.0, id echoes the id of the request answered.
     */
    public int id;
}
