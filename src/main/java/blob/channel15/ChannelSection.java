/*
 * A card that binds a flags panel, a compressor control and a sidechain filter panel to one
 * track's gate effect.
 */
package blob.channel15;

import blob.plot.view.BaseCardView;
import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.sidechain2.FilterPanel;
import blob.mixer37.MixerBase;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class ChannelSection extends BaseCardView.ExtraCard {

    private final BaseCardView.FlagsCard   detectorPanel  = new BaseCardView.FlagsCard(screenMgr);
    private final BaseCardView.CompControl  processorPanel = new BaseCardView.CompControl(screenMgr);
    private final FilterPanel      timeSection = new FilterPanel(screenMgr);

    public ChannelSection(ScreenManager screen, Holder<String> triggerText) {
        super(screen, triggerText);
        addChild(detectorPanel);
        addChild(processorPanel);
        addChild(timeSection);
    }

    @Override
    public final LayoutItem[] createItems() {
        return new LayoutItem[] {
            detectorPanel, processorPanel, timeSection
        };
    }

    @Override
    public final void bindItem(
        BaseEffect tool, Track track, MixerBase<?> mixer
    )
    {
        // The tool argument is not used. The track's gate is passed to the base card and to all
        // three panels, so the card shows that gate whatever effect the caller supplies.
        BaseEffect tool2 = track.getGate();
        super.bindItem(tool2, track, mixer);

        detectorPanel.bindEffect(tool2);
        processorPanel.bind(tool2);
        timeSection.setPatch(tool2.getSidechainSource(), track);
    }
}
