/*
 * Registers the Allen&Heath brand under brand id 1 with nine model descriptors and no extra
 * models; BaseMixer.buildBrands places an instance in slot 2 of the registry.
 */
package blob.allenheath;

import blob.ahconsole.AllenHeathConsole;
import blob.ahdesk.AllenHeathDesk;
import blob.avantis.AvantisProduct;
import blob.models.DLiveDescriptor;
import blob.effects2.CqEffect;
import blob.gld.GldPlugin;
import blob.mixer15.Brand;
import blob.mixer15.BaseMixer;
import blob.qu5.Qu5Product;
import blob.sq.SqDescriptor;
import blob.sqplus.SqPlusModule;

public final class AllenHeathBrand extends Brand {
    public AllenHeathBrand() {
        // No alias is set, so Brand.getName returns the plain name, and findModelByName and
        // findModelById search these nine models in the order listed.
        super("Allen&Heath",    1, new BaseMixer[] {
                new DLiveDescriptor(),
                new AllenHeathConsole(),
                new AvantisProduct(),
                new GldPlugin(),

                new SqPlusModule(),
                new SqDescriptor(),
                new Qu5Product(),
                new AllenHeathDesk(),

                new CqEffect(),
        });
    }
}
