package blob.autoeq;

import blob.anim.Button;
import blob.devson.annotation.FieldInfo;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.ParamGroup;
import blob.buttons.ActionButton;
import blob.chart.EqualizerView;
import blob.chart.Expandable;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.factory6.BaseComponent;
import blob.adapter2.DataAdapter;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.popup.MessageDialog;
import blob.popup.TextPopup;
import blob.effect7.EffectSpec;
import blob.equalizer.Averager;
import blob.equalizer.BandFitter;
import blob.equalizer.EqualizerCurve;
import blob.equalizer.EqualizerModel;
import blob.equalizer.GainSolver;
import blob.equalizer.NullProvider;
import blob.equalizer.Spectrum;
import blob.equalizer.SpectrumListener;
import blob.latency.DelayControl;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.abs.PairLayout;
import blob.log3.Log;
import blob.rhythm.MathUtil;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.member.Member;
import blob.rta.DiagramBase;
import blob.rta.FrequencyAxisView;
import blob.rta.LevelDiagram;
import blob.rta.SpectrumAnalyzer;
import blob.scale.BaseScale;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.session5.SessionManager;
import blob.slider.FixedSplitSlider;
import blob.ui.tabs.Spacer;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.aec.ValueWidget;
import blob.weighting.Weighting;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <code>Plugin</code> for automatically configuring a selected equalizer
 * with signal measured from a specific channel.
 */
public final class AutoEqPlugin extends BaseComponent implements ClickListener {

	/* Do not change the names, these are used to load the state from JSON. */
	private static final String STEP_NAME        = "s";
	private static final String PARAMS_NAME      = "params";

	/** The settings shared by all steps. */
	private Settings settings = new Settings();
	/** The panel of the currently shown step. */
	private ActorPanel currentStep;
	/** Index of the currently active step of the wizard. Starts with step 0. */
	private int stepIndex = 0;

	/** Step index for {@link MeasureStep} */
	private static final int STEP_MEASURE   = 0;
	/** Step index for {@link ReferenceStep} */
	private static final int STEP_REFERENCE = 1;
	/** Step index for {@link ResultStep} */
	private static final int STEP_RESULT    = 2;

	/* EQ modes stored in Settings.eqMode. */
	static int PEQ_MODE       = 0;
	static int GEQ_MODE       = 1;

	public AutoEqPlugin(DesktopScreen screenManager) {
		super(screenManager, 47);
	}

	@Override
	public void attach(JsonObject state) {
		// Defaults to the measure step when no step was saved. If the parameters fail to bind, the
		// previous Settings object is kept.
		stepIndex = state.getInt(STEP_NAME, STEP_MEASURE);
		JsonObject params = state.getObject(PARAMS_NAME);
		try {
			settings = new Settings(params);
		} catch (DevsonException e) {
			return;
		}
	}

	@Override
	public void load() {
		if (mixer.rta == null) {
			Log.log(layout, "RTA not available", 0);
			layout.navigateBack();
			return;
		}

		mixer.getTransport().createCodec().onNoteOn(3, new int[0]);

		layout.showMessage("Auto EQ");

		// When the user navigates away and comes back, then the state of the
		// UI is lost but our data is still there.
		goToStep(stepIndex);
	}

	@Override
	public boolean isModal() {
		// On the first step the default back handling applies; on later steps back is consumed
		// here and only moves one step back.
		if (stepIndex == STEP_MEASURE) return super.isModal();
		// Go back one step.
		goToStep(stepIndex - 1);
		return true;
	}

	private void goToStep(int nextStep) {
		// Disposes the old panel before building the next one; every
		// step change passes through here, including back navigation.
		if (currentStep != null) {
			currentStep.dispose();
			currentStep = null;
		}
		stepIndex = nextStep;
		if (nextStep == STEP_MEASURE) {
			// This is the UI and controller for step 1
			layout.showWarning("Measure");
			MeasureStep step = new MeasureStep(layout, this);
			currentStep = step;
			step.start(mixer, settings);
			layout.activate(step);
		} else if (nextStep == STEP_REFERENCE) {
			// This is the UI and controller for step 2
			layout.showWarning("Reference");
			ReferenceStep step = new ReferenceStep(layout, mixer, this);
			currentStep = step;
			// If the stored target channel cannot be resolved, the step stays disposed and
			// unshown; the step index has already moved, so saved state keeps pointing at this
			// step.
			try {
				step.loadMeasurement(settings, mixer);
			} catch (Member.InvalidException | Member.NotFoundException e) {
				return;
			}
			layout.activate(step);
		} else if (nextStep == STEP_RESULT) {
			// This is the UI and controller for step 3
			layout.showWarning("Result");
			ResultStep step = new ResultStep(layout, mixer);
			currentStep = step;
			try {
				step.load(settings);
			} catch (Member.InvalidException | Member.NotFoundException e) {
				return;
			}
			layout.activate(step);
		}
	}

