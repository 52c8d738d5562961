/*
 * Copies parameter values from one module, or one of its pages, onto another. storeParam records a
 * source module and page slot in the shared key-value store under "fxParam"; linkTo later reads
 * that record and copies each source parameter whose relative path and value class match a
 * parameter of the target. The relative path is the node path with the source's or the target's
 * own path stripped from its front, so matching parameters in different modules line up. hasParam,
 * hasSlot and describeParam read the same record to report what is pending.
 */
package blob.fx4;

import blob.keyvalue.KeyedValue;
import blob.mixer37.MixerBase;
import blob.mixer34.Node2;
import blob.model3.Model;
import blob.rack2.Module;
import blob.rack2.Propagator;
import blob.sync7.Syncable;
import blob.traversal.TreeWalker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public final class ParamLinker {

    /**
     * Holds the pending ParamRef under "fxParam"; storeParam writes it and the other methods only
     * read it.
     */
    private final KeyedValue store;
    /**
     * Supplies the Syncable that syncParams writes target values through.
     */
    private final MixerBase<?> context;

    public ParamLinker(KeyedValue store, MixerBase<?> context) {
        this.store = store;
        this.context = context;
    }

    /**
     * Replaces any earlier pending source; a negative slot makes the whole module the source
     * instead of one page.
     */
    public final void storeParam(Module<?> mod, int slot) {
        this.store.put("fxParam", new ParamRef(mod, slot));
    }

    /**
     * Does nothing when no source is stored. A negative stored slot or param matches whole
     * modules; otherwise source page slot is copied onto target page param. Example: stored slot 1
     * on a module with 3 pages and param 0 on a target with 2 pages copies page 1 onto page 0.
     */
    public final void linkTo(Module<?> targetMod, int param) throws InterruptedException, TimeoutException {
        final ParamRef ref = (ParamRef) this.store.get("fxParam");
        if (ref == null) return;

        if (ref.slot < 0 || param < 0) {
            this.syncParams(ref.mode, targetMod);
            return;
        }

        final List<Propagator> sourceSlots = ref.mode.getTargets();
        // Both indices are range checked, so an index past a module's last page ends the call
        // without copying instead of throwing.
        if (ref.slot >= sourceSlots.size()) return;

        final List<Propagator> targetSlots = targetMod.getTargets();
        if (param >= targetSlots.size()) return;

        this.syncParams(sourceSlots.get(ref.slot), targetSlots.get(param));
    }

    /**
     * Builds a map from relative path to default binding for each side, then stores each source
     * value into the target binding with the same relative path, through a fresh Syncable from the
     * context.
     */
    private void syncParams(Node2 sourceNode, Node2 targetNode) {
        final Syncable sync = this.context.createMeterView();

        final Map<String, Model<?>> sourceParamMap = new HashMap<>();

        // 收集源模块参数
        final String prefix = sourceNode.getPath();
        // Prefix stripping example: with source path "/a/b", a node at "/a/b/gain" is keyed
        // "/gain"; a path not starting with the prefix is kept whole.
        TreeWalker.findFirst(sourceNode, (node, depth) -> {
            // Only the leading prefix is removed. Later nodes with the same relative path overwrite
            // earlier ones.
            String path = node.getPath();
            sourceParamMap.put(path.startsWith(prefix) ? path.substring(prefix.length()) : path, node.getDefaultBinding());
        });

        // 收集目标模块参数
        final Map<String, Model<?>> targetParamMap = new HashMap<>();

        final String targetPrefix = targetNode.getPath();
        TreeWalker.findFirst(targetNode, (node, depth) -> {
            String path = node.getPath();
            targetParamMap.put(path.startsWith(targetPrefix) ? path.substring(targetPrefix.length()) : path, node.getDefaultBinding());
        });

        // 对应参数链接
        for (Map.Entry<String, Model<?>> e : sourceParamMap.entrySet()) {
            String key = e.getKey();
            // 源模块的参数
            Model<?> srcProp = e.getValue();

            // 找到目标模块的对应参数
            Model<?> dstProp = targetParamMap.get(key);

            // 属性链接
            if (dstProp != null && srcProp.getValue().getClass() == dstProp.getValue().getClass()) {
                sync.store(dstProp, srcProp.getValue());
            }
        }
    }

    /**
     * True while any source is stored, with or without a page slot.
     */
    public final boolean hasParam() {
        return this.store.get("fxParam") != null;
    }

    /**
     * Empty string when nothing is stored; otherwise the label built by describe.
     */
    public final String describeParam() {
        final ParamRef ref = (ParamRef) this.store.get("fxParam");
        if (ref == null) return "";

        return describe(ref.mode, ref.slot);
    }

    /**
     * True only when a source is stored with a non-negative page slot.
     */
    public final boolean hasSlot() {
        final ParamRef ref = (ParamRef) this.store.get("fxParam");
        if (ref == null) {
            return false;
        } else if (ref.slot >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rack number is shown one-based. Example: module "Hall" at rack index 2 whose page 0 is named
     * "1" gives "Hall (Rack 3, Slot 1)"; a negative or out-of-range slot gives "Hall (Rack 3)".
     */
    public static String describe(Module<?> mod, int slot) {
        String text = mod.getModuleName() + " (Rack " + (mod.rackNumber() + 1);

        if (slot < 0) return text + ")";

        List<Propagator> slots = mod.getTargets();
        if (slot < slots.size()) {
            text += ", Slot " + slots.get(slot).getName() + ")";
        } else {
            text += ")";
        }
        return text;
    }

    /**
     * Fixed pair of source module and page slot; a negative slot stands for the whole module.
     */
    static final class ParamRef {

        final Module<?> mode;
        final int slot;

        private ParamRef(Module<?> mode, int slot) {
            this.mode = mode;
            this.slot = slot;
        }
    }
}
