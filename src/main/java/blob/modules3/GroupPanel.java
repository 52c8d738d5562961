/*
 * Hosts one module view for each panel type the session lists, ordered by the track's item list,
 * and shows only the module whose panel id and parameters match the current screen. Binding
 * registers the panel as a listener on the track's items, so any change schedules a refresh on the
 * main thread. Each update rebuilds the modules when the ordered types differ from the last ones,
 * then rebinds them and moves the tab indicator to the visible one. If that module hides itself
 * for the track, the screen switches to its home for the track and the update aborts by throwing.
 */
package blob.modules3;

import blob.ui.Metrics;
import blob.abs.PaddedNode;
import blob.abs.LinearLayout2;
import blob.errors.UnsupportedFeatureException;
import blob.panels2.PanelType;
import blob.ui.tabs.TabBar;
import blob.widget3.AssetRefs;
import blob.screen2.ScreenManager;
import blob.nav3.Screen;
import blob.timing2.SyncRunnable;
import blob.renderer.BatchRenderer;
import blob.model3.DataListener;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.factory6.BaseComponent;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

/** Creates a component group frame. */
public final class GroupPanel extends ActorPanel implements ModuleBase.TabSelectListener, DataListener {
	public GroupPanel(ScreenManager manager) {
		super(manager);
		assets = new AssetRefs(manager);
		position.y = Metrics.ITEM_HEIGHT * 0.72f;
	}

	public final void bindSource(final Track track, final MixerBase<?> mixer) throws UnsupportedFeatureException {
		currentTarget = track;
		currentDefinition = mixer;
		// The listener stays registered until dispose removes it from the stored track.
		track.items.addListener(this);
		updateChildren(track, mixer);
	}

	@Override
	public final void dispose() {
		synchronized (this) {
			if (currentTarget != null) {
				final Track source = currentTarget;
				currentTarget = null;
				source.items.removeListener(this);
			}
		}
		super.dispose();
	}

	private void updateChildren(Track track, MixerBase<?> mixer) throws UnsupportedFeatureException {
		if (track == null) return;
		Screen screen = screenMgr.currentScreen;
		// Without a current screen no module can be matched, so nothing is rebound.
		if (screen == null) return;
		int screenId = screen.screenId;

		// needsUpdate runs before the loop because it may replace every module, and the loop must
		// then bind the new ones.
		boolean update = needsUpdate(track);
		for (int i = 0; i < modules.size(); i++) {
			ModuleBase child = modules.get(i);
			boolean oldVisible = child.isVisible();
			child.bindSource(track, mixer);
			// A module that hides or shows itself while binding also forces a relayout.
			update |= (child.isVisible() != oldVisible);

			boolean visible = child.module.id == screenId;
			if (visible && !screen.matchesState(child.module.params)) {
				visible = false;
			}

			// handle redirects
			int home;
			// The redirect happens only when this module should be visible but has hidden itself
			// and its home screen for the track is a different screen. The exception stops the
			// loop, so later modules keep their previous binding and visibility.
			if (visible && !child.isVisible() && (home = child.module.rankFor(track)) != screenId) {
				BaseComponent route = (BaseComponent) screenMgr.getScreen(home);
				route.flags = 2;
				screenMgr.setScreen(route);
				// abort the rest of the update
				throw new UnsupportedFeatureException();
			}
			child.setVisible(visible);
			if (visible) {
				tabIndicator.setTarget(child);
			}
		}
		// A relayout needs both a width and a change in the module list or in a module's
		// visibility.
		if (boundsWidth > 0 && update) {
			onBoundsChanged();
		}
	}

	private boolean needsUpdate(Track track) {
		List<PanelType> items = assets.atlas.session.listFunctions();
		PanelType.sortByPosition(items, track.items.getValue());
		// A change in count, or an unequal type at any position, rebuilds every module. Otherwise
		// the new list only replaces the stored one.
		if (items.size() != lastChildren.size()) {
			rebuildChildren(items);
			lastChildren = items;
			return true;
		}
		for (int i = 0; i < items.size(); i++) {
			PanelType item = items.get(i);
			PanelType last = lastChildren.get(i);
			if (!last.equals(item)) {
				rebuildChildren(items);
				lastChildren = items;
				return true;
			}
		}
		lastChildren = items;
		return false;
	}

	private void rebuildChildren(final List<PanelType> items) {
		new SyncRunnable(() -> {
			// Only the module children are removed from the child list.
			children.removeAll(modules);
			modules.clear();
			for (PanelType module : items) {
				ModuleBase child = module.createView(screenMgr);
				if (child == null) {
					// Panel types that create no view of their own get a SimpleModule.
					child = new SimpleModule(screenMgr, module);
				}
				// Every module reports tab selections back to onTabSelected.
				child.selectListener = this;
				modules.add(child);
				addChild(child);
			}
		}).runAndWait();
	}

	@Override
	public final void onTabSelected(PanelType panelType) {
		int screenId = panelType.id;
		Screen home = screenMgr.currentScreen;
		if (home == null) return;
		// Selecting the screen already shown, with parameters it already matches, does nothing.
		if (screenId == home.screenId && home.matchesState(panelType.params)) return;

		home = screenMgr.getScreen(screenId);
		if (home == null) return;
		home.flags = 2;
		if (panelType.params != null) {
			home.attach(panelType.params);
		}
		screenMgr.setScreen(home);
	}

	private Track currentTarget;
	private MixerBase<?> currentDefinition;

	@Override
	public final void onBoundsChanged() {
		float offset = tabIndicator.borderWidth;

		LinearLayout2 grid = new LinearLayout2(columnCount);
		grid.gap = Metrics.SPACING;
		for (int i = 0; i < modules.size(); i++) {
			ModuleBase child = modules.get(i);
			if (child.isVisible()) {
				grid.addWeightedChild(child, 1);
			}
		}
		// The grid holds only visible modules in one column, inset on all sides by the tab
		// indicator's border width.
		PaddedNode padding = new PaddedNode(grid.build()).setMargins(offset);
		padding.build().layout(originX, originY, boundsWidth, boundsHeight);
		tabIndicator.layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final void draw(BatchRenderer bc, float alpha) {
		if (!enabled) return;

		for (int i = 0; i < children.size(); i++) {
			children.get(i).draw(bc, alpha);
		}
		// After the children are drawn the batch is flushed, so module overlays draw on top inside
		// a saved renderer state. The state is restored before the tab indicator draws last.
		bc.saveCurrent();
		bc.spriteBatch.flush();
		for (int i = 0, l = modules.size(); i < l; i++) {
			modules.get(i).drawOverlay(bc);
		}
		bc.restoreState();
		tabIndicator.draw(bc, alpha);
	}

	private final List<ModuleBase>
		modules = new ArrayList<>();
	private final TabBar.TabIndicator tabIndicator = new TabBar.TabIndicator(screenMgr);
	private final int columnCount = 1;
	private final AssetRefs assets;

	private List<PanelType> lastChildren = new ArrayList<>();

	/**
	 * The rebind runs later on the main thread. There, a redirect exception is dropped because the
	 * screen switch has already been made.
	 */
	private void refreshChildren() {
		super.dispose();
		new SyncRunnable(() -> {
			try {
				updateChildren(currentTarget, currentDefinition);
			} catch (UnsupportedFeatureException ignored) {}
		}).runOnMainThread();
	}

	@Override
	public final void dataChanged(final Object newValue, final Object oldValue) {
		List<PanelType> items = (List<PanelType>) newValue;
		refreshChildren();
	}
}
