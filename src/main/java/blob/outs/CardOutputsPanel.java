/*
 * Shows card output routing as four named lists inside a titled holder. onSelected takes channel
 * display names from the first list that the channel group builds and gives the same names to
 * every list. List i's selection is bound to the group's i-th pan model.
 */
package blob.outs;

import blob.containers.ElementHolder;
import blob.model3.Model;
import blob.routing27.Aes50ChannelGroup;
import blob.routing17.Item;
import blob.routing17.TrackList;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.tree.ItemGroup;
import blob.tree.SelectableList;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

public final class CardOutputsPanel extends ActorPanel {

    private final ElementHolder<ItemGroup> cardOuts;
    private final ItemGroup outGroups = new ItemGroup(screenMgr, new String[]{
            "Out 1-8", "Out 9-16", "Out 17-24", "Out 25-32"});

    public CardOutputsPanel(ScreenManager screen) {
        super(screen);
        cardOuts = new ElementHolder<>(screen, outGroups, "Card Outs");
        addChild(cardOuts);
        position.y = -1;
    }

    public final void onSelected(Aes50ChannelGroup output) {
        setVisible(true);
        TrackList<Item> parts = output.buildChannels();
        // Only the first built channel list supplies names; buildChannels must return at least one
        // list, otherwise get(0) throws.
        List<String> names = new ArrayList<>(parts.get(0).children.size());
        for (Item item : parts.get(0).children) {
            names.add(item.getDisplayedName());
        }
        int i = 0;
        // Lists are filled in channelPans order, so the group must have no more pan models than
        // outGroups has lists. Each list is cleared first, so selecting again replaces entries
        // rather than appending.
        for (Model level : output.channelPans) {
            SelectableList list = outGroups.items[i];
            list.clearItems();
            list.addAll(names);
            list.bindSelection(level);
            i++;
        }
    }

    @Override
    public final LayoutItem createScene() {
        return cardOuts;
    }
}
