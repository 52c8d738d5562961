package blob.ember;

import blob.mixer14.Channel;
import blob.pipeline.ChannelBuilder;

/**
 * Paths of one strip's parameters in the device's element tree: the strip's branch is its channel
 * type and number ("sonicview/channel/input/3"), read from the builder on every call because the
 * builder is renumbered for each strip it builds.
 */
public final class ParameterPaths
{
    private final ChannelBuilder<?> strip;

    public ParameterPaths(final ChannelBuilder<?> strip)
    {
        this.strip = strip;
    }

    /** The strip's branch, ending in a slash. */
    public String base()
    {
        return "sonicview/channel/" + strip.channel.name.toLowerCase().replace(' ', '_') + "/"
            + (strip.sequence + 1) + "/";
    }

    public String maskFlag()
    {
        return base() + "mute";
    }

    /** Membership of the strip in mute group {@code group}. */
    public String maskFlag(final int group)
    {
        return base() + "mute_group/" + (group + 1);
    }

    /** Membership of the strip in DCA {@code dca}. */
    public String dcaFlag(final int dca)
    {
        return base() + "dca/" + (dca + 1);
    }

    public String label()
    {
        return base() + "name";
    }

    public String inputA(final int leg)
    {
        return base() + "input/a/" + (leg + 1);
    }

    public String inputB(final int leg)
    {
        return base() + "input/b/" + (leg + 1);
    }

    public String inputAssignSwitch()
    {
        return base() + "input/select";
    }

    public String invert()
    {
        return base() + "input/invert";
    }

    public String trim()
    {
        return base() + "input/trim";
    }

    public String bandEnabled()
    {
        return base() + "hpf/on";
    }

    public String bandFreq()
    {
        return base() + "hpf/frequency";
    }

    public String delayOn()
    {
        return base() + "delay/on";
    }

    public String delayTime()
    {
        return base() + "delay/time";
    }

    /** Mode switch of the first (gate / expander / band) dynamics section. */
    public String dyn1ModePath()
    {
        return base() + "dyn1/mode";
    }

    /** On switch shared by every mode of the first dynamics section. */
    public String dyn1LevelsPath()
    {
        return base() + "dyn1/levels";
    }

    /** Side-chain key paths of the first dynamics section. */
    public PathTables.DynamicsKeyPaths dyn1RoutingPaths()
    {
        return new KeyPaths("dyn1/");
    }

    public String gateThresholdPath()
    {
        return base() + "gate/threshold";
    }

    public String gateRangePath()
    {
        return base() + "gate/range";
    }

    public String gateAttackPath()
    {
        return base() + "gate/attack";
    }

    public String gateHoldPath()
    {
        return base() + "gate/hold";
    }

    public String gateReleasePath()
    {
        return base() + "gate/release";
    }

    public String expanderThresholdPath()
    {
        return base() + "expander/threshold";
    }

    public String expanderRatioPath()
    {
        return base() + "expander/ratio";
    }

    public String expanderAttackPath()
    {
        return base() + "expander/attack";
    }

    public String expanderReleasePath()
    {
        return base() + "expander/release";
    }

    public String expanderKneePath()
    {
        return base() + "expander/knee";
    }

    public String bandThresholdPath()
    {
        return base() + "band/threshold";
    }

    public String bandFrequencyPath()
    {
        return base() + "band/frequency";
    }

    public String bandQPath()
    {
        return base() + "band/q";
    }

    public String bandKneePath()
    {
        return base() + "band/knee";
    }

    /** Mode switch of the second (compressor / ducker) dynamics section. */
    public String dyn2ModePath()
    {
        return base() + "dyn2/mode";
    }

    /** On switch shared by both modes of the second dynamics section. */
    public String dyn2LevelsPath()
    {
        return base() + "dyn2/levels";
    }

    /** Side-chain key paths of the second dynamics section. */
    public PathTables.DynamicsKeyPaths dyn2RoutingPaths()
    {
        return new KeyPaths("dyn2/");
    }

