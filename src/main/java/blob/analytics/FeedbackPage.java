/*
 * Shows a feedback-detection screen built on the mixer's RTA: a spectrum over a frequency axis, a
 * picker of target channels that have a GEQ, a sensitivity bar and a Detection toggle that starts
 * or stops a FeedbackReducer. load goes back when mixer.rta is null; otherwise it sends
 * onNoteOn(3) on the codec, copies the preset's fbtSensitivity into the page's gain adapter and
 * refreshes the content. unload sends the matching onNoteOff(3), disposes the content and writes
 * gain back into the current preset. FeedbackContent reads fbtSource and fbtTarget in refresh and
 * stores them again in dispose.
 */
package blob.analytics;

import blob.buttons.ToggleButton;
import blob.adapter2.DataAdapter;
import blob.channels2.SingleSelectPicker;
import blob.chart.Container;
import blob.choice.Holder;
import blob.popup.MessageDialog;
import blob.effect7.EffectSpec;
import blob.factory6.BaseComponent;
import blob.feedback.FeedbackReducer;
import blob.feedback.SensitivityParam;
import blob.feedback.SpectrumSmoother;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.log3.Log;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.config5.UserSettings;
import blob.afs.ProjectScreen;
import blob.rta.FrequencyAxisView;
import blob.rta.RtaBarsView;
import blob.rta.RtaWindow;
import blob.rta.SpectrumAnalyzer;
import blob.rta.ValueReadout;
import blob.scale.BaseScale;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.settings.AppSettings;
import blob.selectors.SignalBase;
import blob.selectors.SignalSourceItem;
import blob.aec.BarSlider;
import blob.mixer3.MasterStrip;
import blob.ui.tabs.Spacer;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.List;

public final class FeedbackPage extends BaseComponent {

    private FeedbackContent content;

    /**
     * Owned by the page, not the content, so its value lasts across reloads and is what unload
     * saves as fbtSensitivity.
     */
    private final DataAdapter<Float> gain = DataAdapter.of(0f);

    /**
     * Shared with the content, which initialises it against the RTA in refresh and resets it in
     * dispose.
     */
    private final SpectrumSmoother gainModel = new SpectrumSmoother(gain);

    public FeedbackPage(DesktopScreen controller){
        super(controller, 39);
    }

    @Override
    public final void load(){
        layout.showMessage("Feedback Detection");
        layout.showWarning((String) null);
        // Without an RTA the page logs a message and navigates back before touching the codec, the
        // preset or the content.
        if(mixer.rta == null){
            Log.log(layout, "RTA not available", 0);
            layout.navigateBack();
            return;
        }
        // The codec call with 3 here is paired with onNoteOff using the same 3 in unload.
        mixer.getTransport().createCodec().onNoteOn(3, new int[0]);
        AppSettings settings = service.currentPreset;
        // Sensitivity is loaded before refresh, so the smoother starts from the stored preset
        // value.
        gain.setValue(settings.fbtSensitivity, this);
        // The content is created once; refresh still runs on every load so it rebinds to the
        // preset and mixer state current at that load.
        if(content == null){
            content = new FeedbackContent(layout, gainModel, service);
        }
        content.refresh();
        layout.activate(content);
    }

    @Override
    public final void unload(){
        mixer.getTransport().createCodec().onNoteOff(3, new int[0]);
        // The sensitivity is written back only when content was built.
        if(content == null) return;
        content.dispose();
        AppSettings settings;
        // With no current preset the gain value is not saved.
        if((settings = service.currentPreset) == null) return;
        settings.fbtSensitivity = gain.getValue();
    }

    /**
     * Listens to its sensitivity adapter, which holds the index into source.channels of the
     * selected target; dataChanged passes each new index to onTargetChanged.
     */
    static final class FeedbackContent extends ActorPanel implements DataListener {

