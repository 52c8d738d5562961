/*
 * Binds a control to a parameter of one module in the console's effect rack: rackIndex chooses the
 * module and fxIndex the parameter, where -1 means the module's primary tap parameter and -2 the
 * rack-wide level. onStart registers a RegisteredListener on the rack path of that module, and
 * every change reported there rebinds by running startIfEnabled between setActive(false) and
 * setActive(true). resolveBinding picks the model to bind, and createState wraps models holding a
 * Float in a TapBlinkFader. tapMode 1 and 2 make the tap drive every parallel parameter whose
 * scale spans the same range as the primary.
 */
package blob.channel3;

import java.util.ArrayList;
import java.util.List;

import blob.traversal.RegisteredListener;
import blob.traversal.TreeWalker;
import blob.chain.ValueChain;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.fader2.TapBlinkFader;
import blob.choice.Holder;
import blob.settings3.ItemList;
import blob.fx4.ParamKeys;
import blob.rhythm.MathUtil;
import blob.menu.MenuNode;
import blob.model3.Model;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer34.PathUtil;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.Rack;
import blob.scale.BaseScale;
import blob.binding4.ControlBinding;
import blob.model4.TrackedValue;

public final class EffectRack extends DelegatingControl implements ChangeListener {
    public int rackIndex;
    public int fxIndex;
    /**
     * 0 binds the primary alone; 1 and 2 chain it with matching parallel parameters, matching the
     * menu's "Tap all (absolute)" and "Tap all (relative)".
     */
    public int tapMode = 0;
    private Module<?> slot;
    private Rack<?> rack;
    private RegisteredListener rackListener;

    public EffectRack(ServiceContext context) {
        super("fx", context);
    }

    /** Points the control at the parameter position of its rack slot; returns the control. */
    public final EffectRack getLayerChannel(int index) {
        fxIndex = index;
        return this;
    }

    @Override
    public void onUpdate() {
        // Moves to the next parameter position only; the binding changes when startIfEnabled next
        // runs.
        fxIndex++;
    }

    @Override
    public String expandTemplate(String template) {
        String n = super.expandTemplate(template);
        // The "[fx]" token is replaced only once a module has been found for rackIndex.
        if (slot != null && n.contains("[fx]")) {
            n = n.replace("[fx]", slot.getName());
        }
        return n;
    }

    @Override
    public String getDefaultLabel() {
        if (fxIndex == -2) {
            return "Global Tap";
        }
        if (slot == null) {
            // With rackIndex 0, fxIndex 4 gives "FX 1 - 5"; fxIndex -1 gives "FX 1 - Tap Delay".
            String prop = "FX "+(rackIndex+1)+" - ";
            if (fxIndex == -1) prop += "Tap Delay";
            else prop += fxIndex+1;
            return prop;
        } else return valueState.getName();
    }

    @Override
    public void onStart() {
        rack = context.getConsole().effects;
        // Without a rack, onStart returns before startIfEnabled and super.onStart.
        if (rack == null) return;
        List<?> modules = rack.modules;
        // The listener is registered only for a rackIndex inside the module list.
        if (rackIndex >= 0 && rackIndex < modules.size()) {
            rackListener = new RegisteredListener(PathUtil.join(rack.getPath(), ParamKeys.rackKey, rackIndex), this);
            rackListener.register(rack);
        }
        startIfEnabled();
        super.onStart();
    }

