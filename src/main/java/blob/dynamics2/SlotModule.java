/*
 * Implements a dynamic slot in the effect rack. It uses 64 binders labelled from a TextTable and a
 * SidechainRouting controller. The controller reads its value through PairByteConverter, which
 * exposes the last two bytes of a 10-byte buffer as one integer. The slot never reports itself
 * active and offers no channels. `findModule` reuses whatever module the rack already holds at
 * this index, substituting a DynamicsModule when that module is an EmptyRack.
 */
package blob.dynamics2;

import blob.adapter.DelegatingModel;
import blob.adapter2.DataAdapter;
import blob.chain3.AbstractChainEffect;
import blob.param2.ZeroValue;
import blob.paths.EventRouter;
import blob.od.OptionFactory;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.dynamics11.SidechainRouting;
import blob.scale.BaseScale;
import blob.fs.SizedBuffer;
import blob.text.TextTable;
import blob.ek.ConverterProvider;

public final class SlotModule extends DynamicsBase {

    public final SidechainRouting controller;

    public SlotModule(final EffectRack rack,
                      final int moduleIndex,
                      final int order,
                      final TextTable labels,
                      final ZeroValue zeroValue,
                      final AbstractChainEffect chainEffect) {
        super(rack,
                moduleIndex,
                order,
                new OptionFactory[64],
                chainEffect);
        // Dynamic slots use a stride of 2, unlike ultra (1) and normal modules.
        this.stride = 2;
        final EventRouter router = chainEffect.getController();
        for (int i = 0; i < binders.length; i++) {
            // Binder `i` is addressed by label `i` of the unit's text table.
            binders[i] = new OptionFactory(router, labels.getLabel(i), 0);
            router.addHandler(binders[i]);
        }
        this.controller = new SidechainRouting(chainEffect.meters.curve, null, chainEffect);
        // The side-chain configuration is the ZeroValue shared by all slots of the rack.
        controller.configuration = zeroValue;
        final SizedBuffer buffer = new SizedBuffer(router, labels.getTitle(), 10);
        router.addHandler(buffer);
        // The buffer is registered with the router before being wrapped, so controller reads go
        // through the converter to router-fed bytes.
        final PairByteConverter converter = new PairByteConverter(buffer, controller);
        controller.setSource(converter);
        this.modulator = DataAdapter.of(0);
        // Selects index 0 at construction; the slot is then propagated into the rack only if the
        // host is already ready.
        applyIndex(0);
        if (chainEffect.isReady()) {
            rack.modules.get(moduleIndex).propagateSlot(0, null);
        }
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final Module<?> findModule(final int index) {
        final Module<?> current = rack.modules.get(moduleIndex);
        if (current instanceof EmptyRack) {
            return new DynamicsModule(this);
        }
        return current;
    }

    @Override
    public final ModuleInfo[] getChannels() {
        return new ModuleInfo[0];
    }

    /**
     * Maps the buffer's last two bytes (big-endian) to an integer value and back.
     */
    static final class PairByteConverter extends DelegatingModel {

        private final ConverterProvider provider;

        public PairByteConverter(final SizedBuffer buffer, final SidechainRouting routing) {
            super(buffer);
            this.provider = routing;
        }

        @Override
        public final BaseScale getInfo() {
            return provider.getConverter();
        }

        /**
         * Needs at least two bytes. Example: a buffer ending in 0x01, 0x2C decodes to 0x012C =
         * 300.
         */
        private static Integer decode(final byte[] bytes) {
            int length = bytes.length;
            return (bytes[length - 2] & 0xFF) << 8
                    | (bytes[length - 1] & 0xFF);
        }

        /**
         * Writes into the source's current array in place and leaves earlier bytes untouched. Only
         * the low 16 bits survive: 70000 (0x11170) is stored as 0x11, 0x70 and reads back as 4464.
         */
        private byte[] encode(final Integer integer) {
            final byte[] bytes = (byte[]) source.getValue();
            final int length = bytes.length;
            bytes[length - 2] = (byte) (integer >> 8);
            bytes[length - 1] = (byte) (int) integer;
            return bytes;
        }

        @Override
        public final Object fromSource(final Object sourceValue) {
            return decode((byte[]) sourceValue);
        }

        @Override
        public final Object toSource(final Object value) {
            return encode((Integer) value);
        }
    }
}
