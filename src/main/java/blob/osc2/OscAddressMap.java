/*
 * Builds the OSC address for each parameter of one channel. Each PathBuilder method returns a
 * string under a base path chosen from the channel's type number and sequence. Send paths add a
 * segment chosen from the target channel's type, and several methods return an empty string where
 * no address is built. Extra public methods outside the interface cover input settings, dynamics
 * model switches and the gate and compressor ranges.
 */
package blob.osc2;

import blob.console5.ConsoleModel;
import blob.mixer14.Channel;
import blob.paths.PathBuilder;
import blob.pipeline.ChannelBuilder;

public final class OscAddressMap implements PathBuilder
{
    private final ConsoleModel console;
    private final ChannelBuilder<?> channel;

    public OscAddressMap(ConsoleModel provider, ChannelBuilder<?> component)
    {
        console = provider;
        channel = component;
    }

    /* Input channels */
    public final String inputTypePath()
    {
        // For input 1 this gives /Input_Channels/1/Channel_Input/input_type; every other helper
        // here builds on basePath() the same way.
        return basePath() + "/Channel_Input/input_type";
    }

    public final String altInPath()
    {
        return basePath() + "/Channel_Input/main/alt_in";
    }

    public final String analogGainPath()
    {
        return basePath() + "/Channel_Input/analog_gain";
    }

    public final String phantomPath()
    {
        return basePath() + "/Channel_Input/phantom";
    }

    public final String altAnalogGainPath()
    {
        return basePath() + "/Channel_Input/alt_analog_gain";
    }

    public final String altPhantomPath()
    {
        return basePath() + "/Channel_Input/alt_phantom";
    }

    /* Input channels AND Outputs */
    @Override
    public final String closePath()
    {
        // Inputs keep their name under Channel_Input, aux and group outputs under Buss_Trim, and
        // control groups directly under the base path. Any other type gets null here rather than a
        // path.
        if (channel.channel.number == 0)
            return basePath() + "/Channel_Input/name";

        if (channel.channel.number == 5 || channel.channel.number == 4)
            return basePath() + "/Buss_Trim/name";

        if (channel.channel.number == 8)
            return basePath() + "/name";

        return null;
    }

    /* Basic functions */
    @Override
    public final String lineToRelative()
    {
        // Returns the empty string for every channel, as do the other overrides below that build
        // no address.
        return "";
    }

    @Override
    public final String horizontalLine()
    {
        // For aux output 3, which is sequence 2, this gives /Aux_Outputs/3/fader.
        return basePath() + "/fader";
    }

    @Override
    public final String verticalLine()
    {
        return basePath() + "/mute";
    }

    @Override
    public final String moveTo()
    {
        return "";
    }

    @Override
    public final String lineTo()
    {
        return basePath() + "/Panner/pan";
    }

    @Override
    public final String curveTo()
    {
        return basePath() + "/solo";
    }

    @Override
    public final String arcTo()
    {
        // Only input channels take trim from Channel_Input; every other type, control groups
        // included, uses Buss_Trim.
        if (channel.channel.number == 0)
            return basePath() + "/Channel_Input/trim";
        else
            return basePath() + "/Buss_Trim/trim";
    }

    @Override
    public final String smoothCurveTo()
    {
        return "";
    }

    @Override
    public final String quadTo()
    {
        return basePath() + "/Filters/lo_filter_freq";
    }

    @Override
    public final String quadToRelative()
    {
        return basePath() + "/Filters/lo_filter_in";
    }

    @Override
    public final String curveToRelative()
    {
        return "";
    }

    /* Sends */
    @Override
    public final String cubicTo(Channel channelType, int sendIndex, int channelIndex)
    {
        // channelIndex is not used, so the path depends on the owning channel, the target type and
        // sendIndex. For example, input 1 sending to aux index 0 gives
        // /Input_Channels/1/Aux_Send/1/send_level.
        return sendBasePath(channelType, sendIndex) + "/send_level";
    }

    @Override
    public final String addPoint(Channel channelType, int sendIndex, int channelIndex)
    {
        // Group sends are switched through a /group address, and every other send through
        // /send_on.
        if (channelType.number == 5)
            return sendBasePath(channelType, sendIndex) + "/group";
        else
            return sendBasePath(channelType, sendIndex) + "/send_on";
    }

    @Override
    public final String addPointIndexed(Channel channelType, int sendIndex)
    {
        return sendBasePath(channelType, sendIndex) + "/send_pan";
    }

    private String sendBasePath(Channel channel, int sendIndex)
    {
        // Uses the target type's number, not the owning channel's, and numbers sends from 1. A
        // target other than aux or group yields null, which the callers' concatenation turns into
        // the text null.
        switch (channel.number)
        {
            case 4:
                return basePath() + "/Aux_Send/" + (sendIndex + 1);
            case 5:
                return basePath() + "/Group_Send/" + (sendIndex + 1);
            default:
                return null;
        }
    }

    @Override
    public final String addCorner(Channel channelType, int sendIndex, int channelIndex)
    {
        return "";
    }

    /* Delay */
    @Override
    public final String toPathString()
    {
        // The delay amount and its on switch share the Channel_Delay section; getEndPoint moves on
        // to the gate's in switch under Dynamics.
        return basePath() + "/Channel_Delay/delay";
    }

