package blob.dynamics5;

import blob.effectbuild.EffectInstance;
import blob.mixer13.DelaySettings;
import blob.sessions.MixerSession;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.om.DelayParam;
import blob.validation.Validator;

/**
 * Delay settings with on switch, delay time and unit mode. When the mode
 * changes, the current delay time is carried over into the new unit.
 */
public final class DelayUnitsControl extends DelaySettings implements DataListener {

    final Model<String> modeControl;
    final DelayParam unitConverter;

    /**
     * @param host the host instance
     */
    public DelayUnitsControl(final EffectInstance host) {
        final Model<Boolean> onAdapter = host.channelSet.adapterFactory.forBoolean(host.controller.getStartPoint(), false);
        setOn(onAdapter);
        host.lookup.addHandler(onAdapter);
        
        unitConverter = new DelayParam();
        // The delay time is stored in the unit currently set on unitConverter, so a stored value
        // depends on the mode.
        final Model<Float> delayAdapter = host.channelSet.adapterFactory.forFloat(host.controller.toPathString(), 0f, unitConverter);
        setTime(delayAdapter);
        host.lookup.addHandler(delayAdapter);
        
        // Applying the stored mode after registering its listener sets the converter's unit before
        // any change arrives.
        modeControl = host.channelSet.adapterFactory.forString(host.controller.delayModePath(), "MS", new Validator[0]);
        host.lookup.addHandler(modeControl);
        modeControl.addListener(this);
        // The stored delay is already in the stored mode's unit, so it is kept as loaded.
        final float storedDelay = delayAdapter.getValue();
        applyMode(modeControl.getValue());
        delayAdapter.setValue(storedDelay, null);
    }

    /**
     * Switches to the given mode, keeping the current delay time.
     *
     * @param newMode the new mode
     */
    private void applyMode(final String newMode) {
        // toBase must run before setUnit, otherwise the value would be read in the new unit and
        // the delay time would jump.
        final float currentDelay = time.getValue();
        // converted with the old unit here and back with the new unit below
        final float deltaMs = unitConverter.fractionToRaw(currentDelay);
        // M, FT, MS and SMP select units 0 to 3; any other mode keeps the previous unit, and the
        // value is written back unchanged.
        if ("M".equals(newMode)) {
            unitConverter.setDelayModel(0);
        } else if ("FT".equals(newMode)) {
            unitConverter.setDelayModel(1);
        } else if ("MS".equals(newMode)) {
            unitConverter.setDelayModel(2);
        } else if ("SMP".equals(newMode)) {
            unitConverter.setDelayModel(3);
        }
        // Writing with a null invoker notifies listeners of the converted value.
        time.setValue(unitConverter.valueToPosition(deltaMs), null);
    }

    /**
     * Applies the new mode.
     *
     * @param newValue new mode
     * @param flag ignored
     */
    @Override
    public final void dataChanged(final Object newValue, final Object flag) {
        applyMode((String) newValue);
    }

}
