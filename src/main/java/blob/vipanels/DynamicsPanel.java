/*
 * Channel effect view that appends a limiter section to the inherited items. bindItem binds the
 * inherited controls first, then points the limiter section at the track's limiter and hides it
 * when the host has none. LimiterSection always lays out its toggle and output slider, and adds
 * the attack and release sliders only while they are visible.
 */
package blob.vipanels;

import blob.element.LayoutItem;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.buttons.ToggleButton;
import blob.aec.BarSlider;
import blob.widget2.Label;
import blob.channelstrip2.ChannelEffectProcessor;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.mixer13.ParamKeys;
import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public final class DynamicsPanel extends ChannelEffectProcessor {

    private final LimiterSection limiterSection = new LimiterSection(screenMgr);

    public DynamicsPanel(ScreenManager screenManager, Holder<String> holder) {

        super(screenManager, holder);
        addChild(limiterSection);
    }

    @Override
    public final void bindItem(BaseEffect effect, Track track, MixerBase<?> mixer) {

        super.bindItem(effect, track, mixer);

        limiterSection.onSelected(track);
    }

    @Override
    public final LayoutItem[] createItems() {

        LayoutItem[] items2 = super.createItems();
        // The inherited items are copied and the limiter section goes last; for example, three
        // inherited items give a four-element array with the section at index 3.
        LayoutItem[] items = new LayoutItem[items2.length + 1];

        System.arraycopy(items2, 0, items, 0, items2.length);

        items[items2.length] = limiterSection;

        return items;
    }

    public static final class LimiterSection extends BaseCardView.SectionPanel {

        public final BarSlider outputGain = new BarSlider(screenMgr);

        public final ToggleButton limiterThreshold = new ToggleButton.TextToggle(screenMgr);

        public final BarSlider attackControl = new BarSlider(screenMgr);

        public final BarSlider releaseControl = new BarSlider(screenMgr);

        private final Label limiterLabel = new Label(screenMgr, "Limiter");

        public LimiterSection(ScreenManager screenManager) {

            super(screenManager);
            addChild(limiterLabel);
            addChild(limiterThreshold);
            addChild(outputGain);
            addChild(attackControl);
            addChild(releaseControl);
        }

        public final void onSelected(Track track) {

            BaseEffect limiter;
            // A null limiter hides the section and leaves the slider bindings from the previous
            // track in place.
            if ((limiter = track.host.getParam(ParamKeys.limiter)) == null) {
                
                setVisible(false);
            }
            else {
                
                // The sliders bind to the limiter's pan, release and ratio parameters, and the
                // toggle binds to its enabled state.
                outputGain.attachSource(limiter.getPan());
                limiterThreshold.bindState(limiter.getEnabled());
                attackControl.attachSource(limiter.getRelease());
                releaseControl.attachSource(limiter.getRatio());
                setVisible(true);
            }
        }

        @Override
        public final LayoutItem createScene() {

            LinearLayout strip = new HorizontalLayout(4, Metrics.DEFAULT);
            strip.addChild(limiterThreshold);
            strip.addChild(outputGain);

            // Attack and release are skipped while hidden, so the strip holds two to four items.
            if (attackControl.isVisible()) {

                strip.addChild(attackControl);
            }

            if (releaseControl.isVisible()) {

                strip.addChild(releaseControl);
            }

            // toggle is inherited from the section panel and is not declared in this class.
            return new HeaderFooterLayout(limiterLabel, toggle, strip.build()).build();
        }
    }
}
