/*
 * Builds a console's port-routing model. It holds the fixed input port groups, a set of stored DSP
 * parameters and the dSnake and USB output endpoints. For each parameter, the constructor creates
 * an IntPref or BoolPref on the connection's session router, adds it to that router as a handler
 * and publishes it by field name through setParam. Destination lists are rebuilt on every call
 * from the device's mixer arrays, and each bus and side is mapped to a numeric route id. The USB
 * view filters that full list by group id.
 */
package blob.portrouting;

import blob.choice.ChoiceScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.connection.BaseConnection;
import blob.format.Formats;
import blob.fxrouting.FxRoutingModule;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.prefs.BoolPref;
import blob.prefs.IntPref;
import blob.routing17.ConnectorType;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.RouteBuilder;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.scene3.Stored;
import blob.settings.AppSettings;
import blob.vsc.VirtualSoundcheck;

import java.util.ArrayList;
import java.util.List;

/**
 * USB Out gets one endpoint per getChannelCount, which is 24 here. An override changes that count,
 * but it is read while this constructor runs.
 */
public class RoutingModel extends ConsoleRouter.AbstractConsoleRouter<FxRoutingModule> {
    /**
     * These are the ids of the three input port Items: 0 Local, 1 dSnake, 2 USB. The output Tracks
     * reuse 1 for dSnake and 2 for USB Out.
     */
    public static final int LOCAL_TYPE = 0;
    public static final int DSNAKE_TYPE = 1;
    /**
     * Equals the twenty dSnake output endpoints that the constructor builds.
     */
    public static final int DSNAKE_CHANNELS = 20;
    public static final int DSNAKE_PORT_TYPE = 1;
    public static final int USB_TYPE = 2;
    @Stored
    public final Model<Integer> globalUsbSource;
    @Stored
    public final Model<Integer> usbAudioTap;
    @Stored
    public final Model<Integer> directOutTap;
    @Stored
    public final Model<Boolean> followFader;
    @Stored
    public final Model<Boolean> followMute;
    @Stored
    public final Model<Integer> altOut;
    @Stored
    public final Model<Integer> aesOut;
    /**
     * Fixed input groups, built once and returned unchanged by getRouteGroup(0).
     */
    private final TrackList<Item> inputPorts;
    /**
     * The dSnake and USB Out endpoint groups returned by getTargets.
     */
    private final TrackList<Endpoint> outputPorts;
    /**
     * These hold the group ids of the destination Tracks: None is 8 and the bus groups are 0 to 7.
     * buildUsbDestinations compares against the same literal values.
     */
    private static final int NONE_INDEX;
    private static final int CHANNELS_INDEX;
    private static final int ST_INDEX;
    private static final int FX_RETURN_INDEX;
    private static final int GROUPS_INDEX;
    private static final int MIXES_INDEX;
    private static final int MAIN_LR_INDEX;
    private static final int MATRICES_INDEX;
    private static final int PAFL_INDEX;

