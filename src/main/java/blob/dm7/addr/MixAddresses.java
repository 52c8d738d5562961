/*
 * Builds slash-separated parameter address strings, writing each indexed level as "Name,index".
 * Private or package helpers build the shared prefixes: input and output channel links, omni
 * inputs, remote I/O units, graphic EQ rack AB sections and premium rack plugins. Public methods
 * then append a leaf. No method keeps state or checks an index, so a negative or out-of-range
 * number is written into the path as given. A few are instance methods, including
 * createPeqAddresses, which binds a rack index into an EffectParamSource.
 */
package blob.dm7.addr;

import blob.sections.EffectParamBuilder;

public class MixAddresses {
    /**
     * This path is constant, and only bank 0 is addressed.
     */
    public static String sceneNumberAddress() {
        return "Setup/Scene/Bank,0/Last/SceneNumber";
    }

    /**
     * The argument fills the Info index while the bank stays fixed at 0: sceneTitlePath(3) gives
     * "SceneStatus/Bank,0/Info,3/Title".
     */
    public static String sceneTitlePath(int bank) {
        return new StringBuilder("SceneStatus/Bank,0/Info,").append(bank).append("/Title").toString();
    }

    public static String sceneCommentPath(int bank) {
        return new StringBuilder("SceneStatus/Bank,0/Info,").append(bank).append("/Comment").toString();
    }

    /**
     * Same shape as the status paths, but under SceneList: sceneFileNamePath(3) gives
     * "SceneList/Bank,0/Info,3/FileName".
     */
    public static String sceneFileNamePath(int bank) {
        return new StringBuilder("SceneList/Bank,0/Info,").append(bank).append("/FileName").toString();
    }

    public static String sceneListNumberPath(int bank) {
        return new StringBuilder("SceneList/Bank,0/Info,").append(bank).append("/SceneNumber").toString();
    }

    /**
     * This is an instance method, though it reads no fields; muteMasterOnPath(2) gives
     * "Setup/MuteMaster,2/On".
     */
    public String muteMasterOnPath(int channel) {
        return new StringBuilder("Setup/MuteMaster,").append(channel).append("/On").toString();
    }

    public String muteLabelPath(int index) {
        return new StringBuilder("Mixing/Mute,").append(index).append("/Label/Name").toString();
    }

    /**
     * Dante input sources sit under Setup, while the output source paths below sit under
     * Processing.
     */
    public static String danteInputSourcePath(int port) {
        return new StringBuilder("Setup/DanteNetwork,0/InputPort,").append(port).append("/Patch/Source").toString();
    }

    /**
     * omniInputGainPath(5) gives "Processing/Omni/InputPort,5/HeadAmp/Gain".
     */
    public static String omniInputGainPath(int device) {
        return new StringBuilder().append(omniInputBase(device)).append("/HeadAmp/Gain").toString();
    }

    public static String omniInputPhantomPath(int fx) {
        return new StringBuilder().append(omniInputBase(fx)).append("/HeadAmp/48V").toString();
    }

    /**
     * String.valueOf with concat yields the same text as a StringBuilder append; index 5 becomes
     * "Processing/Omni/InputPort,5".
     */
    private static String omniInputBase(int index) {
        return "Processing/Omni/InputPort,".concat(String.valueOf(index));
    }

    /**
     * The first index picks the IOUnit and the second its input port, so (1, 7) gives
     * "Mixing/DanteRemoteControl/IOUnit,1/InputPort,7/HeadAmp/Gain".
     */
    public static String remoteHeadAmpGainPath(int deviceIndex, int remoteIndex) {
        return new StringBuilder().append(remoteInputBase(deviceIndex, remoteIndex)).append("/HeadAmp/Gain").toString();
    }

    public static String remoteHeadAmp48vPath(int channelIndex, int portIndex) {
        return new StringBuilder().append(remoteInputBase(channelIndex, portIndex)).append("/HeadAmp/48V").toString();
    }

    private static String remoteInputBase(int deviceIndex, int remoteIndex) {
        return new StringBuilder("Mixing/DanteRemoteControl/IOUnit,").append(deviceIndex).append("/InputPort,").append(remoteIndex).toString();
    }

    /**
     * The five output source methods differ only in the port group segment, and all end in
     * "/Patch/Source"; aesOutputSourcePath(0) gives "Processing/AES/OutputPort,0/Patch/Source".
     */
    public static String omniOutputSourcePath(int port) {
        return new StringBuilder("Processing/Omni/OutputPort,").append(port).append("/Patch/Source").toString();
    }

