package blob.mixer24;

import blob.settings3.ItemList;
import blob.mixer37.MixerBase;
import blob.devson.JsonObject;
import blob.menu.MenuNode;
import blob.mixservice.ServiceContext;
import blob.observable.ObservableList;
import blob.scene2.SceneController;
import blob.showaction.IndexedAction;

public final class ShowControl extends IndexedAction {
    public ShowControl(ServiceContext serviceContext) {
        super("show", serviceContext);
    }

    public int showType = 0x0;

    @Override
    public final String getDefaultLabel() {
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
        return track.getScene(this.showType);
    }

    @Override
    public final ItemList<MenuNode> createResults() {
        final ItemList<MenuNode> ret = super.createResults();

        final MenuNode prop = MenuNode.create("Show")
                .setKey("type");
        ret.add(prop);

        ObservableList<SceneController> cues = new ObservableList<>();
        ObservableList<SceneController> scenes = new ObservableList<>();
        ObservableList<SceneController> snippets = new ObservableList<>();

        final MixerBase console = this.context.getConsole();
        if (console.channelDsp != null) {
            cues = console.channelDsp.get(0).toList();
            scenes = console.channelDsp.get(1).toList();
            snippets = console.channelDsp.get(2).toList();
        }

        final MenuNode cue = MenuNode.create("Cue").setValue(0)
                .setKey("action")
                .setCounter(1);
        addItems(cue, 1, cues);
        prop.addChild(cue);

        final MenuNode scene = MenuNode.create("Scene").setValue(1)
                .setKey("action")
                .setCounter(1);
        addItems(scene, 0, scenes);
        prop.addChild(scene);

        final MenuNode snippet = MenuNode.create("Snippet").setValue(2)
                .setKey("action")
                .setCounter(1);
        addItems(snippet, 0, snippets);
        prop.addChild(snippet);

        return ret;
    }

    @Override
    public final void writeConfig(JsonObject obj) {
        obj.put("type", this.showType);
        super.writeConfig(obj);
    }

    @Override
    public final void readConfig(JsonObject obj, boolean b) {
        super.readConfig(obj, b);
        this.showType = obj.getInt("type", this.showType);
    }
}
