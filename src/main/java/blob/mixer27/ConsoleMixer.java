/*
 * Configures one console model's channel layout from a part's index. The constructor sets
 * per-variant channel counts, then each block's length, the stereo flags and the routes between
 * blocks, and finally calls reindex. channelForType turns numeric type codes into blocks.
 * allChannels lists the blocks in a fixed order, and totalWidth adds the three console-owned
 * blocks to the base width.
 */
package blob.mixer27;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.slcolors.MixerColors;
import blob.device10.PartBase;

import java.util.ArrayList;
import java.util.List;

public final class ConsoleMixer extends AbstractMixer {

    /**
     * Only the first switch in the constructor sets these four counts, so an index it does not
     * list leaves all of them at 0.
     */
    public int mainChannels;
    public int sendChannels;
    public int returnChannels;
    public int groupChannels;
    /**
     * Only variant 6 sets this to true.
     */
    public boolean linked;
    public final Channel master = new Channel("Master",
            "Mst",
            100,
            6,
            false);
    public final Channel stMain = new Channel("St Main",
            "StMain",
            6,
            6,
            true);
    public final Channel talkback = new Channel("Talkback",
            "TB",
            9,
            4);
    /**
     * The blocks under the names the solo/mute state reader (mixer28.SoloStateUpdater) lists its
     * mute banks by: the aux inputs (the returns after the inputs) and the mix buses (after the FX
     * sends).
     */
    public final Channel returnBank = auxType, subBank = mixType;
    private final int variant;
    public final List<PluginEntry> channels = new ArrayList<>();
    /** How the console's meter bridge lays out the channels' meters. */
    public final MeterLayout meterLayout = new MeterLayout();
    /**
     * The value is 8 for most variants and 16 for variant 9.
     */
    public int dynamicChannels;

    public ConsoleMixer(PartBase part) {
        // The index selects the cases of both switches and the string describe returns, and it is
        // also passed on to mainType.
        variant = part.index;
        mainType.variant = variant;

        // Variants 4 and 5 get the same counts as 2, 9, 10 and 11. The send count is 2 for
        // variants 6, 7 and 8 and 34 for every other listed one.
        switch (variant) {
            case 0:
            case 3:
            case 12: {
                mainChannels = 16;
                groupChannels = 10;
                sendChannels = 34;
                returnChannels = 64;
            }
            break;
            case 1: {
                mainChannels = 24;
                groupChannels = 16;
                sendChannels = 34;
                returnChannels = 64;
            }
            break;
            case 2:
            case 9:
            case 10:
            case 11: {
                mainChannels = 32;
                groupChannels = 16;
                sendChannels = 34;
                returnChannels = 64;
            }
            break;
            case 4:
            case 5: {
                mainChannels = 32;
                groupChannels = 16;
                sendChannels = 34;
                returnChannels = 64;
            }
            break;
            case 6: {
                mainChannels = 16;
                groupChannels = 6;
                sendChannels = 2;
                returnChannels = 24;
            }
            break;
            case 7: {
                mainChannels = 24;
                groupChannels = 12;
                sendChannels = 2;
                returnChannels = 64;
            }
            break;
            case 8: {
                mainChannels = 32;
                groupChannels = 16;
                sendChannels = 2;
                returnChannels = 64;
            }
            break;
        }

        // Every variant not named here, such as 0, 1, 2, 7, 8 and 10 to 12, takes the default
        // case, which differs from the 3, 4, 5 case only in giving dcaType a length of 24 instead
        // of 8. Cases 6 and 9 set no groupType length, and only case 9 sets the mainType and
        // master lengths, both to 1.
        switch (variant) {
            case 6: {
                inputType.length = 16;
                auxType.length = 1;
                fxReturnType.length = 2;
                fxSendType.length = 2;
                mixType.length = 6;
                dcaType.length = 8;
                linked = true;
                dynamicChannels = 8;
            }
            break;
            case 3:
            case 4:
            case 5: {
                inputType.length = 32;
                auxType.length = 3;
                fxReturnType.length = 4;
                fxSendType.length = 4;
                mixType.length = 16;
                groupType.length = 4;
                dynamicChannels = 8;
                dcaType.length = 8;
            }
            break;
            case 9: {
                inputType.length = 64;
                auxType.length = 3;
                fxReturnType.length = 8;
                fxSendType.length = 8;
                mixType.length = 32;
                mainType.length = 1;
                master.length = 1;
                dynamicChannels = 16;
                dcaType.length = 24;
            }
            break;
            default: {
                inputType.length = 32;
                auxType.length = 3;
                fxReturnType.length = 4;
                fxSendType.length = 4;
                mixType.length = 16;
                groupType.length = 4;
                dynamicChannels = 8;
                dcaType.length = 24;
            }
            break;
        }

        auxType.stereo = true;
        fxReturnType.stereo = true;
        // These two lengths are fixed at 1 for every variant, after the switch.
        talkback.length = 1;
        stMain.length = 1;
        // stMain is parented to the main block only when that block has channels, as in variant 9,
        // which sets its length to 1.
        if (mainType.length > 0) {
            stMain.parent = mainType;
        }

        inputType.addRoute(mixType);
        if (groupType.length > 0) {
            inputType.addRoute(groupType);
        }
        inputType.addRoute(fxSendType);

        // The aux inputs take the routes inputType holds after the three routing calls above, so
        // this assignment has to come after them.
        auxType.routes = inputType.routes;
        fxReturnType.addRoute(mixType);
        talkback.addRoute(mixType);

        // The mix block routes to itself, and groups, mainType and stMain below all route into
        // mixType as well.
        mixType.addRoute(mixType);
        if (groupType.length > 0) {
            groupType.addRoute(mixType);
        }
        mainType.addRoute(mixType);
        stMain.addRoute(mixType);

        // This runs last, once every length and route above is in place.
        reindex();
    }

