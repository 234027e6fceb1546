package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonSerializerRequest;

public class Request {
    private static int idCounter = 0;
    public String jsonrpc;
    public String method;
    public int id;

    public Request(String method) {
        // Bumped first, so the id below takes the new counter value.
        IncrementIdCounter();
        this.jsonrpc = "2.0";
        this.method = method;
        this.id = idCounter;
    }

    private static void IncrementIdCounter() {
        // Wraps at Integer.MAX_VALUE back to 1, so ids stay positive; the first request gets 1.
        if (idCounter == Integer.MAX_VALUE) {
            idCounter = 1;
        } else {
            idCounter++;
        }
    }

    /**
     * Serializes this request into JSON format. Subclasses override this method to use their own serializers.
     * @return request object in JSON format
     */
    public String toString() {
        return JsonSerializerRequest.serialize(this);
    }
}
