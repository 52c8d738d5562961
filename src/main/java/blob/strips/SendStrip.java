/*
 * Fills a strip's gain, phantom and phantom-binding slots with factory models made with null ids,
 * starting at zero gain and false.
 */
package blob.strips;

import blob.adapter2.AdapterFactory;
import blob.mixer37.MicInput;
import blob.range.GainRange;

public final class SendStrip extends MicInput {
    public SendStrip(AdapterFactory adapters) {
        super();
        setGain(adapters.forFloat(null, 0.0F, new GainRange()));
        setPhantom(adapters.forBoolean(null, false));
        setPhantomBinding(adapters.forBoolean(null, false));
    }
}
