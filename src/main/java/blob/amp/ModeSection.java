/*
 * Panel for one preamp model: a text toggle for boost, a mode selector and input and output level
 * sliders, all bound to parameters of a single data-model node. load binds every control or hides
 * the panel, and createScene stacks two rows, with the toggle and mode selector on top and the
 * output and input levels below.
 */
package blob.amp;

import blob.ui.Metrics;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.abs.HorizontalLayout;
import blob.mixer13.ParamKeys;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.sidechain3.PreampBuilder;
import blob.mixer34.DataModelNode;
import blob.widget3.ActorPanel;

public final class ModeSection extends ActorPanel {
    private final BarSlider inputLevel = new BarSlider(screenMgr);
    private final BarSlider outputLevel = new BarSlider(screenMgr);
    private final ToggleButton.TextToggle tone = new ToggleButton.TextToggle(screenMgr);
    private final SignalBase modeSwitch = new SignalBase(screenMgr, "Mode");
    
	public ModeSection(ScreenManager screenManager) {
		super(screenManager);
		addChild(outputLevel);
        addChild(inputLevel);
        addChild(modeSwitch);
        addChild(tone);
	}
	
	public final void load(DataModelNode node) {
    	// A null node only hides the panel and leaves any bindings from an earlier load in place.
    	if (node == null) {
    		setVisible(false);
    		return;
    	}
    	// Boost and level use the shared ParamKeys, while output level and mode use keys from
    	// PreampBuilder.
    	tone.setStateValue(node.getBinding(ParamKeys.boost));
    	inputLevel.attachSource(node.getBinding(ParamKeys.level));
    	outputLevel.attachSource(node.getBinding(PreampBuilder.outputLevel));
    	modeSwitch.bindSource(node.getBinding(PreampBuilder.mode));
    	setVisible(true);
	}
    
    @Override
	public final LayoutItem createScene() {
    	LinearLayout root;
    	LinearLayout l;
		root = new ColumnLayout(0, Metrics.gap);
		l = new HorizontalLayout(0, Metrics.gap);
		// The row order in the scene is independent of the order in which the constructor added
		// the children.
		l.addChild(tone);
		l.addChild(modeSwitch);
		root.addChild(l.build());
		l = new HorizontalLayout(0, Metrics.gap);
		l.addChild(outputLevel);
		l.addChild(inputLevel);
		root.addChild(l.build());
		return root.build();
	}
}
