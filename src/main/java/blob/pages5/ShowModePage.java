/*
 * Builds shows for the mixer with a selectable scene or cue mode. build is routed to
 * createShowMode, which attaches a channel-sections page as the cue view and a two-choice
 * Scenes/Cues preference registered with the registry. createShow returns CueShow instances, each
 * with its own CueManager.
 */
package blob.pages5;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer38.MixerDevice;
import blob.mixer21.BaseCodes;
import blob.mixer37.MixerBase;
import blob.prefs.IntPref;
import blob.show.CueManager;
import blob.show.CueShow;
import blob.show.Show;
import blob.show.ShowBuilder;

public final class ShowModePage extends ShowBuilder
{
    public ShowModePage(MixerBase<?> host, BaseCodes codes)
    {
        super(host, codes, 300);
    }
    private CueShow newCueShow()
    {
        var show = new CueShow((MixerDevice) context, sceneCount);
        show.cueManager = new CueManager(context, show);
        return show;
    }
    public CueShow createShowMode()
    {
        // This cast throws ClassCastException unless the parent's build produces a CueShow.
        var show = (CueShow) super.build();
        show.cueView = new ChannelSectionsPage((MixerDevice) context);
        var choice = new ChoiceScale("Show Mode", new TextChoice[] { new TextChoice("Scenes", 1, 0), new TextChoice("Cues", 0, 1) });
        // The preference is registered before it is stored on the show, so the registry handles it
        // from the moment createShowMode returns.
        var pref = new IntPref(registry, settings.showModeKey(), 0, 0, choice);
        registry.addHandler(pref); show.sceneBound = pref;
        return show;
    }
    @Override public Show build() { return createShowMode(); }
    @Override public Show createShow() { return newCueShow(); }
}
