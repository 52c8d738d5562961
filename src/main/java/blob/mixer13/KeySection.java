package blob.mixer13;

import blob.mixer34.DataModelNode;
import blob.model3.Model;

/**
 * Key (side-chain source) section of a channel view's track (compressor3.CompressorModule
 * .createKey): the source choice of the channel's dynamics key, which is a channel source on the
 * input channels and a bus source on the buses.
 */
public class KeySection extends DataModelNode {
    /** The key types a view builds its key section with; see {@link KeySection#type}. */
    public static final Types TYPES = new Types();

    /** The kind of sources the key offers: {@link Types#channelKey} or {@link Types#busKey}. */
    public final int type;
    /** The chosen key source. */
    public Model<Integer> source;

    public KeySection(int type) {
        this.type = type;
        getProperties().key = "key";
        getProperties().name = "Key";
    }

    public final void setSource(Model<Integer> source) {
        this.source = source;
        setParam("src", source).name = "Key Source";
    }

    /** The two key types. */
    public static final class Types {
        /** A key chosen among the channels (input channels). */
        public final int channelKey = 0;
        /** A key chosen among the buses (mix, main and matrix channels). */
        public final int busKey = 1;
    }
}
