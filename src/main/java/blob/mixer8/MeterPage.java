/*
 * Supplies the rack page's value object: an IpAddressValue over the inherited mixer and bus,
 * indexed by the index model's current value as an int.
 */
package blob.mixer8;

import blob.adapter2.DataAdapter;
import blob.rack.RackPage;
import blob.screen.DesktopScreen;
import blob.values.IpAddressValue;

public final class MeterPage extends RackPage {

    public MeterPage(DesktopScreen screen) {
        super(screen);
    }

    @Override
    public final DataAdapter createRackValue() {
        return new IpAddressValue(mixer, bus, indexModel.getValue().intValue());
    }
}