    public String dyn2ThresholdPath()
    {
        return base() + "dyn2/threshold";
    }

    public String dyn2RatioPath()
    {
        return base() + "dyn2/ratio";
    }

    public String dyn2AttackPath()
    {
        return base() + "dyn2/attack";
    }

    public String dyn2ReleasePath()
    {
        return base() + "dyn2/release";
    }

    public String dyn2GainPath()
    {
        return base() + "dyn2/gain";
    }

    public String dyn2EnabledPath()
    {
        return base() + "dyn2/enabled";
    }

    public String dyn2KneePath()
    {
        return base() + "dyn2/knee";
    }

    public String duckThresholdPath()
    {
        return base() + "duck/threshold";
    }

    public String duckRangePath()
    {
        return base() + "duck/range";
    }

    public String duckHoldPath()
    {
        return base() + "duck/hold";
    }

    public String duckReleasePath()
    {
        return base() + "duck/release";
    }

    /** On switch of the strip's node set. */
    public String nodeSetPath()
    {
        return base() + "node/on";
    }

    public String nodeActivePath(final int node)
    {
        return base() + "node/" + (node + 1) + "/active";
    }

    public String nodeGainPath(final int node, final int leg)
    {
        return base() + "node/" + (node + 1) + "/gain/" + (leg + 1);
    }

    public String nodeTrimPath(final int node, final int leg)
    {
        return base() + "node/" + (node + 1) + "/trim/" + (leg + 1);
    }

    public String nodeBalancePath(final int node, final int leg)
    {
        return base() + "node/" + (node + 1) + "/balance/" + (leg + 1);
    }

    public String nodeSelectPath(final int node, final int leg)
    {
        return base() + "node/" + (node + 1) + "/select/" + (leg + 1);
    }

    /** On switch of the strip's level list. */
    public String levelListPath()
    {
        return base() + "level_list";
    }

    /** Level of item i (from 0) of the strip's level list, numbered from 1 on the desk. */
    public String levelListItemPath(final int i)
    {
        return base() + "level_list/" + (i + 1);
    }

    /** Pairing of the strip with the next one. */
    public String pairPath()
    {
        return base() + "pair";
    }

    public String mainSwitchPath()
    {
        return base() + "main/switch";
    }

    public String mainLevelPath()
    {
        return base() + "main/level";
    }

    public String mainOnPath()
    {
        return base() + "main/on";
    }

    public String mainPanPath()
    {
        return base() + "main/pan";
    }

    /** The strip's send to number {@code index} of the {@code target} channel type. */
    private String send(final Channel target, final int index)
    {
        return base() + "send/" + target.name.toLowerCase().replace(' ', '_') + "/" + (index + 1) + "/";
    }

    public String sendOnPath(final Channel target, final int index, final int leg)
    {
        return send(target, index) + "on/" + (leg + 1);
    }

    public String sendLevelPath(final Channel target, final int index, final int leg)
    {
        return send(target, index) + "level/" + (leg + 1);
    }

    /** Pan of a send; null for a send to a mono channel, which has no pan. */
    public String sendPanPath(final Channel target, final int index)
    {
        return target.stereo ? send(target, index) + "pan" : null;
    }

    public String sendTapPath(final Channel target, final int index, final int leg)
    {
        return send(target, index) + "tap/" + (leg + 1);
    }

    /** Side-chain key paths under one dynamics section's branch of this strip. */
    private final class KeyPaths implements PathTables.DynamicsKeyPaths
    {
        private final String section;

        KeyPaths(final String section)
        {
            this.section = section;
        }

        @Override
        public String sourcePath()
        {
            return base() + section + "key/source";
        }

        @Override
        public String ringPath()
        {
            return base() + section + "key/ring";
        }

        @Override
        public String trimPath()
        {
            return base() + section + "key/trim";
        }

        @Override
        public String balancePath()
        {
            return base() + section + "key/balance";
        }

        @Override
        public String selectPath()
        {
            return base() + section + "key/select";
        }
    }
}
