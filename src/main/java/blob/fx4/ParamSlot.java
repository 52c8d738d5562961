/*
 * Plain holder for one rack slot: its index, its channel count and the input and output meter
 * properties that Rack.createSlot copies from a bank's first two ports.
 */
package blob.fx4;

import blob.binding3.MaxFloatProperty;
import blob.choice.Holder;
import blob.rack2.Rack;

/**
 * 机架的每个 SLOT
 */
public final class ParamSlot {

    /**
     * SLOT 序号
     */
    public int index;

    /**
     * 有效通道数
     */
    public int count;

    /**
     * 选项名称
     */
    @Deprecated
    public Holder<String>[] names;

    /**
     * 当前输入值
     */
    public MaxFloatProperty inputA;
    public MaxFloatProperty inputB;

    /**
     * 当前输出值
     */
    public MaxFloatProperty outputA;
    public MaxFloatProperty outputB;

    private final Rack<?> owner;

    /**
     * Only index and owner are set here; count and the four meter properties stay zero or null
     * until the creator fills them.
     */
    public ParamSlot(int index, Rack<?> owner) {
        this.index = index;
        this.owner = owner;
    }
}
