/*
 * Builds a dashboard that lists, under each mixer channel's name, racks showing the channels
 * grouped under it, up to eight per rack, inside a vertical scroll pane. load sets the title,
 * creates an ActionDispatcher with suppressed set and builds DashboardContent only when none
 * exists. unload disposes the content and clears the reference so the next load rebuilds it.
 * DashboardContent keeps every header and rack in items, and onBoundsChanged stacks them in one
 * column before sizing the scroll pane.
 */
package blob.analytics;

import blob.buttons.ActionDispatcher;
import blob.factory6.BaseComponent;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.afs.ProjectScreen;
import blob.mixer.ChannelRack;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPaneY;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class DashboardPage extends BaseComponent {

    private DashboardContent content;

    public DashboardPage(DesktopScreen controller){
        super(controller, 38);
    }

    @Override
    public final void load(){
        layout.showMessage("Dashboard");
        layout.showWarning((String) null);
        ActionDispatcher dispatcher = new ActionDispatcher(service,
                service.session, layout
        );
        dispatcher.suppressed = true;
        // The content is reused until unload clears it, so a dispatcher created on a later load is
        // never handed to the existing racks.
        if(content == null){
            content = new DashboardContent(layout, mixer, dispatcher);
        }
        layout.activate(content);
    }

    @Override
    public final void unload(){
        if(content != null){
            content.dispose();
            content = null;
        }
    }

    static final class DashboardContent extends ActorPanel {

        /**
         * Headers and racks in display order; onBoundsChanged rebuilds the column from this list
         * rather than from the scroll pane's children.
         */
        private final List<Actor> items = new ArrayList<>();
        private final ScrollPaneY scrollPanel;

        DashboardContent(ScreenManager screen,
                MixerBase<?> mixer, ActionDispatcher selected){
            super(screen);
            scrollPanel = new ScrollPaneY(screenMgr);
            List<Channel> channels = mixer.model.allChannels();
            // The grouped lists are looked up below with each Channel from allChannels as the key.
            Map routing = mixer.model.groupByChannel(Arrays.asList(mixer.channels));
            for(Channel channel : channels){
                List routed = (List) routing.get(channel);
                // A channel with nothing grouped under it gets neither a header nor a rack.
                if(routed.isEmpty()) continue;
                // one rack for every eight routed channels
                int rackCount = (routed.size() + 7)/8;
                // offset grows by eight per rack so each rack shows the next slice: 19 routed
                // channels give (19 + 7) / 8 = 3 racks at offsets 0, 8 and 16, the last showing
                // three.
                int offset = 0;
                for(int i = 0; i<rackCount; i++){
                    // The name label goes in only before the first rack, so a channel spanning
                    // several racks still has one title.
                    if(i == 0){
                        Label header = new Label(screen, channel.name, 1, 1);
                        items.add(header);
                        scrollPanel.addChild(header);
                    }
                    ChannelRack rack = new ChannelRack(screen, mixer);
                    rack.onSelected(selected);
                    rack.updateRange(routed, offset);
                    offset += 8;
                    items.add(rack);
                    scrollPanel.addChild(rack);
                }
            }
            addChild(scrollPanel);
        }

        @Override
        public final void onBoundsChanged(){
            LinearLayout column = new ColumnLayout(0, Metrics.unit);
            column.crossSizeMode = 1;
            for(Actor item : items) column.addChild(item);
            column.build();
            // the column gets an unbounded height inside the scroll pane
            column.layout(originX, originY, boundsWidth, 2.1474836E09F);
            // The scroll pane takes the panel's real bounds and so scrolls the much taller column
            // laid out above.
            scrollPanel.layout(originX, originY, boundsWidth, boundsHeight);
        }
    }
}
