/*
 * A Session's close notice arrives through onPacket and its establishment reply through onReply.
 */
package blob.link;

import blob.frame2.ListMessage;

public interface SessionListener {
    void onPacket(Session connection);
    void onReply(Session connection, ListMessage reply);
}