    @Override
    public final String getStartPoint()
    {
        return basePath() + "/Channel_Delay/delay_on";
    }

    @Override
    public final String getEndPoint()
    {
        return basePath() + "/Dynamics/gate_in";
    }

    /**
     * Like compMultibandDesserPath, compRatio4Path and compGain4Path, this is not a PathBuilder
     * override, so only callers holding an OscAddressMap can reach it.
     */
    public final String gateDuckCompPath()
    {
        return basePath() + "/Dynamics/gate-duck-comp";
    }

    @Override
    public final String getControlPoints()
    {
        return basePath() + "/Dynamics/gate_thresh";
    }

    @Override
    public final String getBounds()
    {
        return basePath() + "/Dynamics/gate_range";
    }

    @Override
    public final String getLength()
    {
        return basePath() + "/Dynamics/gate_attack";
    }

    @Override
    public final String getWidth()
    {
        return basePath() + "/Dynamics/gate_hold";
    }

    @Override
    public final String getHeight()
    {
        return basePath() + "/Dynamics/gate_release";
    }

    public final String compMultibandDesserPath()
    {
        return basePath() + "/Dynamics/comp-multiband-desser";
    }

    /**
     * The compressor overrides use the _1 addresses for ratio, attack, release and knee, and the
     * comp_all addresses for threshold and gain.
     */
    @Override
    public final String getScale()
    {
        return basePath() + "/Dynamics/comp_in";
    }

    @Override
    public final String getOffsetX()
    {
        return basePath() + "/Dynamics/comp_all_thresh";
    }

    @Override
    public final String getOffsetY()
    {
        return basePath() + "/Dynamics/comp_ratio_1";
    }

    @Override
    public final String getMarker()
    {
        return basePath() + "/Dynamics/comp_all_gain";
    }

    @Override
    public final String getSeparator()
    {
        return basePath() + "/Dynamics/comp_attack_1";
    }

    @Override
    public final String getPrefix()
    {
        return basePath() + "/Dynamics/comp_release_1";
    }

    @Override
    public final String getSuffix()
    {
        return basePath() + "/Dynamics/comp_knee_1";
    }

    public final String compRatio4Path()
    {
        return basePath() + "/Dynamics/comp_ratio_4";
    }

    public final String compGain4Path()
    {
        return basePath() + "/Dynamics/comp_gain_4";
    }

    /*
     * The working range of the gate and of the compressor (the builders' start and end values),
     * and the channel's input source.
     */
    public final String gateStart()
    {
        return basePath() + "/Dynamics/gate_start";
    }

    public final String gateEnd()
    {
        return basePath() + "/Dynamics/gate_end";
    }

    public final String dynamicsStart()
    {
        return basePath() + "/Dynamics/comp_start";
    }

    public final String dynamicsEnd()
    {
        return basePath() + "/Dynamics/comp_end";
    }

    public final String inputSource()
    {
        return basePath() + "/Channel_Input/source";
    }

    public final String gateCentreFreqPath()
    {
        return basePath() + "/Dynamics/gate_centre_freq";
    }

    public final String gateFreqWidthPath()
    {
        return basePath() + "/Dynamics/gate_freq_width";
    }

    @Override
    public final String getDelimiter()
    {
        return "";
    }

    /* Parametric EQ */
    @Override
    public final String getNumberFormat()
    {
        return basePath() + "/EQ/eq_in";
    }

    @Override
    public final String formatCoordinate(int index, int format)
    {
        // Bands are numbered from 1 and format is ignored, so index 0 gives /EQ/eq_freq_1 under
        // the base path; the gain, Q and curve paths below follow the same rule.
        return basePath() + "/EQ/eq_freq_" + (index + 1);
    }

    @Override
    public final String formatPair(int index, int format)
    {
        return basePath() + "/EQ/eq_gain_" + (index + 1);
    }

    @Override
    public final String formatRange(int index, int format)
    {
        return basePath() + "/EQ/eq_Q_" + (index + 1);
    }

    @Override
    public final String formatOffset(int index, int format)
    {
        return basePath() + "/EQ/eq_curve_" + (index + 1);
    }

    @Override
    public final String formatValue(int value)
    {
        return "";
    }

    @Override
    public final String getLineSeparator()
    {
        return "";
    }

    @Override
    public final String formatIndex(int index)
    {
        return "";
    }

    @Override
    public final String formatSize(int row)
    {
        return "";
    }

    @Override
    public final String formatCount(int row)
    {
        return "";
    }

    @Override
    public final String getTerminator()
    {
        return "";
    }

    private String basePath()
    {
        // Chooses the prefix from the channel's type number and numbers channels from 1, so type 4
        // at sequence 0 gives /Aux_Outputs/1. Any other type number returns null, which shows up
        // as the text null at the start of paths built on it.
        switch (channel.channel.number)
        {
            case 0:
                return "/Input_Channels/" + (channel.sequence + 1);
            case 4:
                return "/Aux_Outputs/" + (channel.sequence + 1);
            case 5:
                return "/Group_Outputs/" + (channel.sequence + 1);
            case 8:
                return "/Control_Groups/" + (channel.sequence + 1);
            default:
                return null;
        }
    }
}
