/*
 * Builds the mixer setup screen, where the user sets group and mix counts and toggles the flags
 * listed under Stereo Config. On each show the screen creates a BusConfigSection and loads it from
 * the mixer. load reads a controls child of the mixer document and wraps three of its values in
 * cached bindings. It then builds SourceGroups that turn each channel, or channel pair, into a
 * boolean flag backed by one bit of a binding. Those groups feed StereoConfigSection and its
 * RouteSection, which create one MeterStrip or StereoMeterStrip per flag, and the Apply buttons
 * push the cached bindings back to their sources.
 */
package blob.mixconfig;

import blob.adapter2.DataAdapter;
import blob.base2.BinaryOperation;
import blob.base2.BitFlagBinding;
import blob.base2.CachedValueBinding;
import blob.anim.Button;
import blob.choice.Holder;
import blob.controls2.PaflMixControls;
import blob.containers.Panel;
import blob.meter5.PeakMeter;
import blob.buttons.ToggleButton;
import blob.factory6.BaseComponent;
import blob.tabpanel.LayoutPanel;
import blob.selection2.LayoutGroup;
import blob.widget2.Label;
import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer14.Block;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.selectors.SignalBase;
import blob.timing2.SyncRunnable;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget3.ActorGroup;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The id 101 passed to the superclass is the same id MixerScreenFactory maps to this class.
 */
public final class MixerSetupScreen extends BaseComponent {
    /**
     * Null until the first show; replaced by a new section on every onShow and disposed in onHide.
     */
    private MixerSetupScreen.BusConfigSection busSection;

    public MixerSetupScreen(DesktopScreen desktopScreen) {
        super(desktopScreen, 101);
    }

    @Override
    public final void onShow() {
        this.layout.showMessage("Mixer Setup");
        this.layout.showWarning("Mixer Config");
        // A fresh section is built and loaded on each show, and load runs before the section
        // reaches handleSelectionOf, so it is already populated when selected.
        this.busSection = new MixerSetupScreen.BusConfigSection(this.layout);
        this.busSection.load(this.mixer);
        this.layout.handleSelectionOf(this.busSection);
    }

    @Override
    public final void onHide() {
        // Covers a hide with no prior show, when no section has been created yet.
        if(this.busSection != null) {
            this.busSection.dispose();
        }

    }

    /**
     * Single-channel strip: one peak meter with a toggle under it that is bound to one stereo
     * flag.
     */
    public static class MeterStrip extends ActorPanel {
        final PeakMeter meter;
        final ToggleButton label;

        public MeterStrip(ScreenManager screenManager, String trackLabel) {
            super(screenManager);
            this.meter = new PeakMeter(this.screenMgr, new AssetRefs(this.screenMgr).sounds.console);
            this.label = new ToggleButton(screenManager, trackLabel);
            this.addChild(this.meter);
            this.addChild(this.label);
        }

        /**
         * index counts from the block's start, so block start 8 with index 3 reads
         * mixer.channels[11]. A disabled track only makes the strip invisible, which RouteSection
         * uses to leave it out; an enabled one feeds the meter from the track's pre-send signal
         * and binds the toggle to the flag.
         */
        public void bindChannel(Block group, int index, MixerBase<?> mixer, Model<Boolean> stereoFlag) {
            Track track;
            if(!(track = mixer.channels[group.start + index]).isEnabled()) {
                this.setVisible(false);
            } else {
                this.meter.setSource(track.getPreSends());
                this.label.bind(stereoFlag);
            }
        }

        @Override
        public LayoutItem createScene() {
            // The meter is half a cell wide and two rows tall, with the label stacked below it in
            // a column.
            this.meter.setPreferredSize(0.5F * Metrics.cellSize, Metrics.rowHeight * 2.0F);
            LinearLayout columnLayout;
            (columnLayout = new ColumnLayout(0, Metrics.gap)).addChild(this.meter);
            columnLayout.addChild(this.label);
            return columnLayout.build();
        }
    }

    /**
     * Two-part panel: the stereo flag list in the centre and, docked on the right, the group and
     * mix count selectors with their own Apply button.
     */
    static final class BusConfigSection extends LayoutPanel {
        private final MixerSetupScreen.StereoConfigSection stereoSection;
        private final LayoutGroup busConfig;
        private final SignalBase groupCount;
        private final SignalBase mixCount;
        /**
         * These three are created in load, and the Apply lambdas in the constructor read them, so
         * load has to run before either Apply is clicked.
         */
        private CachedValueBinding<Integer> groupSource;
        CachedValueBinding<Integer> busSource;
        CachedValueBinding<Integer> mixSource;