    public static String aesOutputSourcePath(int port) {
        return new StringBuilder("Processing/AES/OutputPort,").append(port).append("/Patch/Source").toString();
    }

    public static String danteOutputSourcePath(int channelIndex) {
        return new StringBuilder("Processing/Dante/OutputPort,").append(channelIndex).append("/Patch/Source").toString();
    }

    public static String usbOutputSourcePath(int fxNum) {
        return new StringBuilder("Processing/USB/OutputPort,").append(fxNum).append("/Patch/Source").toString();
    }

    public static String pyOutputSourcePath(int fxNum) {
        return new StringBuilder("Processing/PY/OutputPort,").append(fxNum).append("/Patch/Source").toString();
    }

    /**
     * channelHeadAmpGainPath(4) gives "Mixing/ChannelLink/Input,4/HeadAmp/Gain".
     */
    public static String channelHeadAmpGainPath(int device) {
        return new StringBuilder().append(channelLinkInputBase(device)).append("/HeadAmp/Gain").toString();
    }

    /**
     * channelPatchPath(1) gives "Mixing/ChannelLink/Input,1/ChannelPatch".
     */
    public static String channelPatchPath(int input) {
        return new StringBuilder().append(channelLinkInputBase(input)).append("/ChannelPatch").toString();
    }

    public static String channelGainPath(int channel) {
        return new StringBuilder().append(channelLinkInputBase(channel)).append("/ChannelGain").toString();
    }

    public static String channelFiltersPath(int channel) {
        return new StringBuilder().append(channelLinkInputBase(channel)).append("/Filters").toString();
    }

    /**
     * Output variants share each leaf name with their input counterparts but use
     * channelLinkOutputBase, so outputFiltersPath(2) gives "Mixing/ChannelLink/Output,2/Filters".
     */
    public static String outputFiltersPath(int output) {
        return new StringBuilder().append(channelLinkOutputBase(output)).append("/Filters").toString();
    }

    public static String channelEqPath(int fx) {
        return new StringBuilder().append(channelLinkInputBase(fx)).append("/EQ").toString();
    }

    public static String outputEqPath(int output) {
        return new StringBuilder().append(channelLinkOutputBase(output)).append("/EQ").toString();
    }

    /**
     * Input dynamics take a module index, while outputDynamicsPath always addresses module 0;
     * channelDynamicsPath(3, 1) gives "Mixing/ChannelLink/Input,3/Dynamics,1".
     */
    public static String channelDynamicsPath(int channel, int module) {
        return new StringBuilder().append(channelLinkInputBase(channel)).append("/Dynamics,").append(module).toString();
    }

    public static String outputDynamicsPath(int output) {
        return new StringBuilder().append(channelLinkOutputBase(output)).append("/Dynamics,0").toString();
    }

    public static String channelProcPath(int index) {
        return new StringBuilder().append(channelLinkInputBase(index)).append("/Proc").toString();
    }

    public static String outputProcPath(int channel) {
        return new StringBuilder().append(channelLinkOutputBase(channel)).append("/Proc").toString();
    }

    public static String channelInsertPath(int input) {
        return new StringBuilder().append(channelLinkInputBase(input)).append("/Insert").toString();
    }

    public static String outputInsertPath(int output) {
        return new StringBuilder().append(channelLinkOutputBase(output)).append("/Insert").toString();
    }

    public static String channelDelayPath(int input) {
        return new StringBuilder().append(channelLinkInputBase(input)).append("/Delay").toString();
    }

    public static String outputDelayPath(int output) {
        return new StringBuilder().append(channelLinkOutputBase(output)).append("/Delay").toString();
    }

    public static String channelFaderPath(int input) {
        return new StringBuilder().append(channelLinkInputBase(input)).append("/Fader").toString();
    }

    public static String outputFaderPath(int output) {
        return new StringBuilder().append(channelLinkOutputBase(output)).append("/Fader").toString();
    }

    public static String channelOnPath(int input) {
        return new StringBuilder().append(channelLinkInputBase(input)).append("/ChannelOn").toString();
    }

    public static String outputOnPath(int output) {
        return new StringBuilder().append(channelLinkOutputBase(output)).append("/ChannelOn").toString();
    }

    /**
     * Assignment paths carry no mute or DCA group index and end at the assignment leaf.
     */
    public static String channelMuteAssignPath(int index) {
        return new StringBuilder().append(channelLinkInputBase(index)).append("/MuteAssignment").toString();
    }

