/*
 * Fixed channel layout of a console model: seven channel types placed back to back in one
 * numbering, with routes between them. The constructor sets lengths and starts, links the routes,
 * then calls reindex. allChannels lists the types in layout order, and sortedChannels appends a
 * one-channel Mono entry. setStereoMode re-runs initialize only on a real change.
 */
package blob.mixer25;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.mixerlist.BaseMixerChannels;

import java.util.ArrayList;
import java.util.List;

public class MixerBase extends AbstractMixer {

    public boolean stereoMode;

    public MixerBase() {
        inputType.length = 32;
        auxType.length = 8;
        fxReturnType.length = 8;
        mixType.length = 16;
        matrixType.length = 6;
        mainType.length = 2;
        dcaType.length = 8;

        // Each start is the previous start plus its length: aux 32 to 39, fx returns 40 to 47,
        // buses 48 to 63, matrices 64 to 69, mains 70 and 71, DCAs 72 to 79.
        auxType.start = 32;
        fxReturnType.start = 40;
        mixType.start = 48;
        matrixType.start = 64;
        mainType.start = 70;
        dcaType.start = 72;

        mixType.name = "Bus";
        mixType.label = "Bus";

        inputType.addRoute(mixType);
        // Aux and fx return types share the input type's routes object, so a route added to one
        // appears in all three.
        auxType.routes = inputType.routes;
        fxReturnType.routes = inputType.routes;
        mixType.addRoute(matrixType);
        mainType.addRoute(matrixType);

        reindex();
    }

    public final void setStereoMode(boolean stereoMode) {
        // An unchanged value returns early, so initialize runs only on an actual switch.
        if (this.stereoMode != stereoMode) {
            this.stereoMode = stereoMode;
            initialize();
        }
    }

    @Override
    public final List<Channel> allChannels() {
        List<Channel> list = new ArrayList<Channel>();

        list.add(inputType);
        list.add(auxType);
        list.add(fxReturnType);
        list.add(mixType);
        list.add(matrixType);
        list.add(mainType);
        list.add(dcaType);

        return list;
    }

    @Override
    public final String describe() {
        return "xm32";
    }

    @Override
    public final List<Channel> sortedChannels() {
        List<Channel> list = super.sortedChannels();

        Channel mono = new Channel("Mono", "M", 6);
        // Mono is the second main channel: 70 + 1 = 71, one channel long.
        mono.start = mainType.start + 1;
        mono.length = 1;
        list.add(mono);

        return list;
    }

    @Override
    public ConsoleSpec createLayout() {
        return new BaseMixerChannels();
    }

}
