/*
 * Shows the input routing for one track: a source picker with an A/D toggle and mic gain knob,
 * and, when the track has exactly two sources, a second picker with a USB toggle and return trim
 * knob. RoutingScreen passes each update on to its RoutingSection, which rebinds every widget to
 * the given track and mixer. The section also registers as a listener on a mixer source, so a
 * change of the current mic input rebinds the A/D knob. The A/D toggle is bound to the inverse of
 * the USB return switch, so the two toggles always show opposite states.
 */
package blob.channelview;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.screens.OverviewPanel;
import blob.buttons.ToggleButton;
import blob.aec.BarSlider;
import blob.selectors.SignalPicker;
import blob.anim.Button;
import blob.scene5.Actor;
import blob.base2.NotBinding;
import blob.inputs.ItemSource;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.editor.ReGainPanelFactory;
import blob.menu2.ItemListPanel;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.channelconfig.ItemHandler;
import blob.channelconfig.ReturnSection;
import blob.xrrouting.InputRouteBase;
import blob.routing17.Routable;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public final class RoutingScreen extends ItemListPanel {

    private final RoutingSection section;

    public RoutingScreen(ScreenManager ui) {
        super(ui);

        this.section = new RoutingSection(screenMgr);

        addChild(section);
    }

    /**
     * Left empty: all binding happens in update, not when an overview panel is attached.
     */
    @Override
    public final void attach(OverviewPanel view) { }

    @Override
    public final void update(Track track, MixerBase<?> mixer) {
        // The superclass update runs first, then the section is rebound to the same track and
        // mixer.
        super.update(track, mixer);
        section.bindSource(track, mixer);
    }

    @Override
    public final Actor[] collectBars() {
        // The section plus the inherited counter field make up the bars this panel exposes.
        return new Actor[]{section,counter};
    }

    /**
     * Implements DataListener so the mixer source created in bindSource can push a new mic input
     * through dataChanged.
     */
    static final class RoutingSection extends ActorPanel implements DataListener {

        private final Label sourceSelector = new Label(screenMgr, "Source");
        private final SignalPicker sourceRow = new SignalPicker(screenMgr);
        private final ToggleButton adLabel = new ToggleButton(screenMgr, "A/D");
        private final BarSlider adKnob = new BarSlider(screenMgr);
        private final SignalPicker usbRow = new SignalPicker(screenMgr);
        private final ToggleButton usbLabel = new ToggleButton(screenMgr, "USB");
        private final BarSlider usbKnob = new BarSlider(screenMgr);
        private final Button bypassBox = new Button(screenMgr);

        /**
         * The source this section currently listens to: null before the first bindSource and again
         * after dispose.
         */
        private ItemSource source;
        /**
         * One controller shared by both knobs; bindSource points it at the current track and mixer
         * before anything else is bound.
         */
        private final ReGainPanelFactory dataHolder = new ReGainPanelFactory();

        public RoutingSection(ScreenManager screenManager) {
            super(screenManager);

            adKnob.controller = dataHolder;
            usbKnob.controller = dataHolder;

            // Only registers the children; their arrangement comes from createScene.
            addChild(bypassBox);
            addChild(sourceSelector);
            addChild(sourceRow);


            addChild(adLabel);
            addChild(adKnob);

            addChild(usbRow);
            addChild(usbLabel);
            addChild(usbKnob);
        }


        public final void bindSource(Track track, MixerBase<?> mixer) {
            // The lambda captures this call's track, so the controller always supplies the track
            // of the latest bind.
            dataHolder.setSupplier(() -> track, mixer);

            // Throws ClassCastException if the track config is not an ItemHandler; the same holds
            // for the linker cast below.
            ChannelSettings processor = (ItemHandler)track.config;

            InputRouteBase manager = (InputRouteBase)mixer.createLinker();
            SignalGroupSink[] inputs = processor.sources;

            // The source picker appears only when there is at least one source and the first group
            // has a primary index; route group 0 goes with source 0.
            if(inputs.length > 0) {
                Routable input = inputs[0].getFirstGroup();

                if(input.getPrimaryIndex() != null) {
                    sourceRow.bindQueryWithOptions(input, manager.getRouteGroup(0), track, mixer);
                    sourceRow.setVisible(true);
                } else {
                    sourceRow.setVisible(false);
                }

            } else  {
                sourceRow.setVisible(false);
            }

            // The old source must drop this listener before being replaced, or it would keep
            // calling dataChanged on a section that has moved to another track.
            if(source != null) {
                source.removeListener(this);
            }
            source = mixer.createSource(track, 1);

            source.addListener(this);
            // Applies the current input at once so the knob is right before the first change event
            // arrives.
            applySelection(source.getCurrent());

            // second input: USB return
            if(inputs.length == 2) {
                // Only exactly two sources turn on the USB column: a track with one source, or
                // with three or more, takes the else branch and hides it.
                Routable input = inputs[1].getFirstGroup();


                usbRow.bindQueryWithOptions(input, manager.getRouteGroup(1), track, mixer);
                usbRow.setVisible(true);
                usbLabel.setVisible(true);
                adLabel.setVisible(true);
                usbKnob.setVisible(true);

                // Both the on/off switch and the trim come from the track's preamp, not from the
                // routed source.
                Model onOff = track.preamp.getBinding(ReturnSection.RETURN_ON);

                Model gain = track.preamp.getBinding(ReturnSection.RETURN_TRIM);


                usbLabel.bind(onOff);
                usbKnob.attachSource(gain);

                // the A/D toggle shows the inverse of the USB return switch
                NotBinding invertState = new NotBinding(onOff);

                    adLabel.bind(invertState);

            }   else {
                // Hides the whole USB column, including the A/D toggle, which has no meaning
                // without a return switch.
                usbRow.setVisible(false);

                usbLabel.setVisible(false);
                adLabel.setVisible(false);
                usbKnob.setVisible(false);
            }

        }




        /**
         * Disposes the knob's current binding first, so it stops following the previous input's
         * gain before it is hidden or rebound.
         */
        private void applySelection(MicInput input) {
            adKnob.dispose();

            if(input == null) {
                // Hidden here; a later non-null input makes the knob visible again.
                adKnob.setVisible(false);

            } else {
                 adKnob.attachSource(input.gain);
                 adKnob.setVisible(true);
            }
        }


        @Override
        public final LayoutItem createScene() {

            // Header holds the source label and footer the bypass box; the body is two columns,
            // mic on the left and USB on the right, all spaced by the standard gap.
            float scale = Metrics.gap;

            LinearLayout mainPanel = new HorizontalLayout(0, scale);

            LinearLayout micSection = new ColumnLayout(0, scale);
            micSection.addChild(sourceRow);
            micSection.addChild(adLabel);
            micSection.addChild(adKnob);

            mainPanel.addChild(micSection.build());

            // This local shadows the field of the same name; this.usbRow below is the picker
            // itself.
            LinearLayout usbRow = new ColumnLayout(0, scale);
            usbRow.addChild(this.usbRow);
            usbRow.addChild(usbLabel);
            usbRow.addChild(usbKnob);
            mainPanel.addChild(usbRow.build());

            return new HeaderFooterLayout(sourceSelector, bypassBox, mainPanel.build()).build();
        }

        @Override
        public final void dispose() {
            // The source is set to null after its listener is removed, so a later bindSource does
            // not remove it a second time.
            super.dispose();
            if(source != null) {
                source.removeListener(this);
                source = null;
            }
        }

        @Override
        public final void dataChanged(Object data, Object extra) {
            // The data is cast to MicInput; a null value hides the A/D knob through
            // applySelection.
            applySelection((MicInput) data);
        }
    }
}
