package blob.output;

import blob.mixer13.AbstractModule;
import blob.mixer13.OutputSection;
import blob.params.ParamSet;
import blob.sends.SendGroup;
import blob.view2.BaseView;

/**
 * Builds a channel view's output section: the node of the channel's fader level, pan and mute,
 * which are the track's main mix models (view2.BaseView.MainMix, on the handler's output paths).
 */
public final class OutputSectionBuilder extends AbstractModule<OutputSection, BaseView<?, ParamSet>> {
    private final int meterRows;
    private final int channelCount;

    public OutputSectionBuilder(BaseView<?, ParamSet> view, int meterRows, int channelCount) {
        super(view);
        this.meterRows = meterRows;
        this.channelCount = channelCount;
    }

    @Override
    public final OutputSection build() {
        OutputSection out = new OutputSection(meterRows, channelCount);
        SendGroup main = factory.output.mainMix;
        out.level = main.fader;
        out.pan = main.pan;
        out.mute = main.muteOutput;
        out.setParam("lvl", out.level);
        out.setParam("pan", out.pan);
        out.setParam("mute", out.mute);
        return out;
    }
}
