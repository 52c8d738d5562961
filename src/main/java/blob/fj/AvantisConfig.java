package blob.fj;

import blob.mixer14.Channel;
import blob.mixer18.ConsoleSettings;
import blob.layout3.ChannelLayout;
import blob.mixer31.ConsoleSpec;
import blob.device10.PartBase;

import java.util.List;

public class AvantisConfig extends ChannelLayout
{

    public int headroom = 16;

    /**
     * Bus count reported by busCount(); changed when UFX is enabled.
     */

    private int depth = 42;

    /**
     * The blocks under the names the feature table (ParamDescriptors) reads them by; each is the
     * same object as the block it names, so the table's identity match finds it.
     * main: the input channels (the table's input-only features 4, 10, 12 and 14 sit on it).
     */
    public final Channel main = inputType;

    /**
     * Read so that each block gets only the processors the factory (mixer16.MixerBuilder) builds
     * for its type: aux (features 0, 1, 8, 9: EQ, no attenuator) the FX returns, mix (0, 1, 9)
     * the mono FX sends, group and fx the mono and stereo groups, matrix the matrices, dca the
     * stereo mixes; monitor is the monitor (Wedge/IEM) block itself.
     */
    public final Channel aux = fxReturnType, mix = fxSendType, group = groupType, fx = stGroup,
            matrix = matrixType, dca = stMix;

    /** The FX returns. */
    public final Channel fxReturn = fxReturnType;

    /** The stereo FX sends. */
    public final Channel stereoFx = stFxSend;

    /** The mono mixes (feature 1 besides the output features). */
    public final Channel ext = mixType;

    /** The two main bus blocks: the mono/centre mains and the stereo mains. */
    public final Channel sendA = mainType, sendB = stMain;

    /**
     * The blocks whose insert assignments the console's routers (AbstractChainEffect.addHandlers)
     * keep in step, one router per block, in the router order: stereo mixes, matrices, monitors,
     * groups, stereo groups and stereo mains: output blocks that the feature table gives inserts
     * (stereo matrices have none there).
     */
    public final Channel wideRoutes = stMix, halfRoutes = matrixType, utilityRoutes = monitor,
            groupRoutes = groupType, extraRoutes = stGroup, inputRoutes = stMain;

    /**
     * The main buses the master strip comes from (the mono/centre mains first, else the stereo
     * mains) and the mix buses; the wide router spans the three together.
     */
    public final Channel primaryBus = mainType, secondaryBus = stMain, auxBus = mixType;

    /** The mute groups, whose first index the mute group bank starts at. */
    public final Channel bank = muteGroups;

    /**
     * The stereo blocks under the names the larger consoles' panel table (channel4.ChannelRegistry)
     * and meter pages read them by: the stereo mixes, stereo groups and stereo matrix outputs; and
     * the table's dcas, which it gives attenuator and EQ (types 4 to 7 only): the stereo mains.
     */
    public final Channel monoAuxes = stMix, subgroups = stGroup, outputs = stMatrix, dcas = stMain;

    /**
     * The blocks under the names the meter page (meter2.MeterPageBuilder) reads them by: the
     * stereo FX sends as its aux send set, and the monitor (cue) outputs it meters beside the
     * matrices and DCAs.
     */
    public final Channel auxSends = stFxSend, cues = monitor;

    /**
     * The talkback and oscillator channels that the panel table lists; this layout has neither, so
     * both stay empty.
     */
    public final Channel talkbacks = new Channel ( "Talkback", "TB", -1, 0 ),
            oscillators = new Channel ( "Oscillator", "Osc", -1, 0 );

    /**
     * The blocks under the names the larger consoles' configs (config.ChannelConfig) size them by:
     * the monitor block, the FX returns, the DCAs and the auxes that mixes link to.
     */
    public final Channel inputLevel = monitor, mains = fxReturnType, faders = dcaType, auxes = auxType;

