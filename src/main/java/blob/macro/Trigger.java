/*
 * Watches one target control and turns its readings into on or off calls on the owning macro.
 * Readings arrive through notifyValue, as the target's listener, or through exec once bindSource
 * has registered this trigger with the transport codec. evaluate tests each reading against the
 * threshold and acts only when the pass state changes. Mode chooses which edges fire, and fire
 * hands setActive to the host event bus.
 */
package blob.macro;

import blob.binding3.FloatProperty;
import blob.control4.Control;
import blob.control4.ControlListener;
import blob.devson.JsonObject;
import blob.mixer13.ParamKeys;
import blob.mixer32.ChannelListener;
import blob.mixservice.ServiceContext;
import blob.channel3.FixedChannelSelect;
import blob.channel3.PathParam;
import blob.mixer34.PathUtil;
import blob.util2.Promise;
import blob.registry2.ControlProvider;
import blob.scale.BaseScale;
import blob.util.Action;

public final class Trigger implements Action, ControlListener {
    public Control target;
    /**
     * Mode 0 fires true when the threshold starts passing and false when it stops. Mode 2 fires
     * false on the rising edge only. Any other value, such as 1, fires true on the rising edge
     * only.
     */
    private int mode = 0;
    private Threshold threshold = new AboveThreshold(0.0F, (byte)0);
    /**
     * Whether the last reading passed. setTarget resets it, so the next passing reading fires
     * again.
     */
    private boolean triggered = false;
    /**
     * Non-null exactly while bindSource holds this trigger registered with the codec.
     */
    private FloatProperty valueSource;
    private final ServiceContext host;
    private final Macro macro;

    public Trigger(Macro owner, ServiceContext ctx) {
        this.host = ctx;
        this.macro = owner;
    }