	@Override
	public void unload() {
		mixer.getTransport().createCodec().onNoteOff(3, new int[0]);

		if (currentStep != null) {
			currentStep.dispose();
			currentStep = null;
		}
	}

	@Override
	public void fillState(JsonObject state) {
		state.putInt(STEP_NAME, stepIndex);
		try {
			// Settings is written without the step index being guarded, so a failure here still
			// leaves the step index in the state.
			if (settings != null) state.putObject(PARAMS_NAME, DevsonMapper.toDevsonObject(settings, false));
		} catch (DevsonException e) {
			return;
		}
	}

	@Override
	public void onClick(int targetPageIndex) {
		goToStep(targetPageIndex);
	}

	/**
	 * All user settings of the wizard in a data object that is saved
	 * with the plugin state.
	 */
	public static final class Settings {
		/** The user-defined target curve. */
		@FieldInfo(label = "targetCurve")
		public FilterBand[] targetCurve = new FilterBand[0];
		/** The measured spectrum. */
		@FieldInfo(label = "spectrum")
		public Spectrum spectrum;
		/** The user-set level offset. */
		@FieldInfo(label = "gain")
		public float gain;
		/** 0 for peq and 1 for geq. */
		@FieldInfo(label = "eqMode")
		public int eqMode;
		/** The channel the resulting EQ is written to. */
		@FieldInfo(label = "target")
		public Member target;
		/** The selected weighting filter. */
		@FieldInfo(label = "filterType")
		public int filterType = 0;

		public Settings() {
			// Initialize target EQ with defaults.
			fromEqCurve(new EqualizerModel(4, new NullProvider()));
		}

		/**
		 * Unlike the no-argument constructor, this does not fill a default target curve; with a
		 * null state targetCurve stays empty and spectrum stays null.
		 */
		public Settings(JsonObject state) throws DevsonException {
			if (state != null) Binder.bind(this, state, false);
		}

		/** Copies the band values of the given model. */
		public void fromEqCurve(EqualizerModel eqModel) {
			Band[] bands = eqModel.getBands();
			targetCurve = new FilterBand[bands.length];
			for (int i = 0; i < bands.length; i++) {
				FilterBand band = new FilterBand();
				band.frequency = bands[i].getFreq().getValue().floatValue();
				band.gain      = bands[i].getGain().getValue().floatValue();
				band.qFactor   = bands[i].getQ().getValue().floatValue();
				targetCurve[i] = band;
			}
		}

		/**
		 * Builds a new model with one band per stored FilterBand; an empty target curve yields a
		 * model with zero bands.
		 */
		public EqualizerModel toEqCurve() {
			EqualizerModel model = new EqualizerModel(targetCurve.length, new NullProvider());
			Band[] bands = model.getBands();
			for (int i = 0; i < targetCurve.length; i++) {
				bands[i].getFreq().setValue(Float.valueOf(targetCurve[i].frequency), this);
				bands[i].getGain().setValue(Float.valueOf(targetCurve[i].gain), this);
				bands[i].getQ().setValue(Float.valueOf(targetCurve[i].qFactor), this);
			}
			return model;
		}
	}

	/**
	 * One band of the target curve in a form suitable for JSON (de)serialization.
	 */
	// Public required for binding.
	public static final class FilterBand {
		@FieldInfo(label = "f")
		public float frequency;
		@FieldInfo(label = "q")
		public float qFactor;
		@FieldInfo(label = "g")
		public float gain;
	}

	/**
	 * Popup that averages the RTA spectrum in the background.
	 */
	static final class MeasureTask extends TextPopup implements Runnable {
		/** Averages the collected spectra. */
		private final Averager averager;
		/** The live RTA source. */
		private final DelayControl source;
		/** Receives the result of {@link #run()}, which does the actual measuring. */
		private final SpectrumListener callback;
		/** Set when the popup is dismissed. */
		private boolean cancelled;
		/** Thread to interrupt when the popup is dismissed. */
		private Thread worker;

		public MeasureTask(ScreenManager screenManager,
				DelayControl source, MeasureStep callback) {
			super(screenManager);
			this.source   = source;
			this.callback = callback;
			this.setTitle("Measuring");

			this.setText("Collecting 50 samples...");
			float[] buffer = source.values.getValue();
			averager = new Averager(buffer.length);
		}

		@Override
		public void show() {
			super.show();
			cancelled = false;

			// MUST be executed with another thread, otherwise UI freezes, no rendering etc...
			SessionManager.engine.getExecutor().submit(this);
		}

