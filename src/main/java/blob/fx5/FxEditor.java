/*
 * Saves and restores one FX slot as a settings object. storeFx captures the selected model's index
 * and name plus the parameter values of the module and of its bank, and loadFx reapplies them to a
 * rack slot. Loading first selects the model, by index on the same console or by name on another,
 * waiting for the bank's model value to change, then applies module values and bank configuration.
 * A failed model selection throws at once, while errors from single values are collected and
 * thrown together at the end. FxEditorFactory wires this into preset loading by setting the
 * settings and loading into a fixed effects slot.
 */
package blob.fx5;

import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixer34.Node2;
import blob.model3.Model;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.ModuleInfo;
import blob.rack2.Rack;
import blob.settings3.SettingsException;
import blob.sync5.ListenerHub;
import blob.sync5.PresetBase;
import blob.sync5.PresetException;
import blob.sync5.PresetLoader;
import blob.sync5.SyncController;
import blob.sync5.ValidatingPreset;
import blob.traversal.CollectingVisitor;
import blob.traversal.FilteredItemVisitor;
import blob.traversal.TreeWalker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * FX editor preset handler, storing both FX settings _and_ parameter values.
 */
public final class FxEditor extends ValidatingPreset {
    public FxEditor(MixerBase<?> context) {
        super(context, new ListenerHub());
    }

    @Override
    public String getName() { return "fx"; }

    @Override
    public JsonObject buildSettings() {
        return settings;
    }

    /**
     * Replaces settings with a fresh object each time, so nothing from an earlier store or load
     * remains in it.
     */
    public void storeFx(ModuleBank bank, Module<?> module) {
        int fxIndex = bank.modulator.getValue();
        String fxName = module.getName();
        settings = new JsonObject();
        settings.putInt("fxType", fxIndex);
        settings.putString("fxName", fxName);
        // Version 2 goes with the "fxValues" format; loadFx only uses the version on the older
        // per-index path, where a missing key reads as 0.
        settings.putInt("schemaVersion", 2);

        JsonObject fxSettings = new JsonObject();
        storeParams(fxSettings, module);
        settings.putObject("fxValues", fxSettings);

        JsonObject fxCfg = new JsonObject();
        storeParams(fxCfg, bank);
        settings.putObject("fxCfg", fxCfg);
    }

    public void loadFx(Rack<?> rack, int index) throws PresetException, TimeoutException {
        // Per-load state is reset first, since a reused editor, as in FxEditorFactory, would
        // otherwise report errors and warnings left from an earlier load.
        cancelled = false;
        errors.clear();
        warnings.clear();
        storage.prepare();
        ModuleBank bank = rack.banks[index];
        // The stored console ID, or -1 when absent, is compared with this mixer's ID to choose
        // between index and name matching.
        int consoleId = settings.getObject("consoleMeta").getInt("id", -1);
        int thisId = device.getContext().mixer.getId();
        String fxName = settings.getString("fxName", null);
        int fxType = settings.getInt("fxType", -1);
        int schemaVersion = settings.getInt("schemaVersion", 0);

        try {
            if (consoleId != thisId) {
                // other console: match the model by name instead of index
                selectFxModelByName(fxName, bank);
            } else {
                selectFxModel(fxType, bank);
            }
        } catch (DevsonException e) {
            // Without the right model the values can't be applied, so this failure is thrown at
            // once with the errors collected so far.
            errors.add(e.getMessage());
            throw new PresetException(errors, warnings);
        }

        Module module = rack.modules.get(index);
        JsonObject fxValues = settings.getObject("fxValues");
        // The presence of "fxValues" picks the path: values looked up by each node's effective key
        // through the filtered visitor, otherwise the "val-N" keys below.
        if (fxValues != null) {
            // json format
            FilteredItemVisitor<Node2> fi = createObserver(null);
            CollectingVisitor<Node2> visitor = new CollectingVisitor<Node2>();
            // All filtered items under the module are collected first, then each binding is
            // applied from fxValues in collection order.
            fi.traverse(module, visitor);
            for (CollectingVisitor.CollectedItem ci : visitor.collected) {
                applyBinding(ci, fxValues);
            }
        } else {
            // older format: one entry per node index
            List<Node2> nodes = new ArrayList<Node2>();
            // A node's position in this list is the N of its "val-N" key, so a stored value lands
            // on the node at the same position in this walk.
            TreeWalker.findFirst(module, (node, depth) -> nodes.add(node));
            for (int i = 0 ; i < nodes.size() ; i++) {
                if (cancelled) return;
                Node2 node = nodes.get(i);
                String storageKey = "val-" + i;
                DevsonArray obj = settings.getValue(storageKey);
                if (obj != null) {
                    // From schema 1 on, stored values are applied unchanged; schema 0 values go
                    // through target.toDisplay and back through displayToFraction before being
                    // applied.
                    PresetBase.ValueProcessor vp = (value, target) -> value;
                    if (schemaVersion == 0) {
                        vp = (value, target) -> target.displayToFraction(target.toDisplay(value));
                    }
                    try {
                        applyField(node, obj, vp, storageKey);
                    } catch (DevsonException ex) {
                        // A failing field is recorded and the loop goes on, so one bad entry
                        // doesn't stop the rest.
                        errors.add(ex.getMessage());
                    }
                }
            }
        }

        // Bank configuration is applied after the module values; a missing "fxCfg" is skipped.
        JsonObject fxCfg = settings.getObject("fxCfg");
        if (fxCfg != null) {
            try {
                loadValues(fxCfg, bank);
            } catch (DevsonException e) {
                errors.add(e.getMessage());
            }
        }

        // Errors from either value path and from fxCfg are thrown together; warnings alone never
        // throw.
        if (!errors.isEmpty()) {
            throw new PresetException(errors, warnings);
        }
    }

