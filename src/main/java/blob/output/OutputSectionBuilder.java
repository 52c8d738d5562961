package blob.output;

import blob.mixer13.AbstractModule;
import blob.mixer13.OutputSection;
import blob.mixer34.DataModelNode;
import blob.params.ParamSet;
import blob.view2.BaseView;

/**
 * Builds a channel view's output section: the channel's track (an auxiliary track for the
 * channels numbered 8, as ChannelBuilder makes them) with its fader level, pan and mute,
 * bound to the handler's output paths.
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
        OutputSection track = new OutputSection(context.session.getEventBus(),
                factory.channel.number == 8, meterRows, channelCount);
        ParamSet paths = factory.handler;
        track.level = floatParam(paths.getOutputLevel(), io.levelScale);
        track.pan = floatParam(paths.getOutputPan(), io.pan);
        track.mute = boolParam(paths.getMute(), false);
        DataModelNode out = new DataModelNode();
        out.getProperties().key = "out";
        out.getProperties().name = "Output";
        out.setParam("lvl", track.level);
        out.setParam("pan", track.pan);
        out.setParam("mute", track.mute);
        track.host.addChild(out, false);
        return track;
    }
}