        private final SpectrumSmoother gainModel;
        private final FeedbackReducer gainBinder;
        private final SpectrumAnalyzer spectrum = new SpectrumAnalyzer(screenMgr);
        private final FrequencyAxisView controls = new FrequencyAxisView(screenMgr, true, true);
        protected final RtaWindow graph = new RtaWindow(screenMgr);
        private final ValueReadout marker;
        private final RtaBarsView cursor;
        private final Label targetLabel = new Label(screenMgr, "Target", 0, 0);
        private final SingleSelectPicker targetSelector;
        private final ToggleButton detectionLabel = new ToggleButton(screenMgr, "Detection");
        /**
         * Bound to the Detection toggle; its listener starts the reducer when it turns true and
         * stops it when false.
         */
        private final DataAdapter<Boolean> enabled4 = DataAdapter.of(false);
        /**
         * Seeded from lastState.fbtTarget in refresh and written back to it in dispose.
         */
        private final DataAdapter<Integer> sensitivity = DataAdapter.of(0);
        private final Label rtaSourceLabel = new Label(screenMgr, "RTA Source");
        private final SignalBase rtaPanel;
        private final BarSlider ledBar = new BarSlider(screenMgr);
        private final MasterStrip rangeSelector;
        private final Container presetPanel;

        private final ProjectScreen feedbackSource;
        private final MixerBase<?> source;
        /**
         * Preset captured by refresh; dispose writes into it, so refresh must have run before
         * dispose.
         */
        private AppSettings lastState;

        public FeedbackContent(ScreenManager screen, SpectrumSmoother gainModel, ProjectScreen
                feedbackSource){
            super(screen);
            this.feedbackSource = feedbackSource;
            source = feedbackSource.console;
            UserSettings userSettings = feedbackSource.platform.userAppSettings;
            this.gainModel = gainModel;
            gainBinder = new FeedbackReducer(gainModel);
            marker = new ValueReadout(screenMgr, spectrum);
            cursor = new RtaBarsView(screenMgr, spectrum);
            targetSelector = new SingleSelectPicker(screenMgr, "Target");
            rtaPanel = new SignalSourceItem(screenMgr);
            rangeSelector = new MasterStrip(screen, source, userSettings);
            presetPanel = new Container(screen);

            // After this, each change of the target index, from the picker or from refresh,
            // reaches onTargetChanged.
            sensitivity.addListener(this);
            detectionLabel.bind(enabled4);
            enabled4.addListener((on, sender) -> {
                if(on){
                    gainBinder.start();
                }else{
                    gainBinder.stop();
                }
            });
            // The LED bar shows the smoother's rateProperty within the range given by
            // SensitivityParam.
            ledBar.attachSourceWithRange(gainModel.rateProperty, new SensitivityParam());
            addChild(controls.gridWidget);
            addChild(spectrum);
            addChild(controls);
            addChild(cursor);
            addChild(marker);
            addChild(targetLabel);
            addChild(targetSelector);
            addChild(detectionLabel);
            addChild(presetPanel);
            addChild(rtaPanel);
            addChild(rtaSourceLabel);
            addChild(rangeSelector);
            addChild(ledBar);
            addChild(graph);
        }

