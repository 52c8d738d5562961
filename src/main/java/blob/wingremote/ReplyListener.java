/*
 * Callback that DiscoveryClient calls with a parsed discovery reply.
 */
package blob.wingremote;

public interface ReplyListener {
    void onPacket(DiscoveryReply buf);
}
