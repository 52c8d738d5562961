/*
 * Builds a CueShow with 300 scenes and its own CueManager. build goes through the base builder,
 * which finds the cue manager and wires its bounds; it then adds the cue view and a show mode
 * pref, stored as sceneBound.
 */
package blob.show;

import blob.settings6.ExtendedChannelSettings;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer38.MixerDeviceDirectOut;
import blob.mixer21.BaseCodes;
import blob.prefs.IntPref;

public final class SceneShowFactory extends ShowBuilder<Show, MixerDeviceDirectOut> {
    public SceneShowFactory(MixerDeviceDirectOut context, BaseCodes strings) {
        super(context, strings, 300);
    }

    @Override
    protected final Show createShow() {
        return newCueShow();
    }

    private CueShow newCueShow() {
        CueShow show = new CueShow(context, sceneCount);
        // The cue manager must exist before the base build runs, because ShowBuilder wires cue
        // bounds only when cueManager is non-null.
        show.cueManager = new CueManager(context, show);
        return show;
    }

    public final CueShow buildCueShow() {
        CueShow show = (CueShow) super.build();
        show.cueView = new ExtendedChannelSettings(context);
        IntPref type = new IntPref(registry, settings.showModeKey(), 0, 0, new ChoiceScale("Show Mode", new TextChoice[]{new TextChoice("Scenes", 1, 0), new TextChoice("Cues", 0, 1)}));
        registry.addHandler(type);
        show.sceneBound = type;
        return show;
    }

    @Override
    public final Show build() {
        return buildCueShow();
    }
}
