package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonSerializerParameterRequest;

public class RequestParameter extends Request {
    public Parameter params;

    /**
     * Holds one Parameter object; RequestParameterList carries an ArrayList instead, with its own
     * serializer.
     */
    public RequestParameter(String method, Parameter params) {
        super(method);

        this.params = params;
    }

    /**
     * Takes an instance of a RequestParameter and serializes it into JSON format.
     * @return request object in JSON format
     */
    public String toString() {
        return JsonSerializerParameterRequest.serialize(this);
    }
}
