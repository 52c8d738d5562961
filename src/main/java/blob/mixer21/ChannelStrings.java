package blob.mixer21;

import blob.dsp.DspRequest;
import blob.locator.Singleton;
import blob.message.Message;
import blob.remote.RemoteCall;
import blob.show.Slot;

/**
 * Global path keys, registered under the name {@code cmGlobalPath}.
 */
@Singleton(value = "cmGlobalPath")
public interface ChannelStrings {
    String getRootPath();

    String getUserPath();

    String getSessionPath();

    String getDevicePath();

    String getChannelPath(int index);

    default String getChannelNameKey(int index) {
        // The name key uses the fixed subtree 2, for example index 5 gives "#chName/2/5".
        return "#chName/2/".concat(String.valueOf(index));
    }

    String getSlotPath(Slot slot, int index);

    String getSlotValuePath(Slot slot, int index);

    String getSlotTypePath(Slot slot, byte type);

    String getSlotTypeValuePath(Slot slot, byte type);

    String getSlotStatePath(Slot slot, int index);

    String getSlotNamePath(Slot slot);

    String getMainPath();

    String getMixPath();

    String getBusPath();

    String getGroupPath();

    String getAuxPath(int index);

    String getFxPath(int index);

    String getMatrixPath();

    String getDspPath(int index);

    String getScenePath();

    String getInputPath(int index);

    String getOutputPath(int index);

    String getSendPath(int index);

    String getReturnPath(int index);

    String getInsertPath(int index);

    String getMeterPath();

    /** Puts a dsp request for the given index into the message. */
    default void putDsp(int index, Message message) {
        // A new request is made on each call. The message gets it under the key "dsp".
        DspRequest request = new DspRequest();
        request.path = getDspPath(index);
        message.put("dsp", request);
    }

    /** Puts an rc call with the given index and name into the message. */
    default void putRc(int index, String name, Message message) {
        RemoteCall call = new RemoteCall();
        call.name = name;
        call.index = index;
        message.put("rc", call);
    }

    @Deprecated
    default void putDspAndRc(int index, String name, Message message) {
        // Puts both the "dsp" and "rc" entries in that order, using the same index.
        putDsp(index, message);
        putRc(index, name, message);
    }

    String getPresetPath();

    String getLibraryPath();

    String getPresetSlotPath(int index);

    String getRoutingPath(int source, int target);

    String getNamePath();

    String getColorPath();

    String getIconPath();

    String getLevelPath();

    String getPanPath();

    String getGainPath();

    String getMutePath();

    String getSoloPath();

    String getPhasePath();

    String getDelayPath();

    String getEqPath();

    String getDynamicsPath();

    String getGatePath();

    String getCompressorPath();

    String getLimiterPath();

    String getFilterPath();

    String getStripPath(int index);

    String getLinkPath();
}
