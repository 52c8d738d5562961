package blob.layout;

import blob.layout3.MixerBase;

/**
 * Base of the Qu console layouts: besides the channel blocks, how many mix targets each tier
 * holds, in the order the Qu numbers its mix targets (mixes, groups, FX sends, matrices).
 */
public abstract class QuLayout extends ChannelLayout {
    /** Mono mixes of every Qu model. */
    public static final int MONO_MIXES = 4;
    /** Stereo mixes of every Qu model. */
    public static final int STEREO_MIXES = 3;

    /** The mixes, mono and stereo. */
    public final Tier mixes;
    /** The stereo groups. */
    public final Tier groups;
    /** The FX sends, numbered between the groups and the matrices. */
    public final Tier reserved;
    /** The stereo matrices. */
    public final Tier matrices;

    /**
     * The tier sizes come from the same counts the model's constructor sizes its blocks by, so
     * they are known before that constructor runs.
     */
    protected QuLayout() {
        mixes = new Tier(MONO_MIXES + STEREO_MIXES);
        groups = new Tier(getGroupCount());
        reserved = new Tier(getFxSendCount());
        matrices = new Tier(getMatrixCount());
    }

    /** Stereo groups of the model. */
    protected abstract int getGroupCount();

    /** FX sends of the model. */
    protected abstract int getFxSendCount();

    /** Stereo matrices of the model. */
    protected abstract int getMatrixCount();

    /** One tier of mix targets. */
    public static final class Tier {
        /** The number of mix targets in the tier. */
        public final int count;

        Tier(int count) {
            this.count = count;
        }
    }
}
