/*
 * Creates a PaflControls and gives each of its models a device parameter code taken from
 * ChannelStrings. Every pref is created against the builder's registry and added to it as a
 * handler right away. Set advanced before calling build to also get levelMin, levelAuto and level;
 * without it those fields stay null. Switches start at 0 and floats at 0.0 with a scale and a
 * decimal-places argument. The source tap uses a four-entry choice scale, and the additive switch
 * gets a listener that copies its value into context.overview.locked. Each call to build makes a
 * new controls object with new prefs.
 */
package blob.controls2;

import blob.mixer13.ChannelBase;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer21.ChannelStrings;
import blob.mixer37.MixerBase;
import blob.prefs.BoolPref;
import blob.prefs.FloatPref;
import blob.range.TrimRange;

public final class PaflControlsBuilder extends ChannelBase<PaflControls, MixerBase<?>> {
    private final ChannelStrings params;
    /**
     * Read only inside build, so changing it afterwards does not affect controls that were already
     * built.
     */
    public boolean advanced = false;

    public PaflControlsBuilder(MixerBase<?> device, ChannelStrings r) {
        super(device);
        this.params = r;
    }

    public final PaflControls build() {
        PaflControls controls = new PaflControls();
        // In advanced mode levelMin uses the meters' frequency scale and level the meters' level
        // scale, both with 2 places.
        if (advanced) {
            controls.levelMin = new FloatPref(registry, params.getLevelMinCode(), 0.0F,
                    context.meters.freqScale, 2);
            // Each pref is added to the same registry it was built with, immediately after it is
            // created.
            registry.addHandler(controls.levelMin);
            controls.levelAuto = new BoolPref(registry, params.getLevelAutoCode(), 0);
            registry.addHandler(controls.levelAuto);
            controls.level = new FloatPref(registry, params.getLevelCode(), 0.0F,
                    context.meters.levelScale, 2);
            registry.addHandler(controls.level);
        }
        controls.additive = new BoolPref(registry, params.getAdditiveCode(), 0);
        registry.addHandler(controls.additive);
        controls.selFollowPafl = new BoolPref(registry, params.getSelFollowCode(), 0);
        registry.addHandler(controls.selFollowPafl);
        controls.paflFollowMix = new BoolPref(registry, params.getFollowMixCode(), 0);
        registry.addHandler(controls.paflFollowMix);
        controls.aflOutput = new BoolPref(registry, params.getAflOutputCode(), 0);
        registry.addHandler(controls.aflOutput);
        controls.aflInput = new BoolPref(registry, params.getAflInputCode(), 0);
        registry.addHandler(controls.aflInput);
        controls.inputOverrideMix = new BoolPref(registry, params.getOverrideMixCode(), 0);
        registry.addHandler(controls.inputOverrideMix);
        controls.lrToPafl = new BoolPref(registry, params.getLrToPaflCode(), 0);
        registry.addHandler(controls.lrToPafl);

        String delayCode = params.getDelayCode();
        // codes containing a '/' get 4 as the last argument instead of 2
        int places = 2;
        // contains is a plain substring test, so a slash anywhere in the delay code gives 4
        // places; a code without one keeps 2.
        if (delayCode.contains("/")) {
            places = 4;
        }
        controls.delay = new FloatPref(registry, delayCode, 0.0F,
                context.meters.delayTime, places);
        registry.addHandler(controls.delay);
        controls.trim = new FloatPref(registry, params.getTrimCode(), 0.0F,
                new TrimRange(), 2);
        registry.addHandler(controls.trim);
        // The choice scale is passed as a supplier. Its labels map to the values 0 to 3, in tap
        // order from post-preamp to post-delay, and the tap starts at 0.
        controls.sourceTap = context.adapterFactory.forIntConverter(params.getSourceTapCode(), 0, () -> new ChoiceScale("PAFL Source", new
                TextChoice[]{
                new TextChoice("Post Preamp", 0, 0),
                new TextChoice("Post PEQ", 1, 1),
                new TextChoice("Post Comp", 2, 2),
                new TextChoice("Post Delay", 3, 3)}));
        registry.addHandler(controls.sourceTap);
        // Added after all prefs are registered. Each change of additive writes the new value into
        // context.overview.locked, and the listener's second argument is ignored.
        controls.additive.addListener((v, t) -> context.overview.locked = v);
        return controls;
    }
}
