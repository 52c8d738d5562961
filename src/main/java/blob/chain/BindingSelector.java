/*
 * Chooses one primary model and a set of secondary models from a list of sources, each gated by
 * its own Boolean enabled flag, and keeps one ValueChain linking them. Every flag change re-runs
 * the selection: the first enabled source with a non-null model becomes primary and the other
 * enabled ones become secondary. A new primary rebuilds the chain; otherwise secondaries are added
 * to or removed from the live chain. No selection is made until some flag reports a change.
 */
package blob.chain;

import blob.model3.DataListener;
import blob.model3.Model;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BindingSelector<T> implements DataListener {
    private final List<? extends ChainSource<T>> chains;
    /**
     * Secondary models of the active chain; switchTo refills this set in place, while the diff
     * path in updateSelection replaces it with the newly built set.
     */
    private Set<Model<T>> selectedSet;
    private ValueChain<T> activeChain;
    private Model<T> selectedSource=null;

    public BindingSelector(List<? extends ChainSource<T>> chains) {
        selectedSet=new HashSet<>();
        this.chains=chains;

        for (ChainSource<T> chain : chains) {
            chain.enabledFlag().addListener(this);
        }

    }

    public static interface ChainSource<T> {
        public Model<T> source();
        public Model<Boolean> enabledFlag();
    }

    public final void refresh() {
        if (activeChain!=null) {
            activeChain.deactivate();
        }
    }

    private void updateSelection(Object origin) {
        if(origin==this) return;
        
        Set<Model<T>> selectedSet=new HashSet<>();
        Model<T> firstModel=null;

        for (ChainSource<T> chain : chains) {
            if (chain.enabledFlag().getValue()) {
                Model<T> model=chain.source();
                if (model==null) continue;
                if (firstModel==null) {
                    firstModel=model;
                } else {
                    selectedSet.add(model);
                }
            }
        }

        // A chain is rebuilt only if there is at least one secondary and either no chain exists or
        // the primary differs by identity; e.g. flags on for sources A and B with no chain give
        // primary A, secondaries {B}, and a switch.
        if ( (activeChain==null || firstModel!=selectedSource) && !selectedSet.isEmpty()) {
            // Change source for active link
            switchTo(firstModel,selectedSet);
        } else {
            if (activeChain==null) return;

            // Update source selection for active link
            for (Model<T> model : selectedSet) if (!this.selectedSet.contains(model)) {
                activeChain.addSource(model);
            }
            for (Model<T> model : this.selectedSet) if (!selectedSet.contains(model)) {
                activeChain.removeSource(model);
            }
            this.selectedSet=selectedSet;
        }
    }

    private void switchTo(Model<T> source, Collection<Model<T>> secondary) {
        selectedSource=source;
        selectedSet.clear();
        selectedSet.addAll(secondary);

        if (activeChain!=null) {
            activeChain.deactivate();
            activeChain=null;
        }

        activeChain=createChain(source,secondary);
        // Values that are not Float, Integer, Boolean or String yield no chain, so activeChain
        // stays null and later diffs are skipped.
        if(activeChain==null) return;
        
        // skipNull is set before activation; activate(false, ...) attaches the listeners without
        // pushing any initial value.
        activeChain.skipNull=true;
        activeChain.activate(false,false);
    }

    protected ValueChain<T> createChain(Model<T> source, Collection<Model<T>> secondary) {
        T value=source.getValue();
        
        if(value instanceof Float) {
            activeChain=(ValueChain<T>) new ValueChain.FloatChain((Model) source,(Collection) secondary);
            return activeChain;
        }
        if(value instanceof Integer || value instanceof Boolean || value instanceof String) {
            activeChain=new ValueChain<>(source,secondary);
            return activeChain;
        }
        
        return null;
    }

    @Override public void dataChanged(Object value, Object origin) {
        updateSelection(origin);
    }
    
}
