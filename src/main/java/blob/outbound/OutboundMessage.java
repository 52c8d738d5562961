package blob.outbound;

/**
 * A message going out to the console through a dispatcher channel; the address carries the
 * command path together with its arguments (for example a route path ending in ".../i/v/k").
 */
public final class OutboundMessage {
    public String address;
}
