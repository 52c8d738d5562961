package blob.protocol;

/**
 * A decoded route reply: the source type and source index a target is routed to. The target is
 * packed with the group id in the high byte and the endpoint index in the low byte.
 */
public final class RouteCommand {
    public final int sourceType;
    public final byte sourceIndex;
    public final int target;

    public RouteCommand(int sourceType, byte sourceIndex, int target) {
        this.sourceType = sourceType;
        this.sourceIndex = sourceIndex;
        this.target = target;
    }
}
