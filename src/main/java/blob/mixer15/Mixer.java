package blob.mixer15;

import blob.binding5.ActiveBinding;
import blob.binding5.Binding;
import blob.binding5.ListBinding;
import blob.binding5.ValueBinding;
import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.registry2.ControlFactory;
import blob.registry2.ControlProvider;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.device10.ConnectionInfo;
import blob.device10.PartBase;
import blob.slots2.Selection;
import blob.version3.VersionNumber;

import java.util.ArrayList;
import java.util.List;

/* Describes a mixing desk series/range */
public interface Mixer
{
    /** Sets the mixer delegate instance */
    void setDelegate(Mixer delegate);

    /** Gets the internal ID */
    int getId();

    /** Gets the mixer series or model name
     * @return human-readable name
     */
    String getName();

    /** Gets the key of this mixer, or null */
    default String getKey() { return null; }

    /** Gets the mixer brand this mixer uses */
    Brand getBrand();

    /** Gets whether mixer is enabled */
    default boolean isEnabled() { return true; }

    /** Gets whether model is considered legacy */
    default boolean isLegacy() { return false; }

    /** Creates the connection panel
     * @param prefs preferences to use
     */
    BaseDiscovery createPanel(JsonObject prefs, Selection selection);

    /** Gets the mixer model with matching version
     * @param info The connection information
     * @throws ModelNotSupportedException if the selected mixer model is not supported
     * @throws FirmwareTooOldException if the firmware is too old to support
     * @throws FirmwareTooNewException if the firmware is too new to support
     * @throws UnsupportedFirmwareException if firmware is not supported by this version
     */
    default MixerBase<?> connect(ConnectionInfo info) throws UnsupportedFirmwareException, FirmwareTooNewException, FirmwareTooOldException, ModelNotSupportedException
    {
        // The integer firmware code picks the configuration table; the command string gives the
        // exact version.
        PartBase[] firmwares = getFirmwares(info.type);
        // An empty table means this series does not know the model.
        if (firmwares.length == 0) throw new ModelNotSupportedException("'" + info.model + "'", this);
        try
        {
            return BaseMixer.selectFirmware(firmwares, parseCommand(info.firmware)).createMixer();
        }
        catch (FirmwareTooNewException e)
        {
            // Rethrown to attach the newest known configuration, which selectFirmware cannot
            // supply.
            throw new FirmwareTooNewException(getLatestFirmware(info.type));
        }
    }

    /**
     * Assumes the table is ordered oldest to newest, so the last entry counts as the latest.
     */
    default PartBase getLatestFirmware(int firmware) {
        PartBase[] firmwares = getFirmwares(firmware);
        if (firmwares.length == 0) return null;
        return firmwares[firmwares.length - 1];
    }

    /** Gets the firmware configuration for the given firmware version
     * @return the firmware configuration for the given firmware version
     */
    PartBase[] getFirmwares(int code);

    /** Gets the version number
     * @param firmware The firmware command
     * @return version number
     */
    VersionNumber parseCommand(String firmware);


    /* Gets all mixing outputs */
    List<MixOutput> getMixOutputs();

    /**
     * Returns a new list; the mix outputs keep their order.
     */
    default List<MixOutput> getVisibleMixOutputs() {
        List<MixOutput> outputs = new ArrayList<MixOutput>();
        for (MixOutput o : getMixOutputs()) if (!o.hidden) outputs.add(o);
        return outputs;
    }

    /** Gets the name for the given mixer output ID
     * @param id mix output ID
     * @return name or null
     */
    default String getMixName(int id)
    {
        // Returns the first output with that id, or null if none matches.
        for (MixOutput mix : getMixOutputs()) if (mix.id == id) return mix.label;
        return null;
    }

    default String[] getMixOutputNames() {
        List<MixOutput> outs = getMixOutputs();
        String[] names = new String[outs.size()];
        for (int i = 0; i < names.length; i++) names[i] = outs.get(i).label;
        return names;
    }

    Holder<String>[] getChannelLabels();

    /** Creates mix output labels
     * @param count number of mixes to create (starting from index 0)
     * @return a set of labels representing the created mix outputs
     */
    default Holder<String>[] createMixLabels(int count)
    {
        List<Holder<String>> labels = new ArrayList<Holder<String>>();
        // Labels are numbered from 1 while values start at 0: count 3 gives Mix 1/0, Mix 2/1, Mix
        // 3/2.
        for (int i = 1; i <= count; i++) labels.add(Holder.of("Mix " + i, i - 1));
        return labels.toArray(new Holder[0]);
    }

    /** Gets the meter configuration
     * @return the meter configuration the meter class should be using
     */
    Compressor getMeterConfig();

    /** Gets any user notes to be displayed */
    String getNotes();

    default ControlProvider createLayout(ServiceContext context) {
        return new ControlFactory(context);
    }

    default List<Binding> createPages(ServiceContext context) {
        List<Binding> pages = new ArrayList<Binding>();
        pages.add(new ListBinding(context));
        pages.add(new ActiveBinding(context));
        pages.add(new ValueBinding(context));
        return pages;
    }

    default boolean supportsRouting() { return true; }

    /**
     * Whether the model can only be used with a Pro licence; every model needs it unless it says
     * otherwise (the console list then shows unlicensed ones with a "Buy Pro" note).
     */
    default boolean requiresPro() {
        return true;
    }

    default boolean requiresLogin() {
        return false;
    }
}
