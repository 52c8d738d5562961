/*
 * Builds an editor for a ReverbModel: six sliders bound to fixed reverb models, a tab bar with one
 * tab per section, and two rows of four sliders that show the chosen section's models. The shared
 * selectedIndex model drives the tab bar, and the editor listens to it so that a change reloads
 * both rows through selectTap. layoutItems must run before createContent, because the width of the
 * tab area is derived from the number of sections.
 */
package blob.delay;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PairLayout;
import blob.abs.PaddedNode;
import blob.common.Bucket;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.adapter2.DataAdapter;
import blob.effect.ReverbModel;
import blob.mixer37.MixerBase;
import blob.fx4.ParamSlot;
import blob.mixer10.ContentLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import blob.ui.tabs.TabBar;
import blob.ui.tabs.TabItem;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.List;

public final class TapEditor extends ContentLayout implements DataListener {
	private final BarSlider tapGainA = new BarSlider(screenMgr);
	private final BarSlider tapGainB = new BarSlider(screenMgr);
	private final BarSlider tapPanA = new BarSlider(screenMgr);
	private final BarSlider tapPanB = new BarSlider(screenMgr);
	private final BarSlider tapPitchA = new BarSlider(screenMgr);
	private final BarSlider tapPitchB = new BarSlider(screenMgr);
	private final Button lowPassBox = new Button(screenMgr);
	private final Button highPassBox = new Button(screenMgr);
	private final Button wetBox = new Button(screenMgr);
	private final Label expertLabel = new Label(screenMgr, "Expert");
	private final TabBar tapList = new TabBar(screenMgr, new TabItem[0]);
	private final TapRow firstRow = new TapRow(screenMgr);
	private final TapRow secondRow = new TapRow(screenMgr);
	private final Button tapBox = new Button(screenMgr);
	/**
	 * Used by tapList as its selection model and starts at 0.
	 */
	private final Model<Integer> selectedIndex = DataAdapter.of(Integer.valueOf(0));
	/**
	 * Set by layoutItems to one bucket per tab: the key is the tab title and items are the models
	 * shown in the rows.
	 */
	private List<Bucket<Model<Float>>> tapInfos;

	public TapEditor(ScreenManager screens) {
		super(screens);
		addChild(tapBox);
		addChild(highPassBox);
		addChild(lowPassBox);
		addChild(wetBox);
		addChild(tapGainA);
		addChild(tapGainB);
		addChild(tapPanA);
		addChild(tapPanB);
		addChild(tapPitchA);
		addChild(tapPitchB);
		addChild(expertLabel);
		tapList.setSelectionModel(selectedIndex);
		addChild(tapList);
		addChild(firstRow);
		addChild(secondRow);

		selectedIndex.addListener(this);
	}

	/**
	 * Throws ClassCastException if the module is not a ReverbModel. Tab i gets id i and its
	 * section's key. selectTap(0) needs at least one section, otherwise get(0) throws.
	 */
	@Override
	public final void layoutItems(Module<?> module, ParamSlot spec, int index, MixerBase<?> mixer) {
		ReverbModel reverb = (ReverbModel) module;
		tapInfos = reverb.sections();
		TabItem[] tabs = new TabItem[tapInfos.size()];
		for (int i = 0; i < tabs.length; ++i) {
			tabs[i] = new TabItem(i, tapInfos.get(i).key);
		}
		tapList.setTabs(tabs);
		tapPitchA.attachSource(reverb.lowCut);
		tapPitchB.attachSource(reverb.highCut);
		tapGainA.attachSource(reverb.preDelay);
		tapGainB.attachSource(reverb.decay);
		tapPanA.attachSource(reverb.hfDecay);
		tapPanB.attachSource(reverb.hfSlope);
		selectTap(0);
	}

	/**
	 * Both rows are disposed before they receive the chosen section's models; the second row
	 * continues where the first ends.
	 */
	private void selectTap(Integer data) {
		firstRow.dispose();
		secondRow.dispose();

		List items = tapInfos.get(data).items;

		firstRow.setRowValues(items, 0);
		secondRow.setRowValues(items, firstRow.cells.length);
	}

	@Override
	public final LayoutItem createContent() {
		LinearLayout content = new HorizontalLayout(0, Metrics.spacing * 3);
		LinearLayout tapSet = new ColumnLayout(0, Metrics.spacing * 5);

		LinearLayout row1 = new HorizontalLayout(0, Metrics.spacing);
		row1.addChild(tapGainA);
		row1.addChild(tapGainB);
		row1.addChild(tapPanA);
		row1.addChild(tapPanB);
		LayoutItem tap1 = row1.build();
		tapSet.addChild(new PairLayout(new PaddedNode(tap1).build(), lowPassBox));

		LinearLayout row2 = new HorizontalLayout(0, Metrics.spacing);
		row2.addChild(tapPitchA);
		row2.addChild(tapPitchB);
		LayoutItem tap2 = row2.build();
		tapSet.addChild(new PairLayout(new PaddedNode(tap2).build(), highPassBox));

		content.addChild(tapSet.build());

		Spacer tapListSizer = new Spacer(screenMgr);
		// The spacer reserves one tab width per section, so 3 sections reserve 3 * tabWidth beside
		// the tab bar.
		tapListSizer.setPreferredSize(Metrics.tabWidth * tapInfos.size(), Metrics.rowHeight);
		LinearLayout tapControls = new ColumnLayout(0, Metrics.spacing);
		tapControls.addChild(new PairLayout(tapListSizer, tapList).build());

		LinearLayout cols = new ColumnLayout(0, Metrics.spacing);
		cols.addChild(firstRow);
		cols.addChild(secondRow);
		tapControls.addChild(cols.build());

		content.addChild(new HeaderFooterLayout(expertLabel, wetBox, tapControls.build()).build());

		// The padded content is paired with tapBox, like each slider group, which is paired with
		// its own box.
		return new PairLayout(new PaddedNode(content.build()).build(), tapBox).build();
	}

	@Override
	public void dataChanged(Object oldValue, Object newValue) {
		Integer currentValue = (Integer) oldValue;
		selectTap(currentValue);
	}

	/**
	 * Panel holding four sliders in a horizontal row; setRowValues fills them from a slice of a
	 * model list.
	 */
	static final class TapRow extends ActorPanel {
		final BarSlider[] cells = new BarSlider[4];

		public TapRow(ScreenManager screens) {
			super(screens);
			for (int i = 0; i < cells.length; ++i) {
				BarSlider knob = new BarSlider(screens);
				addChild(knob);
				cells[i] = knob;
			}
		}

		@Override
		public final LayoutItem createScene() {
			HorizontalLayout content = new HorizontalLayout(0, Metrics.spacing);

			for (BarSlider knob : cells) {
				content.addChild(knob);
			}
			return content.build();
		}

		/**
		 * Shows items start to start + 3 and hides cells with no item. For example, with 6 items
		 * the first row (start 0) shows items 0 to 3, and the second row (start 4) shows items 4
		 * and 5 and hides its last two cells. Items past index 7 are never shown by the two rows.
		 */
		public void setRowValues(List<Model<Float>> items, int start) {
			for (int i = start; i < cells.length + start; ++i) {
				if (i >= items.size()) {
					cells[i - start].setVisible(false);
				} else {
					cells[i - start].setVisible(true);
					cells[i - start].attachSource(items.get(i));
				}
			}
		}
	}
}
