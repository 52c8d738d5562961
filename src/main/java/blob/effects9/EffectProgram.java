/*
 * One effect bank inside a StereoEffectBank. The constructor ties the bank to one send channel and
 * two return channels, builds models at OscPaths addresses for bypass, mix, plugin name, library
 * name and 64 parameter slots, and registers each with the host's event router. The plugin-name
 * choice is the bank's modulator: its index picks which of findModule's modules is installed, and
 * that module's parameters bind to the 64 slots. Plugin-name writes go through ParamSender, which
 * for a Client transport sends names, mode and every slot value together.
 */
package blob.effects9;

import blob.adapter.DelegatingModel;
import blob.ek.LinearAxis;
import blob.rack2.EmptyRack;
import blob.param.Client;
import blob.mixer37.MixerBase;
import blob.paths.EventRouter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.notify.Notifier;
import blob.od.ChoiceOption;
import blob.mixaddress.OscPaths;
import blob.binding3.MaxFloatProperty;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.scale.BaseScale;
import blob.track.Track;
import blob.callbacks.Callback;
import blob.common.Pair;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EffectProgram extends EffectBase {
    /**
     * The names run in the same order as findModule's cases 0 to 17, so one index picks both a
     * name and its module.
     */
    private static final String[] effectNames = new String[]{"RevHDHall", "RevHDRoom", "RevHDPlate", "R3Hall", "R3Room", "R3Plate", "EarlyRef", "GateReverb", "MonoDelay", "StereoDelay", "DelayLCR", "Echo", "PingPongDelay", "Chorus", "Flange", "Symphonic", "Phaser", "DualPitch"};
    private final String[] typeNames;

    public EffectProgram(StereoEffectBank effects, int index, MixerBase host, OscPaths paths) {
        this(effects, index, host, effectNames);
    }

    public EffectProgram(StereoEffectBank effects, int index, MixerBase host, String[] nameArray) {
        super(effects, index, index, host);
        this.typeNames = nameArray;
        // Each bank uses two return channels: bank 1 takes channel 1 of the send block and
        // channels 2 and 3 of the return block.
        int channel = index << 1;
        this.inputs = new MaxFloatProperty[]{((Track) host.channelsInBlock(host.model.fxSendType).get(index)).getPreSends()};
        this.outputs = new MaxFloatProperty[]{((Track) host.channelsInBlock(host.model.fxReturnType).get(channel)).getPreSends(), ((Track) host.channelsInBlock(host.model.fxReturnType).get(channel + 1)).getPreSends()};
        EventRouter router = host.getController();
        // Bypass starts false; bypass, mix, both names and the 64 slots are each registered with
        // the host's router as they are made.
        this.enabled = host.adapterFactory.forBoolean(OscPaths.bypassPath(index), false);
        router.addHandler(this.enabled);
        this.mix = host.adapterFactory.forFloat(OscPaths.mixBalancePath(index), 0.0f, new LinearAxis(0.0f, 100.0f, 1.0f, " %", "Mix", 1.0f));
        router.addHandler(this.mix);
        Model<String> pluginName = host.adapterFactory.forString(OscPaths.pluginNamePath(index), nameArray[0], new Validator[0]);
        router.addHandler(pluginName);
        Model<String> libraryName = host.adapterFactory.forString(OscPaths.libraryNamePath(index), nameArray[0], new Validator[0]);
        router.addHandler(libraryName);
        // A non-null notification makes the module at this bank's index in effects propagate slot
        // 0 from this bank; null is ignored.
        Notifier.forKey("").listen((key, value) -> {
            if (value == null) {
                return;
            }
            effects.modules.get(index).propagateSlot(0, this);
        });
        // ParamSender wraps the plugin-name model with the library name as its only companion, and
        // this bank listens for changes to the resulting choice.
        modulator = new ChoiceOption((Model) new ParamSender(pluginName, this, Collections.singletonList(libraryName)), nameArray, (BaseScale) null);
        ((ChoiceOption) this.modulator).defaultIndex = -1;
        this.modulator.addListener((DataListener) this);
        // Each of the 64 slots gets its own bank value path and starts at 0.
        this.params = new ParamFactory[64];
        for (int i = 0; i < this.params.length; i++) {
            ParamFactory factory = new ParamFactory(router, OscPaths.bankValuePath(index, i), 0.0f);
            router.addHandler(factory);
            this.params[i] = factory;
        }
        // Modules read this.bank.params in reset, so the first module is applied only after all 64
        // factories exist.
        applyIndex(this.modulator.getValue());
    }

    /**
     * Model over the plugin name whose writes all go through sendParam; values pass through
     * fromSource and toSource unchanged as strings.
     */
    public static final class ParamSender extends DelegatingModel {
        private final EffectBase effect;
        private final List<Model<String>> others;

        public ParamSender(Model<String> inner, EffectBase effect, List<Model<String>> others) {
            super(inner);
            this.effect = effect;
            this.others = others;
        }

        private void sendParam(String name, Object value) {
            // A null value goes straight to the wrapped model, with no batch even for a client.
            if (value == null) {
                super.setValue(name, null);
                return;
            }
            Callback callback;
            // Without a Client transport the value is set on the wrapped model alone.
            if (!((callback = this.effect.host.getTransport().getConfig()) instanceof Client)) {
                super.setValue(name, value);
                return;
            }
            // A client connection gets the whole program in one batch
            super.setValue(name, null);
            // channels stays 0 unless the bank's current module is an EffectBase2, whose channels
            // value is then sent as the mode.
            int channels = 0;
            Module fallback;
            if ((fallback = this.effect.host.effects.modules.get(this.effect.getBankIndex())) instanceof EffectBase2) {
                channels = ((EffectBase2) fallback).channels;
            }
            // The current module is given null through applyTo before the values are collected.
            fallback.applyTo((Object) null);
            // Order is plugin label, each companion label (both paired with name, not value), the
            // mode label if modeParam is set, then every slot: with no modeParam that is 1 + 1 +
            // 64 = 66 pairs.
            List values = new ArrayList<>();
            values.add(new Pair(this.source.getLabel(), name));
            for (Model<String> other : this.others) {
                values.add(new Pair(other.getLabel(), name));
            }
            if (this.effect.modeParam != null) {
                values.add(new Pair(this.effect.modeParam.getLabel(), Integer.valueOf(channels)));
            }
            ParamFactory[] paramFactoryArr = this.effect.params;
            for(ParamFactory param : paramFactoryArr) {
                values.add(new Pair(param.getLabel(), param.getValue()));
            }
            ((Client) callback).sendValues(values);
        }

        @Override
        public final Object fromSource(Object value) {
            return (String) value;
        }

        @Override
        public final Object toSource(Object model) {
            return (String) model;
        }

        @Override
        public final void setValue(Object dPath, Object dData) {
            this.sendParam((String) dPath, dData);
        }
    }

    @Override
    public Module<?> findModule(int index) {
        // Cases follow effectNames; any index outside 0 to 17 yields a BypassEffect.
        switch (index) {
            case 0:
                return new RevHDEffect(this, false);
            case 1:
                return new RevHDRoomEffect(this, false);
            case 2:
                return new RevHDPlateEffect(this, false);
            case 3:
                return new R3ReverbEffect(this, false);
            case 4:
                return new R3RoomEffect(this, false);
            case 5:
                return new R3PlateEffect(this, false);
            case 6:
                return new EarlyRefParams(this);
            case 7:
                return new GatedReverbEffect(this);
            case 8:
                return new MonoDelayEffect(this);
            case 9:
                return new StereoDelayEffect(this);
            case 10:
                return new DelayLCREffect(this);
            case 11:
                return new EchoParams(this);
            case 12:
                return new PingPongDelayEffect(this);
            case 13:
                return new ChorusParams(this);
            case 14:
                return new FlangerEffect(this);
            case 15:
                return new SymphonicEffect(this);
            case 16:
                return new PhaserEffect(this);
            case 17:
                return new DualPitchParams(this);
            default:
                return new BypassEffect(this);
        }
    }

    @Override
    public final ModuleInfo[] getChannels() {
        // Lists modules for indexes below typeNames.length, stopping at the first EmptyRack; a
        // BypassEffect is one, so names beyond 18 add nothing. Each call builds fresh module
        // objects through findModule.
        List<ModuleInfo> list = new ArrayList<>();
        for (int i = 0; i < this.typeNames.length; ++i) {
            Module<?> module;
            if (!((module = this.findModule(i)) instanceof EmptyRack)) {
                list.add(new ModuleInfo(module, i));
                continue;
            }
            break;
        }
        return list.toArray(new ModuleInfo[0]);
    }
}
