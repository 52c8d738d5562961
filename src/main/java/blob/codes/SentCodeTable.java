package blob.codes;

import blob.config2.ConfigRecord;
import blob.param2.ExtendedCodes;
import blob.paths.EventRouter;

/**
 * Compressor core codes of the AHFX consoles that send their data themselves: the data goes out
 * under the owner route's label with the owner's count, under action "s".
 */
public class SentCodeTable extends ExtendedCodes {
    public final SimpleCodes owner;

    public SentCodeTable(SimpleCodes owner) {
        this.owner = owner;
    }

    @Override
    public void sendData(byte[] data, EventRouter sender) {
        ConfigRecord p;
        (p = new ConfigRecord()).path = owner.getLabel();
        p.type = owner.getTen();
        p.payload = data;
        sender.invokeAction("s", p);
    }
}
