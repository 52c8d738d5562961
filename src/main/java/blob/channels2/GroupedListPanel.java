/*
 * Lists names in groups, one group per colour-set entry, and keeps a string model and the scroll
 * position in step. All labels from every group are added to one vertical scroll pane, so a scroll
 * index counts labels across all groups in order. A click goes from a label to its
 * ChannelGroup.onClick, then to onSizeChanged. That sets the model with this panel as the source
 * and forwards the item index. Model changes arrive through dataChanged and scroll to the matching
 * label. Changes that this panel made itself are skipped.
 */
package blob.channels2;

import java.util.ArrayList;
import java.util.List;

import blob.widgets.TextLabel;
import blob.abs.FlowLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer31.MixerColorSet;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.ui.SizeListener;

public final class GroupedListPanel extends ActorPanel implements SizeListener, DataListener {

    private Model<String> selectedValue;
    private final ScrollPane selectionHandler = new ScrollPaneY(screenMgr);
    private final List<ChannelGroup> groups = new ArrayList<>();
    private final MixerColorSet data;
    private final ClickListener itemListener;
    /**
     * Flat label index waiting for the first layout with a width; -1 means nothing is pending.
     */
    private int pendingScroll = -1;

    public GroupedListPanel(ScreenManager screenMgr, MixerColorSet colorSet, ClickListener itemListener) {
        super(screenMgr);
        data = colorSet;
        this.itemListener = itemListener;
        for(int i = 0; i < colorSet.colors.size(); i++) {
            MixerColorSet.ColorSetEntry entry = colorSet.colors.get(i);

            ChannelGroup group = new ChannelGroup(screenMgr, entry, this);
            group.index = i;
            for(TextLabel label : group.items) {
                selectionHandler.addChild(label);
            }

            groups.add(group);
        }
        addChild(selectionHandler);
    }

    public final void bindValue(Model<String> model) {
        selectedValue = model;
        // Scrolls to the model's current value; a null value leaves the scroll as it is.
        highlight(model.getValue(), null);
    }

    @Override
    public final void onBoundsChanged() {
        float startY = originY;
        for(ChannelGroup group : groups) {
            // Each group is laid out at a fixed height of 1000, and the next group starts below it
            // at the group's measured y from getBytes() plus five item heights.
            group.layout(originX, startY, boundsWidth, 1000);
            startY += group.getBytes().y + Metrics.itemHeight * 5;
        }
        selectionHandler.layout(originX, originY, boundsWidth, boundsHeight);
        // A scroll requested before the panel had a width is applied once the pane has real
        // bounds, then cleared.
        if(pendingScroll != -1) {
            selectionHandler.scrollToIndex(pendingScroll);
            pendingScroll = -1;
        }
    }

    @Override
    public final void onSizeChanged(int groupIndex, int itemIndex) {
        // The model gets the name itself, while itemListener receives only the index within the
        // group, not the flat index.
        String newValue = data.colors.get(groupIndex).names.get(itemIndex);
        selectedValue.setValue(newValue, this);
        itemListener.onClick(itemIndex);
    }

    private void highlight(String selectedName, Object source) {
        // Skips echoes of values this panel set itself in onSizeChanged.
        if(source == this) {
            return;
        }
        if(selectedName == null) {
            return;
        }
        // The flat index counts every name before the match: with groups of 3 and 2 names, the
        // second name of the second group has index 4.
        int selectedIndex = 0;
        for(int g = 0; g < data.colors.size(); g++) {
            MixerColorSet.ColorSetEntry entry = data.colors.get(g);
            for(int i = 0; i < entry.names.size(); i++) {
                String name = entry.names.get(i);
                if(name != null && name.equals(selectedName)) {
                    // A zero width means no layout yet, so the index is stored until
                    // onBoundsChanged.
                    if(boundsWidth > 0) {
                        selectionHandler.scrollToIndex(selectedIndex);
                    } else {
                        pendingScroll = selectedIndex;
                    }
                    return;
                }
                selectedIndex++;
            }
        }
    }

    @Override
    public final void dataChanged(Object key, Object model) {
        String selectedName = (String) key;
        highlight(selectedName, model);
    }

    static final class ChannelGroup extends ActorPanel implements ClickListener {

        /**
         * One label per name in the entry; each carries its position in clickIndex so the click
         * can be traced back.
         */
        private final TextLabel[] items;
        int index;
        /**
         * The owning panel, which turns a (group, item) pair into a model value.
         */
        private final SizeListener owner;

        public ChannelGroup(ScreenManager screenMgr, MixerColorSet.ColorSetEntry strips, GroupedListPanel owner) {
            super(screenMgr);
            this.owner = owner;
            items = new TextLabel[strips.names.size()];
            for(int i = 0; i < items.length; i++) {
                String name = strips.names.get(i);
                TextLabel label = new TextLabel(screenMgr, name, "");
                label.setFitText(true);
                // Label views start hidden.
                label.view.setVisible(false);
                label.clickIndex = i;
                label.onClickListener = this;
                items[i] = label;
                addChild(label);
            }
        }

        @Override
        public final void layout(float x, float y, float w, float h) {
            // The labels are flowed within the given box, and the flow's resulting size from
            // getBytes() is stored in position, which the owner reads to stack the next group.
            FlowLayout layout = new FlowLayout();
            for(TextLabel item : items) {
                layout.addChild(item);
            }
            layout.layout(x, y, w, h);
            position.x = layout.getBytes().x;
            position.y = layout.getBytes().y;
        }

        // TextLabel selected
        @Override
        public final void onClick(int index) {
            // Adds the group's own index so the owner can find the entry the label came from.
            owner.onSizeChanged(this.index, index);
        }
    }
}