		@Override
		public void draw(BatchRenderer g, float parentAlpha) {
			setScale(averager.getProgress());
			super.draw(g, parentAlpha);
		}

		@Override
		public void dismiss() {
			cancelled = true;
			Thread w = worker;
			if (w != null) w.interrupt();
			super.dismiss();
		}

		@Override
		public void run() {
			worker = Thread.currentThread();
			try {
				averager.measure(source.values);
			} catch (InterruptedException e) {
				// A final value might be available even after this.
			}
			// Checked after averaging so a dismissed popup never delivers a spectrum to the step.
			worker = null;
			if (cancelled) return;
			callback.onSpectrum(averager.getAverage());

			requestFocus();
		}

	}

	/**
	 * First step: measures the spectrum from the selected RTA source.
	 */
	static final class MeasureStep extends ActorPanel implements ClickListener, SpectrumListener {

		/** Points to the live source in {@link #mixer}. */
		private DelayControl source;
		/** The mixer being measured. */
		private MixerBase mixer;
		/** Shared settings of the plugin. */
		private Settings settings;

		// UI
		private final Label setupLabel = new Label(screenMgr, "Setup");
		private final Button setupView = new Button(screenMgr);

		private final Label rtaSourceLabel = new Label(screenMgr, "RTA source");
		private final SignalBase rtaSourceSelector = new SignalBase(screenMgr, "RTA source");

		private final Label liveLabel = new Label(screenMgr, "Live");
		private final Label measurementLabel = new Label(screenMgr, "Measurement");

		/** The live input is shown here. */
		private final DiagramBase liveGraph = new DiagramBase(screenMgr, true);
		/** Shows the averaged measurement. */
		private final LevelDiagram measurementGraph = new LevelDiagram(screenMgr);

		private final ActionButton nextButton = new ActionButton(screenMgr, "Next step", 1);
		private final ActionButton measureButton = new ActionButton(screenMgr, "Measure", 0);
		private final Label statusLabel = new Label(screenMgr, "Status", 1);

		/** Controller */
		private final ClickListener listener;

		public MeasureStep(ScreenManager screenManager, AutoEqPlugin listener) {
			super(screenManager);
			this.listener = listener;

			measureButton.clickListener = this;

			nextButton.clickIndex = 1;
			nextButton.clickListener = this;

			// The measurement graph only shows the averaged result.
			SpectrumAnalyzer analyzer = measurementGraph.wrapped;
			analyzer.stop();

			// Add children and push them to the window layout
			addChild(setupView);
			addChild(setupLabel);
			addChild(rtaSourceLabel);
			addChild(rtaSourceSelector);
			addChild(liveGraph);
			addChild(measurementGraph);
			addChild(nextButton);
			addChild(measureButton);
			addChild(statusLabel);
			addChild(liveLabel);
			addChild(measurementLabel);
		}

		public void start(MixerBase mixer, Settings global) {
			this.mixer    = mixer;
			this.settings = global;
			this.source   = mixer.rta;

			rtaSourceSelector.setSource(mixer.rta.delaySetting);

			liveGraph.onSelected(mixer);
			measurementGraph.onSelected(mixer);

			liveGraph.wrapped.applyToBands(50);
		}

		@Override
		public void onBoundsChanged() {
			// Arrange children inside the window (top-left to bottom-right)

			// Left column in new layout
			LinearLayout mainColumn = new ColumnLayout(0, Metrics.gap);
			mainColumn.crossSizeMode = 1;
			mainColumn.addChild(rtaSourceLabel);
			mainColumn.addChild(rtaSourceSelector);
			mainColumn.addChild(new Spacer(screenMgr));
			mainColumn.addChild(statusLabel);
			mainColumn.addChild(measureButton);

			// Entire layout
			DockLayout layout = new DockLayout(Metrics.gap);

			// Make everything the same size when possible.
			liveGraph.setPreferredSize(Metrics.cellWidth * 4.0F, Metrics.cellHeight * 3.0F);
			measurementGraph.setPreferredSize(Metrics.cellWidth * 4.0F, Metrics.cellHeight * 3.0F);

			// Start with the left part of the new layout
			layout.setLeft(new HeaderFooterLayout(setupLabel, setupView, mainColumn.build()).build());

			// Right part
			LinearLayout2 graphs = new LinearLayout2(2);
			DockLayout liveBox = new DockLayout(0.0F);
			liveBox.setTop(liveLabel);
			liveBox.center = liveGraph;
			graphs.addWeightedChild(liveBox.build(), 1.0F);
			DockLayout measurementBox = new DockLayout(0.0F);
			measurementBox.setTop(measurementLabel);
			measurementBox.center = measurementGraph;
			graphs.addWeightedChild(measurementBox.build(), 1.5F);
			layout.center = graphs.build();

			// Footer of the right part
			LinearLayout footer = new ColumnLayout(4, Metrics.gap);
			footer.addChild(new Spacer(screenMgr)); // Fill the left side so that the right part is aligned with the graphs.
			footer.addChild(nextButton);
			layout.setRight(footer.build());

			layout.build().layout(originX, originY, boundsWidth, boundsHeight);
		}