        public final void refresh(){
            // Captured anew on each refresh, so dispose saves into the preset that was current at
            // the last load.
            lastState = feedbackSource.currentPreset;
            graph.setMixer(source);
            // The smoother and reducer are bound to the current RTA and mixer before the target
            // index is set below, since that can start the reducer's band assignment.
            gainModel.init(source.rta);
            gainBinder.init(source);
            // delaySetting can be null; only when present does it receive the stored fbtSource.
            if(source.rta.delaySetting != null){
                source.rta.delaySetting.setValue(lastState.fbtSource, this);
            }
            // onTargetChanged is also called explicitly at the end of refresh, so the target
            // panels are set up whether or not this set notifies listeners.
            sensitivity.setValue(lastState.fbtTarget, this);
            marker.sourceBand = gainModel;
            cursor.levels = gainModel;
            BaseScale scale = source.meters.freqScale;
            controls.setCurves(scale, SpectrumAnalyzer.dbScale);
            Holder[] items;
            {
                List<Track> channels;
                // only channels that have a GEQ can be targets
                channels = source.filterChannels(
                        track -> track.getEffectFor(source) != null);
                // One picker entry per filtered track, each pairing the track with its route
                // index.
                items = new Holder[channels.size()];
                for(int i = 0; i<channels.size(); i++){
                    Track track = channels.get(i);
                    items[i] = Holder.of(track, track.route.index);
                }
            }
            targetSelector.setup(sensitivity, items);
            // With no GEQ channels, clicking the picker opens an error dialog explaining that a
            // GEQ must be inserted or chosen as EQ type.
            if(items.length == 0){
                targetSelector.setClickListener(ignored -> MessageDialog.createError(
                        screenMgr, "No targets",
                        "No channels with GEQ available.\nMake sure a GEQ is inserted or selected as EQ type"
                ).show());
            }
            rtaPanel.setSource(source.rta.delaySetting);
            spectrum.setDataWithRange(source.rta, scale);
            onTargetChanged(sensitivity.getValue());
        }

        @Override
        public final void dispose(){
            super.dispose();
            // fbtSource is only saved when the RTA has a delaySetting; fbtTarget is always saved.
            if(source.rta.delaySetting != null){
                lastState.fbtSource = source.rta.delaySetting.getValue();
            }
            lastState.fbtTarget = sensitivity.getValue();
            // The smoother is reset and the reducer stopped so no detection keeps running after
            // the content is gone.
            gainModel.reset();
            gainBinder.stop();
        }


        @Override
        public final void onBoundsChanged(){
            // The left column holds source, target, LED bar, Detection toggle and graph; the axis
            // view and preset panel share the centre with weights 1 and 1.2, and the range
            // selector docks on the right.
            LinearLayout column = new ColumnLayout(0, Metrics.unit);
            column.addChild(rtaSourceLabel);
            column.addChild(rtaPanel);
            column.addChild(targetLabel);
            column.addChild(targetSelector);
            column.addChild(new Spacer(screenMgr));
            column.addChild(ledBar);
            column.addChild(detectionLabel);
            column.addChild(graph);

            column.build();
            DockLayout dock = new DockLayout(Metrics.unit);
            dock.setLeft(column.build());

            LinearLayout2 row = new LinearLayout2(2);
            row.addWeightedChild(controls, 1f);
            row.addWeightedChild(presetPanel, 1.2f);
            dock.center = row.build();

            dock.setRight(rangeSelector);
            dock.build().layout(originX, originY, boundsWidth, boundsHeight);

            // the spectrum and its bars cover the grid area of the axis view
            float x = controls.gridX, y = controls.gridY, width = controls.gridWidth,
                    height = controls.gridHeight;
            // Placed after the dock pass, because controls only knows its grid area once it has
            // been laid out.
            spectrum.layout(x, y, width, height);
            cursor.layout(x, y, width, height);
        }

        private void onTargetChanged(Integer id){
            // id indexes source.channels directly, so it must be a valid channel index.
            Track track = source.channels[id];
            // The old preset panel and range selector contents are disposed before being refilled
            // for the new track.
            presetPanel.dispose();
            rangeSelector.dispose();
            rangeSelector.setTrack(track);
            EffectSpec eq;
            // Detection is offered only when the track has an effect for this mixer that reports
            // exactly five channels; otherwise the preset panel and toggle hide and enabled4 is
            // forced false, which through its listener stops the reducer.
            if((eq = track.getEffectFor(source)) != null && eq.getChannelCount() == 5){
                presetPanel.setVisible(true);
                presetPanel.setData(eq, source);
                detectionLabel.setVisible(true);
                gainBinder.assignBands(eq);
            }else{
                presetPanel.setVisible(false);
                enabled4.setValue(false, this);
                detectionLabel.setVisible(false);
            }
        }

        @Override
        public final void dataChanged(Object target, Object newValue){
            // The new target index, passed on to onTargetChanged.
            Integer n = (Integer) target;
            onTargetChanged(n);
        }
    }
}
