/*
 * Describes a console layout through its channel-type counts and the routes between them, and
 * adjusts the base mixer's channel lists, lookup and width to match. Inputs and aux share one
 * route list that feeds mixes and FX sends, while mixes and mains share another that feeds the
 * matrix. The FX send type is reached through negative indexes and is left out of the total width.
 */
package blob.siexp;

import blob.mixer14.Channel;
import blob.routing5.SequenceRouting;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;

import java.util.ArrayList;
import java.util.List;

public class SiExpressionDevice extends AbstractMixer {

    public int slotCount = 4;

    public SiExpressionDevice() {
        inputType.length = 54;
        auxType.length = 6;
        mixType.length = 14;
        matrixType.length = 4;
        fxSendType.length = 4;
        mainType.length = 2;
        reindex();

        // fxSendType.start is set only after reindex() has run.
        fxSendType.start = -1;

        inputType.addRoute(mixType);
        inputType.addRoute(fxSendType);
        // Shares the list object, so a route added to inputs later also applies to aux.
        auxType.routes = inputType.routes;

        mixType.addRoute(matrixType);
        mainType.routes = mixType.routes;
    }

    @Override
    public final List<Channel> sortedChannels() {
        List<Channel> tracks = new ArrayList<>();
        tracks.add(mixType);
        tracks.add(fxSendType);
        tracks.add(matrixType);
        return tracks;
    }

    @Override
    public final List<Channel> allChannels() {
        List<Channel> tracks = new ArrayList<>();
        tracks.add(this.inputType);
        tracks.add(this.auxType);
        tracks.add(this.mixType);
        tracks.add(this.matrixType);
        tracks.add(this.mainType);

        if (dcaType.length > 0)
            tracks.add(dcaType);

        return tracks;
    }

    @Override
    public final Channel channelAt(int i) {
        // Any negative index yields the FX send type.
        if (i < 0) return fxSendType;
        return super.channelAt(i);
    }

    @Override
    public final int totalWidth() {
        // With the counts set above, the 4 FX send channels are subtracted from the base width.
        return super.totalWidth() - fxSendType.length;
    }

    @Override
    public String describe() {
        return "siexp2";
    }

    @Override
    public final ConsoleSpec createLayout() {
        return new SequenceRouting();
    }
}
