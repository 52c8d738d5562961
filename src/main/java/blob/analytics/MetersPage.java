/*
 * Builds a meters page that groups tracks into named entries and shows each entry as a framed
 * strip of per-track meter channels, wrapped into rows inside a vertical scroll pane. mode, saved
 * and restored under the "ct" key, picks the grouping: enabled session layers for 0, or channel
 * blocks of fixed type filters for 1 to 4. load sends onNoteOn(1) on the codec, matched by
 * onNoteOff(1) in unload, and builds a MeterList only when none exists; unload disposes it and
 * clears it. Each MeterChannel ties a fader, pre- and post-send peak meters, gate and dynamics
 * range meters and two indicators to one track.
 */
package blob.analytics;

import blob.buttons.ActionDispatcher;
import blob.anim.Button;
import blob.ek.ChartScales;
import blob.controller.ScreenController;
import blob.atlas.ControlPanel;
import blob.devson.JsonObject;
import blob.effect7.BaseEffect;
import blob.factory6.BaseComponent;
import blob.geom.Vector2;
import blob.layers.LayerItem;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.FlowLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.meter5.LabelMeter;
import blob.meter5.PeakMeter;
import blob.meter5.RangeMeter;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixservice.MixService;
import blob.registry.ModuleRegistry;
import blob.tabpanel.LayoutPanel;
import blob.afs.ProjectScreen;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.session5.SessionManager;
import blob.items.Item;
import blob.style.sheet.Appearance;
import blob.ui.tabs.Spacer;
import blob.ui.tabs.TabItem;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget.Indicator;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

import java.util.ArrayList;
import java.util.List;

public final class MetersPage extends BaseComponent {

    private MeterList panel;
    /**
     * Grouping selector; any value outside 0 to 4 matches no switch case and leaves the entry list
     * empty.
     */
    private int mode = 0;

    public MetersPage(DesktopScreen controller){
        super(controller, 7);
    }

    @Override
    public final int getKind(){
        return 2;
    }

    @Override
    public final void fillState(JsonObject args){
        args.putInt("ct", mode);
    }

    @Override
    public final void attach(JsonObject args){
        // A missing "ct" key keeps the current mode.
        mode = args.getInt("ct", mode);
    }

    @Override
    public final void load(){
        layout.showMessage("Meters");
        layout.showWarning("Channels");
        mixer.getTransport().createCodec().onNoteOn(1, new int[0]);
        List<MeterEntry> channels = new ArrayList<>();
        // Type filters per mode: 1 uses 0 and 1, 3 uses 2 and 3, 2 uses 4, 6 and 7, and 4 uses 8;
        // filter 5 is used by no mode.
        switch(mode){
            case 0:
                addAllChannels(channels);
                break;
            case 1:
                addChannels(channels, 0);
                addChannels(channels, 1);
                break;
            case 3:
                addChannels(channels, 2);
                addChannels(channels, 3);
                break;
            case 2:
                addChannels(channels, 4);
                addChannels(channels, 6);
                addChannels(channels, 7);
                break;
            case 4:
                addChannels(channels, 8);
                break;
        }
        // The entry list is computed on every load but only used when the panel is built, which
        // happens on the first load after unload.
        if(panel == null){
            ModuleRegistry registry = context.session;
            List<TabItem> items = ModuleRegistry.createMeteringList(mixer);
            panel = new MeterList(layout, items, mixer, channels);
        }
        layout.activate(panel);
    }

    private void addChannels(List<MeterEntry> target, int filter){
        // Each channel of the type becomes one entry named after it with only the enabled tracks
        // of its block; an entry with no enabled tracks still gets an empty strip.
        for(Channel channel : mixer.model.channelsByType(filter)){
            MeterEntry entry = new MeterEntry(channel.name);
            for(Track track : mixer.channelsInBlock(channel)){
                if(track.isEnabled()) entry.channels.add(track);
            }
            target.add(entry);
        }
    }

    private void addAllChannels(List<MeterEntry> target){
        for(LayerItem layer : service.session.getLayers()){
            // Disabled layers are skipped entirely; inside a layer, slots with no track or a
            // disabled track are left out.
            if(!layer.getState().enabled) continue;
            MeterEntry entry = new MeterEntry(layer.getName());
            for(Item slot : layer.getItems()){
                if(slot.track != null && slot.track.isEnabled()) entry.channels.add(slot.track);
            }
            target.add(entry);
        }
    }

    @Override
    public final void unload(){
        mixer.getTransport().createCodec().onNoteOff(1, new int[0]);
        if(panel != null){
            panel.dispose();
            panel = null;
        }
    }

    /**
     * A display name plus the tracks whose meters appear under it, in insertion order.
     */
    static final class MeterEntry {
        public final String name;

        public final List<Track> channels = new ArrayList<>();

        private MeterEntry(String name){
            this.name = name;
        }
    }

    static final class MeterList extends LayoutPanel {

        private final List<MeterStrip> strips;
        private final ScrollPane scrollPanel;

