/*
 * Shows a setup page for a USB player output: two routing rows, each pairing a source list with an
 * insert-name list, plus left and right peak meters, two trim sliders and a mode selector.
 * UsbPlayerScreen builds its UsbPlayerView on load if none exists, syncs the transport codec, then
 * calls updateMeters to bind the controls to mixer state before handing selection to the view. The
 * view's constructor only creates and fills widgets, updateMeters adds the bindings, and
 * onBoundsChanged rebuilds the whole layout tree on each call. unload disposes the view and drops
 * it, so the next load starts from a new one.
 */
package blob.usbplayer2;

import blob.anim.Button;
import blob.factory6.BaseComponent;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.tree.StringListView;
import blob.screen2.ScreenManager;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.mixer34.ParamNode;
import blob.widget3.ActorPanel;
import blob.mixer13.ParamKeys;
import blob.player.TapePlayer;
import blob.binding3.MaxFloatProperty;
import blob.output2.RouterBase;
import blob.panels.PanelBase;
import blob.routing17.Item;
import blob.screen.DesktopScreen;
import blob.selectors.SignalBase;
import blob.aec.BarSlider;
import blob.ui.Metrics;

import java.util.List;

public final class UsbPlayerScreen extends BaseComponent {

    public UsbPlayerScreen(DesktopScreen desktop) {
        super(desktop, 119);
    }

    /**
     * Null until the first load and again after unload.
     */
    private UsbPlayerView view;

    @Override
    public final void load() {
        layout.showMessage("USB Player");
        layout.showWarning("Config");

        if(view == null) {
            view = new UsbPlayerView(layout, mixer);
        }
        mixer.getTransport().createCodec().sync();
        // Runs on every load, so the bindings are redone even when an existing view is kept.
        view.updateMeters();
        layout.handleSelectionOf(view);
    }

    @Override
    public final void unload() {
        if(view != null) {
            view.dispose();
            // Dropping the reference makes the next load build a fresh view instead of reusing a
            // disposed one.
            view = null;
        }
    }

    public static final class UsbPlayerView extends ActorPanel {

        private final RouterBase outRouting;
        private final MixerBase<?> mixer;

        private final StringListView routeLeft = new StringListView(screenMgr);
        private final StringListView labelLeft = new StringListView(screenMgr);
        private final StringListView routeRight = new StringListView(screenMgr);
        private final StringListView labelRight = new StringListView(screenMgr);
        private final SignalBase gain = new SignalBase(screenMgr);
        private final BarSlider trimLeft = new BarSlider(screenMgr);
        private final BarSlider trimRight = new BarSlider(screenMgr);
        private final PeakMeter meterLeft;
        private final PeakMeter meterRight;
        private final Label sourceLeftSelector = new Label(screenMgr, "Source L", 0, 1);
        private final Label sourceRightSelector = new Label(screenMgr, "Source R", 0, 1);
        private final Label modesSelector = new Label(screenMgr, "Modes", 0, 1);
        private final Button sourceLeftLabel = new Button(screenMgr);
        private final Button sourceRightLabel = new Button(screenMgr);

        UsbPlayerView(ScreenManager screenManager, MixerBase<?> mixerBase) {
            super(screenManager);

            mixer = mixerBase;
            // Both route lists and both label lists take their choices from this router.
            outRouting = (RouterBase) mixerBase.document.getChild("outRouting");

            meterLeft = new PeakMeter(screenManager, mixerBase);
            meterRight = new PeakMeter(screenManager, mixerBase);

            addChild(meterLeft);
            addChild(meterRight);
            addChild(sourceLeftLabel);
            addChild(sourceRightLabel);
            addChild(gain);
            addChild(sourceLeftSelector);
            addChild(sourceRightSelector);
            addChild(modesSelector);
            addChild(trimLeft);
            addChild(trimRight);

            // One inputs array feeds the left and right route lists, so both offer the same source
            // choices.
            Item[] inputs = outRouting.getInputs(mixerBase);
            PanelBase.populate(screenManager, routeLeft, inputs, mixerBase);
            addChild(routeLeft);

            String[] insertNames = outRouting.getInsertNames();
            labelLeft.setItems(insertNames);
            addChild(labelLeft);

            PanelBase.populate(screenManager, routeRight, inputs, mixerBase);
            addChild(routeRight);

            labelRight.setItems(insertNames);
            addChild(labelRight);
        }

