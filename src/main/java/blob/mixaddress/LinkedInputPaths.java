/*
 * Overrides the instance path methods of OscPaths to emit MIXER:Current addresses, where a node is
 * followed by space-separated indices instead of Name,index path segments. Channel link settings
 * go under InputChLink/LinkParams, with the input channel shifted down by one so that channel 1
 * becomes index 0. Per-send switches go under InputChLink/SendParams, with the send index as the
 * second number. Static OscPaths methods are not overridden and keep the base format, and so do
 * the Omni patch and Dante input paths.
 */
package blob.mixaddress;

public final class LinkedInputPaths extends OscPaths {
    @Override
    public final String muteMasterNamePath(int bank) {
        // Mute group banks are passed unchanged, with no shift by one, unlike the channel paths
        // below.
        return "MIXER:Current/MuteGrpCtrl/Label/Name " + bank + " 0";
    }

    @Override
    public final String muteMasterOnPath(int bank) {
        return "MIXER:Current/MuteGrpCtrl/On " + bank + " 0";
    }

    @Override
    public final String headAmpGainPath(int inputChannel) {
        // Input channel 5 gives MIXER:Current/InputChLink/LinkParams/HA 4 0.
        return "MIXER:Current/InputChLink/LinkParams/HA " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String channelGainPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/DigitalGain " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String filtersPath(int inputChannel) {
        // The filters setting maps to the HPF node.
        return "MIXER:Current/InputChLink/LinkParams/HPF " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String eqPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/EQ " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String gatePath(int inputChannel) {
        // Gate and compressor settings map to the Dyna1 and Dyna2 nodes respectively.
        return "MIXER:Current/InputChLink/LinkParams/Dyna1 " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String compPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/Dyna2 " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String delayPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/Delay " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String muteAssignmentPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/Mute " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String channelOnPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/ChOn " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String faderPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/Fader " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String panRoutingPath(int inputChannel) {
        // The pan routing setting maps to the ToSt node.
        return "MIXER:Current/InputChLink/LinkParams/ToSt " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String mixSendPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/MixSend " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String mixOnPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/MixSendOn " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String matrixSendPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/MtrxSend " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String matrixOnPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/MtrxSendOn " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String fxSendPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/FxSend " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String fxOnPath(int inputChannel) {
        return "MIXER:Current/InputChLink/LinkParams/FxSendOn " + (inputChannel - 1) + " 0";
    }

    @Override
    public final String toMixOnPath(int inputChannel, int mixIndex) {
        // Only the channel is shifted and mixIndex goes through unchanged, so toMixOnPath(3, 5)
        // gives MIXER:Current/InputChLink/SendParams/ToMix 2 5.
        return "MIXER:Current/InputChLink/SendParams/ToMix " + (inputChannel - 1) + " " + mixIndex;
    }

    @Override
    public final String toMatrixOnPath(int inputChannel, int matrixIndex) {
        return "MIXER:Current/InputChLink/SendParams/ToMtrx " + (inputChannel - 1) + " " + matrixIndex;
    }

    @Override
    public final String toFxOnPath(int inputChannel, int fxIndex) {
        return "MIXER:Current/InputChLink/SendParams/ToFx " + (inputChannel - 1) + " " + fxIndex;
    }
}
