package blob.cqmodel;

import blob.device10.PartBase;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;
import blob.quconfig.Qu5Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel layout of the CQ console: 16 mono inputs, three stereo inputs (the two stereo
 * channels and the USB/Bluetooth return), four stereo FX returns, six mixes, four FX sends and
 * the stereo main; DCAs only where the part sets "dcaGrp" (the DCA firmware, four of them). The
 * FX engines are the four FX returns: their count is the context the FX rack is built for, and
 * their tracks carry the engines' meters.
 */
public final class CqConfig extends AbstractMixer {
    /** The FX engines: as many as the FX returns, the first at the FX returns' start. */
    public final DcaRange context = new DcaRange();
    /** The tracks that carry the FX engines' meters: the FX returns. */
    public final Channel transport = fxReturnType;

    public CqConfig(PartBase part) {
        this.inputType.length = 16;
        this.auxType.length = 3;
        this.auxType.stereo = true;
        this.fxReturnType.length = 4;
        this.fxReturnType.stereo = true;
        this.mixType.length = 6;
        this.fxSendType.length = 4;
        this.mainType.length = 1;
        this.mainType.stereo = true;
        this.dcaType.length = part.getSettings().getBoolean("dcaGrp", false) ? 4 : 0;
        this.inputType.addRoute(this.mixType);
        this.inputType.addRoute(this.fxSendType);
        this.inputType.addRoute(this.mainType);
        // The stereo inputs and FX returns share the inputs' route list.
        this.auxType.routes = this.inputType.routes;
        this.fxReturnType.routes = this.inputType.routes;
        this.mixType.addRoute(this.mainType);
        reindex();
        this.context.first = this.fxReturnType.start;
        this.context.count = this.fxReturnType.length;
    }

    /** The colours offered for the channels of series index, as the colour scale lists them. */
    public final MixerColor[] getSeries(int index) {
        return colorsFor(index);
    }

    @Override
    public final List<Channel> allChannels() {
        List<Channel> channels = new ArrayList<>();
        channels.add(this.inputType);
        channels.add(this.auxType);
        channels.add(this.fxReturnType);
        channels.add(this.mixType);
        channels.add(this.fxSendType);
        channels.add(this.mainType);
        channels.add(this.dcaType);
        return channels;
    }

    /** The CQ offers the colours of its Qu sibling. */
    @Override
    protected final ConsoleSpec createLayout() {
        return new Qu5Config.LabelProvider();
    }

    @Override
    public final String describe() {
        return "cq";
    }
}