    private void startIfEnabled() {
        // The old state is unbound first; if no model resolves, valueState keeps that unbound
        // state.
        valueState.unbind();
        List<?> modules = rack.modules;
        if (rackIndex >= 0 && rackIndex < modules.size()) {
            // slot is reassigned only for a valid index; otherwise it keeps its previous value,
            // which onStop clears.
            slot = (Module<?>) modules.get(rackIndex);
        }
        Model<?> resolved = resolveBinding();
        if (resolved == null) return;
        ControlBinding n = createState(resolved);
        valueState = n;
        n.bind(resolved);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rackListener != null) rackListener.unregister();
        // Clearing slot makes the label and template fall back to the index-based text.
        slot = null;
    }

    @Override
    public void onValueChanged(Node2 source, String key, Object value) {
        setActive(false);
        startIfEnabled();
        setActive(true);
    }

    @Override
    public ItemList<MenuNode> createResults() {
        ItemList<MenuNode> results = super.createResults();
        MixerBase mb = context.getConsole();
        if (mb.effects == null) return results;
        MenuNode root = MenuNode.create("Effect Rack").setHelp("fxActRack.help");
        buildRackMenu(root, mb.effects, true);
        results.add(root);
        // The Global node appears only when the rack has a level model; its child value -2 selects
        // the rack level in resolveBinding.
        if (mb.effects.level != null) {
            MenuNode modules = MenuNode.create("Global")
                    .setKey("val")
                    .setValue(-1);
            modules.add(MenuNode.create("Global Tap Time")
                    .setValue(-2)
                    .setFlag(0));
            root.add(modules);
        }
        return results;
    }

    public static void buildRackMenu(MenuNode parent, Rack<? extends ModuleBank> rack, boolean addTaps) {
        parent.key = "rack";
        List<Holder<String>> labels = rack.getLabels();
        // With no bank labels, modules go straight under parent; with labels, each bank gets its
        // own node and this loop is skipped.
        if (labels.isEmpty()) {
            for (Module<?> module : rack.modules) {
                addSlotItems(module, parent, addTaps);
            }
        }
        for (Holder<String> label : labels) {
            MenuNode bankNode = MenuNode.create(label.get())
                    .setKey("rack");
            for (Module<?> bankModule : rack.getBankModules(label.index)) {
                addSlotItems(bankModule, bankNode, addTaps);
            }
            parent.add(bankNode);
        }
    }

    private static void addSlotItems(Module<?> module, MenuNode parent, boolean addTaps) {
        // The module node stores its rackNumber under the parent's "rack" key, and its children's
        // values go under "val".
        MenuNode node = MenuNode.create(module.getName())
                .setKey("val").setValue(module.rackNumber());
        if (addTaps) {
            // Value -1 selects the primary tap parameter; its three children set the "tap" key to
            // 0, 1 or 2.
            MenuNode tapGroup = MenuNode.create("Tap Time").setValue(-1).setFlag(0)
                    .setKey("tap");
            tapGroup.add(MenuNode.create("Tap primary").setValue(0))
                    .add(MenuNode.create("Tap all (absolute)").setValue(1))
                    .add(MenuNode.create("Tap all (relative)").setValue(2));
            node.add(tapGroup);
            // Each parameter reached by the walk becomes a child carrying its index;
            // resolveBinding turns that index back into a model with TreeWalker.findAt.
            TreeWalker.findFirst(module, (slot, index) -> {
                MenuNode sub = MenuNode.create(slot.getDisplayName())
                        .setValue(index)
                        .setFlag(0);
                node.add(sub);
            });
        }
        parent.add(node);
    }

    @Override
    public void writeConfig(JsonObject dest) {
        // These keys match the menu keys "rack", "val" and "tap", so menu choices and saved config
        // share one format.
        dest.putInt("rack", rackIndex);
        dest.putInt("val", fxIndex);
        dest.putInt("tap", tapMode);
    }

    @Override
    public void readConfig(JsonObject src, boolean isCompatible) {
        // Missing keys keep the current field values.
        rackIndex = src.getInt("rack", rackIndex);
        fxIndex = src.getInt("val", fxIndex);
        tapMode = src.getInt("tap", tapMode);
    }

    @Override
    protected ControlBinding<?> createState(Model<?> target) {
        Object value = target.getValue();
        if (value instanceof Float) return new TapBlinkFader(this);
        return super.createState(target);
    }

    private Model<?> resolveBinding() {
        if (rack == null) return null;
        // The rack level is checked before slot, so fxIndex -2 works even without a module.
        if (fxIndex == -2) return rack.level;
        if (slot == null) return null;
        if (fxIndex == -1) {
            Model<?> primary = slot.primaryParam();
            if (primary == null) return null;
            if (tapMode == 1 || tapMode == 2) {
                BaseScale info = primary.getInfo();
                if (info == null) return primary;
                // chain this with all parallel models that have the same scale
                List<Model<?>> models = new ArrayList<>();
                for (var p : slot.getParallelGroup()) {
                    BaseScale info2 = p.getInfo();
                    if (info2 == null) continue;
                    // Two scales match when their raw values at fractions 0 and 1 are
                    // approximately equal: a primary spanning 0 to 2000 chains a parallel
                    // parameter spanning 0 to 2000 but skips one spanning 0 to 1000.
                    if (MathUtil.approxEqual(info.fractionToRaw(0.0F), info2.fractionToRaw(0.0F))
                            && MathUtil.approxEqual(info.fractionToRaw(1.0F), info2.fractionToRaw(1.0F))) {
                        models.add(p);
                    }
                }
                ValueChain<?> bound;
                if (tapMode == 1) {
                    bound = new ValueChain(primary, models);
                } else {
                    bound = new ValueChain.FloatChain((Model) primary, (List) models);
                }
                // skipNull is set on the chain before it is wrapped together with the primary in a
                // TrackedValue.
                bound.skipNull = true;
                return new TrackedValue(primary, bound);
            } else {
                return primary;
            }
        } else {
            return TreeWalker.findAt(slot, fxIndex);
        }
    }
}
