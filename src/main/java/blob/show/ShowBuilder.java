/*
 * Base show factory: createShow makes the show, and build wires its start and end bounds to two
 * int prefs keyed by the settings, sharing each pref with the cue manager when one is present.
 */
package blob.show;

import blob.base2.BitFieldBinding;
import blob.mixer37.MixerBase;
import blob.mixer13.ChannelBase;
import blob.mixer21.ChannelStrings;
import blob.prefs.IntPref;

public class ShowBuilder<S extends Show, C extends MixerBase<?>> extends ChannelBase<S, C> {
    protected final int sceneCount;
    protected final ChannelStrings settings;

    public ShowBuilder(C context, ChannelStrings settings, int sceneCount) {
        super(context);
        this.settings = settings;
        this.sceneCount = sceneCount;
    }

    protected S createShow() {
        return ((S) new Show(context, sceneCount));
    }

    public S build() {
        Show show = createShow();
        IntPref select = new IntPref(registry, settings.startBoundKey(), 0, 3);
        context.getController().addHandler(select);
        // The show gets the (0, 16) BitFieldBinding of the pref, and the cue manager below gets
        // the (16, 16) binding of the same pref, so both work on one stored value.
        show.startBound = new BitFieldBinding(select, 0, 16);
        IntPref end = new IntPref(registry, settings.endBoundKey(), 0, 3);
        context.getController().addHandler(end);
        show.endBound = new BitFieldBinding(end, 0, 16);
        if (show.cueManager != null) {
            show.cueManager.lowerBound = new BitFieldBinding(select, 16, 16);
            show.cueManager.upperBound = new BitFieldBinding(end, 16, 16);
            // Cue removals come from a separate clear pref, registered on the registry.
            IntPref clear = new IntPref(registry, settings.cueClearKey(), 0, 3);
            registry.addHandler(clear);
            show.cueManager.bindRemovals(clear);
        }

        return (S) show;
    }
}
