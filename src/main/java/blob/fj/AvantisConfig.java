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
     * The console's channel blocks: name, label, number, group and whether it is stereo. Their
     * counts are set by the constructor and applySettings.
     */
    public final Channel inputs = new Channel ( "Input", "Ip", 0, 0 );
    public final Channel auxInputs = new Channel ( "Aux Input", "AuxIp", 1, 1, true );
    public final Channel fxReturns = new Channel ( "FX Return", "FxRet", 3, 3, true );
    public final Channel ufxReturns = new Channel ( "UFX Return", "UfxRet", 102, 3 );
    public final Channel ufxSends = new Channel ( "UFX Send", "UfxSnd", 101, 2 );
    public final Channel dcas = new Channel ( "DCA", "DCA", 8, 8 );
    public final Channel monoAuxes = new Channel ( "Aux", "Aux", 4, 4 );
    public final Channel stereoAuxes = new Channel ( "St Aux", "StAux", 4, 4, true );
    public final Channel monoGroups = new Channel ( "Group", "Grp", 5, 5 );
    public final Channel stereoGroups = new Channel ( "St Group", "StGrp", 5, 5, true );
    public final Channel monoFxSends = new Channel ( "FX Send", "FxSnd", 2, 2 );
    public final Channel stereoFxSends = new Channel ( "St FX Send", "StFxSnd", 2, 2, true );
    public final Channel monoMatrices = new Channel ( "Matrix", "Mtx", 7, 7 );
    public final Channel stereoMatrices = new Channel ( "St Matrix", "StMtx", 7, 7, true );
    public final Channel mainBus = new Channel ( "Main", "Main", 6, 6 );
    public final Channel mainLr = new Channel ( "Main LR", "LR", 6, 6, true );
    public final Channel mainCentre = new Channel ( "Main C", "C", 6, 6, true );

    /**
     * Talkback (PAFL) block, built by the constructor.
     */
    public Channel pafl;

    /**
     * Main mode from the last applySettings: 0 none, 1 LR, 5 LCR, other values LR plus a main bus.
     */
    public int mainMode;

    /**
     * Bus count reported by busCount(); changed when UFX is enabled.
     */

    private int depth = 42;

    public AvantisConfig ( PartBase cfg ) { this ( true, cfg ); }

    public AvantisConfig ( boolean defaults, PartBase cfg ) {

        // Talkback always has at least one channel; applySettings raises it with preFader but
        // never drops it below one.
        pafl = new Channel ( "PAFL", "PAFL", -1, 4, true );

        pafl.length = 1;

        auxInputs.length = 2;

        inputs.length = 64;

        fxReturns.length = 12;

        dcas.length = 16;

        inputs.addRoute ( monoAuxes ); inputs.addRoute ( stereoAuxes );

        inputs.addRoute ( monoGroups ); inputs.addRoute ( stereoGroups );

        inputs.addRoute ( monoFxSends ); inputs.addRoute ( stereoFxSends );

        inputs.addRoute ( monoMatrices );
        inputs.addRoute ( stereoMatrices );

        // These two blocks share one route list object, so a route added to inputs later is also
        // added to fxReturns.
        fxReturns.routes = inputs.routes;

        monoGroups.addRoute ( monoAuxes ); monoGroups.addRoute ( stereoAuxes );
        monoGroups.addRoute ( monoFxSends ); monoGroups.addRoute ( stereoFxSends );

        monoGroups.addRoute ( monoMatrices ); monoGroups.addRoute ( stereoMatrices );

        monoGroups.addRoute ( mainBus );

        // Shared route lists: stereo groups follow every later change to mono groups, and the
        // mains and auxes below share the mainBus list.
        stereoGroups.routes = monoGroups.routes;

        mainBus.addRoute ( monoMatrices ); mainBus.addRoute ( stereoMatrices );

        mainBus.fixedWidth = 2;

        mainLr.routes = mainBus.routes; mainCentre.routes = mainBus.routes;

        monoAuxes.routes = mainBus.routes; stereoAuxes.routes = mainBus.routes;

        // UFX must be configured before the table is built, because rebuild lists ufxReturns only
        // when its count is above zero.
        if ( cfg.getSettings().getBoolean ( "ufx", false ) ) {

            // UFX adds stereo send and return blocks and widens the input range.
            ufxSends.stereo = true;

            ufxSends.length = 8;

            // Inserting into inputs also affects fxReturns and ufxReturns, which share its route
            // list.
            inputs.insertAfter ( stereoFxSends, ufxSends );

            monoGroups.insertAfter ( stereoFxSends, ufxSends );

            ufxReturns.stereo = true;

            ufxReturns.length = 8;

            ufxReturns.routes = inputs.routes;

            // Inputs grow from 64 to 96, and the bus count from 42 to 56.
            inputs.length = 96;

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
    public final int groupCount() { return dcas.length + 8; }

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
    public final int totalWidth() { return super.totalWidth() + ufxReturns.length + ufxSends.length; }

    @Override
    public final void addPrimary ( List<Channel> to ) {

        super.addPrimary ( to );

        addIfNonEmpty ( ufxReturns, to );
    }

    @Override
    public final void addSecondary ( List<Channel> to ) {

        super.addSecondary ( to );

        addIfNonEmpty ( ufxSends, to );
    }

    @Override
    public String describe() { return "avantis"; }

    public final void applySettings ( ConsoleSettings config ) {

        // The ConsoleSettings fields map across blocks: fader counts set FX send counts, gain
        // counts set group counts and mute counts set aux counts.
        monoFxSends.length = config.mixFader;
        stereoFxSends.length = config.sendFader;

        monoGroups.length = config.mixGain;
        stereoGroups.length = config.sendGain;

        monoAuxes.length = config.mixMute;
        stereoAuxes.length = config.sendMute;

        monoMatrices.length = config.mixMatrixAssign;
        stereoMatrices.length = config.sendMatrixAssign;

        // The main bus widths follow the selected main mode.

        mainBus.length = 0;
        mainLr.length = 0;
        mainCentre.length = 0;

        // Modes: 1 gives LR only, 5 gives LR, centre and a two-wide main bus, and other modes
        // above 1 give LR plus one main bus; 0 leaves every main block empty.
        mainMode = config.mixCount;

        if ( mainMode == 1 ) {

            mainLr.length = 1;
        }

        if ( mainMode == 5 ) {

            mainBus.length = 2;

            mainLr.length = 1;
            mainCentre.length = 1;
        } else if ( mainMode > 1 ) {

            mainBus.length = 1;
            mainLr.length = 1;

            // stereoLinked is set only in this branch, so modes 0, 1 and 5 keep whatever value it
            // had before.
            stereoLinked = mainMode == 3;
        }

        // Without channelBypass each main is split into mono channels, so a count of 1 becomes 2.
        if ( !config.channelBypass ) {

            mainLr.length <<= 1;

            mainCentre.length <<= 1;

            mainLr.stereo = false;
            mainCentre.stereo = false;
        }

        // Removing first keeps mainBus from being listed twice when applySettings runs more than
        // once.
        inputs.removeRoute ( mainBus ); monoGroups.removeRoute ( mainBus );

        if ( stereoLinked ) {

            inputs.addRoute ( mainBus ); monoGroups.addRoute ( mainBus );
        }

        // Talkback never drops below one channel, even when preFader is zero.
        pafl.length = Math.max ( 1, config.preFader );

        reindex();
    }
}
