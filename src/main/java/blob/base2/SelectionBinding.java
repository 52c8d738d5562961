/*
 * Merges a selection index model and an enabled flag into one index. Writing -1 turns the flag
 * off; writing any other index stores it and turns the flag on. FlagListener reports flag changes
 * as changes of this binding. It is attached only while this binding has listeners.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

/**
Exposes the selection, or -1 while the active flag is off
*/
public final class SelectionBinding extends DelegatingModel<Integer, Integer> {

    private final Model<Boolean> activeFlag;
    private final FlagListener flagListener = new FlagListener();

    public SelectionBinding(final Model<Integer> selection, final Model<Boolean> itemEnabledFlag){
        super(selection);
        activeFlag = itemEnabledFlag;
    }

    @Override
    public final void addListener(blob.model3.DataListener<Integer> listener){
        // Checked before super.addListener, so the flag listener is added once, together with the
        // first listener.
        if(listenerList.size() == 0){
            activeFlag.addListener(flagListener);
        }
        super.addListener(listener);
    }

    @Override
    public final void removeListener(blob.model3.DataListener<Integer> listener){
        super.removeListener(listener);
        if(listenerList.isEmpty()){
            activeFlag.removeListener(flagListener);
        }
    }

    @Override
    public final void removeAllListeners(){
        // The flag listener is dropped before the base clears its list.
        activeFlag.removeListener(flagListener);
        super.removeAllListeners();
    }

    private void selectOption(final Integer selectedItem, final Object payload){
        // -1 only clears the flag and keeps the stored selection. Example: with selection 3,
        // writing -1 makes reads give -1; writing 5 then stores 5, turns the flag on, and reads
        // give 5. A null value throws when it is unboxed.
        if(selectedItem.intValue() == -1){
            activeFlag.setValue(Boolean.FALSE, payload);
            return;
        }

        if(source.getValue().intValue() != selectedItem.intValue()){
            // The selection is written before the flag is raised, so anyone notified by the flag
            // change already reads the new index.
            source.setValue(selectedItem, payload);
        }

        if(!activeFlag.getValue().booleanValue()){
            activeFlag.setValue(Boolean.TRUE, payload);
        }
    }

    private Integer currentSelection(){
        if(activeFlag.getValue().booleanValue()){
            return source.getValue();
        }

        return -1;
    }

    @Override
    public final Integer getValue(){
        return currentSelection();
    }

    @Override
    public final void setValue(final Integer value, final Object payload){
        selectOption(value, payload);
    }

    final class FlagListener implements blob.model3.DataListener<Boolean> {

        @Override
        public final void dataChanged(final Boolean value, final Object payload){
            notifyFlag(payload);
        }

        private void notifyFlag(final Object payload){
            // Reports the flag change through this binding's own dataChanged, with null in place
            // of a value and the payload passed on.
            SelectionBinding.this.dataChanged(null, payload);
        }

    }

}