        MeterList(ScreenManager screen, List<TabItem> items, MixerBase<?> at, List<MeterEntry> entries){
            super(screen, items.toArray(new TabItem[0]));
            strips = new ArrayList<>();
            scrollPanel = new ScrollPaneY(screenMgr);
            buildStrips(at, entries);
            addChild(scrollPanel);
        }

        private void buildStrips(MixerBase<?> chnls, List<MeterEntry> entries){
            // One dispatcher, built from the sounds service of AssetRefs, is shared by every
            // channel in every strip.
            MixService sound = new AssetRefs(screenMgr).sounds;
            ActionDispatcher dispatcher = new ActionDispatcher(sound,
                    sound.session, screenMgr
            );
            for(MeterEntry entry : entries){
                MeterStrip strip = new MeterStrip(screenMgr, chnls, dispatcher, entry);
                // The strip itself is never added to the scroll pane; its frame, title and bars
                // are added there directly, frame first.
                scrollPanel.addChild(strip.frame);
                scrollPanel.addChild(strip.title);
                for(Actor bar : strip.bars) scrollPanel.addChild(bar);
                strips.add(strip);
            }
        }

        @Override
        public final void layoutBounds(float originX, float originY, float availW,
                float availH){
            // With no strips the scroll pane is not laid out at all.
            if(strips.isEmpty()) return;
            float x1 = originX, y1 = originY;
            Vector2 lastSize = new Vector2(0, 0);
            // Each strip is laid out at the current x; if its width would pass the right edge it
            // moves to the row start, below by the last strip's height. With availW 300 and strips
            // 120 wide, strips go at x 0 and 120, and the third, ending at 360, wraps to x 0.
            for(MeterStrip strip : strips){
                MeterStrip m = strip;
                m.layout(x1, y1, availW, 2.1474836E09F);
                // wrap to a new row when the strip does not fit
                if(x1 + m.getBytes().x>originX + availW){
                    y1 += lastSize.y;
                    x1 = originX;
                    m.layout(x1, y1, availW, 2.1474836E09F);
                }
                // Only the previous strip's size is kept, so the row step uses that strip's
                // height, not the tallest in the row.
                lastSize = m.getBytes();
                x1 += lastSize.x;
            }
            // The scroll pane gets the real bounds after every strip has been placed.
            scrollPanel.layout(originX, originY, availW, availH);
        }
    }

    static final class MeterStrip extends ActorPanel {

        final List<MeterChannel> bars;
        final Label title;
        final Button frame;

        public MeterStrip(ScreenManager screen, MixerBase<?> source,
                ActionDispatcher hovered, MeterEntry entry){
            super(screen);
            bars = new ArrayList<>();
            frame = new Button(screenMgr);
            title = new Label(screen, entry.name);

            // One MeterChannel per track in the entry, each bound to its track and the shared
            // dispatcher.
            for(Track track : entry.channels){
                MeterChannel bar = new MeterChannel(screen, source);
                bar.bind(track, hovered);
                bars.add(bar);
            }
        }

        @Override
        public final void onBoundsChanged(){
            // The bars flow across the strip width with unbounded height, then title and flow are
            // stacked in a column inset one unit from the frame.
            FlowLayout flow = new FlowLayout(0);
            flow.fillMode = 0;
            for(int i = 0; i<bars.size(); i++){
                flow.addChild(bars.get(i));
            }
            flow.build().layout(originX, originY, boundsWidth, 2.1474836E09F);

            ColumnLayout column = new ColumnLayout(0, Metrics.unit);
            column.crossSizeMode = 2;
            column.crossAlign = 1;
            column.addChild(title);
            column.addChild(flow);
            column.build();
            float px = Metrics.unit;
            // The column is offset by one unit and the frame grows by two: a 200 by 100 column
            // with a unit of 4 gives a 208 by 108 frame at the origin.
            column.layout(originX + px, originY + px, column.getBytes().x, column.getBytes().y);
            frame.layout(originX, originY, column.getBytes().x + px*2,
                    column.getBytes().y + px*2
            );
            // The frame's outer size is stored in position as the strip's size.
            position.x = frame.boundsWidth;
            position.y = frame.boundsHeight;
        }
    }

    static final class MeterChannel extends ActorPanel {

        final PeakMeter inputMeter;
        final PeakMeter outputMeter2;
        final RangeMeter leftMeter;
        final RangeMeter rightMeter;

        /**
         * Fader whose appearance hook resets its preferred size after the style is applied.
         */
        final blob.buttons.Channel fader = new blob.buttons.Channel(screenMgr) {
            @Override
            public final void applyAppearance(Appearance appearance){
                super.applyAppearance(appearance);
                // both minimum dimensions take the minimum height
                float size = fader.getBytes().y;
                fader.setPreferredSize(size, size);
            }
        };
        final Button panel;
        final LabelMeter scale;
        final Label nameLabel = new Label(screenMgr, "", 0,
                1);
        final Indicator peakLeft = new Indicator(screenMgr, "", "red b-rad0");
        final Indicator peakRight = new Indicator(screenMgr, "",
                "yellow b-rad0"
        );

