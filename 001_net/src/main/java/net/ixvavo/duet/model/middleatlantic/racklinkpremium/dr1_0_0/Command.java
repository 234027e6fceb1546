/*
 * Pairs a target path with a JSON-RPC request; toString renders both using the request's own
 * serialization and throws if request is null.
 */
package net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0;

import java.text.MessageFormat;

public class Command {
    public String path;
    public Request request;

    public Command(String path, Request request) {
        this.path = path;
        this.request = request;
    }

    public String toString() {
        MessageFormat format = new MessageFormat("path: {0} | request: {1}");
        return format.format(new Object[]{path, request.toString()});
    }
}