        public BusConfigSection(ScreenManager screenManager) {
            super(screenManager);
            this.busConfig = new LayoutGroup(this.screenMgr, "Bus Config");
            this.groupCount = new SignalBase(this.screenMgr, "Group Count");
            this.mixCount = new SignalBase(this.screenMgr, "Mix Count");
            // The stereo Apply commits the bus binding and the shared mix binding, the two values
            // the stereo flag bits are written into; the group count is committed separately.
            this.stereoSection = new MixerSetupScreen.StereoConfigSection(screenManager, "Stereo Config", "Stereo", (button) -> {
                this.busSource.pushToSource(this);
                this.mixSource.pushToSource(this);
            });
            AssetRefs assetRefs = new AssetRefs(screenManager);
            layout.setTabs(assetRefs.atlas.session.noMessages());
            this.busConfig.addChild(this.groupCount);
            this.busConfig.addChild(this.mixCount);
            ToggleButton applyButton = new ToggleButton(screenManager, "Apply");
            this.busConfig.addChild(applyButton);
            this.addChild(this.stereoSection);
            this.addChild(this.busConfig);
            // Pushes only the group binding; the mix count has no binding of its own, because its
            // selector is computed from the group source.
            applyButton.onClickListener = (button) -> {
                this.groupSource.pushToSource(this);
            };
        }

        public final void load(MixerBase<?> mixer) {
            // The document child named "bc" must be a PaflMixControls; its gainCompensation,
            // crossMode and bandMode values back the group, bus and mix bindings.
            PaflMixControls controls = (PaflMixControls)mixer.document.findChild("bc");
            this.groupSource = new CachedValueBinding<>(controls.gainCompensation);
            Holder[] groupLabels;
            // Both label arrays have 13 entries, covering counts 0 through 12.
            Holder[] mixLabels = new Holder[(groupLabels = new Holder[13]).length];

            for(int count = 0; count < groupLabels.length; ++count) {
                // Count 0 gives "0 Groups" and "0 Mixes", 1 gives "1 Group" and "1 Mix", 2 gives
                // "2 Groups" and "2 Mixes".
                groupLabels[count] = Holder.of(count + " Group" + (count != 1?"s":""));
                mixLabels[count] = Holder.of(count + " Mix" + (count != 1?"es":""));
            }

            this.groupCount.bindItems(this.groupSource, groupLabels);
            // The mix selector stores no value of its own: it is bound to a ConstantMinus built
            // from 12 and the group source, and uses the same 0 to 12 label range.
            this.mixCount.bindItems(new BinaryOperation.ConstantMinus(12, this.groupSource), mixLabels);
            this.busSource = new CachedValueBinding<>(controls.crossMode);
            List<SourceGroup> sourceGroups;
            (sourceGroups = new ArrayList<>()).add(new MixerSetupScreen.SourceGroup(mixer.model.inputType, this.busSource, new AtomicInteger(0), true, mixer));
            // Shared by the mix, matrix and mains groups, so their bits run on in sequence within
            // mixSource; if the enabled mix channels take bits 0 to 5, the first enabled matrix
            // channel gets bit 6.
            AtomicInteger nextMixBit = new AtomicInteger(0);
            this.mixSource = new CachedValueBinding<>(controls.bandMode);
            sourceGroups.add(new MixerSetupScreen.SourceGroup(mixer.model.mixType, this.mixSource, nextMixBit, false, mixer));
            sourceGroups.add(new MixerSetupScreen.SourceGroup(mixer.model.matrixType, this.mixSource, nextMixBit, false, mixer));
            Block mains;
            (mains = new Block(mixer.model.mainType)).length = 3;
            sourceGroups.add(new MixerSetupScreen.SourceGroup(mains, this.mixSource, nextMixBit, false, mixer));
            // Binding runs through SyncRunnable on the main thread, before the section is laid out.
            new SyncRunnable(() -> {
                this.stereoSection.setSources(sourceGroups, mixer);
            }).runOnMainThread();
        }