    /**
     * Codes 0 to 8 and 17 map to blocks. Any other code, including 9 to 16, returns null, and
     * dcaType has no code at all.
     */
    public final Channel channelForType(int type) {
        switch (type) {
            case 0: {
                return inputType;
            }
            case 1: {
                return auxType;
            }
            case 2: {
                return fxReturnType;
            }
            case 3: {
                return talkback;
            }
            case 4: {
                return mixType;
            }
            case 5: {
                return fxSendType;
            }
            case 6: {
                return groupType;
            }
            case 7: {
                return stMain;
            }
            case 8: {
                return mainType;
            }
            case 17: {
                return master;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Builds a new list on each call in this order: inputs, aux, FX returns, mix, groups, FX
     * sends, main, stMain, master, dcaType, talkback. The group, main and master blocks are left
     * out when their length is 0.
     */
    @Override
    public final List<Channel> allChannels() {
        List<Channel> a = new ArrayList<>();
        a.add(inputType);
        a.add(auxType);
        a.add(fxReturnType);
        a.add(mixType);
        if (groupType.length > 0) {
            a.add(groupType);
        }
        a.add(fxSendType);
        if (mainType.length > 0) {
            a.add(mainType);
        }
        a.add(stMain);
        if (master.length > 0) {
            a.add(master);
        }
        a.add(dcaType);
        a.add(talkback);

        return a;
    }

    @Override
    public final int totalWidth() {
        // For variant 9, where stMain, master and talkback each have length 1, this is the base
        // width plus 3.
        return super.totalWidth() + stMain.length + master.length + talkback.length;
    }

    @Override
    public final ConsoleSpec createLayout() {
        // Returns a new MixerColors on every call.
        return new MixerColors();
    }

    /**
     * @return "sl-16r", "sl-64s" or "sl" - dyn plugin type for this console variant.
     */
    @Override
    public final String describe() {
        if (6 == variant) {
            return "sl-16r";
        } else if (9 == variant) {
            return "sl-64s";
        } else {
            return "sl";
        }
    }

    /** The layout of the console's meter bridge: one row of channel meters. */
    public static final class MeterLayout {
        /** Rows of channel meters on the bridge. */
        public int rows = 1;
    }
}
