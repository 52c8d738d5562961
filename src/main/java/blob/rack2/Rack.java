/*
 * Base for a rack: an array of banks, the list of modules currently chosen in them and shared
 * ports. initModules fills each position with an EmptyRack and mirrors the list into a child node
 * under rackKey, initBanks adds the banks under cfgKey, and replaceModule keeps list and node in
 * step when a bank swaps modules. Subclasses override the defaults for labels, module order,
 * channel count and port offset.
 */
package blob.rack2;

import blob.binding3.FloatProperty;
import blob.choice.Holder;
import blob.fx4.ParamKeys;
import blob.fx4.ParamSlot;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.scene3.Stored;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Rack<T extends ModuleBank> extends DataModelNode {

    /**
     * 机架模块库
     */
    @Stored
    public T[] banks;

    /**
     * 机架内模块
     */
    public List<Module<?>> modules;

    /**
     * 模块实际连接端口
     */
    public FloatProperty[] ports;

    public Model<Float> level;

    /** The rack's modules by rack number, as the source panels look a node's module up. */
    public final ModuleSource dataSource = new ModuleSource();

    /** A view of the rack's current modules (see {@link #modules}). */
    public final class ModuleSource {
        /** The module at the rack number. */
        public Module<?> get(int rackNumber) {
            // A rack number outside the module list throws, as List.get does.
            return modules.get(rackNumber);
        }
    }

    /**
     * 机架插槽名和index名称
     */
    public List<Holder<String>> getLabels() {
        return new ArrayList<>(0);
    }

    /**
     * 机架模块顺序设置
     */
    public List<Module<?>> getBankModules(int index) {
        return modules;
    }

    /**
     * 机架对应的模块库
     */
    public final List<T> getBanks(int index) {
        // Spans as many banks as modules, starting at the first module's rack number. Example:
        // four modules starting at rack number 4 give banks 4 to 7.
        final List<Module<?>> bankModules = this.getBankModules(index);

        if (bankModules.isEmpty()) {
            return new ArrayList<>();
        }

        final int start = bankModules.get(0).rackNumber();
        final int end = start + bankModules.size();

        // Arrays.asList wraps the array, so the result is a view, not a copy; writing through it
        // changes banks.
        return Arrays.asList(banks).subList(start, end);
    }

    /**
     * 初始化机架模块集合
     */
    protected final void initModules(int len) {
        ListNode<Module> node = new ListNode<>(Module.class);

        List<Module<?>> vi = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            // Bankless EmptyRack, so rackNumber and slotCount answer from the index before any
            // bank exists.
            EmptyRack empty = new EmptyRack(i);

            node.addChild(empty, false);
            vi.add(empty);
        }

        this.modules = vi;
        this.addNode(node, ParamKeys.rackKey);
    }

    protected final void initBanks(ModuleBank[] banks) {
        ListNode<ModuleBank> node = new ListNode<>(ModuleBank.class);

        for (int i = 0; i < banks.length; i++) {
            node.addChild(banks[i], false);
        }
        this.addNode(node, ParamKeys.cfgKey);
    }

    /**
     * 替换 Rack Order 中对应位置的模块
     */
    public final void replaceModule(int index, Module<?> module) {
        // Both the plain list and the rackKey node change; index must already exist in both, as
        // set never grows the list.
        this.modules.set(index, module);

        ListNode<Module> node = this.getParam(ParamKeys.rackKey);
        node.replaceChild(node.getAt(index), module);
    }

    /**
     * 填充模块插槽
     */
    public ParamSlot createSlot(int start, int index) {
        // Reads ports 0 and 1 of the bank at start, so that bank must have allocated at least two
        // ports.
        ParamSlot slot = new ParamSlot(start, this);

        ModuleBank bank = this.banks[start];
        slot.count = bank.getSlotCount();
        slot.inputA = bank.inputs[0];
        slot.inputB = bank.inputs[1];
        slot.outputA = bank.outputs[0];
        slot.outputB = bank.outputs[1];

        return slot;
    }

    /**
     * 单个实例模块的通道数目
     */
    public int getChannelCount() {
        return 1;
    }

    /**
     * 机架模块数目
     */
    @Deprecated
    public int getModuleCount() {
        return this.modules.size();
    }

    /** The number of modules in the rack, as {@link #getModuleCount()}. */
    public int count() {
        return this.modules.size();
    }

    /**
     * 模块库在 port 的偏移量
     */
    public int getOffset(int index) {
        // Default 0: every bank reads from the start of ports unless a subclass spaces them out.
        return 0;
    }

    /**
     * 生成机架端口
     */
    public static FloatProperty[] newPorts(int count) {
        FloatProperty[] ports = new FloatProperty[count];

        for (int i = 0; i < ports.length; i++) {
            ports[i] = new FloatProperty();
        }

        return ports;
    }
}