    /**
     * The left and right halves whose strip levels the 4104 meter message carries: the paired
     * channel block and the stereo sides.
     */
    public final Channel left = pairing, right = sides;

    /** The index range the indexed slot layouts (slot.SlotIndexed) count from: the inputs. */
    public final Channel range = inputType;

    /**
     * The blocks the dynamics sidechain (dynamics11.SidechainRouting) offers as sources, under the
     * names it reads them by: groups, aux mixes, matrices, mains, the stereo and mono FX sends,
     * the FX returns, and the playback and external inputs.
     */
    public final Channel busChannels = groupType, auxChannels = mixType, matrixChannels = matrixType,
            flexChannels = mainType, stereoFxChannels = stFxSend, monoFxChannels = fxSendType,
            fxReturnChannels = fxReturnType, playbackChannels = playbackInputs,
            recordChannels = externalInputs;

    public AvantisConfig ( PartBase cfg ) { this ( true, cfg ); }

    public AvantisConfig ( boolean defaults, PartBase cfg ) {

        // Talkback always has at least one channel; applySettings raises it with preFader but
        // never drops it below one.
        ufxExtra = new Channel ( "PAFL", "PAFL", -1, 4, true );

        ufxExtra.length = 1;

        monitor.length = 2;

        // The aux block's names follow the inputs' (RouteSlot places it after them), as the GLD's.
        auxType.parent = inputType;

        inputType.length = 64;

        fxReturnType.length = 12;

        dcaType.length = 16;

        inputType.addRoute ( mixType ); inputType.addRoute ( stMix );

        inputType.addRoute ( groupType ); inputType.addRoute ( stGroup );

        inputType.addRoute ( fxSendType ); inputType.addRoute ( stFxSend );

        inputType.addRoute ( matrixType );
        inputType.addRoute ( stMatrix );

        // These two blocks share one route list object, so a route added to inputs later is also
        // added to fxReturns.
        fxReturnType.routes = inputType.routes;

        groupType.addRoute ( mixType ); groupType.addRoute ( stMix );
        groupType.addRoute ( fxSendType ); groupType.addRoute ( stFxSend );

        groupType.addRoute ( matrixType ); groupType.addRoute ( stMatrix );

        groupType.addRoute ( mainType );

        // Shared route lists: stereo groups follow every later change to mono groups, and the
        // mains and auxes below share the mainBus list.
        stGroup.routes = groupType.routes;

        mainType.addRoute ( matrixType ); mainType.addRoute ( stMatrix );

        mainType.fixedWidth = 2;

        stMain.routes = mainType.routes; sides.routes = mainType.routes;

        mixType.routes = mainType.routes; stMix.routes = mainType.routes;

        // UFX must be configured before the table is built, because rebuild lists ufxReturns only
        // when its count is above zero.
        if ( cfg.getSettings().getBoolean ( "ufx", false ) ) {

            // UFX adds stereo send and return blocks and widens the input range.
            ufxSend.stereo = true;

            ufxSend.length = 8;

            // Inserting into inputs also affects fxReturns and ufxReturns, which share its route
            // list.
            inputType.insertAfter ( stFxSend, ufxSend );

            groupType.insertAfter ( stFxSend, ufxSend );

            ufxReturn.stereo = true;

            ufxReturn.length = 8;

            ufxReturn.routes = inputType.routes;

            // Inputs grow from 64 to 96, and the bus count from 42 to 56.
            inputType.length = 96;

            depth = 56;

            headroom = 24;
        }

        // The table is built after every count and route is set, so refresh sees the final layout.
        table = new ParamCollector ( this );

        table.refresh();

        // When defaults is false, the block counts keep their initial values until applySettings
        // is called.
        if ( defaults ) {

            applyDefaults ();
        }
    }

    @Override
    public final ConsoleSpec createLayout() { return new ChannelDefinitions(); }

