package blob.message2;

/**
 * Told of each route reply: the packet, the route's old status and the value the reply gives.
 */
public interface Encoder {
    void write(Message packet, int id, int value);
}
