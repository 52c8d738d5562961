/*
 * Adds three player and recorder entries to the audio-player menu and maps their page ids to fixed
 * indices; any other id goes to the base view. Each entry carries the parameters idParams builds
 * for its id, and each has a counter of 1.
 */
package blob.qudrive;

import blob.mixservice.ServiceContext;
import blob.navpage.OpenView;
import blob.devson.JsonObject;
import blob.menu.MenuNode;

public final class QuDrivePresets extends OpenView {
    public QuDrivePresets(ServiceContext cs) {
        super(cs);
    }

    @Override
    public final void addAudioPlayer(MenuNode menu) {
        JsonObject cfg;
        MenuNode playItem = MenuNode.create("Qu-Drive Stereo Play");
        MenuNode playNode = playItem;
        playItem.value = cfg = idParams("qudrvst");
        playNode.counter = 1;
        menu.add(playNode);
        MenuNode recItem = MenuNode.create("Qu-Drive Stereo Rec");
        MenuNode recNode = recItem;
        recItem.value = cfg = idParams("qudrvstrec");
        recNode.counter = 1;
        menu.add(recNode);
        MenuNode multitrackItem = MenuNode.create("Qu-Drive Multitrack");
        MenuNode multitrackNode = multitrackItem;
        multitrackItem.value = cfg = idParams("qudrvmt");
        multitrackNode.counter = 1;
        menu.add(multitrackNode);
    }

    @Override
    public final int pageIdToIndex(String id) {
        // These ids are the ones given to idParams in addAudioPlayer; for example, "qudrvstrec"
        // maps to 209. Unknown ids go to super, and a null id throws NullPointerException in the
        // string switch.
        switch (id) {
            case "qudrvst":
                return 201;
            case "qudrvstrec":
                return 209;
            case "qudrvmt":
                return 205;
            default:
                return super.pageIdToIndex(id);
        }
    }
}
