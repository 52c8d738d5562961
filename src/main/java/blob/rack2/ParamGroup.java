/*
 * Keeps the primary parameters of a rack's modules moving together while their gt flag is on. The
 * group is itself a Float model: onValueChanged lists every module with a gt binding and listens
 * to those flags, and the listener, run on the serial executor, rebuilds a LinkedParam watcher on
 * each enabled module's primary parameter and takes the first as reference. A change on any
 * watched parameter, or a value set on the group, is converted to display units by the source's
 * scale and written to every other enabled module through its own scale, so parameters with
 * different units stay in step. Passing the group as the change origin stops those writes from
 * echoing back.
 */
package blob.rack2;

import blob.adapter2.DataAdapter;
import blob.effect.TapDelay;
import blob.util2.SerialExecutor;
import blob.fx4.ParamKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.scale.BaseScale;

import java.util.ArrayList;
import java.util.List;

/**
 * 机架内相同属性组合
 */
public final class ParamGroup extends DataAdapter implements ChangeListener {

    final Rack<?> rack;
    /**
     * Modules that have a gt binding, enabled or not; rebuilt under the group's lock by
     * onValueChanged.
     */
    final List<Module> members = new ArrayList<>();
    /**
     * One listener shared by every member's gt flag; its work is queued on the serial executor.
     */
    final DataListener<Boolean> listener;
    /**
     * 当前参考参数
     */
    private Model<Float> current;

    /**
     * 监听中的参数集合
     */
    private final List<LinkedParam> links = new ArrayList<>();

    /**
     * Passes the group as channel to each module's applyTo, then calls onValueChanged to build the
     * member list and the first links.
     */
    public ParamGroup(Rack<?> rack, SerialExecutor et) {
        super(0.0f);

        this.rack = rack;

        this.listener = (v, o) -> {
            et.offerTask(() -> {
                Model<Float> ref = null;

                // 重建参数引用
                for (LinkedParam p : this.links) {
                    // Old watchers are detached before new ones are made, so a parameter never
                    // holds two listeners from this group.
                    p.unlistenSource();
                }
                this.links.clear();

                synchronized (this) {
                    // 收集所有启用的属性
                    for (Module<?> mod : this.members) {
                        // Members were filtered for a gt binding, so getBinding is non-null here;
                        // only those whose flag is true take part, and the first one's primary
                        // parameter becomes the reference.
                        if (mod.getBinding(ParamKeys.gtKey).getValue()) {
                            final Model<Float> p = mod.primaryParam();

                            // 收集链接
                            if (ref == null) {
                                ref = p;
                            }
                            this.links.add(new LinkedParam(p));
                        }
                    }
                }

                // With no enabled module, current keeps its earlier reference and nothing is
                // propagated.
                if (ref == null) return;

                this.current = ref;

                // 统一不同单位
                this.propagateValue(ref, o);
            });
        };

        // 刷新值
        for (Module<?> mn : rack.modules) {
            mn.applyTo(this);
        }

        // 收集主参数
        this.onValueChanged(null, null, null);
    }

    @Override
    public final BaseScale getInfo() {
        // Without a reference the group reports a new TapTimeParam scale; afterwards the
        // reference's own scale.
        return this.current == null ? new TapDelay.TapTimeParam("") : this.current.getInfo();
    }

    /**
     * 刷新当前参数
     */
    private void updateFromValue(Float value, Object channel) {
        // Stores the value; unless the change came from the group itself, it is then pushed to the
        // members with the group as both source and origin.
        super.setValue(value, channel);

        if (channel == this) return;
        this.propagateValue(this, this);
    }

    /**
     * 应用到实际参数
     */
    final void propagateValue(Model<Float> source, Object channel) {
        // Example: a source showing 500 in display units gives each member displayToFraction(500)
        // of its own scale, whatever fraction that is there.
        synchronized (this) {
            // 归一化到 display，然后应用到各成员
            float ms = source.getInfo().toDisplay(source.getValue());

            for (Module<?> node : this.members) {
                // 不参与偏移
                if (!node.getBinding(ParamKeys.gtKey).getValue()) continue;

                final Model<Float> dst = node.primaryParam();

                // 跳过当前参数
                if (dst == source) continue;

                // 刷新值
                dst.setValue(dst.getInfo().displayToFraction(ms), channel);
            }

            // 自身不是值更改源，更新自己
            if (source == this) return;

            // 更新自身值
            this.updateFromValue(source.getValue(), this);
        }
    }

    // region 子参数绑定

    @Override
    public final void onValueChanged(Node2 ch, String path, Object obj) {
        // Listeners come off the old members before the list is cleared, so no dropped module
        // keeps calling the group; the listener is then fired once by hand to relink.
        synchronized (this) {
            // 移除旧的监听器
            for (Module<?> mod : this.members) {
                mod.getBinding(ParamKeys.gtKey)
                        .removeListener(this.listener);
            }

            this.members.clear();
            // 列出机架内参与自动偏移的所有实例
            for (Module<?> mod : this.rack.modules) {
                final Model<Boolean> gt;
                if ((gt = mod.getBinding(ParamKeys.gtKey)) != null) {
                    this.members.add(mod);
                    gt.addListener(this.listener);
                }
            }
            this.listener.dataChanged(null, null);
        }
    }

    @Override
    public final void setValue(Object value, Object obj) {
        // Any value set on the group from outside goes through updateFromValue and so reaches the
        // members.
        this.updateFromValue((Float) value, obj);
    }
    // endregion

    /**
     * 监听指定参数
     */
    final class LinkedParam implements DataListener {

        /**
         * 绑定源
         */
        final Model<Float> source;

        LinkedParam(Model<Float> source) {
            this.source = source;
            source.addListener(this);
        }

        final void unlistenSource() {
            this.source.removeListener(this);
        }

        // region 绑定处理

        private void refreshFrom(Object obj) {
            // 防止循环计算，而且应用源是来自于自己的分发
            if (obj == null || obj == ParamGroup.this) return;

            // Ignoring a null origin or the group as origin is what ends the relay, because the
            // group's own writes carry itself as origin.
            ParamGroup.this.propagateValue(this.source, ParamGroup.this);
        }

        @Override
        public final void dataChanged(Object value, Object obj) {
            final Float fv = (Float) value;
            this.refreshFrom(obj);
        }
    }
}