        @Override
        public final void layoutBounds(float x, float y, float w, float h) {
            DockLayout dockLayout;
            (dockLayout = new DockLayout(Metrics.gap)).center = this.stereoSection;
            dockLayout.setRight(this.busConfig);
            dockLayout.build().layout(x, y, w, h);
        }
    }

    /**
     * Scrolling list of stereo flag strips, with one titled panel per SourceGroup.
     */
    public static final class RouteSection extends ActorGroup<Actor> {
        private final ScrollPane routeRow = new ScrollPaneY(this.screenMgr);
        /**
         * Holds only the per-group panels, which onBoundsChanged positions; individual strips are
         * not kept here.
         */
        private final List<Actor> strips = new ArrayList<>();
        private final String labelText;

        public RouteSection(ScreenManager screenManager, String trackLabel) {
            super(screenManager);
            this.labelText = trackLabel;
            this.addChild(this.routeRow);
        }

        public final void bindChannels(List<SourceGroup> sourceGroups, MixerBase<?> mixer) {
            Iterator<SourceGroup> iterator = sourceGroups.iterator();

            while(iterator.hasNext()) {
                SourceGroup sourceGroup = iterator.next();
                Panel panel;
                (panel = new Panel(this.screenMgr, sourceGroup.source.name, false)).spacing = Metrics.gap * 4.0F;
                this.strips.add(panel);
                this.routeRow.addChild(panel.titleLabel);

                for(int index = 0; index < sourceGroup.flags.size(); ++index) {
                    MixerSetupScreen.MeterStrip strip;
                    // Stereo groups get two-meter strips indexed by pair; other groups get
                    // single-channel strips.
                    if(sourceGroup.stereo) {
                        strip = new MixerSetupScreen.StereoMeterStrip(this.screenMgr, this.labelText);
                    } else {
                        strip = new MixerSetupScreen.MeterStrip(this.screenMgr, this.labelText);
                    }

                    strip.bindChannel(sourceGroup.source, index, mixer, sourceGroup.flags.get(index));
                    // Only strips still visible after bindChannel are added, so a mono strip for a
                    // disabled track is dropped, while its flag stays a constant false in the
                    // SourceGroup.
                    if(strip.isVisible()) {
                        panel.addChild(strip);
                        this.routeRow.addChild(strip);
                    }
                }
            }

        }

        @Override
        public final void onBoundsChanged() {
            float top = this.originY;
            Iterator<Actor> iterator = this.strips.iterator();

            while(iterator.hasNext()) {
                Actor strip;
                (strip = iterator.next()).setBounds(this.originX, top, this.boundsWidth, 2.14748365E9F);
                top += strip.getSize().y + Metrics.gap;
            }

            // The scroll pane itself spans the section's whole bounds.
            this.routeRow.setBounds(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        }
    }

    /**
     * Pairs a channel block with one boolean flag per entry, where an entry is one channel or, for
     * stereo groups, one channel pair.
     */
    public static final class SourceGroup {
        public final Block source;
        public final List<Model<Boolean>> flags;
        public final boolean stereo;

        /**
         * Takes the flags as given and always marks the group as stereo.
         */
        public SourceGroup(Block source, List<Model<Boolean>> flags) {
            this.source = source;
            this.flags = flags;
            this.stereo = true;
        }

        /**
         * Builds one flag per entry: a BitFlagBinding over sourceId with mask 1 << bit, or a
         * constant FALSE for a disabled mono track, which uses no bit. With nextBit at 2 and three
         * enabled mono tracks, the masks are 4, 8 and 16, and nextBit ends at 5. Stereo groups
         * skip the enabled check, so every pair takes a bit.
         */
        public SourceGroup(Block source, CachedValueBinding sourceId, AtomicInteger nextBit, boolean stereo, MixerBase mixer) {
            this.source = source;
            this.stereo = stereo;
            this.flags = new ArrayList<>();
            int count = this.channelCount();
            // Read only for mono groups; stereo entries never index into this list.
            List tracks = mixer.channelsInBlock(source);

            for(int index = 0; index < count; ++index) {
                int bit;
                if(!stereo && !((Track)tracks.get(index)).isEnabled()) {
                    this.flags.add(DataAdapter.of(Boolean.FALSE));
                } else {
                    // each selectable entry takes the next bit of the shared mask
                    bit = nextBit.getAndIncrement();
                    this.flags.add(new BitFlagBinding(sourceId, 1 << bit));
                }
            }

        }

