/*
 * Exposes one input's automatic-mixer settings as a channel node. Four models are tied to ids from
 * the section table, registered with the controller's event router and bound to the mute, solo and
 * pan roles, with the weight held for the level role. setChairMode swaps which models are exposed:
 * the mode selector and chair switch in the default layout, or the weight in the chair layout. It
 * then syncs the node.
 */
package blob.amm2;

import blob.adapter2.DataAdapter;
import blob.binding3.FloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.model3.Model;
import blob.mixer11.Channel;
import blob.mixer11.Lane;
import blob.mixer13.ParamKeys;
import blob.mixer16.SectionOffsets;
import blob.mixer17.MixerBase;
import blob.mixer34.DataModelNode;
import blob.params7.IntegerParam;
import blob.paths.EventRouter;

public final class AmmChannel extends DataModelNode implements Channel {

    final Model<Boolean> followFader;
    final Model<Boolean> chairSwitch;
    final Model<Integer> mode;
    final Model<Float> ammWeight;

    final FloatProperty processor = new FloatProperty();
    final Model<Lane> lane = DataAdapter.of(null);

    private boolean modeChair = false;

    public AmmChannel(final MixerBase<?> p, SectionOffsets ids, final int i) {
        // Identity source, so the processor passes values through unchanged.
        processor.source = v -> v;

        final EventRouter r = p.getController();

        // The follow-fader flag lives at id i + 4097, so channel 0 uses 4097 and channel 3 uses
        // 4100; it is exposed through the mute role.
        followFader = p.adapterFactory.forBoolean(ids.idOf(i + 4097), false);
        r.addHandler(followFader);
        Channel.super.bindMute(followFader);

        chairSwitch = p.adapterFactory.forBoolean(ids.idOf(ids.getSectionDIdAt(i)), false);
        r.addHandler(chairSwitch);
        setParam(ParamKeys.solo, chairSwitch);

        final String messageIds = ids.idOf(ids.getSectionFIdAt(i));
        mode = new IntegerParam(r, messageIds, 0, () -> new ChoiceScale("Mode", new TextChoice[] {
                new TextChoice("Default", 0, 0),
                new TextChoice("Chair", 1, 1)
        }));
        r.addHandler(mode);
        bindPan(mode);

        ammWeight = p.adapterFactory.forFloat(ids.idOf(ids.getFxIdAt(i)), 0f, p.meters.getScale("ammWeight"));
        r.addHandler(ammWeight);
        if (modeChair) Channel.super.bindLevel(ammWeight);

    }

    public final void setChairMode(boolean shouldChair) {
        // A repeated call with the current layout returns here, so children are not removed or
        // rebound a second time.
        if (modeChair == shouldChair) return;
        modeChair = shouldChair;

        if (shouldChair) {
            removeChild(ParamKeys.mode.name, false);
            removeChild(ParamKeys.solo.name, false);

            bindLevel(ammWeight);
            sync();
        } else {
            bindPan(mode);
            bindSolo(chairSwitch);
            removeChild(ParamKeys.MixParams.weight.name, false);

            sync();
        }
    }

    @Override public final FloatProperty getProcessor() { return processor; }
    @Override public final Model<Lane> getLane() { return lane; }
}
