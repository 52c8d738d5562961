/*
 * Shows the routing setup page. On every load it sets the layout's message and warning text, then
 * builds a RoutingPanel from the session's route tabs if none exists. It binds the panel to the
 * RoutingModel stored in the mixer document under FxRoutingModule.routingKey and hands the panel
 * to the layout. unload disposes the panel and drops the reference, so the next load builds a new
 * one.
 */
package blob.routing;

import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.controller.ScreenController;
import blob.factory6.BaseComponent;
import blob.fxrouting.FxRoutingModule;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.portrouting.RoutingModel;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.tabpanel.LayoutPanel;
import blob.screen.DesktopScreen;
import blob.selectors.SignalBase;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.ui.tabs.TabItem;
import blob.widget2.Label;

import java.util.List;

/**
 * Routing setup page: USB source selection and the global direct out.
 */
public final class RoutingPage extends BaseComponent {
    /**
     * Starts as true and is passed to the route tabs built in load; nothing in this class changes
     * it.
     */
    private final Model<Boolean> enabled = DataAdapter.of(true);
    private RoutingPanel panel;

    public RoutingPage(DesktopScreen screen) {
        super(screen, 211);
    }

    @Override
    public final void load() {
        layout.showMessage("Routing");
        layout.showWarning("Setup");

        // Repeated load calls reuse the same panel and its tabs until unload clears the field.
        if (panel == null)
            panel = new RoutingPanel(
                    layout,
                    context.session.createRouteTabs(mixer.createLinker(), mixer, enabled)
            );

        // Runs on every load, even for a reused panel, so the controls are rebound to whatever
        // model the document holds now.
        panel.applyState(
                mixer.document.getParam(FxRoutingModule.routingKey)
        );

        layout.handleSelectionOf(panel);
    }

    @Override
    public final void unload() {
        // The null check lets unload run before any load, or twice in a row, without touching a
        // disposed panel.
        if (panel != null) {
            panel.dispose();
            panel = null;
        }
    }

    /**
     * Groups the USB source controls and the global direct out controls beside the tabs passed in;
     * applyState binds them to a model, and layoutBounds places them.
     */
    static final class RoutingPanel extends LayoutPanel {
        private final Label usbSource = new Label(screenMgr, "USB source");
        private final SignalBase sourceSelector = new SignalBase(screenMgr);
        private final Button mixSelector = new Button(screenMgr);
        private final SignalBase outSelector = new SignalBase(screenMgr);
        private final ToggleButton followMuteToggle = new ToggleButton(screenMgr, "Follow mute");
        private final ToggleButton followFaderToggle = new ToggleButton(screenMgr, "Follow fader");
        private final Button directOutSelector = new Button(screenMgr);
        private final Label globalDirectOut = new Label(screenMgr, "Global direct out", 0);

        RoutingPanel(ScreenManager manager,
                     List<TabItem> tabs) {
            // The list is turned into the array form the superclass takes; an empty list gives an
            // empty tab array.
            super(manager, tabs.toArray(new TabItem[0]));

            // All eight controls are registered as children here, and layoutBounds later positions
            // each one.
            addChild(mixSelector);
            addChild(directOutSelector);
            addChild(globalDirectOut);
            addChild(usbSource);
            addChild(sourceSelector);
            addChild(outSelector);
            addChild(followFaderToggle);
            addChild(followMuteToggle);
        }

        /**
         * Only the two source selectors and the two follow toggles take state from the model.
         */
        public final void applyState(RoutingModel model) {
            sourceSelector.setSource(model.usbAudioTap);
            outSelector.setSource(model.directOutTap);
            followFaderToggle.bind(model.followFader);
            followMuteToggle.bind(model.followMute);
        }

        @Override
        public final void layoutBounds(float i, float v, float w, float h) {
            // The layout tree is rebuilt on each call. It is a row of two header/footer stacks:
            // the first holds the "USB source" label, mixSelector and sourceSelector, and the
            // second holds the direct out label, directOutSelector and a column of outSelector
            // plus both toggles.
            final LinearLayout l1 = new HorizontalLayout(0, Metrics.spacing);
            l1.crossSizeMode = 1;

            l1.addChild(new HeaderFooterLayout(usbSource, mixSelector, sourceSelector).build());

            final LinearLayout l2 = new ColumnLayout(0, Metrics.spacing);
            l2.addChild(outSelector);
            l2.addChild(followMuteToggle);
            l2.addChild(followFaderToggle);

            l1.addChild(new HeaderFooterLayout(globalDirectOut, directOutSelector, l2.build()).build());
            // The finished row gets the panel's full bounds.
            l1.build().layout(i, v, w, h);
        }
    }
}
