/*
 * Builds one StringListView per label, wrapping each in an ElementHolder that carries that label.
 * createScene stacks the holders with equal weight in a LinearLayout2. Both items and labels are
 * indexed in label order, so items[i] belongs to labelArray[i].
 */
package blob.tree;

import blob.abs.LinearLayout2;
import blob.widget3.ActorPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.containers.ElementHolder;

/**
 * Group of labeled list views.
 * Wraps StringListView instances with labels.
 */
public final class ItemGroup extends ActorPanel {
	public final StringListView[] items;
	private final ElementHolder[] labels;

	public ItemGroup(ScreenManager manager, String[] labelArray) {
		super(manager);

		int len = labelArray.length;
		this.position.y = -1;
		this.labels = new ElementHolder[len];
		this.items = new StringListView[len];
		ElementHolder holder;
		for (int i = 0; i < len; i++) {
			StringListView multiView = new StringListView(manager);
			holder = new ElementHolder<>(manager, multiView, labelArray[i]);
			this.labels[i] = holder;
			this.items[i] = multiView;
			addChild(holder);
		}
	}

	@Override
	public final LayoutItem createScene() {
		LinearLayout2 layout = new LinearLayout2(1);
		final ElementHolder[] array = labels;
		for (ElementHolder holder : array) {
			// Equal weight 1 for every holder gives each labelled list the same share of the
			// space.
			layout.addWeightedChild(holder, 1f);
		}
		return layout.build();
	}

}
