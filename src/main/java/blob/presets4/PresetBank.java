/*
 * Presents 100 preset slots as a scene list and turns slot actions into controller commands. Two
 * integer models, bound to "15/13/0/0" and "15/12/0/0", are registered with the router and serve
 * as the start and end index properties. Recall, remove and select each send a "dsp" command whose
 * path differs only in the second number. Naming sends a "sScn" action. The navigation helpers
 * look up neighbouring slots, and the menu comes from a preset store built over the host.
 */
package blob.presets4;

import blob.commands2.PathFormatter;
import blob.wingsettings.Config;
import blob.mixer37.MixerBase;
import blob.fxrouting.FxRoutingModule;
import blob.menu4.MenuProvider;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.paths.EventRouter;
import blob.model8.ChannelInfo;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.store.PresetStore;

public final class PresetBank extends SceneNavigator implements SceneController {
    public final ObservableList<PresetItem> slots;
    public final Model<Integer> presetMode;
    public final Model<Integer> presetIndex;
    private final MixerBase<?> host;
    private final PresetStore presetStore;

    public PresetBank(EventRouter router, FxRoutingModule host) {
        this.slots = new ObservableList<PresetItem>(100);
        this.host = host;

        this.presetMode = host.adapterFactory.forInt("15/13/0/0", 0);
        this.presetIndex = host.adapterFactory.forInt("15/12/0/0", 0);

        router.addHandler(this.presetIndex);
        router.addHandler(this.presetMode);
        // The slots are created once with indices 0 to 99. Their contents arrive later through
        // PresetItem.load.
        for (int i = 0; i < 100; i++) {
            this.slots.add(new PresetItem(i));
        }
        this.presetStore = new PresetStore(host);
    }

    @SuppressWarnings(value = "Unchecked")
    @Override
    public final <T extends SceneController> T getScene(int i) {
        // Every index returns this same object, cast without a check to whatever type the caller
        // asks for.
        return (T) this;
    }

    @Override
    public final void setName(int index, String name) {
        // Does nothing when the host reports ready.
        if (host.isReady()) {
            return;
        }
        PresetItem item = this.slots.get(index);
        // An enabled slot is recalled first. If its name already equals the new one, that recall
        // is all that happens and no "sScn" is sent.
        if (item.enabled) {
            if (item.name.getValue().equals(name)) {
                this.sendRecall(index);
                return;
            }
            this.sendRecall(index);
        }
        ChannelInfo slotData = new ChannelInfo();
        slotData.name = name;
        // used carries the slot's enabled state as it was before the rename.
        slotData.used = item.enabled;
        slotData.index = index;
        host.getController().invokeAction("sScn", slotData);
    }

    @Override
    public final void renameSlot(Slot slot, String name) {}
    @Override
    public final void addSlot(Slot slot) {}

    private void sendRecall(int index) {
        Config req = new Config();
        // Commands 6, 7 and 8 under 0xF serve recall, remove and select, with the slot index in
        // the last path position.
        req.key = PathFormatter.formatAll(0xF, 6, 0, 0, index);
        this.host.getController().invokeAction("dsp", req);
    }

    @Override
    public final void removeSlot(int index) {
        Config req = new Config();
        req.key = PathFormatter.formatAll(0xF, 7, 0, 0, index);
        this.host.getController().invokeAction("dsp", req);
    }

    @Override
    public final void selectSlot(int index) {
        Config req = new Config();
        req.key = PathFormatter.formatAll(0xF, 8, 0, 0, index);
        this.host.getController().invokeAction("dsp", req);
    }

    @Override
    public final Slot duplicateSlot(int index) {
        // duplicateSlot returns what findNext finds on the slot list, and createSlot returns what
        // findPrevious finds.
        Slot nameAndLabel = SceneNavigator.findNext(this.slots, index);
        return nameAndLabel;
    }

    @Override
    public final Slot createSlot(int index) {
        Slot nameAndLabel = SceneNavigator.findPrevious(this.slots, index);
        return nameAndLabel;
    }

    @Override
    public final Model<Integer> getStartIndexProperty() {
        return this.presetMode;
    }

    @Override
    public final Model<Integer> getEndIndexProperty() {
        return this.presetIndex;
    }

    @Override
    public final ObservableList<? extends Slot> getSlots() {
        return this.slots;
    }

    @Override
    public final int getCount() {
        return this.slots.size();
    }

    @Override
    public final Slot getSlot(int slot) {
        return this.slots.get(slot);
    }

    @Override
    public final MenuProvider getMenuProvider() {
        return this.presetStore;
    }
}
