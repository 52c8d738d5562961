/*
 * A panel of three lists: outputs, signal source and signal tap. The outputs list's selection is
 * bound to tapIndex. setSources refills the lists and resets tapIndex to 0. applyState appends the
 * source and tap entries looked up in a node, and disableMissing hides any list whose parameter
 * the node lacks. dispose also disposes the source and tap lists after the base disposal.
 */
package blob.outs;

import blob.panels.PanelBase;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer34.Node2;
import blob.mixer13.ParamKeys;
import blob.param.Params;
import blob.routing17.Item;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.tree.ItemGroup;
import blob.tree.SelectableList;
import blob.adapter2.DataAdapter;
import blob.widget3.ActorPanel;

public final class OutputsPanel extends ActorPanel {

    public final Model<Integer> tapIndex = DataAdapter.of(0);
    private final ItemGroup outGroups = new ItemGroup(screenMgr, new String[]{
            "Outputs",
            "Signal Source",
            "Signal Tap",
    });

    public OutputsPanel(ScreenManager screen) {
        super(screen);
        addChild(outGroups);
        // The first list's selection follows tapIndex, which setSources sets back to 0 after each
        // refill.
        outGroups.items[0].bindSelection(tapIndex);
    }

    public final void setSources(String[] send, Item[] signalSrc, String[] tapPoints, MixerBase<?> state) {
        outGroups.items[0].setItems(send);
        SelectableList list2 = outGroups.items[1];
        list2.clearItems();
        for (Item item : signalSrc) {
            PanelBase name = new PanelBase(screenMgr);
            // Each source becomes a PanelBase row bound with no track and index -1.
            name.bind(item, null, -1, state);
            list2.addItem(name);
        }
        // A null tapPoints leaves the tap list's previous items unchanged.
        if (tapPoints != null) {
            outGroups.items[2].setItems(tapPoints);
        }
        tapIndex.setValue(0, this);
    }

    @Override
    public final void dispose() {
        super.dispose();
        refreshLists();
    }

    public final void applyState(Node2 state) {
        // Appends without clearing, so calling this repeatedly adds the same entries again.
        outGroups.items[1].addItem(state.lookup(Params.Source.src));
        outGroups.items[2].addItem(state.lookup(Params.Meter.tap));
    }

    @Override
    public final LayoutItem createScene() {
        return outGroups;
    }

    private void refreshLists() {
        outGroups.items[1].dispose();
        outGroups.items[2].dispose();
    }

    /**
     * Hides the source and tap lists for the parameters that the output lacks, and shows them
     * again for those it has.
     */
    public final void disableMissing(Node2 state) {
        outGroups.items[1].setVisible(state != null && state.lookup(Params.Source.src) != null);
        outGroups.items[2].setVisible(state != null && state.lookup(Params.Meter.tap) != null);
    }

    public final void disableSignalTap() {
        outGroups.items[2].setVisible(false);
    }
}