    /**
     * Applies bank bindings sorted by each item's properties order, ascending, instead of
     * traversal order; items with orders 3, 1, 2 are applied as 1, 2, 3.
     */
    private void loadValues(JsonObject src, ModuleBank bank) throws DevsonException {
        FilteredItemVisitor<Node2> fv = createObserver(null);
        CollectingVisitor<Node2> visitor = new CollectingVisitor<Node2>();
        fv.traverse(bank, visitor);
        Collections.sort(visitor.collected, (o1, o2) ->
                o1.item.getProperties().getOrder() - o2.item.getProperties().getOrder());
        for (CollectingVisitor.CollectedItem ci : visitor.collected) {
            applyBinding(ci, src);
        }
    }

    /**
     * Writes the default binding of each node the filtered visitor reaches into dst under its
     * effective key. A DevsonException skips only that node, and the callback returns true for
     * every node.
     */
    private void storeParams(JsonObject dst, Node2 tree) {
        FilteredItemVisitor<Node2> fv = createObserver(null);
        fv.traverse(tree, (node, effectiveKey, depth) -> {
            try {
                applyValue(dst, effectiveKey, node.getDefaultBinding(), 0);
            } catch (DevsonException e) {
                // ignore
            }
            return true;
        });
    }

    /**
     * Returns at once when the bank already holds fxType. Otherwise it looks for a channel whose
     * index equals fxType, switches only on an active bank, and throws "No FX model found" when
     * none matches.
     */
    private void selectFxModel(int fxType, ModuleBank bank) throws DevsonException, TimeoutException {
        if (bank.modulator.getValue() == fxType) return;

        for (ModuleInfo info : bank.getChannels()) {
            if (info.index == fxType) {
                // An inactive bank can't switch to a different model index.
                if (bank.isActive()) {
                    setFxModel(bank, info.index);
                } else {
                    throw new DevsonException("Can't change FX model");
                }
                return;
            }
        }

        throw new DevsonException("No FX model found: " + fxType);
    }

    /**
     * Compares names ignoring case and takes the first match; unlike selectFxModel it has no early
     * return for the current model, leaving that to setFxModel. A null fxName matches nothing and
     * ends in "No FX model found: null".
     */
    private void selectFxModelByName(String fxName, ModuleBank bank) throws DevsonException, TimeoutException {
        for (ModuleInfo info : bank.getChannels()) {
            if (info.getName().equalsIgnoreCase(fxName)) {
                setFxModel(bank, info.index);
                return;
            }
        }

        throw new DevsonException("No FX model found: " + fxName);
    }

    /**
     * An inactive bank is accepted only if it already holds index, else this throws. On an active
     * bank the value is set, passing this editor along, and the call blocks until the bank reports
     * index or waitForModel times out.
     */
    private void setFxModel(ModuleBank bank, int index) throws DevsonException, TimeoutException {
        if (!bank.isActive()) {
            if (bank.modulator.getValue() != index) {
                throw new DevsonException("Can't change FX model");
            }
            return;
        }

        bank.modulator.setValue(index, this);

        // wait a little for the model to settle
        waitForModel(bank.modulator, index);
    }

    /**
     * Polls every 100 ms for up to 110 tries, about 11 s, and then times out. An interrupt keeps
     * the interrupt flag set and stops polling with a timeout.
     */
    private static void waitForModel(Model<Integer> model, int fxType) throws TimeoutException {
        for (int i = 0 ; i < 110 ; i++) {
            // Checked before sleeping, so a model that has already changed returns without delay.
            if (model.getValue() == fxType) return;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new TimeoutException("FX model didn't change in time: " + model.getValue() + "!=" + fxType);
    }

    /**
     * Binds preset loading to one context and one effects slot; its single FxEditor is created
     * once and reused for every load.
     */
    public final static class FxEditorFactory implements PresetLoader {
        private final MixerBase<?> context;
        private final int fxIndex;
        private final FxEditor fxEditor;

        public FxEditorFactory(MixerBase<?> context, int fxIndex) {
            this.context = context;
            this.fxIndex = fxIndex;
            fxEditor = new FxEditor(context);
        }

        @Override
        public void loadInto(JsonObject storage, SyncController.ApplyTask task) throws PresetException, TimeoutException, SettingsException {
            // Settings must be set before loadFx, which reads every key from them.
            fxEditor.setSettings(storage);
            fxEditor.loadFx(context.effects, fxIndex);
        }
    }
}
