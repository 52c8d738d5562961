/*
 * Shows a node's preamp model selector and, beneath it, a sub-panel chosen by the selected model:
 * ModeSection for model 22, StageRouting for 21, an empty spacer for any other value. The panel
 * listens to the model parameter, and each change rebuilds the sub-panel in a task run on the main
 * thread, resets the scene and calls the PreampListener owner so that it can lay itself out again.
 */
package blob.amp;

import blob.ui.Metrics;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.abs.ColumnLayout;
import blob.element.LayoutItem;
import blob.ui.tabs.Spacer;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.model3.DataListener;
import blob.mixer13.ParamKeys;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.anim.Button;
import blob.scene5.Actor;
import blob.timing2.SyncRunnable;
import blob.timing3.BindingHelper;

public final class PreampSection extends ActorPanel implements DataListener {
	private final Label preampModelSwitch = new Label(screenMgr, "Preamp Model");
	private final SignalBase preampMode = new SignalBase(screenMgr);
    private final Button preampBypass = new Button(screenMgr);
    /**
     * Starts as a spacer so that createScene has a child before any load; after that, only
     * rebuildSection replaces it.
     */
    private Actor preampSection = new Spacer(screenMgr);
    private final PreampListener listener;
    /**
     * Kept so that rebuildSection can load the new sub-panel from the same node.
     */
    private DataModelNode model;
    private Model<Integer> modelParam;

    public PreampSection(ScreenManager screenManager, PreampListener listener) {
    	super(screenManager);
    	this.listener = listener;
    	addChild(preampBypass);
        addChild(preampModelSwitch);
        addChild(preampMode);
    }

	public final void loadPreamp(DataModelNode node) {
    	if (node == null) {
    		setVisible(false);
    		return;
    	}
    	model = node;
    	// Leaves the previous node's parameter first, so a reloaded panel never reacts to two
    	// nodes at once.
    	if (modelParam != null) modelParam.removeListener(this);
    	modelParam = node.getBinding(ParamKeys.model);
    	preampMode.bindSource(modelParam);
    	// The listener is registered on every call after leaving the previous parameter, and removed in dispose.
    	modelParam.addListener(this);
    	Integer modelId = modelParam.getValue();
    	// Rebuilding on every load makes the sub-panel match the current model right away, without
    	// waiting for a change event.
    	rebuildSection();
    	setVisible(true);
	}

    @Override
	public final LayoutItem createScene() {
    	LinearLayout root;
    	(root = new ColumnLayout(0, Metrics.gap)).crossSizeMode = 1;
    	root.addChild(preampMode);
    	root.addChild(preampSection);
		// The model label and the bypass button become the two outer parts of the layout, with the
		// selector column between them.
		return new HeaderFooterLayout(preampModelSwitch, preampBypass, root.build()).build();
    }

	@Override
	public final void dispose() {
		super.dispose();
		if (modelParam != null) modelParam.removeListener(this);
	}

	private void rebuildSection() {
		(new SyncRunnable(() -> {
			// The old sub-panel is removed before any branch adds its replacement, so only one
			// sub-panel is ever a child.
			removeChild(preampSection);
    		// The id is read when the task runs, not when it was queued. For example, if the value
    		// is 22 by then, a ModeSection is loaded from the stored node.
    		int modelId = BindingHelper.readInt(modelParam);
    		if (modelId == 22) {
    			ModeSection m;
    			(m = new ModeSection(screenMgr)).load(model);
    			preampSection = m;
    			addChild(preampSection);
    			notifyOwner();
    		} else if (modelId == 21) {
    			StageRouting s;
    			(s = new StageRouting(screenMgr)).load(model);
    			preampSection = s;
    			addChild(preampSection);
    			notifyOwner();
    		} else {
    			// Any id other than 21 or 22 gets a fresh empty spacer, so switching away from a
    			// routed model clears its controls.
    			preampSection = new Spacer(screenMgr);
    			addChild(preampSection);
    			notifyOwner();
    		}
		})).runOnMainThread();
	}

	private void notifyOwner() {
		// The scene is reset before the owner is told, so the owner's layout pass sees the new
		// sub-panel.
		resetScene();
		listener.onSectionReady();
	}

	@Override
	public final void dataChanged(Object oldValue, Object newValue) {
		Integer oldAmp = (Integer)oldValue;
		// Neither argument is used; rebuildSection reads the parameter itself when its task runs.
		rebuildSection();
	}

	/**
	 * Implemented by the owner that must re-layout whenever the sub-panel has been swapped.
	 */
	public interface PreampListener {
		void onSectionReady();
	}
}
