package blob.spectrum;

import blob.abs.AspectRatioLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.adapter2.DataAdapter;
import blob.aec.ArcKnob;
import blob.anim.Button;
import blob.element.LayoutItem;
import blob.equalizer3.EqEditorPanel;
import blob.equalizer4.BandState;
import blob.mixer10.ContentLayout;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rta.FrequencyAxisView;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;

/**
 * Base of the multi-band editors: the band graph ({@link #bandView}) with the selected band's
 * frequency, gain and width knobs below it. Subclasses bind the graph, hand their bands to
 * {@link #setBands}, and add their own controls through {@link #fillSide} and {@link #fillBottom}.
 */
public abstract class BandPanel<T extends BandState> extends ContentLayout implements DataListener
{
	private final Label bandField;
	private final Button bandFrame;

	protected final ArcKnob frequencyControl;
	protected final ArcKnob gainControl;
	protected final ArcKnob widthControl;

	private final Model<Integer> selectedIndex;
	protected final EqEditorPanel bandView;
	private T[] bands;

	public BandPanel(ScreenManager screenManager)
	{
		super(screenManager);

		bandField = new Label(screenMgr, "Band");
		bandFrame = new Button(screenManager);
		frequencyControl = new ArcKnob(screenManager);
		gainControl = new ArcKnob(screenManager);
		widthControl = new ArcKnob(screenManager);
		selectedIndex = DataAdapter.of(0);
		MixerBase console = refs.sounds.console;
		selectedIndex.addListener(this);

		FrequencyAxisView ruler = new FrequencyAxisView(screenManager, true, true);
		ruler.highlight = true;
		bandView = new EqEditorPanel(screenManager, ruler, console.model.colorKeys);
		// Picking a band on the graph moves the shared index, which rebinds the knobs.
		bandView.bindIndex(selectedIndex);

		// The ruler's grid is added before the ruler so the grid draws underneath it.
		addChild(ruler.gridWidget);
		addChild(ruler);
		addChild(bandView);
		addChild(bandFrame);
		addChild(bandField);
		addChild(frequencyControl);
		addChild(gainControl);
		addChild(widthControl);
	}

	/**
	 * Keeps the current band if it fits the new bands, otherwise falls back to the first.
	 */
	public final void setBands(T[] theBands)
	{
		bands = theBands;
		int index = selectedIndex.getValue();

		if (index < 0 || index >= bands.length)
		{
			index = 0;
		}

		// setValue notifies dataChanged, which shows the band at that index.
		selectedIndex.setValue(index, this);
	}

	/**
	 * Binds the knobs to one band; a band without a model for a knob hides that knob.
	 */
	public void showBand(T band)
	{
		bandField.setText(band.getLongName());
		// Each knob is unbound before it is rebound to the new band.
		frequencyControl.unbind();
		frequencyControl.attachSource(band.getFreq());

		gainControl.unbind();
		gainControl.attachSource(band.getGain());

		widthControl.unbind();
		widthControl.attachSource(band.getQ());
	}

	/** Detaches the knobs and the graph from the bands bound last. */
	public void unbind()
	{
		frequencyControl.unbind();
		gainControl.unbind();
		widthControl.unbind();
		bandView.detachListeners();
	}

	@Override
	public void dispose()
	{
		unbind();
		super.dispose();
	}

	@Override
	public final LayoutItem createContent()
	{
		DockLayout content = new DockLayout(Metrics.margin);

		AspectRatioLayout square = new AspectRatioLayout(1.0f);
		square.fitMode = 1;
		square.addChild(bandView);
		content.center = square.build();

		HorizontalLayout side = new HorizontalLayout(0, Metrics.margin);
		fillSide(side);
		content.setRight(side.build());

		HorizontalLayout bottom = new HorizontalLayout(0, Metrics.scale);
		fillBottom(bottom);
		content.setBottom(new HeaderFooterLayout(bandField, bandFrame, bottom.build()).build());

		return content.build();
	}

	/** Adds the controls shown beside the graph. */
	protected abstract void fillSide(HorizontalLayout right);

	/** Adds the per-band controls, in order, to the row below the graph. */
	protected abstract void fillBottom(HorizontalLayout bottomRow);

	/**
	 * The changed value is the new selected index.
	 */
	@Override
	public void dataChanged(Object value, Object origin)
	{
		showBand(bands[(Integer) value]);
	}
}
