/*
 * Provides the shared base for mixer series descriptors: a fixed name, a delegate slot, brand
 * lookup by id, and the static firmware selection that Mixer.connect relies on. buildBrands
 * constructs a new registry of twelve brands and all their model objects each time it runs, and
 * getBrand calls it on every lookup. selectFirmware tries each firmware configuration in array
 * order and returns the first that accepts the version; if none accepts, it turns the recorded
 * failures into a single exception. SimpleMixer is a fixed descriptor with no panel, firmwares,
 * outputs or meter configuration.
 */
package blob.mixer15;

import blob.allenheath.AllenHeathBrand;
import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.dmixplugin.DMixEffect;
import blob.fairlight.FairlightLiveFormat;
import blob.hd.HdDescriptor;
import blob.mackiedl.MackieDlDevice;
import blob.model5.SdQuantumModel;
import blob.device10.PartBase;
import blob.ql.QlDevice;
import blob.slots2.Selection;
import blob.siperf.SiDevice;
import blob.sonicview.SonicviewDevice;
import blob.sldevice.StudioLiveIIIDef;
import blob.tfmodel.TfDeviceInfo;
import blob.touchmixdevice.TouchMixDevice;
import blob.ui2.UiModule;
import blob.version3.VersionNumber;
import blob.vi.ViPlugin;
import blob.wing2.WingDevice;
import blob.x32.X32Model;
import blob.xair.strip.XairModel;
import blob.dm3.Dm3Device;
import blob.yamaha2.Dm7Device;
import blob.cl.ClType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMixer implements Mixer
{
    public final String name;

    /**
     * Starts as this instance until setDelegate replaces it.
     */
    protected Mixer delegate = this;

    public BaseMixer(String name)
    {
        this.name = name;
    }

    @Override
    public final Brand getBrand()
    {
        // Builds a whole registry per call and returns null when no brand carries the id.
        return buildBrands().getBrandById(getBrandId());
    }

    /** Gets the mixer brand id */
    protected abstract int getBrandId();

    /** {@inheritDoc} */
    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final void setDelegate(Mixer delegate)
    {
        this.delegate = delegate;
    }

    public static BrandRegistry buildBrands() {
        // Array size must match the twelve slots filled below; ids differ from slot indexes (Midas
        // is id 4 in slot 1), so lookups go by id, while slot order decides which brand wins a
        // duplicate model name or id and how withSeed rotates.
        Brand[] brands = new Brand[12];

        brands[0] = new Brand("Behringer",   0, new BaseMixer[] {
                        new WingDevice(),
                        new X32Model(),
                        new XairModel(),
                }).setAlias("behringer", true);

        // X32 and XAIR sit in extraModels here, and Brand's find methods search only models, so
        // lookups through Midas return only the HD descriptor.
        brands[1] = new Brand("Midas",       4, new BaseMixer[] {
                        new HdDescriptor(),
                },
                        new BaseMixer[] {
                                new X32Model(),
                                new XairModel(),
                }).setAlias("midas", false);

        brands[2] = new AllenHeathBrand();

        brands[3] = new Brand("Soundcraft",  2, new BaseMixer[] {
                        new SiDevice(),
                        new UiModule(),
                        new ViPlugin(),
                }).setAlias("soundcraft", true);

        brands[4] = new Brand("Mackie",      3, new BaseMixer[] { new MackieDlDevice() });

        brands[5] = new Brand("Yamaha",      5, new BaseMixer[] {
                        new Dm7Device(),
                        new Dm3Device(),
                        new ClType(),
                        new QlDevice(),
                        new TfDeviceInfo(),
                });

        brands[6] = new Brand("Presonus",    6, new BaseMixer[] { new StudioLiveIIIDef() }).setAlias("pres", true);

        brands[7] = new Brand("QSC",         7, new BaseMixer[] { new TouchMixDevice() }).setAlias("qsc", true);

        brands[8] = new Brand("TASCAM",     10, new BaseMixer[] { new SonicviewDevice() }).setAlias("tascam", true);

        // hidden and experimental brand
        Brand digico = new Brand("DiGiCo",      8, new BaseMixer[] { new SdQuantumModel() });
        // Hidden keeps DiGiCo out of getVisibleBrands, but getBrandById and the model searches
        // still find it.
        digico.hidden = true;
        digico.experimental = true;
        brands[9] = digico;

        brands[10] = new Brand("Violet Audio", 9, new BaseMixer[] { new DMixEffect() }).setAlias("va", false);

        brands[11] = new Brand("Blackmagic", 11, new BaseMixer[] { new FairlightLiveFormat() }).setAlias("blackmagic", false);

        return new BrandRegistry(brands);
    }

    public static PartBase selectFirmware(PartBase[] firmwares, VersionNumber firmware) throws UnsupportedFirmwareException, FirmwareTooNewException, FirmwareTooOldException
    {
        PartBase tooNew = null;
        PartBase tooOld = null;
        PartBase unknown = null;
        // Order matters: the first configuration whose process call returns wins, and later ones
        // are not tried.
        for (PartBase config : firmwares)
        {
            try
            {
                // Exceptions other than the three caught below propagate out of selectFirmware
                // unchanged.
                config.process(firmware);
                return config;
            }
            catch (FirmwareTooNewException e)
            {
                // Each catch keeps only the last configuration that failed that way.
                tooNew = config;
            }
            catch (FirmwareTooOldException e)
            {
                tooOld = config;
            }
            catch (UnsupportedFirmwareException e)
            {
                unknown = config;
            }
        }

        // An unknown-version failure from any configuration outranks every too-old or too-new
        // result.
        if (unknown != null) throw new UnsupportedFirmwareException(unknown);

        // Only one direction failed, so the version is outside the supported range on that side.
        if (tooOld != null && tooNew == null) throw new FirmwareTooOldException();
        if (tooOld == null && tooNew != null) throw new FirmwareTooNewException();
        if (tooNew != null)
        {
            // firmware lies between two configurations: report the closer one
            VersionNumber[] newVersions = tooNew.getVersions();
            // Both failures occurred, so the version falls between configurations; this compares
            // the newest version of the too-new configuration with the oldest version of the
            // too-old one, assuming both version lists are non-empty.
            VersionNumber newest = newVersions[newVersions.length - 1];
            VersionNumber oldest = tooOld.getVersions()[0];
            int[] newParts = newest.differenceFrom(firmware);
            int[] oldParts = oldest.differenceFrom(firmware);
            // At the first position where the differences disagree, the smaller one decides: with
            // newParts {0, 3} and oldParts {0, 1}, index 0 ties and index 1 gives 1 < 3, so the
            // too-old configuration is reported.
            for (int i = 0; i < newParts.length; i++)
            {
                if (oldParts[i] != newParts[i])
                {
                    if (oldParts[i] < newParts[i]) throw new UnsupportedFirmwareException(tooOld);
                    else                           throw new UnsupportedFirmwareException(tooNew);
                }
            }
            // Every position tied, so the too-old configuration is reported.
            throw new UnsupportedFirmwareException(tooOld);
        }

        // Reached only for an empty array, because every configuration tried either returns or
        // sets one of the three fields.
        throw new FirmwareTooNewException();
    }

    public static final class SimpleMixer extends BaseMixer
    {
        private final int brandId;
        private final int id;
        private final String key;

        public SimpleMixer(int brandId, int id, String name, String key)
        {
            super(name);
            this.brandId = brandId;
            this.id = id;
            this.key = key;
        }

        @Override protected final int getBrandId() { return brandId; }
        @Override public final int getId() { return id; }
        @Override public final String getKey() { return key; }
        @Override public final BaseDiscovery createPanel(JsonObject prefs, Selection first) { return null; }
        /**
         * An empty array makes Mixer.connect throw ModelNotSupportedException before any firmware
         * is checked.
         */
        @Override public final PartBase[] getFirmwares(int code) { return new PartBase[0]; }
        @Override public final VersionNumber parseCommand(String cmd) { return null; }
        @Override public final List<MixOutput> getMixOutputs() { return new ArrayList<MixOutput>(); }
        @Override public final blob.choice.Holder<String>[] getChannelLabels() { return new Holder[0]; }
        @Override public final blob.effects11.Compressor getMeterConfig() { return null; }
        @Override public final String getNotes() { return ""; }
    }
}
