/*
 * Base type for a module placed in a rack bank, whose child nodes are its parameters. A parameter
 * child may carry a default Model binding; primaryParam and getParallelGroup pick numeric ones by
 * flag bits in the binding scale's digits, while applyTo and propagateSlot push bindings to a
 * channel by walking the child tree. Pages, when present, are Propagator nodes stored under
 * ParamKeys.pageKey, and the rack number and slot count come from the owning bank.
 */
package blob.rack2;

import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.mixer34.Node2;
import blob.model3.Model;
import blob.timing3.BindingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个模块
 * @param <T>  模块库
 */
public abstract class Module<T extends ModuleBank> extends DataModelNode {

    /**
     * Owning bank; null for the bankless EmptyRack, which overrides the methods that read it.
     */
    public final T bank;

    public Module(T bank) {
        this.bank = bank;
    }

    /**
     * 重置内部运行环境
     */
    public abstract void reset();

    /**
     * 模块名称
     */
    public abstract String getModuleName();

    /**
     * 模块类型
     */
    public abstract ModuleCategory getCategory();

    /**
     * Whether the module has any parameter nodes; an empty rack position has none, so there is
     * nothing to reset.
     */
    public final boolean hasParameters() {
        return !getChildren().isEmpty();
    }

    /**
     * Whether this is an equalizer module (its category is EQ).
     */
    public boolean isEqualizer() {
        return getCategory() == ModuleCategory.EQ;
    }

    /**
     * 模块标签
     */
    public String getTag() {
        return null;
    }

    /** The line shown under the module's name: its tag, null when it has none. */
    public final String getSubtitle() {
        return getTag();
    }

    /**
     * 返回分页列表
     */
    public final List<Propagator> getTargets() {
        // A missing page list yields a new empty list; otherwise the page node's own children list
        // is returned directly, not copied.
        final ListNode<Propagator> pn = this.getParam(ParamKeys.pageKey);
        return pn == null ? new ArrayList<>(0) : (List<Propagator>) (List) pn.children;
    }

    /**
     * 返回当前模块的主属性
     */
    public final Model<Float> primaryParam() {
        // Scans children in order: digit bit 1 marks a numeric parameter, bit 2 a primary one. The
        // first child with both bits is returned at once; otherwise the last numeric child wins.
        // Example: digits 1, 3, 1 return the second child; digits 1, 1 return the second; no odd
        // digits return null.
        Model<Float> primary = null;
        for (Node2 node : this.getChildren()) {
            final Model<Float> bind = node.getDefaultBinding();
            if (bind == null || bind.getInfo() == null) continue;

            final int digits = bind.getInfo().getDigits();

            // 包含数值属性
            if ((digits & 1) != 0) {
                primary = bind;

                // 并且是主要属性
                if ((digits & 2) != 0) {
                    return bind;
                }
            }
        }
        return primary;
    }

    /**
     * 返回所有参与偏移的属性实例
     */
    public final List<Model<Float>> getParallelGroup() {
        // Same filter as primaryParam without the primary bit: each child binding whose digits
        // have bit 1 set, in child order.
        List<Model<Float>> group = new ArrayList<>();
        for (Node2 node : this.getChildren()) {
            final Model<Float> bind = node.getDefaultBinding();
            if (bind == null || bind.getInfo() == null) continue;

            // 包含数值属性
            final int digits = bind.getInfo().getDigits();
            if ((digits & 1) != 0) {
                group.add(bind);
            }
        }
        return group;
    }

    /**
     * 返回当前模块属于那个机架
     */
    public int rackNumber() {
        // Needs a bank; EmptyRack overrides this for the bankless case.
        return this.bank.getBankIndex();
    }

    /**
     * 模块对应机架的子插槽数目
     */
    public int slotCount() {
        return this.bank.getSlotCount();
    }

    // region 子插槽

    public boolean hasSubSlots() {
        return false;
    }

    /**
     * 应用当前模块
     */
    public void applyTo(Object channel) {
        // Pushes every binding in the module's tree, regardless of pages.
        propagateToParams(this, channel);
    }

    /**
     * 应用模块子插槽
     *
     * @param index   指定插槽号
     */
    public void propagateSlot(int index, Object channel) {
        // With pages, only the page at index is applied and an index past the last page does
        // nothing; with no pages every parameter is applied whatever the index.
        final List<Propagator> slots = this.getTargets();
        if (!slots.isEmpty()) {
            if (index < slots.size()) {
                slots.get(index).applyTo(channel);
            }
        } else {
            /* 如果没有子插槽，则按参数走 */
            propagateToParams(this, channel);
        }
    }

    /**
     * 应用到子插槽属性
     */
    public static void propagateToParams(Node2 parent, Object channel) {
        // Iterating a copy keeps the loop valid if a refresh changes the child list. A bound child
        // ends the descent there; only unbound children are searched deeper.
        for (Node2 node : new ArrayList<>(parent.getChildren())) {
            final Model<Float> bind = node.getDefaultBinding();

            if (bind != null) {
                // 存在绑定，直接应用
               BindingHelper.refreshValue(bind, channel);
            } else {
                // 不存在绑定，下分一层
                propagateToParams(node, channel);
            }
        }
    }
    //endregion
}
