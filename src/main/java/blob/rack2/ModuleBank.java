package blob.rack2;

import blob.binding3.FloatProperty;
import blob.binding3.MaxFloatProperty;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.common.GroupedBucket;
import blob.scene3.Stored;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块集合
 */
public abstract class ModuleBank extends DataModelNode implements DataListener {

    /**
     * 所属机架
     */
    protected final Rack<?> rack;

    /**
     * 模块序号
     */
    protected final int bankIndex;

    /**
     * The bank's place in its rack (the bank index), which the slot's number is shown from.
     */
    protected int position = 0;

    /**
     * 模块名称
     */
    public String name;

    /**
     * 模块库的输入
     */
    public MaxFloatProperty[] inputs = new MaxFloatProperty[0];

    /**
     * 模块库的输出
     */
    public MaxFloatProperty[] outputs = new MaxFloatProperty[0];

    /**
     * 所选模块
     */
    @Stored(depth = 1, key = "mdl")
    public Model<Integer> modulator;

    public ModuleBank(Rack<?> rack, int bankIndex) {
        this.rack = rack;
        this.bankIndex = bankIndex;
        this.position = bankIndex;
    }

    public final int getBankIndex() {
        return this.bankIndex;
    }

    /**
     * The kind of rack the bank belongs to, which the routing matrix picks its send and return
     * channels by: 0 for the console's FX rack, 1 for the UFX rack (a bank on the UFX channels
     * answers 1; see sqrack.SqEffectChain).
     */
    public int getBankType() {
        return 0;
    }

    /**
     * The default returns the bank index itself. Subclasses are expected to override this.
     */
    public int getSlotCount() {
        return this.bankIndex;
    }

    /** Number of ports the bank allocated (allocatePorts gives inputs and outputs the same count). */
    public final int getPortCount() {
        return this.inputs.length;
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * 模块输入、输出端口配置
     */
    protected final void allocatePorts(int count) {
        this.inputs = new MaxFloatProperty[count];
        this.outputs = new MaxFloatProperty[count];

        for (int i = 0; i < this.inputs.length; i++) {
            this.inputs[i] = new MaxFloatProperty();
            this.outputs[i] = new MaxFloatProperty();
        }
    }

    /**
     * 获取库内对应模块的连接端口
     */
    public FloatProperty getPort(int index) {
        // Port index = rack offset for this bank + index. With the default offset of 0, it is just
        // index.
        return this.rack.ports[this.rack.getOffset(this.bankIndex) + index];
    }

    /** Same as getPort (name the band meters read by); banks with meters of their own override it. */
    public FloatProperty getBandState(int index) {
        return getPort(index);
    }

    /**
     * 按序号查找模块
     */
    protected abstract Module<?> findModule(int moduleId);

    /**
     * 模块索引被更改，更换具体内容
     */
    public final void applyIndex(Integer index) {
        // Always installs some module, falling back to an empty placeholder. reset runs before the
        // module goes into the rack.
        Module<?> module = findModule(index);
        if (module == null) module = new EmptyRack(this);

        // 重置模块内部状态
        module.reset();

        // 替代原有模块
        this.rack.replaceModule(this.bankIndex, module);
    }

    /**
     * 获取库内所有可选模块
     */
    public abstract ModuleInfo[] getChannels();

    /**
     * 将可选模块按类型分组
     */
    public final List<GroupedBucket<ModuleInfo>> groupByCategory() {
        Map<ModuleCategory, GroupedBucket<ModuleInfo>> group = new LinkedHashMap<>();
        for (ModuleCategory category : ModuleCategory.values()) {
            // Pre-creating every category keeps enum order. Empty groups are dropped at the end.
            group.put(category, new GroupedBucket<>(category.label));
        }

        for (ModuleInfo info : this.getChannels()) {
            GroupedBucket<ModuleInfo> bucket = group.get(info.category);
            if (bucket != null) {
                bucket.add(info);
            }
        }

        List<GroupedBucket<ModuleInfo>> result = new ArrayList<>();
        for (GroupedBucket<ModuleInfo> bucket : group.values()) {
            if (!bucket.items.isEmpty()) result.add(bucket);
        }
        return result;
    }

    public boolean isActive() {
        return true;
    }

    /** The opposite of isActive: true when the bank passes its signal through unprocessed. */
    public boolean isBypassed() {
        return !isActive();
    }

    protected final ModuleInfo[] buildChannels(int[] indices) {
        List<ModuleInfo> chans = new ArrayList<>();
        for (int i : indices) {
            // findModule may return null here, and the ModuleInfo constructor would then throw.
            final Module<?> module = findModule(i);
            chans.add(new ModuleInfo(module, i));
        }
        return chans.toArray(new ModuleInfo[0]);
    }

    protected final ModuleInfo[] buildChannelRange(int i, int end) {
        List<ModuleInfo> chans = new ArrayList<>();
        Module<?> module;
        // Stops at end, which is inclusive, or at the first missing id. So gaps cut the range
        // short.
        while (i <= end && (module = findModule(i)) != null) {
            chans.add(new ModuleInfo(module, i));

            i++;
        }
        return chans.toArray(new ModuleInfo[chans.size()]);
    }

    /**
     * 模块索引被替换，加载新模块
     */
    @Override
    public void dataChanged(Object data, Object newValue) {
        // Here data carries the new selection index. Unboxing throws if it is null.
        final int index = (int) data;
        applyIndex(index);
    }
}
