/*
 * Represents one effect slot of a mixer channel. The constructor creates models for mix balance,
 * bypass, plugin and library name, slot size and 64 parameter values on MixAddresses paths, and it
 * registers every one with the channel's event router. A choice option over effectNames, with this
 * bank as its listener, supplies the index passed to setModuleIndex. findModule turns an index
 * into a fresh effect object that binds its controls to the shared params array. getChannels lists
 * the effects that fit this slot, checking the neighbouring slot for effects that need more than
 * one channel.
 */
package blob.delayreverb;

import blob.dm7.addr.MixAddresses;
import blob.ek.LinearAxis;
import blob.effects9.BypassEffect;
import blob.effects9.ChorusParams;
import blob.effects9.EarlyRefParams;
import blob.effects9.EchoParams;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.effects9.FlangerEffect;
import blob.effects9.GatedReverbEffect;
import blob.effects9.DelayLCREffect;
import blob.effects9.MonoDelayEffect;
import blob.effects9.ParamFactory;
import blob.effects9.EffectProgram.ParamSender;
import blob.effects9.PhaserEffect;
import blob.effects9.PingPongDelayEffect;
import blob.effects9.R3ReverbEffect;
import blob.effects9.R3PlateEffect;
import blob.effects9.R3RoomEffect;
import blob.effects9.RevHDEffect;
import blob.effects9.RevHDPlateEffect;
import blob.effects9.RevHDRoomEffect;
import blob.effects9.StereoDelayEffect;
import blob.effects9.SymphonicEffect;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.paths.EventRouter;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.routing15.ModuleList;
import blob.track2.MixerChannel;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EffectBank extends EffectBase {
    /**
     * Position in this array is the key findModule switches on, so an entry cannot be inserted or
     * moved without changing the matching case; index 0, an empty name, selects the bypass.
     */
    private static final String[] effectNames = {
            "",                // 0: Bypass
            "Rev. HD Hall",    // 1
            "Rev. HD Room",    // 2
            "Rev. HD Plate",   // 3
            "Rev. R3 Hall",    // 4
            "Rev. R3 Room",    // 5
            "Rev. R3 Plate",   // 6
            "Early Ref.",      // 7
            "Gate Reverb",     // 8
            "Mono Delay",      // 9
            "Stereo Delay",    // 10
            "Delay LCR",       // 11
            "Echo",            // 12
            "Ping Pong Delay", // 13
            "Chorus",          // 14
            "Flanger",         // 15
            "Symphonic",       // 16
            "Phaser",          // 17
            "Dual Pitch",      // 18
            "Reverb Hall",     // 19
            "Reverb Room",     // 20
            "Reverb Stage",    // 21
            "Reverse Gate",    // 22
            "Space Simulator", // 23
            "An. Delay Modern",// 24
            "An. Delay Retro", // 25
    };

    public EffectBank(ModuleList list, int slotSize, int slotIndex, MixerChannel channel) {
        super(list, slotSize, slotIndex, channel);
        allocatePorts(2);
        EventRouter router = channel.getController();

        // Mix balance, both names and the 64 parameter values use paths built from slotIndex,
        // while bypass and slot size use bankIndex.
        mix = channel.adapterFactory.forFloat(MixAddresses.fxMixBalancePath(slotIndex),
                0, new LinearAxis(0, 100, 1, " %", "Mix", 1));
        router.addHandler(mix);

        enabled  = channel.adapterFactory.forBoolean(
                MixAddresses.fxBypassPath(this.bankIndex), false);
        router.addHandler(enabled);

        Model pluginName = channel.adapterFactory.forString(
                MixAddresses.fxPluginNamePath(slotIndex), effectNames[0], new Validator[0]);
        router.addHandler(pluginName);

        Model libraryName = channel.adapterFactory.forString(
                MixAddresses.fxLibraryNamePath(slotIndex), effectNames[0], new Validator[0]);
        router.addHandler(libraryName);

        modeParam = channel.adapterFactory.forInt(
                MixAddresses.fxSlotSizePath(this.bankIndex), 1);
        router.addHandler(modeParam);

        // The array is filled before the choice option is built and before setModuleIndex runs,
        // because the effect classes index bank.params in their reset methods.
        params = new ParamFactory[64];
        for (int i = 0; i < params.length; i++) {
            ParamFactory model = new ParamFactory(router, MixAddresses.fxParamBankValuePath(slotIndex,
                    i), 0);
            router.addHandler(model);
            params[i] = model;
        }
        // The option lists effectNames in order, so its indices line up with the keys findModule
        // accepts.
        modeOption = new ChoiceOption(new ParamSender(
                pluginName, this, Collections.singletonList(libraryName)),
                effectNames, (blob.scale.BaseScale) null);
        modeOption.defaultIndex = -1;
        modeOption.addListener(this);
        setModuleIndex(modeOption.getValue());
    }

    @Override
    public Module<?> findModule(int key) {
        switch (key) {
            case 1 -> {
                // The true argument is passed only to the six Rev. HD and R3 effects.
                return new RevHDEffect(this, true);
            }
            case 2 -> {
                return new RevHDRoomEffect(this, true);
            }
            case 3 -> {
                return new RevHDPlateEffect(this, true);
            }
            case 4 -> {
                return new R3ReverbEffect(this, true);
            }
            case 5 -> {
                return new R3RoomEffect(this, true);
            }
            case 6 -> {
                return new R3PlateEffect(this, true);
            }
            case 7 -> {
                return new EarlyRefParams(this);
            }
            case 8 -> {
                return new GatedReverbEffect(this);
            }
            case 9 -> {
                return new MonoDelayEffect(this);
            }
            case 10 -> {
                return new StereoDelayEffect(this);
            }
            case 11 -> {
                return new DelayLCREffect(this);
            }
            case 12 -> {
                return new EchoParams(this);
            }
            case 13 -> {
                return new PingPongDelayEffect(this);
            }
            case 14 -> {
                return new ChorusParams(this);
            }
            case 15 -> {
                return new FlangerEffect(this);
            }
            case 16 -> {
                return new SymphonicEffect(this);
            }
            case 17 -> {
                return new PhaserEffect(this);
            }
            case 18 -> {
                return new DualPitch(this);
            }
            case 19 -> {
                return new ReverbHall(this);
            }
            case 20 -> {
                return new ReverbRoom(this);
            }
            case 21 -> {
                return new ReverbStage(this);
            }
            case 22 -> {
                return new ReverseGate(this);
            }
            case 23 -> {
                return new SpaceSimulator(this);
            }
            case 24 -> {
                return new AnalogDelayModern(this);
            }
            case 25 -> {
                return new AnalogDelayRetro(this);
            }
            default -> {
                return new BypassEffect(this);
            }
        }
    }

    @Override
    public ModuleInfo[] getChannels() {
        // The neighbour is looked up once before the loop, since every candidate is judged against
        // the same neighbour.
        Module nextModule = nextModule();
        List<ModuleInfo> available = new ArrayList<>();
        // Every name index, bypass included, is tried by building its module, so this creates one
        // throwaway module per entry.
        for (int i = 0; i < effectNames.length; i++) {
            Module<?> m;
            // EmptyRack results are always offered and skip the cast below; any other result must
            // be an EffectBase2, or the cast throws ClassCastException.
            if ((m = findModule(i)) instanceof EmptyRack) {
                available.add(new ModuleInfo(m, i));
            } else {
                ARGUMENT:
                {
                    // A module whose channels exceed 1 is listed only at an even bankIndex whose
                    // next slot holds an EmptyRack. At bankIndex 2 with an EmptyRack at slot 3, a
                    // two-channel reverb is offered; at bankIndex 3 it is not; and a null
                    // neighbour past the end of the list also rejects it.
                    if (((EffectBase2) m).channels > 1 && !(bankIndex % 2 == 0 && nextModule instanceof EmptyRack)) break ARGUMENT;
                    available.add(new ModuleInfo(m, i));
                }
            }
        }
        return available.toArray(new ModuleInfo[0]);
    }

    private Module<?> nextModule() {
        // Reads bank 0's module list from the rack. For bankIndex 5 in a list of six modules,
        // nextSlot is 6, which is not below the size, so null is returned.
        int nextSlot = bankIndex + 1;
        List bankModules = rack.getBankModules(0);
        if (nextSlot >= bankModules.size()) return null;
        return (Module<?>) bankModules.get(nextSlot);
    }

}
