/*
 * SizedSender with fixed start and end codes 4315 and 4316. Its sendData wraps the bytes in a
 * type-10 ConfigRecord labelled with its own label and passes it to the router's "s" action.
 */
package blob.text;

import blob.app.Route;
import blob.config2.ConfigRecord;
import blob.paths.EventRouter;
import blob.strings.SizedSender;

public class SendText extends SizedSender {
    public final int startCode() {
        return 4315;
    }
    public final int endCode() {
        return 4316;
    }
    public void sendData(byte[] data, EventRouter sender)
    {
        ConfigRecord p;
        (p = new ConfigRecord()).path = getLabel();
        p.type = 10;
        p.payload = data;
        sender.invokeAction("s", p);
    }
    public SendText(Route owner) {
        super(owner);
    }
}