		@Override
		public void onClick(int actionId) {
			if (actionId == 0) { // Measure
				// Show a progress dialog while measuring.
				new MeasureTask(screenMgr, source, this).show();
			} else if (actionId == 1) {
				if (settings.spectrum == null) {
					String message = "No measurement started. Continue with dummy data?";
					MessageDialog warn = new MessageDialog(screenMgr, message);
					warn.setTitle("Warning");
					// The dummy spectrum is 100 points at -30 dB; calling onClick(1) again now
					// passes the null check and advances.
					warn.setDefaultButton("Yes", (t) -> {
						float[] data = new float[100]; Arrays.fill(data, -30.0F);
						onSpectrum(data);
						onClick(1);
					});
					warn.setPositiveButton("No", null);
					warn.show();
					return;
				}
				// listener: AutoEqPlugin instance
				listener.onClick(1);
			}
		}

		@Override
		public void onSpectrum(float[] magdB) {
			// Update the "global"
			settings.spectrum = buildSpectrum(magdB);

			// Average level of the measurement.
			settings.gain = MathUtil.average(magdB);

			// Draw it
			measurementGraph.setSignal(settings.spectrum);
		}

		/**
		 * Builds a {@link Spectrum} line from what was received.
		 */
		private Spectrum buildSpectrum(float[] magdB) {
			Spectrum spectrum = new Spectrum();
			spectrum.points = new Spectrum.Point[magdB.length];
			BaseScale freqScale = mixer.meters.freqScale;
			for (int i = 0; i < magdB.length; i++) {
				float y1 = magdB[i];
				// Evenly spaced positions mapped through the band scale.
				float dH = 1.0F/spectrum.points.length;
				float x1 = freqScale.fractionToRaw(i*dH);
				spectrum.points[i] = new Spectrum.Point(y1, x1);
			}
			return spectrum;
		}

	}

	/**
	 * Second step: the user picks the target channel, the EQ type, the
	 * weighting filter and edits the target curve.
	 */
	static final class ReferenceStep extends ActorPanel implements ClickListener, DataListener {

		private Settings settings;

		private MixerBase measurement;
		private EqualizerModel eqCurve;

		// UI
		private final ActionButton calculateButton = new ActionButton(screenMgr, "Calculate", 2);
		private final Label channelLabel = new Label(screenMgr, "Channel");
		/** Selects the channel the EQ is written to. */
		private final SignalBase targetSelector = new SignalBase(screenMgr, "Target");
		private final Label eqLabel = new Label(screenMgr, "EQ");
		/** Selects if GEQ or PEQ should be generated and written back. */
		private final SignalBase eqSelector = new SignalBase(screenMgr, "EQ");
		private final Label filterLabel = new Label(screenMgr, "Filter");
		/** For choosing between A-weighting and flat. */
		private final SignalBase filterSelector = new SignalBase(screenMgr, "Filter");
		private final Label measurementLabel = new Label(screenMgr, "Measurement");
		/** Shows the weighted measurement. */
		private final LevelDiagram spectrumGraph = new LevelDiagram(screenMgr);

		private final Label targetSetupLabel = new Label(screenMgr, "Target setup");
		private final Button targetSetupView = new Button(screenMgr);
		/** Edits the baseline gain. */
		private final ValueWidget targetCurveView = new FixedSplitSlider(screenMgr);
		private final Label targetCurveLabel = new Label(screenMgr, "Target curve");
		/** Editor for the target curve. */
		private final EqualizerView targetGraph;

		// Shared data
		private final Model<Integer> targetChannelIndex;
		private final Model<Integer> eqModeIndex;
		private final Model<Integer> filterTypeIndex;

		private final Model<Float> gainValue;

		// Controller
		private final ClickListener listener;

