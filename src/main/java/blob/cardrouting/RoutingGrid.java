package blob.cardrouting;

import blob.mixer34.Node2;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.outs.OutputsPanel;
import blob.routing17.Item;
import blob.screen2.ScreenManager;
import blob.tabpanel.LayoutPanel;
import blob.ui.tabs.TabItem;

/**
 * Routing page content: the routing tabs over an {@link OutputsPanel} (outputs, signal sources,
 * signal taps). Subclasses supply the three lists and handle the choice of an output.
 */
public abstract class RoutingGrid extends LayoutPanel implements DataListener<Integer> {
	private final OutputsPanel view = new OutputsPanel(screenMgr);
	/**
	 * The mixer of the last bind; the subclasses build their source lists from it.
	 */
	protected MixerBase<?> currentSource;

	public RoutingGrid(ScreenManager screen, TabItem[] items) {
		super(screen, items);
		addChild(view);
		view.tapIndex.addListener(this);
	}

	/** Names of the outputs, the first list. */
	public abstract String[] getLabels();

	/** Signal sources offered to the outputs, the second list. */
	public abstract Item[] getRoutes();

	/** Tap point names, the third list; null leaves the list as it was. */
	public abstract String[] getNames();

	/** Called with the index of the output picked in the first list. */
	public abstract void onSelect(int id);

	/**
	 * Fills the three lists for the mixer; setSources moves the output selection back to 0, which
	 * selects the first output.
	 */
	public final void bind(MixerBase<?> mixer) {
		currentSource = mixer;
		view.setSources(getLabels(), getRoutes(), getNames(), mixer);
	}

	/** Binds the signal source and tap lists to the source and tap parameters of the picked output. */
	protected final void select(Node2 output) {
		picked = output;
		view.applyState(output);
	}

	/** The output last picked through select; null before. */
	private Node2 picked;

	/** Hides the source and tap lists that the picked output has no parameter for. */
	protected final void disableControls() {
		view.disableMissing(picked);
	}

	/** Hides the signal tap list, for outputs that have no tap point. */
	protected final void refreshControls() {
		view.disableSignalTap();
	}

	@Override
	public final void dataChanged(Integer value, Object payload) {
		onSelect(value);
	}

	@Override
	protected final void layoutBounds(float x, float y, float w, float h) {
		view.layout(x, y, w, h);
	}
}
