/*
 * Module panel with id 150 that shows an editor for the "qc" child of the selected track. The
 * editor registers for parameter changes on that child. On every change it rebuilds its one
 * visible strip according to the child's type value and binds the strip's controls to named
 * parameters of the child. The new strip replaces the old one on the main thread, and dispose
 * unregisters the change listener.
 */
package blob.mixer5;

import blob.widget3.ClippedGroup;
import blob.screen.DesktopScreen;
import blob.mixer37.MixerBase;
import blob.screens.OverviewPanel;
import blob.screens.ModulePanel;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.menu2.BasePanel;
import blob.mixer13.ParamKeys;
import blob.strip2.ChannelStrip;
import blob.screen2.ScreenManager;
import blob.wing.EqCompStrip;
import blob.wing.ToneShaperStrip;
import blob.wing.WingSoulCompPanel;
import blob.timing2.SyncRunnable;
import blob.track.Track;
import blob.paramlisten.GuardedLogger;

public final class QuickChannel extends ModulePanel<BasePanel> {
    public QuickChannel(DesktopScreen screen, int code) {
        super(screen, 150, code);
    }

    @Override
    public String getTitle() {
        return "Quick Channel";
    }

    private QuickChannelEditor createEditor() {
        return new QuickChannelEditor(layout);
    }

    @Override
    public BasePanel isVisible() {
        return createEditor();
    }

    public static final class QuickChannelEditor extends BasePanel implements ChangeListener {
        private ChannelStrip channel;
        /**
         * Holds the registration made in update so that dispose can undo it; it stays null until a
         * "qc" child has been found.
         */
        private GuardedLogger processor;

        public QuickChannelEditor(ScreenManager screen) {
            super(screen);
        }

        @Override
        public void attach(OverviewPanel m) {

        }

        @Override
        public void update(Track track, MixerBase<?> mixer) {
            channel = (ChannelStrip) track.host.getChild("qc");
            // A track without a "qc" child leaves the editor disabled and registers nothing.
            if (channel == null) {
                enabled = false;
            } else {
                (processor = new GuardedLogger(channel, this)).register(channel);
                // Calls the change handler once directly, so a strip appears before any parameter
                // changes.
                onValueChanged(null, null, null);
                enabled = true;
            }
        }

        @Override
        public void dispose() {
            super.dispose();
            if (processor != null) {
                processor.unregister();
            }
        }

        @Override
        public void onValueChanged(Node2 node, String key, Object value) {
            ClippedGroup effect;
            int mode;
            // Type 14 selects the EQ and compressor strip, with low, mid, high, hpf and comp
            // bindings.
            if ((mode = channel.readParam(ParamKeys.type).getValue().intValue()) == 14) {
                EqCompStrip strip = new EqCompStrip(screenMgr);
                effect = strip;
                strip.eqLow.bindValueByName(channel, "low");
                strip.eqMid.bindValueByName(channel, "mid");
                strip.eqHigh.bindValueByName(channel, "high");
                strip.hpfSection.bind(channel, "hpf");
                strip.compSection.bind(channel, "comp");
            } else if (mode == 12 || mode == 13 || mode == 11 || mode == 8 || mode == 9 || mode == 10) {
                WingSoulCompPanel strip = new WingSoulCompPanel(screenMgr);
                effect = strip;
                strip.button.bind(channel.getRootNode());
                strip.signalView.loadFrom(channel, "mode");
                strip.firstBar.bindValueByName(channel, "low");
                strip.secondBar.bindValueByName(channel, "mid");
                strip.thirdBar.bindValueByName(channel, "high");
                strip.compToggle.bind(channel, "comp");
            } else if (mode == 7) {
                ToneShaperStrip strip = new ToneShaperStrip(screenMgr);
                effect = strip;
                strip.header.bind(channel.getRootNode());
                strip.toneKnob.loadFrom(channel, "mode");
                strip.gateKnob.bindValueByName(channel, "weight");
                strip.compSection.setLabelText("Limiter");
                strip.compSection.bind(channel, "comp");
            } else if (mode == 6 || mode == 4 || mode == 5 || mode == 2 || mode == 3 || mode == 1) {
                ToneShaperStrip strip = new ToneShaperStrip(screenMgr);
                effect = strip;
                strip.header.bind(channel.getRootNode());
                strip.toneKnob.loadFrom(channel, "mode");
                strip.gateKnob.bindValueByName(channel, "weight");
                strip.compSection.bind(channel, "comp");
                strip.gateSection.bind(channel, "gate");
            } else {
                // Any other type, such as 0 or 15, shows message 8 and returns before the swap, so
                // the previous strip stays in place.
                screenMgr.showMessage(screenMgr.getMessage(8));
                return;
            }
            // replace the component
            ClippedGroup finalEffect = effect;
            new SyncRunnable(() -> {
                removeChildren(children);
                addChild(finalEffect);
                // Layout runs only once the panel has a width; otherwise the next bounds change
                // lays out the new strip.
                if (boundsWidth > 0.0f) {
                    onBoundsChanged();
                }
            }).runOnMainThread();
        }

        @Override
        public void onBoundsChanged() {
            if (children.isEmpty()) {
                return;
            }
            // Only the first child is laid out, filling the whole panel, since the swap always
            // leaves exactly one child.
            children.get(0).layout(originX, originY, boundsWidth, boundsHeight);
        }
    }
}
