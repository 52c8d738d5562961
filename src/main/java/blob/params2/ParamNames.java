/*
 * Names the parameters of one channel as serialized keys. Each public method picks a message type
 * and a parameter name, often varying them by the channel's group number (0, 4, 8 or 101), and
 * lookup joins them with the path from KeyBuilder.groupPath. The channel and its sequence index
 * are read from the builder on every call, so keys follow whatever channel it holds then. The send
 * methods vary the name by a channel passed in, while the path still names the builder's own
 * channel.
 */
package blob.params2;

import blob.mixer14.Channel;
import blob.no.GraphNodeFactory;
import blob.mixer39.MixerModule;
import blob.pipeline.ChannelBuilder;

public final class ParamNames {

    /**
     * Builder whose channel number and sequence index choose both the parameter names and the
     * path.
     */
    private final ChannelBuilder<?> context;
    private final KeyBuilder keyBuilder;

    public ParamNames(GraphNodeFactory factory) {
        this.context = factory;
        // Only static KeyBuilder methods are reached through this reference, so its own context
        // has no effect on the keys.
        this.keyBuilder = factory.channelSet.keyBuilder;
    }

    public final String sharedName() {
        return lookup("SharedParameter", "Name");
    }

    public final String channelColour() {
        // Group 101 uses a different message and parameter for its colour than every other group.
        if (context.channel.number == 101) {
            return lookup("enIntegerMessage", "enColour");
        }
        return lookup("enPPCIntegerMessage", "enChannelColour");
    }

    public final String faderLevel() {
        String name = "enFaderLevel";
        // Group 4 at sequence 2 gives
        // "msg:enPPCFaderMessage;pt:enVirtualSubMixes/2;param:enFaderLevel;"; group 8 swaps only
        // the parameter name.
        if (context.channel.number == 8)
            name = "enVCAFaderLevel";
        return lookup("enPPCFaderMessage", name);
    }

    public final String secondaryAux() {
        return lookup("enPPCSwitchMessage", "enSecondaryAux");
    }

    public final String muteSwitch() {
        if (context.channel.number == 0) {
            return lookup("enPPCSwitchMessage", "enUserMuteSwitch");
        } else if (context.channel.number == 8) {
            // VCA group
            return lookup("enPPCSwitchMessage", "enVCAMute");
        } else {
            return lookup("enPPCSwitchMessage", "enFaderMute");
        }
    }

    public final String sinkBEnable() {
        return lookup("enPPCSwitchMessage", "SinkBEnable");
    }

    public final String tapeInputEnable() {
        return lookup("enPPCSwitchMessage", "enTapeInputEnable");
    }

    public final String keyName(int i) {
        // i selects the connection: 2 the tape return, 1 sink B, and any other value the main
        // sink; stepGain and phantomPower use the same numbering.
        if (i == 2) {
            return lookup("enKey", "TapeReturn");
        } else if (i == 1) {
            return lookup("enKey", "SinkB");
        }
        return lookup("enKey", "Sink");
    }

    public final String muteStatus() {
        return lookup("enPPCIntegerMessage", "enMuteStatus");
    }

    public final String insertReturn() {
        return lookup("enKey", "InsertReturn");
    }

    public final String delay() {
        // Group 4 uses the fader delay and group 0 the input delay; every other group falls
        // through to the output delay.
        if (context.channel.number == 4) {
            return lookup("enPPCRotaryMessage", "enFaderDelay");
        } else {
            if (context.channel.number == 0) {
                return lookup("enPPCRotaryMessage", "enInputDelay");
            }
            return lookup("enPPCRotaryMessage", "enOutputDelay");
        }
    }

    public final String userDelayEnable() {
        return lookup("enPPCSwitchMessage", "enUserDelayEnable");
    }

    public final String faderSolo() {
        return lookup("enPPCSwitchMessage", "enFaderSolo");
    }

    public final String faderPan() {
        return lookup("enPPCRotaryMessage", "enFaderPan");
    }

