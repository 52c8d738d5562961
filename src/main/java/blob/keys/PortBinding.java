package blob.keys;

import blob.routing17.Endpoint;

/**
 * Ties one of a channel's ports to the endpoint whose parameters select what the port carries.
 */
public final class PortBinding {
    public final Endpoint endpoint;

    public PortBinding(Endpoint endpoint) {
        this.endpoint = endpoint;
    }
}
