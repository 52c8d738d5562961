/*
 * Keeps an integer selection in step with a list of boolean bindings, one per choice, matched by
 * index. While attached, a listener on each binding sets the group to that choice's value when the
 * binding turns true. Writing the group sets each binding true exactly when its choice value
 * matches. Reads return the value of the first true binding, or -1 when none is true.
 */
package blob.select;

import blob.adapter.DelegatingModel;
import blob.adapter2.DataAdapter;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.model3.DataListener;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for choice bindings between other bindings
 */
public final class ChoiceGroup extends DelegatingModel {

    private final TextChoice[] choices;
    private final List<Model<Boolean>> bindings;
    private final List<ChoiceListener> listeners = new ArrayList<>();

    public ChoiceGroup(ChoiceScale choiceScale, List<Model<Boolean>> bindings) {
        super(DataAdapter.ofNumberConverter(0, choiceScale));
        choices = choiceScale.getChoices();
        this.bindings = bindings;
    }

    @Override
    public final void attachSource() {
        super.attachSource();
        listeners.clear();
        // bindings must hold at least as many entries as there are choices, or get throws.
        for (int i = 0; i < choices.length; i++) {
            var s = new ChoiceListener(this, choices[i]);
            listeners.add(s);
            bindings.get(i).addListener(s);
        }
    }

    @Override
    public final void detachSource() {
        super.detachSource();
        for (int i = 0; i < listeners.size(); i++) {
            bindings.get(i).removeListener(listeners.get(i));
        }
        listeners.clear();
    }

    private Integer selectIndex(Integer selectedIndex) {
        for (int i = 0; i < choices.length; i++) {
            // The choice's value (index2) is compared with the selected value; a null selection
            // throws on unboxing.
            boolean mark = (choices[i].choiceValue == selectedIndex);
            Model<Boolean> s;
            // Only bindings whose state differs are written, with this as the sender.
            if ((s = bindings.get(i)).getValue() != mark) {
                s.setValue(mark, this);
            }
        }
        return selectedIndex;
    }

    private Integer selectedIndex() {
        for (int i = 0; i < choices.length; i++) {
            if (bindings.get(i).getValue()) {
                return choices[i].choiceValue;
            }
        }
        return -1;
    }

    @Override
    public final Object fromSource(Object value) {
        Integer i = (Integer) value;
        // The incoming value is ignored; the selection is read back from the bindings.
        return selectedIndex();
    }

    @Override
    public final Object toSource(Object value) {
        Integer i = (Integer) value;
        return selectIndex(i);
    }

    /**
     * Holds one choice and forwards its binding's true states to the group.
     */
    static final class ChoiceListener implements DataListener {
        private final Model<Integer> target;
        private final TextChoice item;

        ChoiceListener(ChoiceGroup group, TextChoice item) {
            target = group;
            this.item = item;
        }

        private void fire(Boolean value, Object sender) {
            // A binding turning false is ignored, so only a new selection changes the group.
            if (value) {
                target.setValue(item.choiceValue, sender);
            }
        }

        @Override
        public final void dataChanged(Object value, Object sender) {
            Boolean b = (Boolean) value;
            fire(b, sender);
        }
    }
}