    public final String faderStereoIn() {
        return lookup("enPPCSwitchMessage", "enFaderStereoIn");
    }

    public final String faderMonoIn() {
        return lookup("enPPCSwitchMessage", "enFaderMonoIn");
    }

    public final String faderImage() {
        return lookup("enPPCRotaryMessage", "enFaderImage");
    }

    public final String gain() {
        String name = "enBusTrimLevel";
        // Only group 0 takes the input gain; all other groups share the bus trim name under the
        // same rotary message.
        if (context.channel.number == 0)
            name = "enInputGain";
        return lookup("enPPCRotaryMessage", name);
    }

    public final String phaseInvert() {
        String name = "enPhaseInvert";
        if (context.channel.number == 0) {
            name = "enInputPhaseIn";
        }
        return lookup("enPPCSwitchMessage", name);
    }

    public final String stepGain(int i) {
        if (i == 2) {
            return lookup("enPPCRotaryMessage", "enTapeReturnStepGain");
        } else if (i == 1) {
            return lookup("enPPCRotaryMessage", "enSinkBStepGain");
        }
        return lookup("enPPCRotaryMessage", "enMicSplitStepGain");
    }

    public final String phantomPower(int i) {
        if (i == 2) {
            return lookup("enPPCSwitchMessage", "enTapeReturnPhantomPowerIn");
        } else if (i == 1) {
            return lookup("enPPCSwitchMessage", "enSinkBPhantomPower");
        }
        return lookup("enPPCSwitchMessage", "enMicSplitPhantomPowerIn");
    }

    public final String expGateIn() {
        return lookup("enPPCSwitchMessage", "enExpGateIn");
    }

    public final String expanderGateThreshold() {
        return lookup("enPPCRotaryMessage", "enExpanderGateThreshold");
    }

    public final String expanderGateRange() {
        return lookup("enPPCRotaryMessage", "enExpanderGateRange");
    }

    public final String expanderGateAttackTime() {
        return lookup("enPPCRotaryMessage", "enExpanderGateAttackTime");
    }

    public final String expanderGateHoldTime() {
        return lookup("enPPCRotaryMessage", "enExpanderGateHoldTime");
    }

    public final String expanderGateReleaseTime() {
        return lookup("enPPCRotaryMessage", "enExpanderGateReleaseTime");
    }

    public final String compLimIn() {
        return lookup("enPPCSwitchMessage", "enCompLimIn");
    }

    public final String compLimThreshold() {
        return lookup("enPPCRotaryMessage", "enCompLimThreshold");
    }

    public final String dynamicsMakeUpGain() {
        return lookup("enPPCRotaryMessage", "enDynamicsOverallMakeUpGain");
    }

    public final String compLimRatio() {
        return lookup("enPPCRotaryMessage", "enComLimRatio");
    }

    public final String compLimAttackTime() {
        return lookup("enPPCRotaryMessage", "enCompLimAttackTime");
    }

    public final String compLimReleaseTime() {
        return lookup("enPPCRotaryMessage", "enCompLimReleaseTime");
    }

    /** The compressor's wet/dry mix. */
    public final String compMix() {
        return lookup("enPPCRotaryMessage", "enCompMix");
    }

    public final String compLimKneeCycle() {
        return lookup("enPPCIntegerMessage", "enCompLimKneeCycle");
    }

    public final String compStyle() {
        String name = "enCompStyle";
        if (context.channel.number == 0) {
            name = "enCompDetectorMode";
        }
        return lookup("enPPCIntegerMessage", name);
    }

    /**
     * As with gain, only group 0 uses the input variant of the name; others use the output one.
     */
    public final String pEqIn() {
        String name = "enOutputPEQIn";
        if (context.channel.number == 0) {
            name = "enPEQIn";
        }
        return lookup("enPPCSwitchMessage", name);
    }

    public final String pEqFrequency(int i) {
        return lookup("enPPCRotaryMessage", "enPEQFrequency" + bandName(i));
    }

    public final String pEqGain(int i) {
        return lookup("enPPCRotaryMessage", "enPEQGain" + bandName(i));
    }

