/*
 * Extends the open-view results with extra menu entries attached to the first root item: "Fbk
 * Detection", "Automix", a "Show" group of Cue, Scene and Snippets, and "XLive". Each leaf carries
 * the parameters from idParams for its id, and pageIdToIndex maps the same ids to screen numbers.
 * readConfig renames the "usb" page id to "audioPlayer".
 */
package blob.presenters;

import blob.devson.JsonObject;
import blob.settings3.ItemList;
import blob.menu.MenuNode;
import blob.mixservice.ServiceContext;
import blob.navpage.OpenView;

public class EffectsMenuBuilder extends OpenView {

    public EffectsMenuBuilder(ServiceContext svc) {
        super(svc);
    }

    @Override
    public ItemList<MenuNode> createResults() {
        ItemList<MenuNode> root = super.createResults();
        // Requires the superclass to return at least one root item; an empty list makes get(0)
        // throw IndexOutOfBoundsException.
        MenuNode entry = root.items.get(0);

        MenuNode menu = MenuNode.create("Fbk Detection");

        JsonObject object2 = idParams("fbkDet");
        
        menu.value = object2;
        menu.counter = 1;
        entry.add(menu);

        this.addEffectItems(entry);
        return root;
    }

    @Override
    public final void readConfig(JsonObject obj, boolean flag) {
        super.readConfig(obj, flag);
        // The rename runs after the superclass has read the config, so it overrides whatever id
        // was loaded. pageIdToIndex still maps "usb" to 67.
        if ("usb".equals(this.pageId)) {
            this.pageId = "audioPlayer";
        }
    }

    /**
     * Protected, so subclasses can replace the extra entries while keeping "Fbk Detection".
     */
    protected void addEffectItems(MenuNode parent) {
        MenuNode entry3 = MenuNode.create("Automix");

        JsonObject obj = idParams("automix");

        entry3.value = obj;
        entry3.counter = 1;
        parent.add(entry3);

        MenuNode entry = MenuNode.create("Show");
        entry.key = "params";
        entry.counter = 1;

        MenuNode cueview = MenuNode.create("Cue");

        JsonObject object6 = idParams("cues");

        cueview.value = object6;
        // Each add call's return value becomes the receiver of the next add. What reaches parent
        // is the return of the last add, child1.add(snippets).
        MenuNode child1 = entry.add(cueview);

        MenuNode sceneview = MenuNode.create("Scene");

        JsonObject scene = idParams("scenes");

        sceneview.value = scene;
        child1 = child1.add(sceneview);

        MenuNode snippets = MenuNode.create("Snippets");
        JsonObject node2 = idParams("snippets");
        snippets.value = node2;
        parent.add(child1.add(snippets));

        MenuNode xlive = MenuNode.create("XLive");

        JsonObject obj3 = idParams("xlive");

        xlive.value = obj3;
        xlive.counter = 1;
        parent.add(xlive);
    }

    @Override
    public int pageIdToIndex(String id) {
        // Switching on a String throws NullPointerException for a null id. Unknown ids go to the
        // superclass.
        switch (id) {
            case "usb": return 67;
            case "fbkDet": return 39;
            case "automix": return 71;
            case "cues": return 111;
            case "scenes": return 57;
            case "snippets": return 113;
            case "xlive": return 123;
        }
        return super.pageIdToIndex(id);
    }
}
