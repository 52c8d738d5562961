package blob.layout2;

import blob.device10.PartBase;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel layout of the effect-processing console family: 72 input channels, a stereo aux input,
 * eight stereo FX returns, 24 mix buses, eight FX sends and the three mains. The FX returns are
 * the routed tracks the console's effect slots take, one each in order.
 */
public final class MixerLayout extends AbstractMixer {

    /** The tracks the effect slots take: how many, and the first one's index among the channels. */
    public static final class Routing {
        public final int count;
        public final int firstTrack;

        Routing(int count, int firstTrack) {
            this.count = count;
            this.firstTrack = firstTrack;
        }
    }

    /** The number of input channels (one headamp input each). */
    public final int channelCount;

    /** The number of mix buses. */
    public final int busCount;

    public final Routing routing;

    public MixerLayout(PartBase part) {
        this.inputType.length = 72;
        this.auxType.length = 1;
        this.auxType.stereo = true;
        this.fxReturnType.length = 8;
        this.fxReturnType.stereo = true;
        this.mixType.length = 24;
        this.fxSendType.length = 8;
        this.mainType.length = 3;

        this.inputType.addRoute(this.mixType);
        this.inputType.addRoute(this.fxSendType);
        this.inputType.addRoute(this.mainType);
        this.auxType.routes = this.inputType.routes;
        this.fxReturnType.routes = this.inputType.routes;
        this.mixType.addRoute(this.mainType);
        reindex();

        this.channelCount = this.inputType.length;
        this.busCount = this.mixType.length;
        this.routing = new Routing(this.fxReturnType.length, this.fxReturnType.start);
    }

    @Override
    public final List<Channel> allChannels() {
        final List<Channel> out = new ArrayList<>();
        out.add(this.inputType);
        out.add(this.auxType);
        out.add(this.fxReturnType);
        out.add(this.mixType);
        out.add(this.fxSendType);
        out.add(this.mainType);
        return out;
    }

    @Override
    protected final ConsoleSpec createLayout() {
        return new ConsoleSpec() {
            @Override
            public List<MixerColor> colorsFor(int index) {
                return MixerColor.all();
            }
        };
    }

    @Override
    public final String describe() {
        return "fx-console";
    }
}