    public final String pEqWidth(int band) {
        return lookup("enPPCRotaryMessage", "enPEQWidth" + bandName(band));
    }

    public final String pEqShape(int i) {
        // Word order differs by group: group 0 puts the band before "Shape" ("enPEQHighMidShape"
        // for band 2), others after it ("enPEQShapeBand3").
        if (context.channel.number == 0) {
            return lookup("enPPCIntegerMessage", "enPEQ" + bandName(i) + "Shape");
        }
        return lookup("enPPCIntegerMessage", "enPEQShape" + bandName(i));
    }

    public final String inputHighPassFrequency() {
        return lookup("enPPCRotaryMessage", "enInputHighPassFltFrequency");
    }

    public final String inputHighPassIn() {
        return lookup("enPPCSwitchMessage", "enInputHighPassFltIn");
    }

    public final String inputHighPassSlope() {
        return lookup("enPPCSwitchMessage", "enInputHighPassFltSlope");
    }

    public final String inputLowPassSlope() {
        return lookup("enPPCSwitchMessage", "enInputLowPassFltSlope");
    }

    public final String inputLowPassFrequency() {
        return lookup("enPPCRotaryMessage", "enInputLowPassFltFrequency");
    }

    public final String inputLowPassIn() {
        return lookup("enPPCSwitchMessage", "enInputLowPassFltIn");
    }

    private String bandName(int band) {
        // Group 0 names its four bands; a band outside 0..3 gives "", so the parameter loses its
        // band part, e.g. "enPEQFrequency". Other groups count from one: band 2 gives "Band3".
        if (context.channel.number == 0) {
            switch (band) {
                case 0:
                    return "Bass";
                case 1:
                    return "LowMid";
                case 2:
                    return "HighMid";
                case 3:
                    return "Treble";
                default:
                    return "";
            }
        }
        return "Band" + (band + 1);
    }

    public final String sendLevel(Channel channel, int send) {
        String name;
        // Chosen by the channel argument, not the builder's channel: only groups 4 and 7 have
        // sends, others give null. Send 3 from group 4 gives "enSubSendLevel/3", under the
        // builder's own path.
        switch (channel.number) {
            case 4:
                name = "enSubSendLevel";
                break;
            case 7:
                name = "enMainSendLevel";
                break;
            default:
                return null;
        }
        return lookup("enPPCRotaryMessage", name + "/" + send);
    }

    public final String sendEnable(Channel channel, int send) {
        String name;
        // Same group choice and null rule as sendLevel, with a switch message instead of a rotary
        // one.
        switch (channel.number) {
            case 4:
                name = "enSubMixSendEnableIn";
                break;
            case 7:
                name = "enMainSendEnableIn";
                break;
            default:
                return null;
        }
        return lookup("enPPCSwitchMessage", name + "/" + send);
    }

    public final String sendPan(Channel channel, int send) {
        String name;
        // Same group choice and null rule as sendLevel; only the names differ.
        switch (channel.number) {
            case 4:
                name = "enSubSendPan";
                break;
            case 7:
                name = "enMainSendPan";
                break;
            default:
                return null;
        }
        return lookup("enPPCRotaryMessage", name + "/" + send);
    }

    public final String preFadeIn(Channel channel, int send) {
        String name;
        // Same group choice and null rule as sendEnable, also under a switch message.
        switch (channel.number) {
            case 4:
                name = "enSubMixSendsPreFadeIn";
                break;
            case 7:
                name = "enMainSendPreFadeIn";
                break;
            default:
                return null;
        }
        return lookup("enPPCSwitchMessage", name + "/" + send);
    }

    private String lookup(String message, String param) {
        // Every key built here has a message part, because the three-argument buildKey is used.
        return keyBuilder.buildKey(message, channelPath(), param);
    }

    private String channelPath() {
        // The sequence is the channel's index within its group, which groupPath appends after the
        // group name.
        return keyBuilder.groupPath(context.channel.number, context.sequence);
    }

}
