/*
 * Drives a band editor from one selected index. The index model starts at 0, and each change calls
 * dataChanged, which binds the chosen item's name, enabled flag, level and gain to the label,
 * toggle and two sliders. setItems must be called before any index change, because selection reads
 * from the items array. createContent builds a square editor area with a control row docked below
 * it, and subclasses add their own controls to that row through layoutStart and layoutEnd.
 */
package blob.chart;

import blob.abs.AspectRatioLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.element.LayoutItem;
import blob.anim.Button;
import blob.buttons.ToggleButton;
import blob.adapter2.DataAdapter;
import blob.equalizer3.EqEditorPanel;
import blob.aec.BarSlider;
import blob.mixer37.MixerBase;
import blob.equalizer4.BandState;
import blob.mixer10.ContentLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rta.FrequencyAxisView;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.AssetRefs;

// Panel for stepping through bands and editing the selected band's settings.
public abstract class Selector<T extends BandState> extends ContentLayout implements DataListener
{
	private final Button prevButton;
	private final Button nextButton;
	private final Label bandField;

	protected final BarSlider ordinalField;
	protected final BarSlider valueField;
	protected final ToggleButton onToggle;

	private final Model<Integer> selectedIndex;
	protected final EqEditorPanel options;
	private T[] items;

	public Selector(ScreenManager screenManager)
	{
		super(screenManager);

		prevButton = new Button(screenMgr);
		nextButton = new Button(screenMgr);
		bandField = new Label(screenMgr, "Band");
		ordinalField = new BarSlider(screenMgr);
		valueField = new BarSlider(screenMgr);
		onToggle = new ToggleButton(screenMgr, "On");
		selectedIndex = DataAdapter.of(0);
		MixerBase mixerBase = new AssetRefs(screenManager).sounds.console;
		selectedIndex.addListener(this);

		addChild(prevButton);
		addChild(nextButton);

		FrequencyAxisView leftRuler = new FrequencyAxisView(screenManager, true, true);
		leftRuler.highlight = true;
		options = new EqEditorPanel(screenManager, leftRuler, mixerBase.model.colorKeys);

		addChild(leftRuler.gridWidget);
		addChild(leftRuler);
		addChild(options);
		addChild(bandField);
		addChild(onToggle);
		addChild(ordinalField);
		addChild(valueField);
	}

	public final void setItems(T[] theItems)
	{
		items = theItems;
		// The editor panel shares this index model, so it follows the selection.
		options.bindIndex(selectedIndex);
		int index = selectedIndex.getValue();

		// An index left over from a longer list falls back to 0; with 3 items, an index of 5
		// becomes 0.
		if (index < 0 || index >= items.length)
		{
			index = 0;
		}

		selectedIndex.setValue(index, this);
	}

	private void selectIndex(Integer value)
	{
		bindItem(items[value]);
	}

	public void bindItem(T band)
	{
		bandField.setText(band.getLongName());
		onToggle.dispose();
		onToggle.setVisible(band.getEnabled());

		ordinalField.dispose();
		ordinalField.attachSource(band.getLevel());

		valueField.dispose();
		valueField.attachSource(band.getGain());
	}

	@Override
	public final LayoutItem createContent()
	{
		DockLayout content = new DockLayout(Metrics.margin);

		DockLayout right = new DockLayout(Metrics.margin);
		right.stackMode = 0;
		AspectRatioLayout square = new AspectRatioLayout(1.0f);
		square.fitMode = 1;
		square.addChild(options);
		right.center = square.build();

		LinearLayout little = layoutSelector().createItem(1, 2, Metrics.scale);

		HorizontalLayout subLeft = new HorizontalLayout(0, Metrics.margin);
		layoutStart(subLeft);

		ColumnLayout button = new ColumnLayout(0, Metrics.scale);
		// The first row pairs prevButton with the start controls. The second row pairs the band
		// label and nextButton with the end controls.
		button.addChild(new HeaderFooterLayout(null, prevButton, subLeft.build()).build());

		little.addChild(button.build());
		subLeft = new HorizontalLayout(0, Metrics.scale);
		layoutEnd(subLeft);

		HeaderFooterLayout bandRow = new HeaderFooterLayout(bandField, nextButton, subLeft.build());
		little.addChild(bandRow.build());
		little.build();

		// Keeps the bottom row at least 2.2 spacings tall when the rest of the bounds would leave
		// it less. With a spacing of 20 the minimum is 44; a bounds height of 300 with a preferred
		// height of 270 leaves 30, so the row is set to 44.
		float minHeight = Metrics.spacing * 2.2f;

		if (boundsHeight - little.getPreferredSize().y < minHeight)
		{
			little.setPreferredHeight(minHeight);
		}

		right.setBottom(little);
		content.center = right.build();

		return content.build();
	}

	protected abstract void layoutStart(HorizontalLayout layout);

	protected abstract void layoutEnd(HorizontalLayout layout);

	@Override
	public void dataChanged(Object value, Object origin)
	{
		selectIndex((Integer)value);
	}
}