    public void applyDefaults() {

        ConsoleSettings prefs = new ConsoleSettings();

        prefs.mixGain = 2;
        prefs.sendGain = 2;

        prefs.mixFader = 8;
        prefs.sendFader = 1;

        prefs.mixMute = 4;
        prefs.sendMute = 3;

        prefs.mixMatrixAssign = 2;
        prefs.sendMatrixAssign = 2;

        prefs.mixCount = 3;

        prefs.preFader = 1;

        applySettings ( prefs );
    }

    @Override
    public int inputCount() { return 96; }

    @Override
    public int busCount() { return depth; }

    /**
     * Always 56, the UFX-enabled bus count, whatever depth holds.
     */
    @Override
    public int sendBusCount() { return 56; }

    @Override
    public SizedPort[] sendSlots() {

        // Each entry is a name, a main mode value and a width.
        return new SizedPort[] { new SizedPort ( "None", 0, 0 ),
                new SizedPort ( "LR", 1, 2 ),
                new SizedPort ( "LR+MSum", 2, 4 ),
                new SizedPort ( "LR+M", 3, 4 ),
                new SizedPort ( "LCR", 4, 4 ),
                new SizedPort ( "LCR+", 6, 4 ) };
    }

    @Override
    public int fxCount() { return 2; }

    @Override
    public final int groupCount() { return dcaType.length + 8; }

    @Override
    public final int matrixCount() { return 16; }

    @Override
    public final int slotCount() { return 12; }

    @Override
    public final int monitorCount() { return 6; }

    /**
     * ufxReturns and ufxSends counts are zero without UFX, so they only add width when it is
     * enabled.
     */
    @Override
    public final int totalWidth() { return super.totalWidth() + ufxReturn.length + ufxSend.length; }

    @Override
    public final void addPrimary ( List<Channel> to ) {

        super.addPrimary ( to );

        addIfNonEmpty ( ufxReturn, to );
    }

    @Override
    public final void addSecondary ( List<Channel> to ) {

        super.addSecondary ( to );

        addIfNonEmpty ( ufxSend, to );
    }

    @Override
    public String describe() { return "avantis"; }

    public final void applySettings ( ConsoleSettings config ) {

        // The ConsoleSettings fields map across blocks: fader counts set FX send counts, gain
        // counts set group counts and mute counts set aux counts.
        fxSendType.length = config.mixFader;
        stFxSend.length = config.sendFader;

        groupType.length = config.mixGain;
        stGroup.length = config.sendGain;

        mixType.length = config.mixMute;
        stMix.length = config.sendMute;

        matrixType.length = config.mixMatrixAssign;
        stMatrix.length = config.sendMatrixAssign;

        // The main bus widths follow the selected main mode.

        mainType.length = 0;
        stMain.length = 0;
        sides.length = 0;

        // Modes: 1 gives LR only, 5 gives LR, centre and a two-wide main bus, and other modes
        // above 1 give LR plus one main bus; 0 leaves every main block empty.
        outputCount = config.mixCount;

        if ( outputCount == 1 ) {

            stMain.length = 1;
        }

        if ( outputCount == 5 ) {

            mainType.length = 2;

            stMain.length = 1;
            sides.length = 1;
        } else if ( outputCount > 1 ) {

            mainType.length = 1;
            stMain.length = 1;

            // stereoLinked is set only in this branch, so modes 0, 1 and 5 keep whatever value it
            // had before.
            stereoLinked = outputCount == 3;
        }

        // Without channelBypass each main is split into mono channels, so a count of 1 becomes 2.
        if ( !config.channelBypass ) {

            stMain.length <<= 1;

            sides.length <<= 1;

            stMain.stereo = false;
            sides.stereo = false;
        }

        // Removing first keeps mainBus from being listed twice when applySettings runs more than
        // once.
        inputType.removeRoute ( mainType ); groupType.removeRoute ( mainType );

        if ( stereoLinked ) {

            inputType.addRoute ( mainType ); groupType.addRoute ( mainType );
        }

        // Talkback never drops below one channel, even when preFader is zero.
        ufxExtra.length = Math.max ( 1, config.preFader );

        reindex();
    }
}
