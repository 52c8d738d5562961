/*
 * Sets up output delays for the mixer's main outputs. load resolves the "outRouting" node and
 * leaves the page unless that node is an OutputRouter. Otherwise it takes the router's input items
 * and the children of "mainOut", builds an OutputsPanel sized to that child count and binds one
 * strip per child. Each strip gets the child's source, delay time, delay on, inversion and a
 * per-row enabled flag. unload disposes the panel, and the panel's dispose refreshes the
 * BindingSelector built over the bindings.
 */
package blob.device2;

import java.util.ArrayList;
import java.util.List;

import blob.mixer13.ParamKeys;

public final class OutputsPage extends blob.factory6.BaseComponent {
    private OutputsPanel outputsView;

    public OutputsPage(blob.screen.DesktopScreen screen) {
        super(screen, 120);
    }
    
    @Override
    public final void load() {
        layout.showMessage("Delay setup");
        layout.showWarning("Outputs");
        
        blob.mixer34.DataModelNode outRouting = mixer.document.getNode("outRouting");
        // instanceof is also false for null, so a missing node leads to navigateBack as well.
        if (!(outRouting instanceof blob.output2.OutputRouter)) {
            layout.navigateBack();
            return;
        }

        blob.output2.OutputRouter router = (blob.output2.OutputRouter) outRouting;
        blob.mixer34.DataModelNode routerNode = router;
        blob.routing17.Item[] items = router.getInputs(mixer);
        List<blob.mixer34.Node2> list = routerNode.getNode("mainOut").getChildren();
        
        // The strip count is fixed at creation. unload clears the panel, so the count is re-read
        // from the current list each time the panel is rebuilt.
        if (outputsView == null) { // create once
            outputsView = new OutputsPanel(layout, list.size());
        }
        outputsView.bindOutputs(list, items);
        layout.activate(outputsView);
    }

    @Override
    public final void unload() {
        if (outputsView != null) {
            outputsView.dispose();
            outputsView = null;
        }
    }

    static final class OutputsPanel extends blob.widget3.ActorPanel {
            private final blob.scroll.ScrollPane    outputsToggle;
            private blob.chain.BindingSelector<Float> outputsSelection;
            private final OutputStrip                 outputsList;
            
            OutputsPanel(blob.screen2.ScreenManager manager, int numTracks) {
                super(manager);
                this.outputsToggle = new blob.scroll.ScrollPaneY(screenMgr);
                this.outputsList = new OutputStrip(manager, numTracks);
                addChild(outputsToggle);
                // The strip's rows are moved into the vertical scroll pane. The strip itself is
                // never added as a child, but it is still laid out in onBoundsChanged.
                for (blob.scene5.Actor channel : outputsList.children) {
                    outputsToggle.addChild(channel);
                }
            }

            @SuppressWarnings("unchecked")
            final void bindOutputs(List<blob.mixer34.Node2> list, blob.routing17.Item[] items) {
                List<OutputBinding> bindings = new ArrayList<>();
                for (blob.mixer34.Node2 node : list) {
                    // Each row's enabled flag starts false. value stays unset until bindStrips
                    // fills it.
                    bindings.add(new OutputBinding(node, blob.adapter2.DataAdapter.of(false)));
                }

                // bindStrips must run first so every binding's value is set before the bindings
                // reach the selector.
                outputsList.bindStrips(bindings, items);
                
                outputsSelection = new blob.chain.BindingSelector<Float>(bindings);
            }

            @Override
            public final void onBoundsChanged() {
                outputsList.layout(originX, originY, boundsWidth, boundsHeight);
                outputsToggle.layout(originX, originY, boundsWidth, boundsHeight);
            }

            @Override
            public final void dispose() {
                // The null check covers a panel disposed before bindOutputs ever ran.
                super.dispose();
                if (outputsSelection != null)
                    outputsSelection.refresh();
            }
        }
 

        static final class OutputStrip extends blob.control.ChannelGroup {
            public OutputStrip(blob.screen2.ScreenManager manager, int numOutputs) {
                super(manager, "Outputs", numOutputs);
            }

            public final void bindStrips(List<OutputBinding> list, blob.routing17.Item[] items) {
                // Iterates by strip count, so list must hold at least groups.length nodes. That
                // holds because the panel was sized from the same list. Row 0 is labelled "Out 1".
                for (int i = 0; i < groups.length; i++) {
                	blob.mixer34.Node2 node = list.get(i).source;
                	blob.control.ChannelGroup.ChannelItem item = groups[i];
                	item.indicator.setText("Out " + ((i + 1)));

                    OutputBinding binding = list.get(i);
                    // The delay time model is stored on the binding and also handed to setup, so
                    // the selector's source() sees the same model the strip edits.
                    binding.value = node.lookup(ParamKeys.delay).getBinding(ParamKeys.time);
                    item.setup(items, node.getBinding(ParamKeys.SourceParams.src), 
                        binding.value,
                        node.lookup(ParamKeys.delay).getBinding(ParamKeys.on),
                        node.getBinding(ParamKeys.InputParams.inv),
                        binding.enabled);
                }
            }
        }
        
        /**
         * Adapts one output node for BindingSelector. source() returns the delay time model set in
         * bindStrips, which is null before then, and enabledFlag() returns the row's own boolean.
         */
        public static final class OutputBinding implements blob.chain.BindingSelector.ChainSource<Float> {
            final blob.mixer34.Node2 source;
            final blob.model3.Model<Boolean> enabled;
            blob.model3.Model<Float> value;

            public OutputBinding(blob.mixer34.Node2 source, blob.adapter2.DataAdapter enabled) {
                this.source = source;
                this.enabled = enabled;
            }

            @Override
            public final blob.model3.Model<Float> source() {
                return value;
            }

            @Override
            public final blob.model3.Model<Boolean> enabledFlag() {
                return enabled;
            }
        }
}
