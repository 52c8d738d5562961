package blob.mixer21;

import blob.dsp.DspRequest;
import blob.locator.Singleton;
import blob.message.Message;
import blob.paths.EventRouter;
import blob.remote.RemoteCall;
import blob.requests.SceneRequest;
import blob.show.Slot;
import blob.wingsettings.Config;

/**
 * Global path keys, registered under the name {@code cmGlobalPath}.
 */
@Singleton(value = "cmGlobalPath")
public interface ChannelStrings {
    String startBoundKey();

    String endBoundKey();

    String cueClearKey();

    String sceneClearKey();

    String getChannelPath(int index);

    default String getChannelNameKey(int index) {
        // The name key uses the fixed subtree 2, for example index 5 gives "#chName/2/5".
        return "#chName/2/".concat(String.valueOf(index));
    }

    String presetCommand(Slot slot, int index);

    String defaultPresetCommand(Slot slot, int index);

    String presetCommand(Slot slot, byte type);

    String defaultPresetCommand(Slot slot, byte type);

    String savePresetCommand(Slot slot, int index);

    String clearPresetCommand(Slot slot);

    String showModeKey();

    String presetDeleteKey();

    String getTitle();

    String getTopic();

    String selectCueCommand(int index);

    String selectSceneCommand(int index);

    String getOwner();

    String getDspPath(int index);

    String getMotd();

    String removeSceneCommand(int index);

    String keyAt(int index);

    String getSourceCode(int index);

    String getReturnPath(int index);

    String getInsertPath(int index);

    String getUserList();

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

    /**
     * Adds scene index on the console: the add command (the dsp key of the index) goes to the
     * router's "dsp" action.
     */
    default void addScene(int index, EventRouter router) {
        Config config = new Config();
        config.key = getDspPath(index);
        router.invokeAction("dsp", config);
    }

    /** Renames scene index on the console: the name goes to the router's "rc" action. */
    default void renameScene(int index, String name, EventRouter router) {
        SceneRequest request = new SceneRequest();
        request.sceneId = index;
        request.sceneName = name;
        router.invokeAction("rc", request);
    }

    String getNames();

    String getLevelMinCode();

    String getPresetSlotPath(int index);

    String getRoutingPath(int source, int target);

    String getLevelAutoCode();

    String getLevelCode();

    String getAdditiveCode();

    String getSelFollowCode();

    String getFollowMixCode();

    String getAflOutputCode();

    String getAflInputCode();

    String getOverrideMixCode();

    String getLrToPaflCode();

    String getDelayCode();

    String getTrimCode();

    String getSourceTapCode();

    String getWaveformCode();

    String getGainCode();

    String getNoiseLevelCode();

    String getEnabledCode();

    String getStripPath(int index);

    String getLinkPath();
}
