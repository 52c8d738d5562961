/*
 * The base effect section for a rack slot. It maps a numeric slot id to the module it should show
 * and lists the ids offered as channels. Ids 0 to 60 cover reverbs, delays, echo, dual pitch and
 * the RevX family, with many ids giving the bypass module. Ids 1001, 1002 and 1004 give the EQ
 * panels. The public operators and envelopes arrays start null and are filled in by builders, and
 * Geq31Panel and PeqPanel read them in reset.
 */
package blob.fx6;

import blob.cleq.EnvelopeGenerator;
import blob.cleq.FlexGeqPanel;
import blob.cleq.Geq31Panel;
import blob.cleq.PeqPanel;
import blob.mixer37.MixerBase;
import blob.effects9.BypassEffect;
import blob.effects9.EffectBase;
import blob.model3.Model;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.rack2.Rack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OperatorSection extends EffectBase {
    public OperatorData[] operators;
    public EnvelopeGenerator[] envelopes;

    public OperatorSection(Rack<?> context, int index, int extra, MixerBase<?> controller) {
        super(context, index, extra, controller);
        // Two ports (a stereo pair) are allocated at construction; the builder selects the module.
        allocatePorts(2);
    }

    @Override
    public Module<?> findModule(int slot) {
        // A new module is built on every call, so repeated calls with one id give separate
        // instances.
        switch (slot) {
        case 0:
            return new ReverbHall(this);
        case 1:
            return new ReverbRoom(this);
        case 2:
            return new ReverbStage(this);
        case 3:
            return new ReverbPlate(this);
        case 4:
            return new EarlyRefPanel(this);
        case 5:
            return new GatedRev(this);
        case 6:
            return new ReverseGate(this);
        case 7:
            return new MonoDelay(this);
        case 8:
            return new StereoDelay(this);
        case 9:
        // Ids 9 to 11 all map to EchoPanel, and ids 12 to 19 below all map to DualPitchPanel.
        case 10:
        case 11:
            return new EchoPanel(this);
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
            return new DualPitchPanel(this);
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 49:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
            // Ids 20 to 42, 49 and 52 to 57 are listed here but give the same result as the
            // default below. That default also covers 43 to 48, 50 and 51.
            return new BypassEffect(this);
        case 58:
            return new RevX(this);
        case 59:
            return new RevXRoom(this);
        case 60:
            return new RevXPlate(this);
        // These give the same EQ panels that OperatorParamSet maps from ids 1, 2 and 4.
        case 1001:
            return new Geq31Panel(this, 1);
        case 1002:
            return new FlexGeqPanel(this);
        case 1004:
            return new PeqPanel(this);
        }
        // Any id without a case, including negatives and ids above 60 other than the EQ ids,
        // returns BypassEffect.
        return new BypassEffect(this);
    }

    @Override
    public ModuleInfo[] getChannels() {
        List<ModuleInfo> list = new ArrayList<>();
        list.addAll(Arrays.asList(buildChannelRange(0, 8)));
        list.addAll(Arrays.asList(buildChannelRange(11, 11)));
        list.addAll(Arrays.asList(buildChannelRange(19, 19)));
        list.addAll(Arrays.asList(buildChannelRange(58, 60)));
        // The EQ ids are added one by one after the ranges. Id 1000 has no case in findModule, so
        // its entry is built from the default BypassEffect.
        list.add(new ModuleInfo(findModule(1001), 1001));
        list.add(new ModuleInfo(findModule(1002), 1002));
        list.add(new ModuleInfo(findModule(1004), 1004));
        list.add(new ModuleInfo(findModule(1000), 1000));
        return list.toArray(new ModuleInfo[0]);
    }

    /**
     * A holder with public mutable fields. levels starts empty for each instance and is filled by
     * OperatorGroupBuilder; enabled stays null until a builder assigns it.
     */
    public static final class OperatorData {
        public final List<Model<Float>> levels = new ArrayList<>(); // 31 of these.
        public Model<Boolean> enabled;
    }
}
