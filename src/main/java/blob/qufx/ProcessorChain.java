/*
 * One effect slot. It turns a numeric module code into a concrete effect module and lists the
 * available codes in a fixed menu order. It hands 37 and the shared session, labels, model and FX
 * channel blocks to the superclass. mapIndex doubles an index, so index 3 becomes 6. The two
 * nested offset sources give the dynamic-EQ and multiband modules their parameter offsets. They
 * also supply an 18-unit shift on one side only.
 */
package blob.qufx;

import blob.sqrack.SqEffectChain;
import blob.ek.DbConverter;
import blob.effect.Flanger;
import blob.effect.SmrHallReverb;
import blob.effect.SmrPlateReverb;
import blob.effect.SmrRoomReverb;
import blob.modules5.ChorusEffect;
import blob.modules5.ChorusPage;
import blob.modules5.DelayEffect;
import blob.modules5.DoublerPage;
import blob.modules5.DynEq4;
import blob.modules5.Hypabass;
import blob.modules5.MultiBand3;
import blob.modules5.MultiBand4;
import blob.modules5.MultiBandComp;
import blob.modules5.ReverbEffect;
import blob.modules5.SmrEmt;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.preset2.StaticLabels;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.mixer.session.ProjectSession;

public final class ProcessorChain extends SqEffectChain {
    public ProcessorChain(ChannelGroup group, int index, int position, ProjectSession context, StaticLabels labels, Model model, Channel fxSend, Channel fxReturn) {
        super(group, index, position, 37, context, labels, model, fxSend, fxReturn);
    }

    @Override
    public final int mapIndex(int index) {
        return index << 1;
    }

    @Override
    public final Module<?> findModule(int i) {
        // Codes 1, 10, 12, 13, negative codes and any code above 19 fall to the default case and
        // return null, so callers must handle a null module.
        switch (i) {
            case 0:
                return new EmptyRack(this);
            case 2:
                return new SmrPlateReverb(this);
            case 3:
                return new SmrHallReverb(this);
            case 4:
                return new SmrEmt(this);
            case 5:
                return new SmrRoomReverb(this);
            case 6:
                return new Flanger(this);
            case 7:
                return new ChorusPage(this);
            case 8:
                return new DoublerPage(this);
            case 9:
                return new ChorusEffect(this);
            case 11:
                return new DelayEffect<>(this);
            case 14:
                return new ChannelBlock(this);
            case 15:
                return new ReverbEffect(this);
            case 16:
                // The dynamic EQ gets the input-side shift, while both multiband modules below get
                // the output-side shift.
                return new DynEq4(this, new OffsetFirst());
            case 17:
                return new MultiBand3(this, new OffsetSecond());
            case 18:
                return new MultiBand4(this, new OffsetSecond());
            case 19:
                return new Hypabass(this);
            default:
                return null;
        }
    }

    @Override
    public final ModuleInfo[] getChannels() {
        // Lists each of the sixteen codes that findModule handles exactly once. Code 0, the empty
        // rack, comes last, and code 15 sits between 5 and 6, so the order is not numeric.
        return buildChannels(new int[]{2, 3, 4, 5, 15, 6, 7, 8, 9, 11, 19, 14, 16, 17, 18, 0});
    }

    // Shifts the input side by 18 dB.
    public static final class OffsetFirst implements MultiBandComp.BandOffsetSource {
        @Override
        public final int primaryOffset(int index, int band) {
            // The band argument is ignored; index 2 gives primary offset 6 and secondary offset 2.
            return index + 4;
        }

        @Override
        public final int secondaryOffset(int index, int band) {
            return index;
        }

        @Override
        public final DbConverter getPrimaryConverter() {
            float offset = 18.0f;
            // Adds 18 to any value, so -6 becomes 12 and 0 becomes 18.
            return value -> value + offset;
        }

        @Override
        public final DbConverter getSecondaryConverter() {
            // Only the primary side has a converter; the secondary side returns null.
            return null;
        }
    }

    // Shifts the output side by 18 dB.
    public static final class OffsetSecond implements MultiBandComp.BandOffsetSource {
        @Override
        public final int primaryOffset(int index, int band) {
            return index + 4;
        }

        @Override
        public final int secondaryOffset(int index, int band) {
            return index;
        }

        @Override
        public final DbConverter getPrimaryConverter() {
            // Mirror of OffsetFirst: the offsets are the same, but here only the secondary side
            // has a converter.
            return null;
        }

        @Override
        public final DbConverter getSecondaryConverter() {
            float offset = 18.0f;
            return value -> value + offset;
        }
    }
}
