/*
 * Builds a DynamicsProcessor for one channel and keeps the track's gate section in step with a
 * mode model. create wires a gate module from the handler's parameters, with defaults from
 * context.meters, and adds the expander, lower-threshold and speed models. It then puts a
 * ModeParamSetter in front of the mode source and registers the processor as its listener.
 * ModeParamSetter drops writes equal to the current mode. When a parameter comes with the write
 * and the channel is not ready, it routes a named preset slot instead of writing the source.
 */
package blob.dynamics12;

import blob.adapter.DelegatingModel;
import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;
import blob.mixer37.MixerBase;
import blob.filtering.FilterBuilder;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.model3.Model;
import blob.protocol.ParameterHandler;
import blob.model3.DataListener;
import blob.adapter2.DataAdapter;
import blob.show.PresetManager;
import blob.show.Slot;
import blob.view2.BaseView;

public final class DynamicsModule<T extends ParameterHandler> extends AbstractModule<DynamicsProcessor, BaseView<?, T>> {
    public DynamicsModule(BaseView<?, T> ampModule) {
        super(ampModule);
    }

    @Override
    public DynamicsProcessor create() {

        // The processor receives factory.output as the Track whose gate selectMode replaces, and
        // io as its ChartScales.
        DynamicsProcessor p = new DynamicsProcessor(factory.output, io);

        // The mode model starts at 0 with io's "gm" scale; in selectMode, 0 picks the plain gate
        // module.
        Model<Integer> modeSrc = DataAdapter.ofNumber(0, io.getScale("gm"));
        // context acts as the channel for readiness checks and preset lookup, and the route index
        // is the mode later narrowed to a byte for routeSlot.
        Model<Integer> modeParamSetter = new ModeParamSetter(modeSrc, context, factory.output.route.index);
        p.configureIntSource(modeParamSetter);

        // Lines up to applyFilter repeat the gate wiring of DynamicsStrip.create, so a change to
        // one likely belongs in the other.
        GatedFloatProperty gate = new GatedFloatProperty();
        GateModule gateModule = new GateModule(gate);
        gateModule.state = new FloatProperty();

        Model<Boolean> gateOnSrc = boolParam(factory.handler.gateOn(), false);
        gateModule.setGateOn(gateOnSrc);
        gate.bindEnabled(gateOnSrc, 0.0F);

        gateModule.setGateAttack(floatParam(factory.handler.gateAttack(), context.meters.gateAttack));
        gateModule.setGateHold(floatParam(factory.handler.gateHold(), context.meters.gateHold));
        gateModule.setGateRelease(floatParam(factory.handler.gateRelease(), context.meters.gateRelease));
        gateModule.setGateThreshold(floatParam(factory.handler.gateThreshold(), context.meters.gateThreshold));
        gateModule.setGateRange(floatParam(factory.handler.gateRange(), context.meters.gateRange));

        gateModule.applyFilter(new FilterBuilder(factory, factory.handler.gateFilter()).build());

        // The gate module must be on the processor before selectMode runs, because case 0 installs
        // it and every section copies its models.
        p.gateModule = gateModule;

        p.expanderRatio = floatParam(factory.handler.expanderRatio(), context.meters.getScale("gExpR"));
        p.expanderOn = boolParam(factory.handler.expanderOn(), false);

        // The lower threshold takes its default from the gate threshold meter.
        p.lowerThreshold = floatParam(factory.handler.lowerThreshold(), context.meters.gateThreshold);
        p.speed = createParam(factory.handler.speed(), 0, context.meters.getScale("pseS"));


        // The listener is added first, then the current mode is applied once, so the track gets a
        // gate right away and later mode changes reach dataChanged.
        modeParamSetter.addListener(p);
        p.selectMode(modeParamSetter.getValue());

        return p;
    }

    /**
     * Sits between writers and the mode source: reads pass through unchanged, and writes go
     * through setParamIfChanged.
     */
    final static class ModeParamSetter extends DelegatingModel {
        protected final MixerBase<?> channel;
        protected final int mode;
        /**
         * Only slots whose channel() equals this value are candidates in setParamByName.
         */
        private final int type = 4;
        /**
         * Indexed by mode value: 0 is "gate" and 4 is "expander"; labels are matched against slot
         * labels ignoring case.
         */
        private final static String[] paramNames = {"gate", "ducker", "dual threshold exp", "source expander", "expander"};

        public ModeParamSetter(Model<Integer> source, MixerBase<?> channel, int mode) {
            super(source);
            this.channel = channel;
            this.mode = mode;
        }

        @Override
        public Object fromSource(Object val) {
            // A value that is not an Integer fails here with a ClassCastException.
            return (Integer) val;
        }

        /**
         * setValue and commitValue take the same path into setParamIfChanged, so the two private
         * wrappers behave identically.
         */
        @Override
        public void setValue(Object integer, Object modParam) {
            applyParamFromSecond((Integer) integer, modParam);
        }

        @Override
        public void commitValue(Object integer, Object modParam) {
            applyParam((Integer) integer, modParam);
        }

        private void applyParam(Integer integer, Object modParam) {
            setParamIfChanged(integer.intValue(), modParam);
        }

        private void applyParamFromSecond(Integer integer, Object modParam) {
            setParamIfChanged(integer.intValue(), modParam);
        }


        // while the device is not ready, the mode is selected through the matching slot instead
        private void setParamIfChanged(int newVal, Object param) {
            // For example, with source at 2, a write of 2 returns at once, and nothing is set or
            // routed.
            int oldVal = (Integer) source.getValue();
            if (oldVal == newVal)
                return;

            // With no parameter the source is written directly, even while the channel is not
            // ready; on the slot path the source keeps its old value.
            if (param == null)
                source.setValue(newVal, null);
            else if (channel.isReady())
                source.setValue(newVal, param);
            else
                setParamByName(newVal);
        }

        private void setParamByName(int newVal) {
            // Values of 5 or more match no label and are dropped without effect.
            if (newVal >= paramNames.length)
                return;

            String label = paramNames[newVal];

            PresetManager manager = channel.locator.get(PresetManager.class);

            // Only the first slot that matches is routed; if no slot matches, nothing happens.
            for (Slot slot : manager.itemList()) {
                if (slot.channel() == type && slot.label().equalsIgnoreCase(label)) {
                    manager.routeSlot(slot, (byte) mode);
                    return;
                }
            }
        }
    }
}
