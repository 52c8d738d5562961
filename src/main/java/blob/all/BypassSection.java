/*
 * Shows bypass toggle buttons for one effect slot in a column to the right of the inherited
 * single-effect content. configure stores the slot index, registers a GuardedLogger on the track's
 * effects node at a path joined from that node's path, gtKey and the index, and then calls
 * onValueChanged once so the buttons are bound before any change arrives. Each change rebuilds the
 * list of bypass bindings from the module at that index and binds one pooled button to each
 * binding.
 */
package blob.all;

import blob.scene5.ActorPool;
import blob.buttons.ToggleButton;
import blob.mixer34.DataModelLeaf;
import blob.mixer34.Node2;
import blob.mixer34.PathUtil;
import blob.fx2.EffectPanelBase;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.paramlisten.GuardedLogger;
import blob.model3.Model;
import blob.rack2.Module;
import blob.rack2.Propagator;
import blob.screen2.ScreenManager;
import blob.fx4.ParamKeys;
import blob.fx4.ParamSlot;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

public final class BypassSection extends EffectPanelBase.SingleEffect {

	/**
	 * Created in configure and unregistered in dispose, so it stays null if dispose runs before
	 * configure, which is why dispose checks for null.
	 */
	private GuardedLogger logger;
	private int bypassIndex;
	/**
	 * Each button the pool creates is labelled "Bypass", gets the on-text "mute" and is added as a
	 * child of this panel when it is made.
	 */
	private final ActorPool<ToggleButton> bypassButton;

	public BypassSection(ScreenManager c) {
		super(c);
		this.bypassButton = new ActorPool<>(() -> {
			ToggleButton btn = new ToggleButton(screenMgr, "Bypass");
			btn.onText("mute");
			addChild(btn);
			return btn;
		});

	}

	@Override
	public final void configure(ParamSlot v, ClickListener m) {
		// Set before super.configure and before the first onValueChanged call, because
		// onValueChanged reads it to pick the module.
		bypassIndex = v.index;
		super.configure(v, m);
		DataModelLeaf s = track.effects;
		logger = new GuardedLogger(PathUtil.join(s.getPath(), ParamKeys.gtKey, bypassIndex), this);
		logger.register(s);
		// The node, key and value arguments are never read by onValueChanged, so passing nulls
		// just forces an initial rebind.
		onValueChanged(null, null, null);
	}

	@Override
	public final void onValueChanged(Node2 node, String key, Object value) {
		Module m = track.effects.modules.get(bypassIndex);
		DataModelLeaf s = m;
		List<Propagator> targets = m.getTargets();
		List bp = new ArrayList<>();
		// a module without targets is bypassed as a whole, otherwise each target gets its own button
		if (targets.isEmpty()) {
			bp.add(s.getBinding(ParamKeys.bypassKey));
		} else {
			for (Propagator p : targets) {
				bp.add(p.getBinding(ParamKeys.bypassKey));
			}
		}
		// Asks the pool for as many buttons as there are bindings; the loop reads only the first
		// bp.size() entries by index.
		List buttons = bypassButton.acquire(bp.size());

		for (int i = 0; i < bp.size(); i++) {
			ToggleButton button = (ToggleButton) buttons.get(i);
			Model p = (Model) bp.get(i);
			button.setStateValue(p);
		}

		// A zero width means the panel has not been laid out yet, as when configure calls this, so
		// the scene reset is skipped until a width exists.
		if (boundsWidth > 0.0F) {
			resetScene();
		}
	}

	@Override
	public final void dispose() {
		super.dispose();
		if (logger != null) {
			logger.unregister();
		}

	}

	@Override
	public final BaseLayout buildContent() {
		float w = Metrics.colWidth;
		DockLayout dock = new DockLayout(w);
		LinearLayout tleft = new ColumnLayout(0, w);

		// The first button is always added; after it, the loop stops at the first invisible
		// button, so with a visible, visible, invisible pool only two buttons are placed.
		for (int i = 0; i < bypassButton.items.size(); ++i) {
			ToggleButton cp = bypassButton.items.get(i);
			if (i != 0 && !cp.isVisible()) {
				break;
			}
			tleft.addChild(cp);
		}

		dock.setRight(tleft.build());
		dock.center = super.buildContent();
		return dock.build();
	}
}
