package blob.strips;

import blob.mixer37.MixerBase;
import blob.mixer37.MicInput;
import blob.fxrouting.FxRoutingModule;
import blob.mixer13.ParamKeys;
import blob.mixer13.SignalGroupSink;
import blob.mixer20.DSnakeNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.range.GainRange;
import blob.channelconfig.ReturnSection;
import blob.scale.BaseScale;
import blob.inputs.ItemSource;
import blob.track.Track;

public final class SourceSwitch extends ItemSource {
    private final MixerBase<?> strip;

    private final Track slot;

    private final Model<Integer> modeParam;

    /**
     * The value -2 is not one of the modes 0 to 2, so the first call to createValue never matches
     * the cached mode.
     */
    private int mode = -2;
    private final FlagListener flagListener = new FlagListener();
    private final ModeListener modeListener = new ModeListener();

    /**
     * Creates a source switch bound to the given mixer and routing slot.
     *
     * @param strip the mixer context
     * @param slot  the source configuration slot
     */
    public SourceSwitch(FxRoutingModule strip, Track slot) {
        super();
        this.strip = strip;
        this.slot = slot;
        modeParam = slot.config.getBinding(DSnakeNode.snakeSource);
    }

    /**
     * Creates the source value for the mode read from the first source entry.
     *
     * @return the resolved MicInput
     */
    @Override
    public MicInput createValue() {
        SignalGroupSink[] entries = slot.config.sources;
        // A slot with no source entries always yields the default input.
        if (entries.length == 0) return MicInput.DEFAULT;

        int mode = entries[0].getFirstGroup().getPrimaryIndex().getValue();

        // The cached source is reused only when the mode is unchanged and a cache already exists.
        // Only mode 1 fills the cache.
        if (mode == this.mode && value != null) return (MicInput) value;

        // The flag listener must be removed from the old cached source before the mode changes.
        // Otherwise the old source would keep driving the gain flag.
        detachFlagListener();
        this.mode = mode;

        switch (mode) {
            case 0 -> {
                // Mode 0 picks between two inputs by the route count. For example, with 16 input
                // channels, counts 0 to 15 use the slot's input and higher counts use the preamp
                // source.
                if (slot.route.index < strip.model.inputType.length)
                    return slot.config.getParam(ParamKeys.HeadampParams.headamp);
                else return new MicInput(slot.preamp.trim, null);
            }
            case 1 -> {
                return createModeSource();
            }
            case 2 -> {
                return new MicInput(slot.preamp.getBinding(ReturnSection.RETURN_TRIM), null);
            }
        }

        return MicInput.DEFAULT;
    }

    /**
     * Creates the source input for the snake type and caches it.
     *
     * @return the selected source MicInput
     */
    private MicInput createModeSource() {
        MicInput nd = slot.config.getParam(DSnakeNode.snakeType);
        // The cache has to be set before applyFlag runs, because applyFlag reads the current
        // source's gain.
        value = nd;
        nd.getLabel().addListener(flagListener);
        // The current flag is applied straight away, so the gain range is correct before any
        // change event arrives.
        flagListener.applyFlag(nd.getLabel().getValue());
        return nd;
    }

    /**
     * Binds listeners for the snake-source param and the first source entry.
     */
    @Override
    public void unbind() {
        // Each bind() adds listeners that clearCache() removes. Calling bind twice without
        // clearing registers them twice.
        if (modeParam != null) modeParam.addListener(modeListener);
        SignalGroupSink[] entries = slot.config.sources;
        if (entries.length > 0) entries[0].getFirstGroup().getPrimaryIndex().addListener(this);
    }

    /**
     * Detaches all listeners registered by this source switch.
     */
    @Override
    public void clearCache() {
        // The flag listener is detached before the entry and mode listeners are removed, in case a
        // later call clears the cache.
        super.clearCache();
        detachFlagListener();
        SignalGroupSink[] entries = slot.config.sources;
        if (entries.length > 0) entries[0].getFirstGroup().getPrimaryIndex().removeListener(this);
        if (modeParam != null) modeParam.removeListener(modeListener);
    }

    /**
     * Detaches the flag listener from the currently cached source param.
     */
    private void detachFlagListener() {
        if (value != null) {
            Model<Boolean> nd = ((MicInput) value).getLabel();
            if (nd != null) nd.removeListener(flagListener);
        }
    }

    /**
     * Listens to snake-type toggle changes and updates the gain range enabled flag.
     */
    final class FlagListener implements DataListener {
        /**
         * Applies the enabled flag to the gain range of the current source.
         *
         * @param enabled whether the source is enabled
         */
        public void applyFlag(Boolean enabled) {
            Model<Float> nd = getCurrent().gain;
            BaseScale inf = nd.getInfo();
            // Only a GainRange scale carries the enabled flag, so other scales are left untouched.
            if (!(inf instanceof GainRange)) return;
            ((GainRange) inf).enabled = enabled;
            // A null payload notification lets listeners of the gain model see the changed range.
            nd.notifyChanged(null);
        }

        /**
         * Applies the flag when the snake-type toggle changes.
         */
        @Override
        public final void dataChanged(Object value, Object origin) {
            applyFlag((Boolean) value);
        }
    }

    /**
     * Listens to snake-source changes and rebuilds the source while mode 1 is active.
     */
    final class ModeListener implements DataListener {
        private void refreshMode() {
            // The source is rebuilt only while mode 1 is active. In the other modes the snake
            // source is not used.
            if (mode == 1) {
                detachFlagListener();
                createModeSource();
            }
        }

        /**
         * Rebuilds the source param if the current mode is 1.
         */
        @Override
        public final void dataChanged(Object value, Object origin) {
            Integer selected = (Integer) value;
            refreshMode();
        }
    }
}
