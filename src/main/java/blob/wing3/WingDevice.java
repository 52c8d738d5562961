/*
 * Describes a mixing console: the constructor reads the part settings, sizes each channel block,
 * builds a table of formatted channel names for colors, and wires which blocks send to which. It
 * then reindexes and records where the bus and matrix send slots sit. allChannels hands out the
 * six blocks in a fixed order. createLayout picks one of two layouts from the c2 setting.
 * channelName turns a block's group code and zero-based index into a display name.
 */
package blob.wing3;

import blob.devson.JsonObject;
import blob.od.ChannelNumberOption;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColorSet;
import blob.mixer31.MixerColorSet.ColorSetEntry;
import blob.device10.PartBase;
import blob.colorsets.MtwExtendedLayout;
import blob.colorsets.MtwStandardLayout;

import java.util.ArrayList;
import java.util.List;

public final class WingDevice extends AbstractMixer {
    /**
     * Upper end of the name range for color set entry 5, which therefore covers indices 0 to 24.
     */
    public final int chCount = 24;
    public int upMode = 0;
    /**
     * Read from the "c2" setting, false when absent; createLayout uses it to choose the extended
     * layout over the standard one.
     */
    private final boolean c2Enabled;
    /**
     * A channel's send slots in order: the bus sends (aux) and the matrix sends (fx); the main
     * sends follow them. Set from the bus and matrix blocks once the layout is indexed.
     */
    public final SendRange aux = new SendRange(), fx = new SendRange();

    public WingDevice(PartBase config) {
        JsonObject cfg = config.getSettings();
        c2Enabled = cfg.getBoolean("c2", false);
        initialize();
        int busOut1 = cfg.getInt("mixToMixSends", 0);
        int dcaCount = cfg.getInt("dcaCount", 8);
        upMode = cfg.getInt("up", 0);
        // Block sizes: 40 inputs, 8 aux, 16 buses, 8 matrices, 4 mains and dcaCount DCAs (8 when
        // the setting is absent). Every block is marked stereo.
        inputType.length = 40;
        inputType.stereo = true;
        auxType.length = 8;
        auxType.stereo = true;
        mixType.length = 16;
        mixType.stereo = true;
        matrixType.length = 8;
        matrixType.stereo = true;
        mainType.length = 4;
        mainType.stereo = true;
        dcaType.length = dcaCount;
        dcaType.stereo = true;
        mixType.name = "Bus";

        MixerColorSet cmos = new MixerColorSet();
        ColorSetEntry chOne;
        (chOne = channelEntry(0, 1, 14)).names.add(0, null);
        cmos.colors.add(chOne);
        cmos.colors.add(channelEntry(1, 0, 14));
        cmos.colors.add(channelEntry(2, 0, 24));
        cmos.colors.add(channelEntry(3, 0, 19));
        cmos.colors.add(channelEntry(4, 0, 9));
        cmos.colors.add(channelEntry(5, 0, chCount));
        cmos.colors.add(channelEntry(6, 0, 14));
        colorSet = cmos;

        // The order of the addRoute calls sets the order of the send slots. Inputs reach the
        // matrices only when "chToMtx" is set.
        inputType.addRoute(mixType);
        if (cfg.getBoolean("chToMtx", false))
            inputType.addRoute(matrixType);

        inputType.addRoute(mainType);
        // Aux takes the same routes object as the inputs, so a route added to either one
        // afterwards shows up in both.
        auxType.routes = inputType.routes;
        // A mixToMixSends of 0 or less adds no bus-to-bus route. A value equal to the bus count
        // (16) appends a full bus route. Any other positive count, such as 6, goes to
        // addRouteAtStart with that count.
        if (busOut1 > 0) {
            if (busOut1 != mixType.length)
                mixType.addRouteAtStart(mixType, busOut1);
            else
                mixType.addRoute(mixType);
        }
        mixType.addRoute(matrixType);
        mixType.addRoute(mainType);
        mainType.addRoute(matrixType);
        // Runs after every route is added and before the start offsets below are read.
        reindex();
        aux.offset = mixType.start;
        aux.count = mixType.length;
        fx.offset = matrixType.start;
        fx.count = matrixType.length;
    }

    /**
     * Group codes 0, 1, 4, 7 and 6 give the CH, AUX, BUS, MTX and MAIN prefixes with a one-based
     * number; for example, group 4 at index 2 gives "BUS.3". Any other group gives null.
     */
    public static String channelName(Channel type, int i) {
        switch (type.group) {
            case 0:
                return "CH." + (i + 1);
            case 1:
                return "AUX." + (i + 1);
            case 4:
                return "BUS." + (i + 1);
            case 7:
                return "MTX." + (i + 1);
            case 6:
                return "MAIN." + (i + 1);
        }
        return null;
    }

    /**
     * The label is the formatted number type*100+1. The names are the formatted numbers
     * type*100+rangeStart through type*100+rangeEnd inclusive, so channelEntry(2, 0, 24) gives 25
     * names built from 200 to 224.
     */
    private static ColorSetEntry channelEntry(int type, int rangeStart, int rangeEnd) {
        var entry = new ColorSetEntry();
        var formattedName = ChannelNumberOption.formatChannel(type * 100 + 1);
        entry.label = formattedName;
        for (var i = rangeStart; i <= rangeEnd; i++) {
            formattedName = ChannelNumberOption.formatChannel(type * 100 + i);
            entry.names.add(formattedName);
        }
        return entry;
    }

    @Override
    public final ConsoleSpec createLayout() {
        // Builds a new layout object on every call.
        return c2Enabled ? new MtwExtendedLayout() : new MtwStandardLayout();
    }

    @Override
    public final List<Channel> allChannels() {
        // Returns a new list on each call, ordered input, aux, bus, matrix, main, DCA; changing
        // the list leaves the device's blocks untouched.
        List<Channel> all = new ArrayList<>();
        all.add(inputType);
        all.add(auxType);
        all.add(mixType);
        all.add(matrixType);
        all.add(mainType);
        all.add(dcaType);
        return all;
    }

    @Override
    public final String describe() {
        return "wing";
    }
}
