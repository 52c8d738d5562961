/*
 * Mirrors the parameters of whichever level the peqSelection index picks from a list. Each time
 * the index changes, a rebuild is posted that clears the children, binds one parameter per child
 * of the selected level, and then syncs. attach stores the selection before calling super.attach.
 * onAttach and onDetach dereference that selection, so attach must have run before either of them.
 */
package blob.equalizer4;

import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer34.BaseNode;
import blob.mixer34.ListModel;
import blob.mixer34.Node2;
import blob.mixservice.SelectionState;

public final class SourceSelectionBinder extends BaseNode implements DataListener {
    private final ListModel levels;
    private SelectionState selection;

    public SourceSelectionBinder(ListModel levels) {
        this.levels = levels;
    }

    @Override
    public final void onAttach() {
        selection.peqSelection.addListener((DataListener) this);
    }

    @Override
    public final void onDetach() {
        selection.peqSelection.removeListener(this);
    }

    @Override
    public final void attach(MixerBase<?> m, SelectionState selection) {
        this.selection = selection;
        Integer v = selection.peqSelection.getValue();
        getParallelGroup();
        super.attach(m, selection);
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
        Integer index = (Integer) oldValue;
        getParallelGroup();
    }

    private void getParallelGroup() {
        // The rebuild is queued through post rather than run inside attach or the listener
        // callback.
        post(() -> {
            refreshNode();
            sync();
        });
    }

    @Override
    public final void onRefresh() {
        // Children are cleared first, so the node ends up empty when no level is selected.
        children.clear();
        Node2 parent = selectedLevel();
        if (parent == null) return;
        for (Node2 node : parent.getChildren()) {
            Model<?> binding = node.getDefaultBinding();
            setParam(node.getKey(), binding);
        }
    }

    private Node2 selectedLevel() {
        final int index = selection.peqSelection.getValue();
        // A negative or too-large index yields null, so onRefresh binds nothing. For example, with
        // three levels, both -1 and 3 are rejected.
        if (index < 0 || index >= levels.getChildren().size()) return null;
        return levels.getAt(index);
    }
}
