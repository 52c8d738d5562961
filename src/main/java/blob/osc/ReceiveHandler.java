/*
 * Callback for a decoded OSC packet, together with the sender's address and port.
 */
package blob.osc;

import blob.tree2.TaggedValue;
import java.net.InetAddress;

public interface ReceiveHandler {
	void onReceive(TaggedValue packet, InetAddress remote, int port);
}