        /**
         * A stereo block of 8 channels yields 4 pairs; with an odd length, integer division drops
         * the last channel.
         */
        private int channelCount() {
            return this.stereo ?this.source.length / 2:this.source.length;
        }
    }

    /**
     * Strip for a channel pair: left and right meters above one shared toggle.
     */
    public static final class StereoMeterStrip extends MixerSetupScreen.MeterStrip {
        private final PeakMeter rightMeter;

        public StereoMeterStrip(ScreenManager screenManager, String trackLabel) {
            super(screenManager, trackLabel);
            this.rightMeter = new PeakMeter(this.screenMgr, new AssetRefs(this.screenMgr).sounds.console);
            this.addChild(this.rightMeter);
        }

        @Override
        public final void bindChannel(Block group, int pairIndex, MixerBase<?> mixer, Model<Boolean> stereoFlag) {
            // The pair index is doubled to get the left channel, so block start 4 with pair 2
            // reads channels 8 and 9.
            int firstIndex = pairIndex << 1;
            Track leftTrack = mixer.channels[group.start + firstIndex];
            Track rightTrack = mixer.channels[group.start + firstIndex + 1];
            this.meter.setSource(leftTrack.getPreSends());
            this.rightMeter.setSource(rightTrack.getPreSends());
            // Unlike the base class, this strip never hides itself, so every pair is listed
            // whether or not its tracks are enabled.
            this.label.bind(stereoFlag);
        }

        @Override
        public final LayoutItem createScene() {
            this.meter.setPreferredSize(0.5F * Metrics.cellSize, Metrics.rowHeight * 2.0F);
            this.rightMeter.setPreferredSize(0.5F * Metrics.cellSize, Metrics.rowHeight * 2.0F);
            LinearLayout columnLayout;
            (columnLayout = new ColumnLayout(0, Metrics.smallGap)).addChild(this.meter);
            columnLayout.addChild(this.rightMeter);
            columnLayout.addChild(this.label);
            return columnLayout.build();
        }
    }

    /**
     * Titled panel holding the route list, with an Apply button at the bottom whose click handler
     * is supplied by the owner.
     */
    public static final class StereoConfigSection extends ActorPanel {
        private final Label stereoConfig;
        private final Button spacerTop;
        private final MixerSetupScreen.RouteSection stereoList;
        private final ToggleButton applyButton;
        private final Button spacerBottom;

        public StereoConfigSection(ScreenManager screenManager, String sectionName, String toggleLabel, ClickListener onApplyClick) {
            super(screenManager);
            this.spacerTop = new Button(this.screenMgr);
            this.applyButton = new ToggleButton(this.screenMgr, "Apply");
            this.spacerBottom = new Button(this.screenMgr);
            this.stereoConfig = new Label(screenManager, sectionName);
            this.stereoList = new MixerSetupScreen.RouteSection(screenManager, toggleLabel);
            this.applyButton.onClickListener = onApplyClick;
            this.addChild(this.spacerTop);
            this.addChild(this.stereoConfig);
            this.addChild(this.applyButton);
            this.addChild(this.spacerBottom);
            this.addChild(this.stereoList);
        }

        public final void setSources(List<SourceGroup> sourceGroups, MixerBase<?> mixer) {
            // Passes straight to the route list; a second call appends the groups' panels again,
            // because bindChannels only adds.
            this.stereoList.bindChannels(sourceGroups, mixer);
        }

        /** Same as setSources (the name the stereo config page uses). */
        public final void bindChannels(List<SourceGroup> sourceGroups, MixerBase<?> mixer) {
            setSources(sourceGroups, mixer);
        }

        @Override
        public final void onBoundsChanged() {
            DockLayout dockLayout = new DockLayout(Metrics.gap);
            HeaderFooterLayout listLayout;
            (listLayout = new HeaderFooterLayout(null, this.spacerBottom, this.stereoList)).crossSizeMode = 1;
            listLayout.kind = 2;
            dockLayout.center = listLayout.build();
            LinearLayout buttonRow;
            (buttonRow = new ColumnLayout(0, Metrics.gap)).addChild(new AlignedLayout(this.applyButton));
            dockLayout.setBottom(buttonRow.build());
            HeaderFooterLayout headerLayout;
            (headerLayout = new HeaderFooterLayout(this.stereoConfig, this.spacerTop, dockLayout.build())).build().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        }
    }
}
