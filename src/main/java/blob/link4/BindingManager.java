/*
 * Keeps one value chain per bound model and creates, extends and removes chains according to
 * shared link options. createBinding unwraps IntMatchBinding pairs to their sources and keys each
 * chain by the left model. The dirty option decides which side is the chain source, and
 * onValueChanged later removes the matching side.
 */
package blob.link4;

import blob.base2.IntMatchBinding;
import blob.chain.ValueChain;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BindingManager {
    private final Map<Model<?>, ValueChain<?>> bindings = new HashMap<>();
    /**
     * Must be assigned before createBinding, or before onValueChanged while bindings exist;
     * SurroundLinker's constructor sets it.
     */
    LinkOptions options;

    public final void clearBindings() {
        for (ValueChain chain : bindings.values()) {
            chain.deactivate();
        }
        bindings.clear();
    }

    public final void onValueChanged(Model<?> model, Model<?> value) {
        if (bindings.isEmpty()) return;
        ValueChain chain;
        if ((chain = bindings.get(model)) == null) return;
        // Removes the side createBinding put in the source list: the right model with dirty,
        // otherwise the left.
        if (options.dirty) {
            chain.removeSource(value);
        }
        else {
            chain.removeSource(model);
        }
        // Once only one model is left, the chain is dropped.
        if (chain.isSingle()) {
            chain.deactivate();
            bindings.remove(model);
        }
    }

    @SuppressWarnings("all")
    public final ValueChain createBinding(Model left, Model right)  {
        if (left == null || right == null) {
            return null;
        }
        else if (left == right) {
            return null;
        }
        Model l, r;
        if (left instanceof IntMatchBinding && right instanceof IntMatchBinding) {
            IntMatchBinding leftMatch, rightMatch;
            l = (leftMatch = (IntMatchBinding) left).source;
            r = (rightMatch = (IntMatchBinding) right).source;
        }
        else {
            l = left;
            r = right;
        }
        ValueChain existing;
        // An existing chain is extended, but null is returned, so callers see no new binding.
        if ((existing = bindings.get(l)) != null) {
            if (!options.dirty) {
                existing.addSource(l);
            }
            else {
                existing.addSource(r);
            }
        }
        else {
            ValueChain chain;
            List<Model> sources = new ArrayList<>();
            sources.add(r);
            // With dirty, the left model is the chain source and gets (invert, relative);
            // otherwise the roles and those two flags are swapped.
            if (options.dirty) {
                (chain = newBinding(l, sources)).setEnabled(options.invert, options.relative);
            }
            else {
                (chain = newBinding(sources.get(0), new ArrayList(Collections.singleton(l))))
                        .setEnabled(options.relative, options.invert);
            }
            chain.skipNull = options.smooth;
            chain.notifyNull = options.inPlace;
            // Mode 1 passes false as the first activate argument.
            chain.activate(options.mode != 1, options.mirror);
            bindings.put(l, chain);
            return chain;
        }
        return null;
    }

    @SuppressWarnings("all")
    private ValueChain<?> newBinding(Model source, List<Model> sources) {
        // Mode 1 gives a FloatChain only when the source currently holds a Float; anything else
        // gets a plain chain.
        if (options.mode == 1) {
            if (source.getValue() instanceof Float) {
                List floatSources = new ArrayList<>();
                for (Model model : sources) {
                    floatSources.add((Model<Float>) model);
                }
                return new ValueChain.FloatChain(source, floatSources);
            }
        }
        return new ValueChain(source, sources);
    }
}
