/*
 * A bus processor view that adds one "Expander" toggle section after the sections its superclass
 * provides. When bound, the superclass binds first, and then the toggle is tied to the slot's
 * "expander" binding. The nested controls class owns that toggle and only needs a screen manager
 * to be built.
 */
package blob.compressor;

import blob.element.LayoutItem;
import blob.buttons.ToggleButton;
import blob.screen2.ScreenManager;
import blob.choice.Holder;
import blob.channelstrip2.MixerBusProcessor;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.util.ArrayUtils;
import blob.plot.view.BaseCardView;

public final class ExpanderSection extends MixerBusProcessor {

    public ExpanderSection(final ScreenManager ctx, final Holder<String> holder)  {
        super(ctx, holder);
        addChild(expanderSection);
    }

    @Override
    public final void bindItem(BaseEffect slot, Track channel, MixerBase<?> mixer) {
        super.bindItem(slot, channel, mixer);
        expanderSection.onSelected(slot);
    }

    @Override
    public final LayoutItem[] createItems() {
        // The layout order is the inherited items followed by the expander controls, so the toggle
        // always comes last.
        return ArrayUtils.concat(super.createItems(), new LayoutItem[] {expanderSection});
    }

    public final static class ExpanderControls extends BaseCardView.SectionPanel {

        public final void onSelected(BaseEffect slot) {

            expanderParam.setStateValue(slot.getBinding("expander"));
        }

        private final ToggleButton expanderParam = new ToggleButton(screenMgr, "Expander");

        public ExpanderControls(ScreenManager context1)  {
            super(context1);

            addChild(expanderParam);
        }
    }

    private final ExpanderControls expanderSection = new ExpanderControls(screenMgr);
}