    public static String outputMuteAssignPath(int index) {
        return new StringBuilder().append(channelLinkOutputBase(index)).append("/MuteAssignment").toString();
    }

    public static String channelDcaAssignPath(int input) {
        return new StringBuilder().append(channelLinkInputBase(input)).append("/DCAAssignment").toString();
    }

    public static String outputDcaAssignPath(int index) {
        return new StringBuilder().append(channelLinkOutputBase(index)).append("/DCAAssignment").toString();
    }

    public static String channelPanPath(int index) {
        return new StringBuilder().append(channelLinkInputBase(index)).append("/PanRouting").toString();
    }

    public static String outputPanPath(int index) {
        return new StringBuilder().append(channelLinkOutputBase(index)).append("/PanRouting").toString();
    }

    /**
     * Mix send and mix on paths exist only for inputs, while the matrix ones below come in both
     * input and output forms.
     */
    public static String channelMixSendPath(int index) {
        return new StringBuilder().append(channelLinkInputBase(index)).append("/MixSend").toString();
    }

    public static String channelMixOnPath(int index) {
        return new StringBuilder().append(channelLinkInputBase(index)).append("/MixOn").toString();
    }

    public static String channelMatrixSendPath(int index) {
        return new StringBuilder().append(channelLinkInputBase(index)).append("/MatrixSend").toString();
    }

    public static String outputMatrixSendPath(int index) {
        return new StringBuilder().append(channelLinkOutputBase(index)).append("/MatrixSend").toString();
    }

    public static String channelMatrixOnPath(int index) {
        return new StringBuilder().append(channelLinkInputBase(index)).append("/MatrixOn").toString();
    }

    public static String outputMatrixOnPath(int index) {
        return new StringBuilder().append(channelLinkOutputBase(index)).append("/MatrixOn").toString();
    }

    /**
     * channelToMixOnPath(2, 5) gives "Mixing/ChannelLink/Input,2/ToMix,5/On".
     */
    public static String channelToMixOnPath(int channel, int mix) {
        return new StringBuilder().append(channelLinkInputBase(channel)).append("/ToMix,").append(mix).append("/On").toString();
    }

    public static String channelToMatrixOnPath(int channel, int matrix) {
        return new StringBuilder().append(channelLinkInputBase(channel)).append("/ToMatrix,").append(matrix).append("/On").toString();
    }

    /**
     * outputToMatrixOnPath(3, 0) gives "Mixing/ChannelLink/Output,3/ToMatrix,0/On".
     */
    public static String outputToMatrixOnPath(int channel, int matrix) {
        return new StringBuilder().append(channelLinkOutputBase(channel)).append("/ToMatrix,").append(matrix).append("/On").toString();
    }

    /**
     * This is the shared prefix for every input channel path above, so changing it moves all of
     * them at once.
     */
    private static String channelLinkInputBase(int index) {
        return "Mixing/ChannelLink/Input,".concat(String.valueOf(index));
    }

    private static String channelLinkOutputBase(int index) {
        return "Mixing/ChannelLink/Output,".concat(String.valueOf(index));
    }

    /**
     * FX slot paths sit under "FX/FX,index"; fxParamBankValuePath(1, 9) gives
     * "FX/FX,1/Param/Bank/Value,9".
     */
    public static String fxMixBalancePath(int index) {
        return new StringBuilder("FX/FX,").append(index).append("/MixBalance").toString();
    }

    public static String fxBypassPath(int index) {
        return new StringBuilder("FX/FX,").append(index).append("/Bypass").toString();
    }

    public static String fxParamBankValuePath(int device, int value) {
        return new StringBuilder("FX/FX,").append(device).append("/Param/Bank/Value,").append(value).toString();
    }

    /**
     * fxLibraryNamePath(2) gives "FX/FX,2/Param/LibraryName".
     */
    public static String fxPluginNamePath(int effect) {
        return new StringBuilder("FX/FX,").append(effect).append("/Param/PluginName").toString();
    }

    public static String fxLibraryNamePath(int effect) {
        return new StringBuilder("FX/FX,").append(effect).append("/Param/LibraryName").toString();
    }

    public static String fxSlotSizePath(int index) {
        return new StringBuilder("FX/FX,").append(index).append("/Param/SlotSize").toString();
    }

