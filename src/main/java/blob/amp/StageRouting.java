/*
 * Panel for a two-stage preamp model: a pre-gain toggle; for each stage an enable button, a label,
 * a mode selector and a level slider; a high-drive toggle for stage 2; and stage-2 mix and output
 * mix sliders. load binds the controls to the node's parameters by key or hides the panel on a
 * null node. createScene lays them out in two columns, with stage 1, pre-gain and stage-2 mix on
 * the left and stage 2 and output mix on the right.
 */
package blob.amp;

import blob.ui.Metrics;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.ColumnLayout;
import blob.selectors.SignalBase;
import blob.element.LayoutItem;
import blob.mixer34.DataModelNode;
import blob.mixer13.ParamKeys;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.anim.Button;
import blob.buttons.ToggleButton;

public final class StageRouting extends ActorPanel {
	private final ToggleButton preGain = new ToggleButton.TextToggle(screenMgr);
    private final Button stage1Enable = new Button(screenMgr);
    private final Label stage1 = new Label(screenMgr, "Stage-1");
    private final SignalBase stage1Mode = new SignalBase(screenMgr, "Mode");
    private final BarSlider stage1Level = new BarSlider(screenMgr);
    private final Button stage2Enable = new Button(screenMgr);
    private final Label stage2 = new Label(screenMgr, "Stage-2");
    private final SignalBase stage2Mode = new SignalBase(screenMgr, "Mode");
    private final ToggleButton hiDrive = new ToggleButton(screenMgr, "HiDrive");
    private final BarSlider stage2Level = new BarSlider(screenMgr);
    private final BarSlider stage2Mix = new BarSlider(screenMgr);
    private final BarSlider outputMix = new BarSlider(screenMgr);
    
    public StageRouting(ScreenManager screenManager) {
    	super(screenManager);
        
    	addChild(preGain);
        addChild(stage1Enable);
        addChild(stage1);
        addChild(stage1Level);
        addChild(stage1Mode);

        addChild(stage2Enable);
        addChild(stage2);
        addChild(stage2Mode);
        addChild(hiDrive);
        addChild(stage2Level);

        addChild(outputMix);
        addChild(stage2Mix);
    }
    
    public final void load(DataModelNode node) {
    	if (node == null) {
    		setVisible(false);
    		return;
    	}
    	// Pre-gain uses the same boost key that ModeSection binds to its tone toggle.
    	preGain.setStateValue(node.getBinding(ParamKeys.boost));
    	// Output mix takes the general level key, the one ModeSection binds to its input level
    	// slider.
    	outputMix.attachSource(node.getBinding(ParamKeys.level));
    	// These string keys go straight to getBinding, so they have to match the node's parameter
    	// names exactly.
    	stage1Level.attachSource(node.getBinding("s1h"));
    	stage1Mode.bindSource(node.getBinding("s1t"));
    	stage2Level.attachSource(node.getBinding("s2b"));
    	stage2Mode.bindSource(node.getBinding("s2t"));
    	hiDrive.setStateValue(node.getBinding("s2h"));
    	// The stage-2 mix slider is bound to the "hfl" key, not to a stage-2 key.
    	stage2Mix.attachSource(node.getBinding("hfl"));
    	setVisible(true);
	}

	@Override
	public final LayoutItem createScene() {
		LinearLayout root;
		LinearLayout id, ic, ib2, ic2;

		// The root is a horizontal row of two columns; each column is built before it is added.
		root = new HorizontalLayout(0, Metrics.gap);
		id = new ColumnLayout(0, Metrics.gap);
		id.addChild(preGain);
		ib2 = new ColumnLayout(0, Metrics.gap);
		ib2.addChild(stage1Mode);
		ib2.addChild(stage1Level);
		// The stage-1 mode and level column sits between the stage label and its enable button.
		id.addChild(new HeaderFooterLayout(stage1, stage1Enable, ib2.build()).build());
		id.addChild(stage2Mix);
		root.addChild(id.build());

		ic = new ColumnLayout(0, Metrics.gap);
		ic2 = new ColumnLayout(0, Metrics.gap);
		ic2.addChild(stage2Level);
		ic2.addChild(stage2Mode);
		ic2.addChild(hiDrive);
		// Stage 2 follows the same wrapping as stage 1, with the high-drive toggle added under its
		// level and mode.
		ic.addChild(new HeaderFooterLayout(stage2, stage2Enable, ic2.build()).build());
		ic.addChild(outputMix);
		root.addChild(ic.build());
		return root.build();
	}
}
