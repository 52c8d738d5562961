/*
 * Builds the effects rack from a mixer: 24 general effect hosts followed by 32 multiband
 * compressor banks, held at indices 0 to 55 of one bank array. The constructor also registers a
 * tap-tempo value and a string-list control with the mixer's event router; the list control
 * mirrors the module name loaded in each host and, when a list arrives, loads modules by name.
 * Pages are exposed through getLabels and getBankModules, which hand out index ranges of the
 * modules list, and createSlot maps a slot to a pair of bank inputs and outputs.
 */
package blob.effects4;

import blob.choice.Holder;
import blob.fx4.ParamSlot;
import blob.nn.LinkValueHolder;
import blob.mixer39.MixerModule;
import blob.model3.DataListener;
import blob.params2.KeyBuilder;
import blob.paths.EventRouter;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.Rack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.ConsoleValueOuterClass.ConsoleValueList;

public final class EffectRack extends Rack<EffectSlot> {

    public EffectRack(final MixerModule mixer) {
        final KeyBuilder pathBuilder = mixer.keyBuilder;

        final EventRouter router = mixer.getController();
        level = mixer.adapterFactory.forFloat(
            KeyBuilder.tapTempoPeriod(), 0.5f,
            mixer.meters.getScale("tt")
        );
        router.addHandler(level);

        initModules(56);
        final List<EffectHost> effectBanks = new ArrayList<>();

        banks = new EffectSlot[56];
        int index = 0;
        // index runs across both loops, so multiband bank i lands at array position 24 + i; the
        // sublists below rely on this 24/32 split.
        for (int i = 0; i < 24; i++) {
            final EffectHost b = new EffectHost(this, index, pathBuilder, mixer);
            effectBanks.add(b);
            banks[index++] = b;
        }

        for (int i = 0; i < 32; i++) {
            banks[index] = new MultibandCompressor(this, index, i, pathBuilder, mixer);
            index++;
        }

        router.addHandler(new StringListControl(KeyBuilder.fxRack(), router, effectBanks));

        // These are views of modules taken after both loops, covering 0 to 23 and 24 to 55;
        // dynEqChannels is the empty range at 56, so getLabels leaves out the DynEQ page.
        mainChannels = modules.subList(0, 24);
        multibandChannels = modules.subList(24, 56);
        dynEqChannels = modules.subList(56, 56);
    }

    private final List<Module<?>> mainChannels, multibandChannels, dynEqChannels;

    static final class StringListControl extends LinkValueHolder {
        final List<EffectHost> hosts;
        final String[] values;

        public StringListControl(final String key, final EventRouter r, final List<EffectHost> effectHosts) {
            super(key, r);
            hosts = effectHosts;
            values = new String[effectHosts.size()];
            for (int i=0; i<effectHosts.size(); i++) {
                final EffectHost b = effectHosts.get(i);
                b.modulator.addListener(new ItemChangeListener(i));
            }
        }

        final class ItemChangeListener implements DataListener {
            private final int index;
            ItemChangeListener(final int i) {
                index = i;
            }
            /**
             * Ignores null values; otherwise refreshes this host's entry and sends the whole list,
             * writing an empty string for hosts that have not reported a name yet.
             */
            private void publish(final Object value) {
                if (value == null) return;
                final ConsoleValueList.Builder listBuilder = ConsoleValueList.newBuilder();
                values[index] = hosts.get(index).getModuleName();
                for (final String v : values) {
                    listBuilder.addContents(ConsoleValue.newBuilder().setString(v == null ? "" : v));
                }
                setConsoleValue(ConsoleValue.newBuilder().setList(listBuilder).build());
            }
            @Override
            public void dataChanged(final Object key, final Object value) {
                final Integer k = (Integer) key;
                publish(value);
            }
        }

        /**
         * Clears every entry to an empty string, copies string items by position, then calls
         * setModule on all hosts, so hosts past the end of a short list or at a non-string item
         * get an empty name; the incoming list must not be longer than the host count, since
         * values has one entry per host.
         */
        @Override
        public void applyValue(final ConsoleValue v) {
            if (!v.hasList()) return;
            final List<ConsoleValue> list = v.getList().getContentsList();
            Arrays.fill(values, "");
            for (int i=0; i<list.size(); i++) {
                final ConsoleValue cv = list.get(i);
                if (cv.hasString()) {
                    values[i] = cv.getString();
                }
            }
            for (int i=0; i<values.length; i++) {
                hosts.get(i).setModule(values[i]);
            }
        }
    }

    /**
     * Each slot uses two adjacent inputs and outputs: slot 3 takes inputs[6] and inputs[7], and
     * the outputs at the same positions.
     */
    @Override
    public ParamSlot createSlot(final int bank, final int slot) {
        final ModuleBank b = banks[bank];
        final ParamSlot ps = new ParamSlot(bank, this);
        ps.inputA = b.inputs[slot<<1];
        ps.inputB = b.inputs[(slot<<1) + 1];
        ps.outputA = b.outputs[slot<<1];
        ps.outputB = b.outputs[(slot<<1) + 1];
        return ps;
    }

    @Override
    public List<Holder<String>> getLabels() {
        final List<Holder<String>> modules = new ArrayList<>(3);
        modules.add(Holder.of("FX", 0));
        if (!dynEqChannels.isEmpty()) modules.add(Holder.of("DynEQ", 2));
        if (!multibandChannels.isEmpty()) modules.add(Holder.of("Multiband Comp", 1));
        return modules;
    }

    /**
     * Bank numbers match the label ids given in getLabels; any other number gets a new empty list.
     */
    @Override
    public List<Module<?>> getBankModules(int bank) {
        if (bank == 2) return dynEqChannels;
        else if (bank == 1) return multibandChannels;
        else if (bank == 0) return mainChannels;
        return new ArrayList<>(0);
    }
}