    public RoutingModel(BaseConnection<?, ?> baseConnection, FxRoutingModule fxRoutingModule) {
        super(fxRoutingModule);
        final EventRouter session;
        // session and eventRouter are the same router. Each parameter below is created on it and
        // then added to it as a handler.
        final EventRouter eventRouter = session = baseConnection.getSession();
        this.inputPorts = new TrackList<>();
        final Track<Item> track;
        final List<Item> children = (track = new Track<>("Local", 0)).children;
        final Item item;
        (item = new Item(0, "Local")).leaf = true;
        children.add(item);
        this.inputPorts.add(track);
        final Track<Item> track2;
        final List<Item> children2 = (track2 = new Track<>("dSnake", 1)).children;
        final Item item2;
        (item2 = new Item(1, "dSnake")).leaf = true;
        children2.add(item2);
        this.inputPorts.add(track2);
        final Track<Item> track3;
        final List<Item> children3 = (track3 = new Track<>("USB", 0)).children;
        final Item item3;
        (item3 = new Item(2, "USB")).leaf = true;
        children3.add(item3);
        this.inputPorts.add(track3);
        // Every parameter follows the same three steps: build it with a slash-separated address,
        // add it to the router, then expose it through setParam under its field name.
        final Model<Integer> createDspParam = new IntPref(session, "21/33", 0, 0);
        this.aesOut = createDspParam;
        eventRouter.addHandler(createDspParam);
        this.setParam("aesOut", this.aesOut);
        final EventRouter eventRouter2 = eventRouter;
        final String s = "6/23";
        final Integer n = 0;
        final Model<Integer> dspParam = new IntPref(eventRouter2, s, n, 0);
        this.globalUsbSource = dspParam;
        eventRouter.addHandler(dspParam);
        this.setParam("globalUsbSource", this.globalUsbSource);
        final EventRouter eventRouter3 = eventRouter;
        final String s2 = "21/34";
        final Integer n2 = 0;
        final Model<Integer> dspParam2 = new IntPref(eventRouter3, s2, n2, 0);
        this.altOut = dspParam2;
        eventRouter.addHandler(dspParam2);
        this.setParam("altOut", this.altOut);
        final EventRouter eventRouter4 = eventRouter;
        final String s3 = "21/39";
        final Integer n3 = 0;
        final ChoiceScale choiceScale;
        final TextChoice[] array = new TextChoice[2];
        array[0] = new TextChoice("Insert sends", 0, 0);
        array[1] = new TextChoice("Direct outs", 1, 1);
        // The ChoiceScale attaches labels to the two values 0 and 1.
        final Model<Integer> dspParam3 = new IntPref(eventRouter4, s3, n3, 0, choiceScale = new ChoiceScale("Source", array));
        this.usbAudioTap = dspParam3;
        eventRouter.addHandler(this.usbAudioTap);
        this.setParam("usbAudioTap", this.usbAudioTap);
        final EventRouter eventRouter5 = eventRouter;
        final String s4 = "4/17";
        final Integer n4 = 0;
        final ChoiceScale choiceScale2;
        final TextChoice[] array2 = new TextChoice[5];
        array2[0] = new TextChoice("Post preamp", 0, 0);
        array2[1] = new TextChoice("Post insert", 1, 1);
        array2[2] = new TextChoice("Post peq", 2, 2);
        array2[3] = new TextChoice("Post comp", 3, 3);
        array2[4] = new TextChoice("Post delay", 4, 4);
        // Five tap points with values 0 to 4, ordered from post preamp to post delay.
        final Model<Integer> dspParam4 = new IntPref(eventRouter5, s4, n4, 0, choiceScale2 = new ChoiceScale("Tap", array2));
        this.directOutTap = dspParam4;
        eventRouter.addHandler(this.directOutTap);
        this.setParam("directOutTap", this.directOutTap);
        final EventRouter eventRouter6 = eventRouter;
        final String s5 = "4/19";
        final int b = 0;
        final Model<Boolean> dspParam5 = new BoolPref(eventRouter6, s5, b);
        this.followFader = dspParam5;
        eventRouter.addHandler(dspParam5);
        this.setParam("followFader", this.followFader);
        final EventRouter eventRouter7 = eventRouter;
        final String s6 = "4/18";
        final int b2 = 0;
        final Model<Boolean> dspParam6 = new BoolPref(eventRouter7, s6, b2);
        this.followMute = dspParam6;
        eventRouter.addHandler(dspParam6);
        this.setParam("followMute", this.followMute);
        this.outputPorts = new TrackList<>();
        final Track<Endpoint> track4 = new Track<>("dSnake", 1);
        // Builds twenty dSnake outputs. Endpoint i uses address 21/37/i and takes i + 1 both as an
        // argument and as its label, so the labels run from 1 to 20.
        for (int i = 0; i < 20; i++) {
            final Model<Integer> model = new IntPref(eventRouter, "21/37/" + i, i + 1, 1);
            eventRouter.addHandler(model);
            track4.children.add(new Endpoint(model, null, String.valueOf(i + 1)));
        }
        this.selectByName(track4, "dSnakeOut");
        this.outputPorts.add(track4);
        final Track<Endpoint> track5 = new Track<>("USB Out", 2);
        // getChannelCount is called on each pass and can be overridden. With 24 the addresses run
        // from 21/35/0 to 21/35/23, and with 32 they run to 21/35/31.
        for (int i2 = 0; i2 < this.getChannelCount(); i2++) {
            final Model<Integer> model2 = new IntPref(eventRouter, "21/35/" + i2, i2 + 1, 1);
            eventRouter.addHandler(model2);
            track5.children.add(new Endpoint(model2, null, String.valueOf(i2 + 1)));
        }
        this.selectByName(track5, "usb");
        this.outputPorts.add(track5);
    }