        public MeterChannel(ScreenManager screen, MixerBase<?> mixer){
            super(screen);
            panel = new Button(screenMgr);
            // Default size of 50 by 210 scaled units before any layout.
            position.x = Metrics.scale*50;
            position.y = Metrics.scale*210;
            inputMeter = new PeakMeter(screen, mixer);
            outputMeter2 = new PeakMeter(screen, mixer);
            leftMeter = new RangeMeter(screen, ChartScales.linearSpec);
            rightMeter = new RangeMeter(screen, ChartScales.linearSpec);
            // The scale labels are driven by the input meter.
            scale = new LabelMeter(screen, inputMeter);

            fader.label.setFontSize(ControlPanel.SIZE_MINI);
            nameLabel.setFontSize(ControlPanel.SIZE_MINI);
            fader.setParams(1, 2);
            addChild(panel);
            addChild(fader);
            addChild(inputMeter);
            addChild(outputMeter2);
            addChild(scale);
            addChild(leftMeter);
            addChild(rightMeter);
            addChild(nameLabel);
            // Only the left indicator is inverted; the right keeps the default.
            peakLeft.inverted = true;
            addChild(peakLeft);
            addChild(peakRight);
        }

        /**
         * Binds every widget to one track: the fader takes the dispatcher as callback, the peak
         * meters the pre- and post-send sources, and the indicators the scheduler-enabled and
         * active states.
         */
        public final void bind(Track track, ActionDispatcher dispatcher){
            fader.callback = dispatcher;
            fader.onSelected(track);
            inputMeter.setSource(track.getPreSends());
            outputMeter2.setSource(track.getPostSends());
            nameLabel.setText(track.config.nameValue.getText());
            peakLeft.bind(track.getEnabledFor(SessionManager.scheduler));
            peakRight.bind(track.active);
            BaseEffect effect;
            // A track without a gate or dynamics effect hides the matching range meter instead of
            // binding it.
            if((effect = track.getGate()) != null){
                leftMeter.onSelected(effect.inputs);
            }else{
                leftMeter.setVisible(false);
            }
            if((effect = track.getDynamics()) != null){
                rightMeter.onSelected(effect.inputs);
            }else{
                rightMeter.setVisible(false);
            }
        }


        @Override
        public final void onBoundsChanged(){
            // The vertical stack holds the scale slot, then the meter pair, then the dynamics
            // column at weight 0.35.
            LinearLayout2 stack = new LinearLayout2(1);
            stack.gap = Metrics.unit;
            // An empty slot whose bounds the LabelMeter takes after the main layout.
            Spacer scaleSlot = new Spacer(screenMgr, -1.0F);
            stack.addWeightedChild(scaleSlot, 1f);

            LinearLayout2 meterStack = new LinearLayout2(1);
            meterStack.gap = Metrics.scale*4;
            // When the post-send meter is hidden a spacer takes its half, so the input meter keeps
            // the same width.
            if(outputMeter2.isVisible()){
                meterStack.addWeightedChild(inputMeter, 1);
                meterStack.addWeightedChild(outputMeter2, 1);
            }else{
                meterStack.addWeightedChild(inputMeter, 1);
                meterStack.addWeightedChild(new Spacer(screenMgr), 1);
            }

            stack.addWeightedChild(meterStack.build(), 1);

            LinearLayout dynamicsColumn = new ColumnLayout(0, Metrics.unit*20);
            // The gate meter gets 15% of the height and the dynamics meter 40%: at 210 high that
            // is 31.5 and 84.
            leftMeter.setPreferredHeight(boundsHeight*.15f);
            rightMeter.setPreferredHeight(boundsHeight*.4f);
            dynamicsColumn.addChild(leftMeter);
            dynamicsColumn.addChild(rightMeter);
            stack.addWeightedChild(dynamicsColumn.build(), .35f);

            DockLayout dock = new DockLayout(Metrics.unit*2);
            fader.setPreferredHeight(Metrics.lineHeight*.80f);
            nameLabel.setPreferredHeight(Metrics.lineHeight*.7f);
            peakLeft.setPreferredHeight(Metrics.scale*8);
            peakRight.setPreferredHeight(Metrics.scale*8);
            dock.setTop(fader);
            dock.center = stack.build();
            LinearLayout footer = new ColumnLayout(0, 0.0F);
            LinearLayout peaks = new HorizontalLayout(0, 0.0F);
            peaks.addChild(peakLeft);
            peaks.addChild(peakRight);
            footer.addChild(peaks.build());
            footer.addChild(nameLabel);
            dock.setBottom(footer.build());

            // The padded dock and the background panel are paired so the panel covers the same
            // area as the controls.
            new PairLayout(new PaddedNode(dock.build()).build(), panel).build()
                    .layout(originX, originY, boundsWidth, boundsHeight);
            // Must follow the pair layout, since the slot's bounds are only known once that pass
            // has placed it.
            scale.layout(scaleSlot.originX, scaleSlot.originY, scaleSlot.boundsWidth, scaleSlot.boundsHeight);
        }
    }
}
