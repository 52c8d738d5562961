/*
 * Base for group setup pages: a subclass supplies the ChannelGroup and its label, and the page
 * shows a tab per group node and, for the selected node, a header label and a checklist of the
 * mixer channels the group covers. The selected index lives in groupId, a model shared by the
 * page, which retitles itself as label plus number, and by GroupContent, which reroutes the
 * checklist. groupId and groupType are saved and restored under "groupID" and "groupT". load
 * builds the content once and goes back when the index is outside the group's nodes; the Reset
 * menu item asks before clearing the checks.
 */
package blob.groups;

import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.channels2.GroupListPanel;
import blob.devson.JsonObject;
import blob.popup.MessageDialog;
import blob.errors.UnsupportedFeatureException;
import blob.factory6.BaseComponent;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.log3.Log;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.ej.Channels.ChannelGroup;
import blob.ej.Channels.ChannelInfo;
import blob.ej.Channels.ChannelNode;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.screens.ScribbleStripScreen;
import blob.ui.tabs.TabBar;
import blob.ui.tabs.TabItem;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

import java.util.List;

public abstract class GroupBase extends BaseComponent implements DataListener {
    
    /**
     * Read by subclasses when the group is created, so a value set later by setGroup or attach
     * only affects content built after it.
     */
    protected int groupType = 8;

    private GroupContent content;

    private final Model<Integer> groupId = DataAdapter.of(0);

    public GroupBase(DesktopScreen screen, int id){
        super(screen, id);
        // The page listens to its own index so every change updates the subtitle.
        groupId.addListener(this);
    }

    public final void setGroup(int index, int kind){
        groupType = kind;
        groupId.setValue(index, this);
    }

    @Override
    public final void attach(JsonObject args){
        // A missing "groupID" keeps the current index, while a missing "groupT" resets the type to
        // 8.
        groupId.setValue(args.getInt("groupID", groupId.getValue()), this);
        groupType = args.getInt("groupT", 8);
    }

    @Override
    public final void load(){
        layout.showMessage(getLabel() + " setup");
        updateLabel();
        if(content == null){
            content = new GroupContent(layout, createGroup(), mixer);
        }
        // An index outside the group's nodes throws; the message is logged and the page goes back
        // without activating, keeping the built content.
        try{
            content.bindGroupId(groupId);
        }catch(UnsupportedFeatureException e){
            Log.log(layout, e.getMessage(), 0);
            layout.navigateBack();
            return;
        }
        layout.activate(content);
    }

    protected abstract ChannelGroup createGroup();


    @Override
    public final void handleMenu(MenuItem menu){
        // Id 17 is the one onMenuItem answers to; any other id returns false.
        menu.addItem(17, "Reset", "undo", 0);
    }

    @Override
    public final boolean onMenuItem(int state, Actor anchor){
        if(state != 17) return false;
        MessageDialog dialog = new MessageDialog(
                layout, "Reset this " + getLabel() + "?"
        );
        dialog.setTitle("Reset");
        // Only Yes has an action; No is given no listener.
        dialog.setDefaultButton("Yes", which -> content.reset());
        dialog.setPositiveButton("No", null);
        dialog.show();
        return true;
    }

    @Override
    public final void unload(){
        if(content != null){
            content.dispose();
            content = null;
        }
    }

    @Override
    public final void fillState(JsonObject args){
        args.putInt("groupID", groupId.getValue());
        args.putInt("groupT", groupType);
    }

    private void refreshLabel(){
        // The index can change while no layout is attached, so the subtitle is only shown when one
        // exists.
        if(layout == null) return;
        updateLabel();
    }

    protected abstract String getLabel();

    private void updateLabel(){
        int groupIndex = groupId.getValue();
        // The shown number is one-based: index 0 appears as "DCA 1".
        layout.showWarning(getLabel() + " " + (groupIndex + 1));
    }

    @Override
    public void dataChanged(Object sender, Object args){
        Integer n = (Integer) sender;
        refreshLabel();
    }

    /**
     * Shows the group's tabs above the routing panel and reroutes that panel whenever the shared
     * index changes.
     */
    static final class GroupContent extends ActorPanel implements DataListener {

        private final TabBar strip;
        private final GroupChannels routing;

        private final ChannelGroup group;

        /**
         * Set by bindGroupId; dispose removes this listener from it, so bindGroupId must have run
         * before dispose.
         */
        private Model<Integer> groupId;

