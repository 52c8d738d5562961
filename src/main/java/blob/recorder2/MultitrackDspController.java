/*
 * Adds device control to the multitrack recorder. The constructor registers reply models and prefs
 * as handlers on the host's event router. Each setter turns a UI value into a key from the host's
 * response builders and sends it as a "dsp" action on that router, using a new Config each time. A
 * reload model empties the track list whenever it fires, so the next loadTracks call numbers
 * entries from 0 again.
 */
package blob.recorder2;

import blob.adapter2.AdapterFactory;
import blob.base2.ConditionalBinding;
import blob.wingsettings.Config;
import blob.paths.EventRouter;
import blob.filelist.FileEntry;
import blob.host.ControlHost;
import blob.model3.Model;
import blob.prefs.IntPref;

public final class MultitrackDspController extends MultitrackRecorder {
    /**
     * Host whose router and response key builders every command method uses after construction.
     */
    private final ControlHost recorderHandle;
    public final Model<Integer> clipSource;
    /** The tracks' record-arm flags, bit i for track i (mixer5.ChannelSetupPage binds one per row). */
    public final Model<Integer> armFlags;

    public MultitrackDspController(ChannelParams channelParams, ControlHost controlHost) {
        super(channelParams);
        this.recorderHandle = controlHost;
        AdapterFactory adapterFactory = controlHost.adapters;
        Model<Integer> trackLoader = adapterFactory.forInt(controlHost.responses.buildMultitrackReloadKey(),0);
        // Any notification from the reload model empties tracks, so later loadTracks calls number
        // entries from 0 again.
        trackLoader.addListener((object,detail) -> tracks.clear());
        controlHost.getRouter().addHandler(trackLoader); //trigger track reload
        EventRouter eventRouter = controlHost.getRouter();
        IntPref clipMonitorS = new IntPref(eventRouter, controlHost.responses.buildClipSourceKey(),0,3);
        controlHost.getRouter().addHandler(clipMonitorS);
        eventRouter = controlHost.getRouter();
        IntPref clipMonitorT = new IntPref(eventRouter, controlHost.responses.buildClipTargetKey(),0,3);
        controlHost.getRouter().addHandler(clipMonitorT);
        // clipSource is a ConditionalBinding over the clip source pref and the clip target pref,
        // both built with the same 0 and 3 arguments.
        clipSource = new ConditionalBinding<>(clipMonitorS, clipMonitorT);
        IntPref arm = new IntPref(controlHost.getRouter(), controlHost.responses.buildArmFlagsKey(), 0, 0);
        controlHost.getRouter().addHandler(arm);
        armFlags = arm;
    }

    @Override
    public final void setVolumeLevel(int volume) {
        // Maps UI levels to DSP codes: 0 to 1, 1 to 2, 2 to 3, 5 to 0 and 6 to 4. Levels 3, 4 and
        // any other value send nothing.
        switch (volume) {
            case 0:
                sendDspCommand(1);
                break;
            case 1:
                sendDspCommand(2);
                break;
            case 2:
                sendDspCommand(3);
                break;
            case 5:
                sendDspCommand(0);
                break;
            case 6:
                sendDspCommand(4);
                break;
            default:
                break;
        }
    }

    private void sendDspCommand(int code) {
        EventRouter eventRouter = recorderHandle.getRouter();
        Config config = new Config();
        int source = this.source.getValue();
        // Code 3 (level 2) always takes the white key. Other codes take it only when the inherited
        // source model is 3. For example, level 0 with source 1 sends the grey key for code 1.
        if (source == 3 || code == 3) {
            config.key = recorderHandle.responses.buildWhiteFor(code);
            eventRouter.invokeAction("dsp",config);
        } else {
            config.key = recorderHandle.responses.buildGreyFor(code);
            eventRouter.invokeAction("dsp",config);
        }
    }

    @Override
    public final void setPlaybackMode(int mode) {
        // mode is a position in the current tracks list and must be valid there; the entry's
        // stored index, not mode itself, picks the slot key.
        FileEntry fileEntry = this.tracks.get(mode);
        EventRouter eventRouter = recorderHandle.getRouter();
        Config config = new Config();
        config.key = recorderHandle.responses.buildSlotFor(fileEntry.index);
        eventRouter.invokeAction("dsp",config);
    }

    @Override
    public final void setActive(int state) {
        EventRouter eventRouter = recorderHandle.getRouter();
        Config config = new Config();
        // The state is passed to the command key builder unchanged.
        config.key = recorderHandle.responses.buildCommandFor(state);
        eventRouter.invokeAction("dsp",config);
    }
}
