/*
 * Keeps one boolean model per ufxExtra entry, plus a selected index. Each model's listener changes
 * the controller's PAFL control, but only while its own index is the selected one.
 * setSelectedIndex passes the index to every track whose active model is a SwitchSelector, then
 * calls notifyChanged on the boolean model at that index.
 */
package blob.channels4;

import blob.params7.SwitchSelector;
import blob.chain3.AbstractChainEffect;
import blob.layout3.ChannelLayout;
import blob.mixer37.MixerBase;
import blob.mixer16.MixerBuilder;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.param2.NameTable;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class SelectionModel {
    protected final MixerBase<?> controller;
    protected List<Model<Boolean>> listeners = new ArrayList<>();
    protected int selectedIndex;

    public SelectionModel(AbstractChainEffect effect) {
        this.controller = effect;

        // Collect item bindings
        NameTable nameTable = effect.locator.get(MixerBuilder.class).createMatrixSection();
        // Names come from the matrix section name table by position. Each boolean starts false, is
        // registered with the controller, and gets a listener that carries its index.
        for (int i = 0; i < ((ChannelLayout) effect.model).ufxExtra.length; i++) {
            String s = nameTable.getName(i);
            Model bool = effect.adapterFactory.forBoolean(s, false);
            effect.getController().addHandler(bool);
            listeners.add(bool);
            bool.addListener(new ItemListener(i));
        }
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        for (Track track : controller.channels) {
            Model<?> active = track.active;
            if (active instanceof SwitchSelector) {
                ((SwitchSelector) active).select(index);
            }
        }
        // An index past the list (for example 5 when there are 4 models) still reaches the tracks
        // but notifies no model.
        if (index < listeners.size()) {
            listeners.get(index).notifyChanged(this);
        }
    }

    final class ItemListener implements DataListener {

        private final int index;

        private ItemListener(int index) {
            this.index = index;
        }

        private void applyEnabled(Boolean bool) {
            if (selectedIndex != index) {
                return;
            }
            // The control is enabled when the boolean is false and disabled when it is true; the
            // false argument is passed through unchanged.
            controller.paflControl.setEnabled(!bool, false);
        }

        @Override
        public final void dataChanged(Object newValue, Object sender) {
            applyEnabled((Boolean) newValue);
        }
    }
}