    @Override
    public final VirtualSoundcheck createHandler(final MixerBase mixerBase, final AppSettings appSettings) {
        return null;
    }

    protected int getChannelCount() {
        return 24;
    }

    /**
     * The MTX entries, the four LR entries, the Mix and Grp entries and PAFL.
     */
    private List<Holder> getParallelGroup() {
        // Holder values are not in list order. Matrices start at 12, the four LR variants take 0
        // to 3, mixes start at 4, groups start at 10 and PAFL is 9.
        final List<Holder> list = new ArrayList<Holder>();
        for (int i = 0; i < this.device.mixer.stMatrix.length; ++i) {
            list.add(Holder.of("MTX " + Formats.pageRange(i + 1, 0, 2), i + 12));
        }
        list.add(Holder.of("LR pre", 0));
        list.add(Holder.of("LR", 1));
        list.add(Holder.of("L+R pre", 2));
        list.add(Holder.of("L+R", 3));
        // Mono mix entries count in pairs, so n is half of mixType plus the stereo mixes. For
        // example, 4 mono and 2 stereo give 4 Mix entries with values 4 to 7.
        final int n = this.device.mixer.mixType.length / 2 + this.device.mixer.stMix.length;
        for (int i = 0; i < n; ++i) {
            list.add(Holder.of("Mix " + Formats.pageRange(i + 1, 0, 2), i + 4));
        }
        for (int j = 0; j < this.device.mixer.stGroup.length; ++j) {
            list.add(Holder.of("Grp " + Formats.pageRange(j + 1, 0, 2), j + 10));
        }
        list.add(Holder.of("PAFL", 9));
        return list;
    }

    @Override
    public final TrackList<Item> getRouteGroup(int n) {
        // Route group 0 is the fixed input list. Any other n builds a new single-track list with
        // one Item per dSnake port, using ids from 0 and labels from 1.
        if (n == 0) {
            return this.inputPorts;
        }
        final int size = this.device.dsnakePorts.size();
        final TrackList<Item> list = new TrackList<Item>();
        final Track<Item> track = new Track<Item>("dSnake Port", 0);
        list.add(track);
        for (int i = 0; i < size; ++i) {
            track.children.add(new Item(i, String.valueOf(i + 1)));
        }
        return list;
    }

    @Override
    public final boolean isRoutingEnabled() {
        return false;
    }

    @Override
    public final TrackList<Endpoint> getTargets() {
        return this.outputPorts;
    }

    @Override
    public final Snapshot.Tag[] getRouteTypes() {
        // Ids 0 and 1 match the two branches of getRouteGroup.
        return new Snapshot.Tag[]{new Snapshot.Tag(0, "Input"), new Snapshot.Tag(1, "dSnake In")};
    }

    @Override
    public final Snapshot.Slot[] getRouteSlots() {
        // The last argument, 1 or 2, equals the id of the dSnake or USB Out target Track.
        return new Snapshot.Slot[]{new Snapshot.Slot("dSnake Out", 0, ConnectorType.ETHERCON, 1), new Snapshot.Slot("USB Out", 1, ConnectorType.USB_B, 2)};
    }

    @Override
    public final TrackList<Item> getRouteGroupAt(final int n) {
        // n equal to 2 gets the full destination list. Any other value gets the filtered list
        // without the Channels, ST and FX return groups.
        if (n == 2) {
            return this.buildAllDestinations();
        }
        return this.buildUsbDestinations();
    }

