package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

import java.util.ArrayList;

import net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0.JsonSerializerParameterListRequest;

public class RequestParameterList extends Request {
    public ArrayList params;

    /**
     * The list is stored as passed, not copied, so later changes to it show up when the request is
     * serialized.
     */
    public RequestParameterList(String method, ArrayList params) {
        super(method);

        this.params = params;
    }

    /**
     * Takes an instance of a RequestParameterList and serializes it into JSON format.
     * @return request object in JSON format
     */
    public String toString() {
        return JsonSerializerParameterListRequest.serialize(this);
    }
}
