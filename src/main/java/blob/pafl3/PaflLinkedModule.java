/*
 * A PaflModule variant whose configure step creates an integer "reserve" model from the
 * processor's reserve code and uses it in the mode selection. When the context is ready at
 * configure time, changes to reserve are forwarded into the state's mode. The installed
 * LinkedModeParameter presents route and mode as one selection value, just like the base module's.
 * Writes differ from the base module: mode changes go to reserve rather than straight to the
 * state's mode.
 */
package blob.pafl3;

import blob.choice.ChoiceScale;
import blob.adapter.DelegatingModel;
import blob.routing17.Item;
import blob.mixer38.MixerDeviceDirectOut;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;

public final class PaflLinkedModule extends PaflModule {
    public PaflLinkedModule(MixerDeviceDirectOut device) {
        super(device);
    }

    @Override
    protected final void configure(PaflState s) {
        // A raw Model, so the listener below has to be cast to DataListener<Integer>.
        Model reserve = context.adapterFactory.forInt(context.processor.getReserveCode(), 0);
        registry.addHandler(reserve);

        // Only if the context is ready when configure runs does reserve get forwarded into s.mode,
        // with the caller's token.
        if (context.isReady())
            reserve.addListener((DataListener<Integer>) (v, t) -> s.mode.setValue(v, t));

        // The argument order matters: route becomes the delegate source, s.mode is the value read
        // as the mode, and reserve receives mode writes.
        s.setDelaySetting(new LinkedModeParameter(s.route, s.mode, reserve, Item.toSource(buildModeOptions())));
    }

    static final class LinkedModeParameter extends DelegatingModel {
        private final Model<Integer> modeValue;
        private final Model<Integer> linkedValue;
        private final BaseScale options;

        /**
         * Roles by position: the first argument goes to super and becomes source, the second is
         * stored as modeValue, and the third as linkedValue.
         */
        LinkedModeParameter(Model mode, Model linked, Model route, ChoiceScale opts) {
            super(mode);
            modeValue = linked;
            linkedValue = route;
            options = opts;
        }

        @Override
        public final BaseScale getInfo() {
            return options;
        }

        private Integer computeValue() {
            // A mode of 0 shows as -1, a route of -1 shows as -2, and otherwise the route's value
            // is shown. For example, mode 2 with route 7 reads 7.
            if (modeValue.getValue() == 0) return -1;
            int v;
            if ((v = (Integer) source.getValue()) == -1) return -2;
            return v;
        }

        /**
         * For -2, only route -1 is written.
         */
        private void applyValue(Integer v, Object tok) {
            // -1 asks for mode 0 and route -1. -2 asks for mode 2 and route -1, so it can write
            // reserve as well as the route.
            if (v == -1) {
                applyMode(0, -1, tok);
                return;
            }
            if (v == -2) applyMode(2, -1, tok);
            else applyMode(2, v, tok);
        }

        private void applyMode(int m, int s, Object tok) {
            // The current mode is compared, but the new mode is written to linkedValue (reserve).
            // For example, selecting 5 while the mode is 0 writes reserve 2 and route 5. s.mode
            // becomes 2 only through the reserve listener.
            if (modeValue.getValue() != m)
                linkedValue.setValue(m, tok);
            source.setValue(s, tok);
        }

        @Override
        public final void attachSource() {
            super.attachSource();
            // Also listens to the mode model, so a mode change reaches this model's listeners as
            // well as a route change.
            modeValue.addListener(this);
        }

        @Override
        public final void detachSource() {
            super.detachSource();
            // Removes the listener added in attachSource, keeping the two calls paired.
            modeValue.removeListener(this);
        }

        @Override
        public final Object getValue() {
            return computeValue();
        }

        @Override
        public final void setValue(Object v, Object tok) {
            applyValue((Integer) v, tok);
        }
    }
}