    /**
     * The first index picks the slot and the second the input port: (2, 1) gives
     * "Mixing/EffectRack/Slot,2/InputPort,1/Patch/Source".
     */
    public static String effectRackSourcePath(int channelIndex, int portIndex) {
        return new StringBuilder("Mixing/EffectRack/Slot,").append(channelIndex).append("/InputPort,").append(portIndex).append("/Patch/Source").toString();
    }

    /**
     * Rack type and slot size leave out the AB segment that the other rack paths add through
     * geqRackAbBase.
     */
    public static String geqRackTypePath(int index) {
        return new StringBuilder("Mixing/GEQRack2,").append(index).append("/Type").toString();
    }

    public static String geqRackSlotSizePath(int index) {
        return new StringBuilder("Mixing/GEQRack2,").append(index).append("/SlotSize").toString();
    }

    public static String geqOnPath(int index, int abIndex) {
        return new StringBuilder().append(geqRackAbBase(index, abIndex)).append("/On").toString();
    }

    /**
     * geqBandGainPath(0, 1, 12) gives "Mixing/GEQRack2,0/AB,1/GEQ/Band,12/Gain".
     */
    public static String geqBandGainPath(int rackIndex, int bandIndex, int bandNum) {
        return new StringBuilder().append(geqRackAbBase(rackIndex, bandIndex)).append("/GEQ/Band,").append(bandNum).append("/Gain").toString();
    }

    /**
     * HPF and LPF paths follow one pattern, the filter segment then On, Frequency or Slope;
     * hpfFrequencyPath(0, 1) gives "Mixing/GEQRack2,0/AB,1/HPF/Frequency".
     */
    public static String hpfOnPath(int index, int abIndex) {
        return new StringBuilder().append(geqRackAbBase(index, abIndex)).append("/HPF/On").toString();
    }

    public static String hpfFrequencyPath(int device, int fx) {
        return new StringBuilder().append(geqRackAbBase(device, fx)).append("/HPF/Frequency").toString();
    }

    public static String hpfSlopePath(int index, int abIndex) {
        return new StringBuilder().append(geqRackAbBase(index, abIndex)).append("/HPF/Slope").toString();
    }

    public static String lpfOnPath(int index, int abIndex) {
        return new StringBuilder().append(geqRackAbBase(index, abIndex)).append("/LPF/On").toString();
    }

    public static String lpfFrequencyPath(int index, int abIndex) {
        return new StringBuilder().append(geqRackAbBase(index, abIndex)).append("/LPF/Frequency").toString();
    }

    public static String lpfSlopePath(int index, int abIndex) {
        return new StringBuilder().append(geqRackAbBase(index, abIndex)).append("/LPF/Slope").toString();
    }

    /**
     * Notch paths take a third index for the filter number; notchQPath(0, 1, 2) gives
     * "Mixing/GEQRack2,0/AB,1/NotchFilter,2/Q".
     */
    public static String notchOnPath(int rackIndex, int index, int bandNum) {
        return new StringBuilder().append(geqRackAbBase(rackIndex, index)).append("/NotchFilter,").append(bandNum).append("/On").toString();
    }

    public static String notchFrequencyPath(int rackIndex, int index, int bandNum) {
        return new StringBuilder().append(geqRackAbBase(rackIndex, index)).append("/NotchFilter,").append(bandNum).append("/Frequency").toString();
    }

    public static String notchQPath(int rackIndex, int index, int band) {
        return new StringBuilder().append(geqRackAbBase(rackIndex, index)).append("/NotchFilter,").append(band).append("/Q").toString();
    }

    public static String geqPatchSourcePath(int index, int abIndex) {
        return new StringBuilder().append(geqRackAbBase(index, abIndex)).append("/Patch/Source").toString();
    }

    /**
     * This helper is package-private, so other classes in this package can build rack AB prefixes;
     * every GEQ, HPF, LPF, notch, patch and PEQ path here starts from it.
     */
    static String geqRackAbBase(int rackIndex, int index) {
        return new StringBuilder("Mixing/GEQRack2,").append(rackIndex).append("/AB,").append(index).toString();
    }

    /**
     * pluginNamePath(1, 2) gives "PremiumRack/PremiumRack2,1/PlugIn,2/PluginName".
     */
    public static String pluginNamePath(int rackIndex, int pluginIndex) {
        return new StringBuilder().append(premiumRackBase(rackIndex, pluginIndex)).append("/PluginName").toString();
    }

    public static String pluginSlotSizePath(int index, int pluginIndex) {
        return new StringBuilder().append(premiumRackBase(index, pluginIndex)).append("/SlotSize").toString();
    }