        public final void updateMeters() {
            // Assumes the first plugin is a TapePlayer; any other type throws ClassCastException
            // here.
            TapePlayer nodeBase = (TapePlayer) mixer.plugins[0];
            MaxFloatProperty[] values = nodeBase.meters;

            // Index 0 drives the left meter and index 1 the right, so meters must hold at least
            // two entries.
            meterLeft.setSource(values[0]);
            meterRight.setSource(values[1]);

            // Children of usbOut are used as routing rows: row 0 for left and row 1 for right, so
            // fewer than two rows makes get fail.
            List rows = outRouting.getChild("usbOut").getChildren();

            ParamNode item;
            // preSelect left route and label.
            item = (ParamNode) rows.get(0);
            // Each list's selection is bound to the row's parameter: the route list to src, the
            // label list to tap.
            routeLeft.bindSelection(item.getBinding(ParamKeys.SourceParams.src));
            labelLeft.bindSelection(item.getBinding(ParamKeys.MeterParams.tap));

            // preSelect right route and label.
            item = (ParamNode) rows.get(1);
            routeRight.bindSelection(item.getBinding(ParamKeys.SourceParams.src));
            labelRight.bindSelection(item.getBinding(ParamKeys.MeterParams.tap));

            trimLeft.attachSourceLabelled(nodeBase.gainLeft, "Trim L");
            trimRight.attachSourceLabelled(nodeBase.gainRight, "Trim R");

            // The mode selector offers TapePlayer's mode names as the choices for the player's
            // autoplay value.
            gain.bindSource(nodeBase.autoplay, TapePlayer.getModeNames());
        }

        @Override
        public final void onBoundsChanged() {
            // Rebuilds the layout tree on every bounds change: a column of two routing panels in
            // the center, with meters, trims and the mode selector docked to the right.
            LinearLayout2 column = new LinearLayout2(1);
            HeaderFooterLayout panel;

            DockLayout dockLayout = new DockLayout(Metrics.UNIT);

            dockLayout.center = routeLeft;
            dockLayout.setRight(labelLeft);

            panel = new HeaderFooterLayout(sourceLeftSelector, sourceLeftLabel, dockLayout.build());

            // Each routing panel gets weight 0.5, so the left and right rows split the column
            // height evenly.
            column.addWeightedChild(panel.build(), 0.5f);

            dockLayout = new DockLayout(Metrics.UNIT);

            dockLayout.center = routeRight;
            dockLayout.setRight(labelRight);

            panel = new HeaderFooterLayout(sourceRightSelector, sourceRightLabel, dockLayout.build());

            column.addWeightedChild(panel.build(), 0.5f);

            dockLayout = new DockLayout(Metrics.UNIT);
            dockLayout.center = column.build();

            // hLayout holds two stacks side by side: meters above trims, then the Modes label
            // above the selector.
            LinearLayout hLayout = new HorizontalLayout(0, Metrics.UNIT);

            HorizontalLayout meters = new HorizontalLayout(0, Metrics.UNIT);

            meters.addChild(meterLeft);
            meters.addChild(meterRight);

            meters.build();
            // Meters ask for 70 percent of the view height; a height of 400 gives 280.
            meters.setPreferredHeight(boundsHeight * 0.7f);

            LinearLayout content = new HorizontalLayout(0, Metrics.UNIT);

            content.addChild(trimLeft);
            content.addChild(trimRight);

            LinearLayout upperLeft = new ColumnLayout(0, Metrics.UNIT);

            upperLeft.addChild(meters);
            upperLeft.addChild(content.build());

            hLayout.addChild(upperLeft.build());

            upperLeft = new ColumnLayout(0, Metrics.UNIT);

            upperLeft.addChild(modesSelector);
            upperLeft.addChild(gain);

            hLayout.addChild(upperLeft.build());

            dockLayout.setRight(hLayout.build());

            // Only the finished tree is laid out, at this view's own origin and size.
            dockLayout.build().layout(originX, originY, boundsWidth, boundsHeight);
        }
    }
}
