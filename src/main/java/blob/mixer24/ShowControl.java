/*
 * Action control that targets the cue, scene or snippet list (showType 0, 1 or 2), labelling
 * itself with the base label plus that kind. createResults offers a menu whose "type" choice picks
 * the kind and whose "action" items list the matching slots from the console's channel DSP. The
 * kind is saved and restored through the "type" config key.
 */
package blob.mixer24;

import blob.settings3.ItemList;
import blob.mixer37.MixerBase;
import blob.devson.JsonObject;
import blob.menu.MenuNode;
import blob.mixservice.ServiceContext;
import blob.observable.ObservableList;
import blob.scene2.SceneController;
import blob.scene2.Slot;
import blob.showaction.IndexedAction;

public final class ShowControl extends IndexedAction {
    public ShowControl(ServiceContext serviceContext) {
        super("show", serviceContext);
    }

    public int showType = 0x0;

    @Override
    public final String getDefaultLabel() {
        // Any other showType shows the base label alone.
        switch (showType) {
            default:
                return super.getDefaultLabel();
            case 0:
                return super.getDefaultLabel() + " Cue";
            case 1:
                return super.getDefaultLabel() + " Scene";
            case 2:
                return super.getDefaultLabel() + " Snippet";
        }
    }

    @Override
    public final SceneController startIfEnabled() {
        // Returns the scene controller for the current show type from the inherited track.
        return track.getScene(this.showType);
    }

    @Override
    public final ItemList<MenuNode> createResults() {
        final ItemList<MenuNode> ret = super.createResults();

        final MenuNode prop = MenuNode.create("Show")
                .setKey("type");
        ret.add(prop);

        ObservableList<? extends Slot> cues = new ObservableList<>();
        ObservableList<? extends Slot> scenes = new ObservableList<>();
        ObservableList<? extends Slot> snippets = new ObservableList<>();

        // Without a channel DSP the three lists stay empty, so each kind node is added with no
        // slot items.
        final MixerBase console = this.context.getConsole();
        if (console.channelDsp != null) {
            cues = console.channelDsp.getScene(0).getSlots();
            scenes = console.channelDsp.getScene(1).getSlots();
            snippets = console.channelDsp.getScene(2).getSlots();
        }

        final MenuNode cue = MenuNode.create("Cue").setValue(0)
                .setKey("action")
                .setFlag(1);
        addItems(cue, 1, cues);
        prop.add(cue);

        final MenuNode scene = MenuNode.create("Scene").setValue(1)
                .setKey("action")
                .setFlag(1);
        addItems(scene, 0, scenes);
        prop.add(scene);

        final MenuNode snippet = MenuNode.create("Snippet").setValue(2)
                .setKey("action")
                .setFlag(1);
        addItems(snippet, 0, snippets);
        prop.add(snippet);

        return ret;
    }

    @Override
    public final void writeConfig(JsonObject obj) {
        // type is written before the base fields.
        obj.putInt("type", this.showType);
        super.writeConfig(obj);
    }

    @Override
    public final void readConfig(JsonObject obj, boolean b) {
        // Base fields are read first, and a missing "type" keeps the current showType.
        super.readConfig(obj, b);
        this.showType = obj.getInt("type", this.showType);
    }
}
