/*
 * Shows XLR output routing as named lists inside a titled holder, and hides itself when the
 * channel group has no level models. onSelected collects display names for the non-mic and the mic
 * channel lists and binds each group list to one level model.
 */
package blob.outs;

import blob.containers.ElementHolder;
import blob.routing27.Aes50ChannelGroup;
import blob.routing17.Item;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.tree.ItemGroup;
import blob.tree.SelectableList;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

public final class XlrOutputsPanel extends ActorPanel {

    private final ElementHolder<ItemGroup> xlrOuts;
    private final ItemGroup xlrGroups = new ItemGroup(screenMgr, new String[]{
            "XLR 1-4", "XLR 5-8", "XLR 9-12", "XLR 13-16"});

    public XlrOutputsPanel(ScreenManager screen) {
        super(screen);
        xlrOuts = new ElementHolder<>(screen, xlrGroups, "XLR Outs");
        addChild(xlrOuts);
    }

    public final void onSelected(Aes50ChannelGroup output) {
        // An empty level array hides the panel and leaves the lists as they were.
        if (output.channelLevels.length == 0) {
            setVisible(false);
            return;
        }
        setVisible(true);
        int groups = output.channelLevels.length;
        List<Item> pairs = output.listChannels(false);
        List<Item> mics = output.listChannels(true);
        List<String> pairNames = new ArrayList<>(pairs.size());
        List<String> micNames = new ArrayList<>(mics.size());
        // Both name lists are filled in one loop over pairs, so mics must have at least as many
        // items as pairs; any extra mics are left out.
        for (int i = 0; i < pairs.size(); i++) {
            pairNames.add(pairs.get(i).getDisplayedName());
            micNames.add(mics.get(i).getDisplayedName());
        }
        // Even-indexed groups list the pair names and odd-indexed groups list the mic names. For
        // example, four levels give pair, mic, pair, mic. Lists are cleared first, and more
        // than four levels throws.
        for (int i = 0; i < groups; i++) {
            SelectableList list = xlrGroups.items[i];
            list.clearItems();
            if (i % 2 == 0) {
                list.addAll(pairNames);
            } else {
                list.addAll(micNames);
            }
            list.bindSelection(output.channelLevels[i]);
        }
    }

    @Override
    public final LayoutItem createScene() {
        return xlrOuts;
    }
}
