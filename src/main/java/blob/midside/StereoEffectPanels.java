/*
 * Groups a two-channel panel with the strip it uses. ChannelPair takes the first two targets of
 * the module and gives each to a ChannelStrip. Each strip binds three knobs of a WaveDesignerPanel
 * to that target. When built, the pair stacks the two strips in a column at a fixed scaled size.
 */
package blob.midside;

import blob.widget3.ActorPanel;
import blob.anim.Button;
import blob.element.LayoutItem;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.mixer34.ParamNode;
import blob.mixer10.ContentLayout;
import blob.mixer13.ParamKeys;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;
import blob.wing.WaveDesignerPanel;

import java.util.List;

/** Panels for a module with two parameter channels, A and B */
public final class StereoEffectPanels {

    /** Shows the two channels of the module stacked in a column */
    public static final class ChannelPair extends ContentLayout {

        /**
         * Each strip shows its letter as its label.
         */
        private final ChannelStrip channelA = new ChannelStrip(screenMgr, "A"), channelB = new ChannelStrip(screenMgr, "B");

        public ChannelPair(ScreenManager scr) {
            super(scr);
            addChild(channelA);
            addChild(channelB);
        }

        @Override
        public final void layoutItems(Module<?> mgr, ParamSlot slot, int i, MixerBase<?> host) {
            // The module needs at least two targets, and both must be ParamNode; target 0 goes to
            // A and target 1 goes to B.
            final List nodes = mgr.getTargets();
            channelA.setParams((ParamNode) nodes.get(0));
            channelB.setParams((ParamNode) nodes.get(1));
        }

        @Override
        public final LayoutItem createContent() {
            // Both strips get a preferred size of 800 by 400 scaled units each time the content is
            // built.
            channelA.setPreferredSize(Metrics.scale * 800, Metrics.scale * 400);
            channelB.setPreferredSize(Metrics.scale * 800, Metrics.scale * 400);

            final LinearLayout column = new ColumnLayout(2, Metrics.scale);
            column.addChild(channelA);
            column.addChild(channelB);
            return column.build();
        }
    }

    /** A panel representing a single channel */
    static final class ChannelStrip extends ActorPanel {

        /**
         * Holds the channel's letter label, which is shown in the header slot.
         */
        private final Label meter;
        private final WaveDesignerPanel params = new WaveDesignerPanel(screenMgr);
        private final Button output = new Button(screenMgr);

        ChannelStrip(ScreenManager scr, String label) {
            super(scr);
            meter = new Label(scr, label);
            addChild(output);
            addChild(meter);
            addChild(params);
        }

        public final void setParams(ParamNode params) {
            // The three knobs take attack, hold and gain from the channel's node, and the
            // indicator is hidden on each binding.
            this.params.knobOne.bindValue(params, ParamKeys.DynamicsParams.attack);
            this.params.knobTwo.bindValue(params, ParamKeys.DynamicsParams.hold);
            this.params.knobThree.bindValue(params, ParamKeys.gain);
            this.params.indicator.setVisible(false);
        }

        @Override
        public final LayoutItem createScene() {
            setPreferredSize(-1, -1);

            // The label, the output button and the knob panel fill the three slots of the layout.
            return new HeaderFooterLayout(meter, output, params).build();
        }
    }
}
