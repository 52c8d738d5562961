/*
 * Holds three fixed tables of 100 library entries and sends load, save and delete requests for
 * them to the console. Each entry at array position i gets index i and a model path made from
 * /-libs/, then ch/, r/ or fx/, then Formats.threeDigits(i + 1). Path numbering is therefore
 * one-based, while the index sent in messages is zero-based. Every request is built with
 * OscWriter, wrapped in a BinaryPayload and handed to the controller's sndOsc action.
 * saveChannelLibAndWait also blocks through a ResponseWaiter on the saveStatus model.
 */
package blob.channel9;

import blob.mixer37.MixerBase;
import blob.format.Formats;
import blob.locator.Singleton;
import blob.mixerapp.CoreMixerApp;
import blob.model3.Model;
import blob.osc.OscWriter;
import blob.paths.EventRouter;
import blob.payloads.BinaryPayload;
import blob.timing3.ResponseWaiter;

import java.util.concurrent.TimeoutException;

/**
 * Supplies named lists of Channels.
 */
@Singleton("LibInf")
public class ChannelLibrary {

    private static final String libsPrefix = "/-libs/";

    private static final String chPrefix = "ch/";

    private static final String rPrefix = "r/";

    private static final String fxPrefix = "fx/";

    public final FlaggedChannel[] channelStrips = new FlaggedChannel[100];

    public final PlainChannel[] extraStrips = new PlainChannel[100];

    public final TypedChannel[] fxStrips = new TypedChannel[100];

    private final MixerBase<?> host;

    private final Model<Integer> saveStatus;

    public ChannelLibrary(CoreMixerApp core, int dispatches) {
        host = core;
        EventRouter router = core.getController();

        // Registered at /save with a fixed dispatch count of 1, whatever the constructor's
        // dispatches is; saveChannelLibAndWait waits on this model.
        saveStatus = core.adapterFactory.forInt("/save", 0);

        router.dispatch(saveStatus, 1);
        
        // flagged channels
        for (int i = 0; i < channelStrips.length; i++) {
            String p = libsPrefix + chPrefix + Formats.threeDigits(i + 1);

            // dispatches is passed through to every entry; Channel adds a ParamHelper only when it
            // equals 1.
            channelStrips[i] = new FlaggedChannel(i, p, core, router, dispatches);
        }

        // plain channels
        for (int i = 0; i < extraStrips.length; i++) {
            String p = libsPrefix + rPrefix + Formats.threeDigits(i + 1);

            extraStrips[i] = new PlainChannel(i, p, core, router, dispatches);
        }

        // typed channels
        for (int i = 0; i < fxStrips.length; i++) {
            String p = libsPrefix + fxPrefix + Formats.threeDigits(i + 1);

            fxStrips[i] = new TypedChannel(i, p, core, router, dispatches);
        }
    }

    public final void loadChannelLib(Channel input, int libIndex, int libIndex2) {
        BinaryPayload payload = new BinaryPayload();
        OscWriter w = new OscWriter();
        
        // The count given to begin matches the arguments added after it, four here, so adding or
        // removing an argument means changing it too.
        w.begin("/load", 4);
        w.addString("libch");
        w.addInt(input.index);
        w.addInt(libIndex);
        w.addInt(libIndex2);
        payload.data = w.finish();
        
        host.getController().invokeAction("sndOsc", payload);
    }
    
    /**
     * Same pattern as loadChannelLib but for the fx library, with one library index and so three
     * arguments.
     */
    public final void loadFxLib(Channel bank, int libIndex) {
        BinaryPayload payload = new BinaryPayload();
        OscWriter w = new OscWriter();

        w.begin("/load", 3);
        w.addString("libfx");
        w.addInt(bank.index);
        w.addInt(libIndex);
        payload.data = w.finish();

        host.getController().invokeAction("sndOsc", payload);
    }

    /**
     * Arguments are library type, entry index, name and library index; saveChannelLib differs only
     * in sending libch.
     */
    public final void saveFxLib(Channel fxChan, String libName, int libIndex) {
        BinaryPayload payload = new BinaryPayload();
        OscWriter w = new OscWriter();
        
        w.begin("/save", 4);
        w.addString("libfx");
        w.addInt(fxChan.index);
        w.addString(libName);
        w.addInt(libIndex);
        payload.data = w.finish();
        
        host.getController().invokeAction("sndOsc", payload);
    }

    /**
     * Saves the given channel into the channel library under the supplied
     * name and index.
     */
    public final void saveChannelLib(Channel fxChan, String libName, int libIndex) {
        BinaryPayload payload = new BinaryPayload();
        OscWriter w = new OscWriter();
        
        w.begin("/save", 4);
        w.addString("libch");
        w.addInt(fxChan.index);
        w.addString(libName);
        w.addInt(libIndex);
        payload.data = w.finish();
        
        host.getController().invokeAction("sndOsc", payload);
    }
    
    public final void saveChannelLibAndWait(final FlaggedChannel ch, final String label, final int idx) throws TimeoutException {
        ResponseWaiter<Integer> waiter = new ResponseWaiter<Integer>(saveStatus);

        try {
            // The save request is started by the waiter through this Runnable rather than sent
            // directly.
            waiter.waitForCallback(new Runnable() {
                public void run() {
                    saveChannelLib(ch, label, idx);
                }
            });
        } catch (TimeoutException e) {
            // The rethrown exception carries only the chlibsave message, not the original cause.
            throw new TimeoutException("Console did not respond in time (chlibsave)");
        }
    }

    public final void deleteChannelLib(Channel bank) {
        BinaryPayload payload = new BinaryPayload();

        // Delete needs only the library type and entry index, so the short string-and-int encoder
        // replaces a full OscWriter sequence.
        payload.data = OscWriter.encodeStringInt("/delete", "libch", bank.index);
        host.getController().invokeAction("sndOsc", payload);
    }

    public final void deleteFxLib(Channel bank) {
        BinaryPayload payload = new BinaryPayload();

        payload.data = OscWriter.encodeStringInt("/delete", "libfx", bank.index);
        host.getController().invokeAction("sndOsc", payload);
    }
}