		public ReferenceStep(ScreenManager screenManager, MixerBase mixer, AutoEqPlugin listener) {
			super(screenManager);
			this.listener = listener;
			this.targetChannelIndex = DataAdapter.of(Integer.valueOf(0));
			this.eqModeIndex = DataAdapter.of(Integer.valueOf(0));
			this.filterTypeIndex  = DataAdapter.of(Integer.valueOf(0));
			this.gainValue  = DataAdapter.of(Float.valueOf(0.0F));

			List connections = mixer.model.colorKeys;
			FrequencyAxisView axes = new FrequencyAxisView(screenManager, true, true);
			this.targetGraph = new EqualizerView(screenManager, axes, true, 50, connections);

			calculateButton.clickListener = this;

			filterTypeIndex.addListener(this);

			addChild(targetSetupView);
			addChild(targetSetupLabel);
			addChild(channelLabel);
			addChild(targetSelector);
			addChild(eqLabel);
			addChild(eqSelector);
			addChild(filterLabel);
			addChild(filterSelector);
			addChild(targetCurveView);
			addChild(measurementLabel);
			addChild(spectrumGraph);
			addChild(targetCurveLabel);
			addChild(axes.gridWidget);
			addChild(axes);
			addChild(targetGraph);
			addChild(calculateButton);
		}

		/**
		 * Must run before the panel is shown: it sets settings and measurement, which
		 * commitSettings, updateChannel and getSelectedChannel need.
		 */
		public void loadMeasurement(Settings settings, MixerBase measurement)
				throws Member.InvalidException, Member.NotFoundException {
			this.measurement = measurement;
			this.settings    = settings;

			// Initialize
			filterTypeIndex.setValue(Integer.valueOf(settings.filterType), this);
			eqModeIndex.setValue(Integer.valueOf(settings.eqMode), this);

			Holder[] filterItems = new Holder[2];
			// Display order differs from stored value: the first item stores 1 and the second
			// stores 0.
			filterItems[0] = Holder.of("A-Weighted", 1);
			filterItems[1] = Holder.of("Flat", 0);
			filterSelector.bindItems(filterTypeIndex, filterItems);

			Holder[] eqItems = new Holder[2];
			eqItems[0] = Holder.of("PEQ");
			eqItems[1] = Holder.of("GEQ");
			eqSelector.bindItems(eqModeIndex, eqItems);

			// Gather all selectable channels
			List<Track> allChannels = new ArrayList<>();
			allChannels.addAll(measurement.channelsInBlock(measurement.model.inputType));
			allChannels.addAll(measurement.channelsInBlock(measurement.model.busses));
			allChannels.addAll(measurement.channelsInBlock(measurement.model.outputs));
			Holder[] channelItems = new Holder[allChannels.size()];
			for (int i = 0; i < allChannels.size(); i++) {
				Track channel = allChannels.get(i);
				channelItems[i] = Holder.of(channel.toString(), channel.route.index);
			}

			if (settings.target != null) {
				Track selectedChannel = settings.target.resolve(measurement.model.channelList, measurement);
				targetChannelIndex.setValue(Integer.valueOf(selectedChannel.route.index), this);
			} else {
				// Falls back to the first listed channel; with no selectable channels this index
				// lookup throws.
				targetChannelIndex.setValue(Integer.valueOf(channelItems[0].index), this);
			}

			targetSelector.bindItems(targetChannelIndex, channelItems);

			spectrumGraph.onSelected(measurement);

			BaseScale dbScale = SpectrumAnalyzer.dbScale;

			// The gain model holds a scale position, not dB; readGain converts it back with
			// fractionToRaw.
			gainValue.setValue(Float.valueOf(dbScale.valueToPosition(settings.gain)), this);
			spectrumGraph.setLevelSource(gainValue);

			// Draw graphs
			eqCurve = settings.toEqCurve();
			targetGraph.setData(eqCurve, eqCurve.context);

			// Pass it on to the ValueWidget for editing.
			targetCurveView.attachSourceFull(gainValue, SpectrumAnalyzer.dbScale, "Baseline");

			// Draws the weighted measurement once; later changes arrive through dataChanged.
			updateChannel(filterTypeIndex.getValue());
		}

		@Override
		public void onBoundsChanged() {
			// Left column in new layout
			LinearLayout hColumn = new HorizontalLayout(0, Metrics.gap);

			LinearLayout vColumn = new ColumnLayout(0, Metrics.gap);
			vColumn.addChild(filterLabel);
			vColumn.addChild(filterSelector);
			vColumn.addChild(new Spacer(screenMgr, filterSelector));
			vColumn.addChild(channelLabel);
			vColumn.addChild(targetSelector);
			vColumn.addChild(eqLabel);
			vColumn.addChild(eqSelector);

			hColumn.addChild(vColumn.build());
			hColumn.addChild(targetCurveView);

			// Entire layout
			DockLayout layout = new DockLayout(Metrics.gap);
			layout.stackMode = 1;

			// Start with the left part of the new layout
			layout.setLeft(new HeaderFooterLayout(targetSetupLabel, targetSetupView, hColumn.build()).build());

			// Graphs on the right fill everything in the middle
			spectrumGraph.setPreferredSize(Metrics.cellWidth * 4.0F, Metrics.cellHeight * 3.0F);
			targetGraph.setPreferredSize(Metrics.cellWidth * 4.0F, Metrics.cellHeight * 3.0F);

			LinearLayout2 graphs = new LinearLayout2(2);
			DockLayout measurementBox = new DockLayout(0.0F);
			measurementBox.setTop(measurementLabel);
			measurementBox.center = spectrumGraph;
			graphs.addWeightedChild(measurementBox.build(), 1.0F);
			DockLayout targetBox = new DockLayout(0.0F);
			targetBox.setTop(targetCurveLabel);
			targetBox.center = targetGraph;
			graphs.addWeightedChild(targetBox.build(), 1.5F);
			layout.center = graphs.build();

			// Footer of the right part
			LinearLayout rColumn = new ColumnLayout(4, Metrics.gap);
			rColumn.addChild(new Spacer(screenMgr)); // Fill the left side so that the right part is aligned with the graphs.
			rColumn.addChild(calculateButton);
			layout.setRight(rColumn.build());

			layout.layout(originX, originY, boundsWidth, boundsHeight);
		}