        public GroupContent(ScreenManager screen, ChannelGroup group, MixerBase<?> mixer){
            super(screen);
            strip = new TabBar(screenMgr);
            this.group = group;
            routing = new GroupChannels(screen, group, mixer);
            List<ChannelInfo> items = group.getNodes();
            // Tabs are numbered by node position, matching the index range applyGroup accepts.
            TabItem[] tabs = new TabItem[items.size()];
            for(int i = 0; i<tabs.length; i++){
                tabs[i] = new TabItem(i, items.get(i).getTypeInfo());
            }
            strip.setTabs(tabs);
            addChild(routing);
            addChild(strip);
        }

        public final void bindGroupId(Model<Integer> selection) throws UnsupportedFeatureException{
            groupId = selection;
            strip.setSelectionModel(selection);
            // The page and the content both listen to this same model.
            selection.addListener(this);
            applyGroup(selection.getValue());
        }

        @Override
        public final void dispose(){
            super.dispose();
            groupId.removeListener(this);
        }


        private void applyGroup(int selectedId) throws UnsupportedFeatureException{
            List<ChannelInfo> items = group.getNodes();
            int len = items.size();
            // Valid indexes run from 0 to size minus one; with three nodes, -1 and 3 both throw.
            if(selectedId < 0 || selectedId >= len){
                throw new UnsupportedFeatureException();
            }
            routing.route(group.getNode(selectedId));
        }

        private void onGroupChanged(Integer selectedId){
            // The old routing is disposed first, so an out-of-range index leaves the panel
            // disposed with nothing rebound.
            routing.dispose();
            try{
                applyGroup(selectedId);
            }catch(UnsupportedFeatureException e){
                // a selection outside the group's items is ignored
            }
        }

        @Override
        public final void onBoundsChanged(){
            DockLayout dock = new DockLayout(Metrics.unit);
            LinearLayout column = new ColumnLayout(0, Metrics.unit);
            strip.setTabHeight(boundsWidth);
            column.crossSizeMode = 1;
            column.addChild(strip);
            column.addChild(routing.sender);
            dock.setTop(column.build());

            HeaderFooterLayout body;
            body = new HeaderFooterLayout(null, routing.header, routing.channelStrip);
            body.crossSizeMode = 1;
            body.kind = 2;
            dock.center = body.build();

            dock.build().layout(originX, originY, boundsWidth, boundsHeight);
            // The routing panel is placed on the header's bounds, which the dock and body layout
            // have just set.
            routing.layout(routing.header.originX, routing.header.originY, routing.header.boundsWidth, routing.header.boundsHeight);
        }

        public final void reset(){
            routing.channelStrip.resetAll();
        }

        @Override
        public final void dataChanged(Object target, Object newValue){
            Integer n = (Integer) target;
            onGroupChanged(n);
        }
    }

    /**
     * Holds the label and checklist for one node of the group, over the tracks the group selects
     * from the mixer.
     */
    public static final class GroupChannels extends ActorPanel {

        public final ScribbleStripScreen.TrackLabel sender;
        public final GroupListPanel channelStrip;
        final Button header;
        private final List<Track> channels;
        private final MixerBase<?> host;

        public GroupChannels(ScreenManager screen, ChannelGroup group, MixerBase<?> channels){
            super(screen);
            header = new Button(screenMgr);

            this.host = channels;
            // These tracks set the checklist rows and the order of the states returned by
            // enabledFor.
            this.channels = channels.filterChannels(group);
            channelStrip = new GroupListPanel(screen, channels, this.channels, false);

            // The label's callback does nothing.
            sender = new ScribbleStripScreen.TrackLabel(screen, i -> {
            }, channels);
            addChild(header);
            addChild(sender);
            addChild(channelStrip);
        }

        public final void route(ChannelNode selected){
            // Per-channel states for the selected node, bound to the strip's checks in the same
            // channel order.
            Model[] states = selected.enabledFor(channels);
            channelStrip.bindChecks(states);
            ChannelInfo info = selected.getInfo();
            Track track;
            // A node tied to a track shows that track; otherwise the label is built from the
            // node's type info value, channel type and index.
            if((track = info.getChannel()) != null){
                sender.bind(track, host);
            }else{
                sender.setLabel(
                        (String) info.getTypeInfo().getValue(), info.getChannelType(),
                        info.getIndex(), host
                );
            }
        }
    }

}
