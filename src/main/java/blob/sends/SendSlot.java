/*
 * Model of one send. Its level, on, pan and tap bindings are each kept in a field and registered
 * under a MeterParams key, and the constructor builds a property node for each key. attach records
 * the owning mixer, which getDisplayName uses to find the target track's name. Child leaves are
 * SendParameter objects, so a [sendName] placeholder in their names resolves to that track name.
 * copyValues rewraps every binding with NonNullBinding, and applyDefaultLevel either zeroes the
 * level or switches the send off.
 */
package blob.sends;

import blob.base2.NonNullBinding;
import blob.timing3.BindingHelper;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelLeaf;
import blob.mixer34.DataModelNode;
import blob.mixtools.ResetSendsPage;
import blob.nodes2.Node2;
import blob.mixservice.SelectionState;
import blob.scene3.Stored;
import blob.track.Indexed;
import blob.track.Track;

/**
 * Model for a send
 */
public class SendSlot extends DataModelNode implements Indexed {
    /**
     * Index of the target channel. SendGroup.filterSends treats a negative value as having no
     * target track.
     */
    public int sendIndex;
    @Stored(key = "lvl")
    public Model<Float> level;
    @Stored(key = "on")
    public Model<Boolean> on;
    @Stored(key = "pan")
    public Model<Float> pan;
    @Stored(key = "tap")
    public Model<Integer> tap;
    private MixerBase<?> owner;

    public SendSlot(int sendIndex) {
        this.sendIndex = sendIndex;
        Node2 levelProperty = new Node2();
        levelProperty.key = ParamKeys.MeterParams.level.name;
        levelProperty.name = "Level";
        getProperties().addChild(levelProperty);
        Node2 onProperty = new Node2();
        onProperty.key = ParamKeys.MeterParams.on.name;
        onProperty.name = "On";
        getProperties().addChild(onProperty);
        Node2 tapProperty = new Node2();
        tapProperty.key = ParamKeys.MeterParams.tap.name;
        tapProperty.name = "Tap";
        getProperties().addChild(tapProperty);
        Node2 panProperty = new Node2();
        panProperty.key = ParamKeys.MeterParams.pan.name;
        panProperty.name = "Pan";
        panProperty.category = 26;
        getProperties().addChild(panProperty);
    }

    public SendSlot(Model<Boolean> on, Model<Float> level, int index) {
        this(index);
        setLevel(level);
        setOn(on);
    }

    @Override
    public final void attach(MixerBase<?> channel, SelectionState selection) {
        this.owner = channel;
        super.attach(channel, selection);
    }

    public void setLevel(Model<Float> level) {
        this.level = level;
        setParam(ParamKeys.MeterParams.level, level);
    }

    public Model<Boolean> getOn() {
        return on;
    }

    public void setOn(Model<Boolean> on) {
        this.on = on;
        setParam(ParamKeys.MeterParams.on, on);
    }

    public void setPan(Model<Float> pan) {
        this.pan = pan;
        setParam(ParamKeys.MeterParams.pan, pan);
    }

    public Model<Float> getPan() {
        return pan;
    }

    public void setTap(Model<Integer> tap) {
        this.tap = tap;
        setParam(ParamKeys.MeterParams.tap, tap);
    }

    public boolean hasNoLevel() {
        return level == null;
    }

    public boolean isOn() {
        // A send with no on binding counts as on.
        return on == null || on.getValue();
    }

    @Override
    public final Model<Boolean> getEnabled() {
        return getOn();
    }

    @Override
    public final int getIndex() {
        // Always 1 here, whereas SendGroup reports 0.
        return 1;
    }

    public boolean isFixed() {
        return false;
    }

    public void copyValues() {
        // Each setter re-registers its parameter, so the wrapped bindings replace the previous
        // ones in the parameter tree as well.
        setOn(NonNullBinding.wrap(on));
        setLevel(NonNullBinding.wrap(level));
        setPan(NonNullBinding.wrap(pan));
        setTap(NonNullBinding.wrap(tap));
    }

    @Override
    public final DataModelLeaf createLeaf(Node2 node, Model<?> binding) {
        return new SendParameter(node, binding);
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getDisplayName() {
        // Before attach there is no owner, so the name reads N/C. An attached send with no
        // matching track gets an empty name.
        if (owner == null) return "N/C";

        Track o = owner.getChannel(this);
        if (o == null) return "";

        return o.config.getNameModel().getValue();
    }

    @Override
    public final String resolveName(String name) {
        // Only the [sendName] placeholder is replaced. For example, "[sendName] Level" becomes
        // "Drums Level" when the target track is named Drums.
        name = name.replace("[sendName]", getDisplayName());

        return name;
    }

    /**
     * Sets the level to 0 or, without a level, switches the send off
     *
     * @param model page the change is made for
     */
    public final void applyDefaultLevel(ResetSendsPage model) {
        // With a level binding, the level snaps to 0.0. Without one, the on switch is set to
        // false. With neither binding, nothing changes.
        if (level == null) {
            if (on == null) {
                return;
            }
            on.setValue(false, model);
        } else {
            BindingHelper.setSnappedFloat(level, 0.0f, model);
        }
    }
}