		/**
		 * The stored spectrum is copied so weighting only affects what is drawn, never
		 * settings.spectrum.
		 */
		private void updateChannel(Integer index) {
			// Get the weighting
			Weighting weighting = Weighting.create(index.intValue());

			Spectrum copy = settings.spectrum.copy();
			weighting.applyTo(copy);
			spectrumGraph.setSignal(copy);
		}

		@Override
		public void onClick(int actionId) {
			// Settings are committed even when the checks below reject the channel, so the user's
			// choices survive going back.
			commitSettings();

			// Check that the target channel has the chosen EQ, then go to the result step.
			Track target = getSelectedChannel();
			if (target == null) return;
			if (settings.eqMode == PEQ_MODE) {
				if (target.eq == null) {
					Log.log(screenMgr, "Target channel has no PEQ", 0);
					return;
				}
			} else if (settings.eqMode == GEQ_MODE) {
				EffectSpec geq = target.getEffectFor(measurement);
				if (geq == null) {
					Log.log(screenMgr, "Target channel has no GEQ", 0);
					return;
				}
			}
			listener.onClick(2);
		}

		/** Save everything to the output object. */
		private void commitSettings() {
			if (settings == null) return;
			settings.gain = readGain();
			settings.eqMode = eqModeIndex.getValue().intValue();
			settings.filterType = filterTypeIndex.getValue().intValue();
			settings.fromEqCurve(eqCurve);
			// Stores the selected channel as a Member relative to the model root so it can be
			// resolved again after reload.
			settings.target = Member.of(measurement.model.channelList, getSelectedChannel().route.index);
		}

		private float readGain() {
			BaseScale dbScale = SpectrumAnalyzer.dbScale;
			return dbScale.fractionToRaw(gainValue.getValue().floatValue());
		}

		private Track getSelectedChannel() {
			if (measurement == null) return null;
			// The model value is the route index of the channel, used directly as an index into
			// channels.
			return measurement.channels[targetChannelIndex.getValue().intValue()];
		}

		@Override
		public void dataChanged(Object value, Object source) {
			// Filter type changed: redraw the weighted measurement.
			updateChannel((Integer)value);
		}

	}

	/**
	 * Displays result and allows the user to apply it, either to PEQ or GEQ.
	 */
	static final class ResultStep extends ActorPanel implements ClickListener {

		private final MixerBase measurement;
		private Settings settings;
		private Track selectedChannel;

		private final ActionButton applyButton = new ActionButton(screenMgr, "Apply", 0);

		private final Label measurementLabel = new Label(screenMgr, "Measurement");
		private final LevelDiagram measurementGraph = new LevelDiagram(screenMgr);

		private final Label targetCurveLabel = new Label(screenMgr, "Target curve");
		/** Read-only view of the target curve. */
		private final EqualizerView targetCurveView;

		private final Label resultEqLabel = new Label(screenMgr, "Result EQ");
		/** Only used for PEQ */
		private final EqualizerView resultEqView;
		private final Expandable resultSpectrum;

		private final Label resultSpectrumLabel = new Label(screenMgr, "Result spectrum");
		private final LevelDiagram spectrumGraph = new LevelDiagram(screenMgr);

		private final FrequencyAxisView resultGraph;

		// Computed results
		/** Only used for PEQ */
		private EqualizerModel resultEq;
		/** Only used for GEQ */
		private TargetCurve targetCurve;

