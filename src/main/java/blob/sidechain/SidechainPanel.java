/*
 * Item list panel that stacks a bus source panel, a preamp panel, an insert section and a bus
 * mixer. update feeds the selected track to each of them. The first insert's mode drives the
 * insert choice, and the section is hidden when the track has no inserts. The source panel loads
 * the patch at index 0, and its slots are BusSelectorBinding, whose content is a BusSelector.
 */
package blob.sidechain;

import blob.anim.Button;
import blob.channels2.PreampPanel;
import blob.channels2.SourcePanel;
import blob.selectors.ChoiceBase;
import blob.abs.HeaderFooterLayout;
import blob.element.LayoutItem;
import blob.mixbus.BusMixer;
import blob.mixbus.BusSelector;
import blob.mixer37.MixerBase;
import blob.mixer13.InsertSlot;
import blob.mixer20.InsertModeParam;
import blob.model3.Model;
import blob.screens.OverviewPanel;
import blob.menu2.ItemListPanel;
import blob.routing17.Routable;
import blob.routing17.TrackList;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public final class SidechainPanel extends ItemListPanel {
    /**
     * BusSelectorBinding::new is the factory the source panel uses to create its slots.
     */
    private final SourcePanel busLayout = new SourcePanel(this.screenMgr, BusSelectorBinding::new);
    private final PreampPanel sourceLayout = new PreampPanel(this.screenMgr);
    private final InsertSection insertSection = new InsertSection(this.screenMgr);
    private final BusMixer compressorDelegate = new BusMixer(this.screenMgr);

    public SidechainPanel(ScreenManager screen) {
        super(screen);
        addChild(this.busLayout);
        addChild(this.sourceLayout);
        addChild(this.insertSection);
        addChild(this.compressorDelegate);
    }

    @Override
    public final void attach(OverviewPanel show2) {
    }

    @Override
    public final void update(Track track, MixerBase<?> mixer) {
        super.update(track, mixer);

        InsertSlot[] inserts;
        if ((inserts = track.getInserts()).length > 0) {
            // Only the first insert is used, and it must be an InsertModeParam or the cast throws.
            InsertModeParam insert = (InsertModeParam) inserts[0];
            this.insertSection.setValueSource(insert.insertMode);
        } else {
            this.insertSection.setVisible(false);
        }

        this.sourceLayout.onSelected(track);
        this.compressorDelegate.onSelected(track);

        SourcePanel busPanel = this.busLayout;
        MixerBase mixerRef = mixer;
        // Loads the patch at index 0, passing the mixer as a raw MixerBase.
        busPanel.loadPatch(track, mixerRef, 0);
    }

    @Override
    public final Actor[] collectBars() {
        // The bars include the inherited counter and bar, placed between the preamp panel and the
        // insert section.
        return new Actor[] {busLayout, sourceLayout, counter, bar, insertSection, compressorDelegate};
    }

    /**
     * Source slot whose content is a BusSelector bound to the slot's patch and voice set.
     */
    static final class BusSelectorBinding extends SourcePanel.Slot {
        public BusSelectorBinding(ScreenManager screen) {
            super(screen);
        }

        private static BusSelector createBusSelector(ScreenManager screen) {
            return new BusSelector(screen);
        }

        /**
         * Both arguments are ignored; the selector is filled from the slot's own patch and
         * voiceSet.
         */
        @Override
        public final void applyDescriptor(Routable section, TrackList outlets) {
            ((BusSelector) content).setBusSource(this.patch, this.voiceSet);
        }

        @Override
        public final ChoiceBase createContent(ScreenManager screen) {
            return createBusSelector(screen);
        }
    }

    /**
     * Insert label, source button and insert choice, laid out by a HeaderFooterLayout.
     */
    static final class InsertSection extends ActorPanel {
        private final Button insertSource = new Button(this.screenMgr);
        private final Label insertLabel = new Label(this.screenMgr, "Insert");
        private final ChoiceBase insertBus = new ChoiceBase(this.screenMgr);

        public InsertSection(ScreenManager screen) {
            super(screen);
            addChild(this.insertSource);
            addChild(this.insertLabel);
            addChild(this.insertBus);
        }

        @Override
        public final LayoutItem createScene() {
            return new HeaderFooterLayout(this.insertLabel, this.insertSource, this.insertBus).build();
        }

        /**
         * Shows the section again, since a track without inserts may have hidden it earlier.
         */
        public final void setValueSource(Model<Integer> source) {
            this.insertBus.bindSource(source);
            setVisible(true);
        }
    }
}