    public final String getTargetUuid() {
        return this.target == null ? "" : this.target.getName();
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Moves this listener from the old target to the new one, and a null newTarget throws.
     * fromJson passes the target it already assigned, which removes and re-adds the same listener.
     */
    public final void setTarget(Control newTarget) {
        if (this.target != null) {
            this.target.removeListener(this);
        }

        this.target = newTarget;
        this.triggered = false;
        newTarget.addListener(this);
    }

    public final float getThreshold() {
        return this.threshold.value;
    }

    public final void setThreshold(float threshold) {
        this.threshold.value = threshold;
    }

    public final int getOperator() {
        return this.threshold.getCode();
    }

    public final void setOperator(int operator) {
        // Keeps the current value. Code 0 selects below and any other code above, so
        // setOperator(5) makes getOperator return 1.
        this.updateThreshold(operator, this.threshold.value);
    }

    private void updateThreshold(int operator, float value) {
        if (operator == 0) {
            this.threshold = new BelowThreshold(value, (byte)0);
        } else {
            this.threshold = new AboveThreshold(value, (byte)0);
        }

    }

    /**
     * Points the trigger at the fixed channel's main mix level by default. A missing "fixedCH"
     * control or one of another type will throw here.
     */
    public final void init() {
        ControlProvider provider = this.host.resolveSelf();
        FixedChannelSelect fixedSelect = (FixedChannelSelect)provider.resolveName("fixedCH");
        PathParam pathParam = fixedSelect;
        fixedSelect.followSof = false;
        pathParam.setPath(PathUtil.join(ParamKeys.mix, ParamKeys.MeterParams.level));
        this.setTarget(pathParam);
    }

    public final JsonObject toJson() {
        // "a" is written only when there is a target. Without it, fromJson restores nothing and
        // Macro.fromJson drops the trigger.
        JsonObject json = new JsonObject();
        json.putInt("m", this.mode);
        json.putFloat("thr", this.threshold.value);
        json.putInt("c", this.threshold.getCode());
        if (this.target != null) {
            json.putObject("a", this.target.save());
        }

        return json;
    }

    public final void fromJson(JsonObject json) {
        JsonObject saved = json.getObject("a");
        if (saved == null) {
            return;
        }

        // The saved block both resolves the control and restores its state. Mode and threshold are
        // read only when "a" exists.
        this.target = this.host.resolveSelf().resolve(saved);
        if (this.target != null) {
            this.target.load(saved, true);
            this.setTarget(this.target);
        }

        this.mode = json.getInt("m", this.mode);
        float value = json.getFloat("thr", 0.0F);
        // A missing "thr" gives 0.0, and a missing "c" gives the above operator.
        int compare = json.getInt("c", 1);
        this.updateThreshold(compare, value);
    }

    public final Promise<Void> activate() {
        return this.target == null ? Promise.resolved(null) : this.target.activate();
    }

    public final void deactivate() {
        if (this.target != null) {
            this.target.deactivate().await();
        }

    }

    @Override
    public final void notifyValue(Object peerObj, int value, boolean passive) {
        if (this.target != null) {
            BaseScale mapping = this.target.getMapping();
            if (mapping == null) {
                this.evaluate(this.target.isOn() ? 1.0F : 0.0F);
            } else {
                this.evaluate(mapping.fractionToRaw(mapping.valueToFraction(this.target.getValue())));
            }

        }
    }

    /**
     * Example with mode 0 and a threshold above 0.5: readings 0.2, 0.7, 0.9 and 0.3 fire true at
     * 0.7, nothing at 0.9 and false at 0.3.
     */
    private void evaluate(float nextValue) {
        if (this.threshold.test(nextValue)) {
            if (!this.triggered) {
                this.triggered = true;
                this.fire(this.mode != 2);
            }
        } else if (this.triggered) {
            this.triggered = false;
            if (this.mode == 0) {
                this.fire(false);
            }
        }

    }

    private void fire(final boolean status) {
        // setActive is queued as a task on the host event bus instead of being called here.
        this.host.getEventBus().offerTask(() -> {
            macro.setActive(status);
        });
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void onActiveChanged(boolean newState) {
        Object attachment;
        // The short-circuit leaves the target unread on deactivation. On activation a
        // FloatProperty attachment is bound, and anything else unbinds.
        if (newState && (attachment = this.target.getAttachment()) instanceof FloatProperty) {
            this.bindSource((FloatProperty)attachment);
        } else {
            this.bindSource((FloatProperty)null);
        }

    }

    private void bindSource(FloatProperty source) {
        // addListener runs only when no source was bound before, so swapping one source for
        // another just replaces the field. A null source removes the listener and clears the
        // field.
        ChannelListener scheduler = this.host.getConsole().getTransport().createCodec();
        if (source == null) {
            scheduler.removeListener(this);
            this.valueSource = null;
        } else {
            if (this.valueSource == null) {
                scheduler.addListener(this);
            }

            this.valueSource = source;
        }

    }

    @Override
    public final void exec() {
        FloatProperty source = this.valueSource;
        if (source != null) {
            this.evaluate(source.getValue());
        }

    }

    /**
     * Both tests are strict. The code, 0 for below and 1 for above, is what toJson stores as "c".
     */
    abstract static class Threshold {
        protected float value;

        private Threshold(float val) {
            this.value = val;
        }

        public abstract boolean test(float value);

        public abstract int getCode();

        Threshold(float value, byte ignored) {
            this(value);
        }
    }

    static final class BelowThreshold extends Threshold {
        private BelowThreshold(float val) {
            super(val, (byte)0);
        }

        @Override
        public final int getCode() {
            return 0;
        }

        @Override
        public final boolean test(float value) {
            // Equal values fail: with a threshold of 0.5, a reading of 0.5 does not pass.
            if (value < this.value) {
                return true;
            }
            return false;
        }

        BelowThreshold(float value, byte ignored) {
            this(value);
        }
    }

    static final class AboveThreshold extends Threshold {
        private AboveThreshold(float val) {
            super(val, (byte)0);
        }

        @Override
        public final int getCode() {
            return 1;
        }

        @Override
        public final boolean test(float value) {
            if (value > this.value) {
                return true;
            }
            return false;
        }

        AboveThreshold(float value, byte ignored) {
            this(value);
        }
    }
}