		public ResultStep(ScreenManager screenManager, MixerBase measurement) {
			super(screenManager);
			this.measurement = measurement;

			List connectionOptions = measurement.model.colorKeys;
			FrequencyAxisView targetAxis = new FrequencyAxisView(screenManager, true, true);
			this.targetCurveView = new EqualizerView(screenManager, targetAxis, false, 50, connectionOptions) {
				// Read-only view: ignores all input.
				@Override public boolean handleDown(int x, int y, int pointer, int button) { return false; }
				@Override public boolean handleDrag(int x, int y, int pointer) { return false; }
				@Override public boolean handleUp(int x, int y, int pointer, int button) { return false; }
				@Override
				public boolean isHovered() { return false; }
			};

			this.resultGraph = new FrequencyAxisView(screenManager, true, true);
			resultGraph.setVisible(false);
			this.resultEqView = new EqualizerView(screenManager, resultGraph, true, 50, connectionOptions);
			resultEqView.setVisible(false);

			this.resultSpectrum = new Expandable(screenManager);
			resultSpectrum.setVisible(false);

			applyButton.clickListener = this;

			addChild(applyButton);
			addChild(measurementLabel);
			addChild(measurementGraph);
			addChild(targetCurveLabel);
			addChild(targetAxis.gridWidget);
			addChild(targetAxis);
			addChild(targetCurveView);

			addChild(resultSpectrumLabel);
			addChild(spectrumGraph);
			addChild(resultEqLabel);
			addChild(resultGraph.gridWidget);
			addChild(resultGraph);
			addChild(resultEqView);
			addChild(resultSpectrum);
		}

		/**
		 * Throws when the saved target no longer resolves; the plugin then leaves the step
		 * unshown.
		 */
		public void load(Settings settings) throws Member.InvalidException, Member.NotFoundException {
			this.settings = settings;
			this.selectedChannel = settings.target.resolve(measurement.model.channelList, measurement);

			// -- Compute result and populate --

			// Get the weighting
			Weighting weighting = Weighting.create(settings.filterType);

			// Prepare the signal to filter, avoid messing up the saved one
			Spectrum processed = settings.spectrum.copy();

			// Process input using settings
			weighting.applyTo(processed);
			computeResult(processed);

			// -- Draw the graphs --

			measurementGraph.onSelected(measurement);
			spectrumGraph.onSelected(measurement);

			DataAdapter gainSource = DataAdapter.of(Float.valueOf(SpectrumAnalyzer.dbScale.valueToPosition(settings.gain)));
			measurementGraph.setLevelSource(gainSource);

			// Draw graphs
			measurementGraph.setSignal(processed);

			EqualizerModel eqCurve = settings.toEqCurve();
			targetCurveView.setData(eqCurve, eqCurve.context);
		}

		@Override
		public void onBoundsChanged() {
			DockLayout topLeft = new DockLayout(0.0F);
			topLeft.setTop(measurementLabel);
			topLeft.center = measurementGraph;

			DockLayout topRight = new DockLayout(0.0F);
			topRight.setTop(targetCurveLabel);
			topRight.center = targetCurveView;

			// Top row in new layout is the measurement and target curve graphs
			LinearLayout2 top = new LinearLayout2(2);
			top.addWeightedChild(topLeft.build(), 1.0F);
			top.addWeightedChild(topRight.build(), 1.5F);

			DockLayout bottomLeft = new DockLayout(0.0F);
			bottomLeft.setTop(resultSpectrumLabel);
			bottomLeft.center = spectrumGraph;

			DockLayout bottomRight = new DockLayout(0.0F);
			bottomRight.setTop(resultEqLabel);
			bottomRight.center = new PairLayout(resultEqView, resultSpectrum).build();

			LinearLayout2 bottom = new LinearLayout2(2);
			bottom.addWeightedChild(bottomLeft.build(), 1.0F);
			bottom.addWeightedChild(bottomRight.build(), 1.5F);

			LinearLayout2 combined = new LinearLayout2(1);
			combined.addWeightedChild(top.build(), 1.0F);
			combined.addWeightedChild(bottom.build(), 1.0F);

			// Entire layout
			DockLayout layout = new DockLayout(Metrics.gap);
			layout.center = combined.build();

			// Footer of the right part
			LinearLayout rColumn = new ColumnLayout(4, Metrics.gap);
			rColumn.addChild(new Spacer(screenMgr)); // Fill the left side so that the right part is aligned with the graphs.
			rColumn.addChild(applyButton);
			layout.setRight(rColumn.build());

			layout.build().layout(originX, originY, boundsWidth, boundsHeight);
		}

		@Override
		public void onClick(int actionId) {
			Track channel = selectedChannel;
			// Write them according to the selected mode.
			if (settings.eqMode == PEQ_MODE) {
				onSelected(channel);
			} else {
				applyGeq(channel);
			}

			Log.log(screenMgr, "EQ applied to " + channel, 0);
		}