    // Route ids are derived from each source's bus and side, offset per source kind
    private TrackList<Item> buildAllDestinations() {
        // Id ranges: 0 None, channels from 1, ST from 33, FX returns from 39, mixes from 47, Main
        // LR 57 to 62, groups from 63, matrices from 71, PAFL 83 and 84.
        final TrackList<Item> list = new TrackList<Item>();
        final Track<Item> track0;
        final List<Item> children = (track0 = new Track<Item>("None", 8)).children;
        final Item item;
        (item = new Item(0, "None")).selected = true;
        children.add(item);
        list.add(track0);
        final Track<Item> track;
        list.add(track = new Track<Item>("Channels", 0));
        // Channels use index + side + 1, so channel index 3 on side 0 gets id 4.
        RouteBuilder.collectRoutes(track, this.device, this.device.mixer.inputType, routeInput -> routeInput.index + routeInput.side + 1);
        final Track<Item> track2;
        list.add(track2 = new Track<Item>("ST", 1));
        // Stereo sources take two ids each: the index shifted left once, plus the side. ST index
        // 1, side 1 gives 2 + 1 + 33 = 36.
        RouteBuilder.collectRoutes(track2, this.device, this.device.mixer.auxType, routeInput2 -> (routeInput2.index << 1) + routeInput2.side + 33);
        final Track<Item> track3;
        list.add(track3 = new Track<Item>("FX return", 2));
        // FX return index 2, side 0 gives 4 + 0 + 39 = 43.
        RouteBuilder.collectRoutes(track3, this.device, this.device.mixer.fxReturnType, routeInput3 -> (routeInput3.index << 1) + routeInput3.side + 39);
        // The Groups track is added only when the mixer has stereo groups. Index 0, side 1 gives 0
        // + 1 + 63 = 64.
        if (this.device.mixer.stGroup.length > 0) {
            final Track<Item> track4;
            list.add(track4 = new Track<Item>("Groups", 3));
            RouteBuilder.collectRoutes(track4, this.device, this.device.mixer.stGroup, routeInput4 -> (routeInput4.index << 1) + routeInput4.side + 63);
        }
        final Track<Item> track5;
        list.add(track5 = new Track<Item>("Mixes", 4));
        // Mono mixes use 47 + index + side, so index 2 on side 0 gets 49.
        RouteBuilder.collectRoutes(track5, this.device, this.device.mixer.mixType, routeInput5 -> routeInput5.index + routeInput5.side + 47);
        // Stereo mixes start after every mono entry. With 6 mono mixes, stereo index 0 on side 1
        // gets 0 + 1 + 47 + 6 = 54.
        RouteBuilder.collectRoutes(track5, this.device, this.device.mixer.stMix,
                routeInput6 -> (routeInput6.index << 1) + routeInput6.side + 47 + this.device.mixer.mixType.length);
        final Track<Item> track6;
        final List<Item> children3;
        (children3 = (track6 = new Track<Item>("Main LR", 5)).children).add(new Item(57, "Pre L"));
        children3.add(new Item(58, "Pre R"));
        children3.add(new Item(59, "L"));
        children3.add(new Item(60, "R"));
        children3.add(new Item(61, "L+R Pre"));
        children3.add(new Item(62, "L+R"));
        list.add(track6);
        // The Matrices track is added only when the mixer has stereo matrices. Index 2, side 0
        // gives 4 + 0 + 71 = 75.
        if (this.device.mixer.stMatrix.length > 0) {
            final Track<Item> track7;
            list.add(track7 = new Track<Item>("Matrices", 6));
            RouteBuilder.collectRoutes(track7, this.device, this.device.mixer.stMatrix, routeInput7 -> (routeInput7.index << 1) + routeInput7.side + 71);
        }
        final Track<Item> track8;
        final List<Item> children4;
        (children4 = (track8 = new Track<Item>("PAFL", 7)).children).add(new Item(83, "L"));
        children4.add(new Item(84, "R"));
        list.add(track8);
        return list;
    }

    // Keeps only the None, Groups, Mixes, Main LR, Matrices and PAFL groups
    private TrackList<Item> buildUsbDestinations() {
        final TrackList<Item> list = new TrackList<Item>();
        // Each call filters a newly built full list by Track id, so kept groups keep the same
        // route ids and order. Tracks 0 to 2 are dropped.
        for (final Track<Item> next : this.buildAllDestinations()) {
            if (next.id == 8 || next.id == 3 || next.id == 4 || next.id == 5 || next.id == 6 || next.id == 7) {
                list.add(next);
            }
        }
        return list;
    }

    static {
        // These values match the Track ids used in buildAllDestinations.
        NONE_INDEX = 8;
        CHANNELS_INDEX = 0;
        ST_INDEX = 1;
        FX_RETURN_INDEX = 2;
        GROUPS_INDEX = 3;
        MIXES_INDEX = 4;
        MAIN_LR_INDEX = 5;
        MATRICES_INDEX = 6;
        PAFL_INDEX = 7;
    }
}