    /**
     * lrParameterValuePath(0, 1, 0, 4) gives
     * "PremiumRack/PremiumRack2,0/PlugIn,1/LR,0/Parameter,4/Value".
     */
    public static String lrBypassPath(int rackIndex, int pluginIndex, int index) {
        return new StringBuilder().append(premiumRackBase(rackIndex, pluginIndex)).append("/LR,").append(index).append("/Bypass").toString();
    }

    public static String lrLibraryNamePath(int rackIndex, int pluginIndex, int index) {
        return new StringBuilder().append(premiumRackBase(rackIndex, pluginIndex)).append("/LR,").append(index).append("/LibraryName").toString();
    }

    public static String lrParameterValuePath(int rackIndex, int pluginIndex, int index, int parameterIndex) {
        return new StringBuilder().append(premiumRackBase(rackIndex, pluginIndex)).append("/LR,").append(index).append("/Parameter,").append(parameterIndex).append("/Value").toString();
    }

    /**
     * Source patching uses the "Mixing/PremiumRack" root and a Slot segment instead of
     * premiumRackBase, so (1, 0, 3) gives "Mixing/PremiumRack,1/Slot,0/InputPort,3/Patch/Source".
     */
    public String premiumRackSourcePath(int rackIndex, int subRackIndex, int startPort) {
        return new StringBuilder("Mixing/PremiumRack,").append(rackIndex).append("/Slot,").append(subRackIndex).append("/InputPort,").append(startPort).append("/Patch/Source").toString();
    }

    /**
     * This helper is private, so its prefix is reachable only through the public plugin and LR
     * methods.
     */
    private static String premiumRackBase(int rackIndex, int pluginIndex) {
        return new StringBuilder("PremiumRack/PremiumRack2,").append(rackIndex).append("/PlugIn,").append(pluginIndex).toString();
    }

    /**
     * The returned object captures rackIndex and treats each method's first argument as the AB
     * index, with the band as the second. Go by the leaves, not the names: getMinValue returns the
     * band Frequency path, getMaxValue Gain, getDefaultValue Q and getLabelKey Bypass.
     */
    public final EffectParamBuilder.EffectParamSource createPeqAddresses(final int rackIndex) {
        return new EffectParamBuilder.EffectParamSource() {

            @Override
            public final String getMinValue(int index, int bandIndex) {
                return new StringBuilder().append(geqRackAbBase(rackIndex, index)).append("/PEQ/Band,").append(bandIndex).append("/Frequency").toString();
            }

            @Override
            public final String getMaxValue(int rackIndex2, int index) {
                // createPeqAddresses(1).getMaxValue(0, 3) gives
                // "Mixing/GEQRack2,1/AB,0/PEQ/Band,3/Gain".
                return new StringBuilder().append(geqRackAbBase(rackIndex, rackIndex2)).append("/PEQ/Band,").append(index).append("/Gain").toString();
            }

            @Override
            public final String getDefaultValue(int rackIndex2, int bandIndex) {
                return new StringBuilder().append(geqRackAbBase(rackIndex, rackIndex2)).append("/PEQ/Band,").append(bandIndex).append("/Q").toString();
            }

            @Override
            public final String getLabelKey(int rackIndex2, int bandIndex) {
                return new StringBuilder().append(geqRackAbBase(rackIndex, rackIndex2)).append("/PEQ/Band,").append(bandIndex).append("/Bypass").toString();
            }

            // The four shelving methods take only the AB index; the First methods address low
            // shelving and the Last methods high shelving, each returning the On or the Q leaf.
            @Override
            public final String getFirstName(int rackIndex2) {
                return new StringBuilder().append(geqRackAbBase(rackIndex, rackIndex2)).append("/PEQ/LowShelving/On").toString();
            }

            @Override
            public final String getFirstValue(int rackIndex2) {
                return new StringBuilder().append(geqRackAbBase(rackIndex, rackIndex2)).append("/PEQ/LowShelving/Q").toString();
            }

            @Override
            public final String getLastName(int rackIndex2) {
                return new StringBuilder().append(geqRackAbBase(rackIndex, rackIndex2)).append("/PEQ/HighShelving/On").toString();
            }

            @Override
            public final String getLastValue(int rackIndex2) {
                return new StringBuilder().append(geqRackAbBase(rackIndex, rackIndex2)).append("/PEQ/HighShelving/Q").toString();
            }
        };
    }
}