		/** Writes the computed PEQ bands to the channel's PEQ. */
		private void onSelected(Track channel) {
			// At this point, the result is already computed and stored locally.
			BandNode[] output = channel.eq.getChannels();
			// Writes band i of the result into node i; the channel's PEQ must have at least as
			// many nodes as the result has bands.
			for (int i = 0; i < resultEq.getBands().length; i++) {
				Band src = resultEq.getBands()[i];
				BandNode trg = output[i];
				// Band type
				Model<Integer> typeSetting = trg.getType();
				if (typeSetting != null && typeSetting.getInfo() != null) {
					TextChoice[] choices = typeSetting.getInfo().getChoices();
					// Every choice with kind 0 is written in turn, so the last matching one wins.
					for (int j = 0; j < choices.length; j++) {
						TextChoice choice = choices[j];
						if (choice.kind == 0) {
							typeSetting.setValue(Integer.valueOf(choice.choiceValue), this);
						}
					}
				}
				// Frequency
				trg.getFreq().setValue(src.getFreq().getValue(), this);
				// Gain
				trg.getGain().setValue(src.getGain().getValue(), this);
				// Q-factor
				trg.getQ().setValue(src.getQ().getValue(), this);
			}
		}

		/**
		 * Fits the chosen EQ type to the difference between the measurement
		 * and the target curve and stores the results.
		 */
		private void computeResult(Spectrum free) {
			BaseScale rawScale = measurement.meters.qValue;

			// This is the baseline that everything else is compared with.
			EqualizerCurve diff = new EqualizerCurve(free, settings.gain);

			// The sampled user-defined graph based on its control points.
			float[] target = settings.toEqCurve().computeSpectrum(free);

			if (settings.eqMode == PEQ_MODE) {
				BandFitter.BandSet result = diff.computeBands(selectedChannel, rawScale, target);
				resultEq = new EqualizerModel(result.bands.length, measurement.meters);
				Band[] dest = resultEq.getBands();
				for (int i = 0; i < result.bands.length; i++) {
					diff.applyBands(dest[i], result.bands[i]);
				}
				showSpectrum(result.spectrum);
				showEq(resultEq, measurement);
			} else {
				EffectSpec geq = selectedChannel.getEffectFor(measurement);
				// Without an enabled GEQ on the channel, nothing is computed and the wizard goes
				// back a step.
				if (geq == null) {
					Log.log(screenMgr, "GEQ not available", 0);
					screenMgr.navigateBack();
					return;
				}
				GainSolver.Result result = diff.solveGains(geq, target);
				// Gains are mapped through the first level binding's scale, so all GEQ bands are
				// assumed to share that scale.
				targetCurve = new TargetCurve(result.gains, geq.getValues(), geq.getLevelBindings().get(0).getInfo());
				showSpectrum(result.spectrum);
				showTargetCurve(targetCurve);
			}
		}

		/**
		 * Shows the resulting spectrum computed by {@link #computeResult(Spectrum)}.
		 * @param bestFit The final graph.
		 */
		private void showSpectrum(Spectrum bestFit) {
			spectrumGraph.setSignal(bestFit);
		}

		/**
		 * For PEQ results
		 */
		private void showEq(EqualizerModel eqCurve, MixerBase mixer) {
			resultEqView.setData(eqCurve, mixer.meters);
			resultGraph.setVisible(true);
		}

		/**
		 * Shows the computed GEQ gains; they are written back on apply.
		 */
		private void showTargetCurve(TargetCurve result) {
			resultSpectrum.setDataAsync(result);
		}

		private void applyGeq(Track channel) {
			EffectSpec geq = channel.getEffectFor(measurement);
			if (geq == null) {
				Log.log(screenMgr, "GEQ missing", 0);
				return;
			}
			List<Model<Float>> dest = geq.getLevelBindings();
			List<Model<Float>> source = targetCurve.getLevels();
			// Copies only as many bands as both lists have; extra gains or extra GEQ bands are
			// left alone.
			for (int i = 0; i < Math.min(dest.size(), source.size()); i++) {
				dest.get(i).setValue(source.get(i).getValue(), this);
			}
		}

	}

	/**
	 * The GEQ gains computed for a graphic equalizer, one model per band.
	 */
	public static final class TargetCurve extends ParamGroup {

		public TargetCurve(float[] gains, float[] frequencies, BaseScale gainScale) {
			super(frequencies);
			List<Model<Float>> entries = new ArrayList<>();
			for (float gain : gains) {
				float x1 = gain;
				// Mapping to a position and back makes the gain take the form the scale gives it,
				// so it matches the range the GEQ level model uses.
				float y1 = gainScale.valueToPosition(x1);
				float value = gainScale.fractionToValue(y1);
				Model<Float> model = DataAdapter.ofNumber(Float.valueOf(value), gainScale);
				entries.add(model);
			}
			setLevels(entries);
		}

	}

}
