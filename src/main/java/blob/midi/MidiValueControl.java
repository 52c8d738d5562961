/*
 * Edits a Control's name and output mode through local adapters. setTarget copies both values from
 * the control into the adapters and binds the name dialog and the mode choice to them. The control
 * itself is written only when the panel is disposed, so edits made before then do not show on the
 * control.
 */
package blob.midi;

import blob.anim.Button;
import blob.selectors.ChoiceBase;
import blob.control3.Control;
import blob.adapter2.DataAdapter;
import blob.controls.TextInputDialog;
import blob.widget2.Label;
import blob.abs.DockLayout;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.widget3.ActorPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.validation.NullOption;

public final class MidiValueControl extends ActorPanel {
    
    private final Label nameLabel = new Label(screenMgr, "Name:");
    private final TextInputDialog nameInput = new TextInputDialog(screenMgr, "Name");
    private final DataAdapter<String> nameAdapter = DataAdapter.ofString(null);
    
    private final Label outputModeLabel = new Label(screenMgr, "Output Mode:");
    private final ChoiceBase outputModeChoice = new ChoiceBase(screenMgr, "Output mode");
    /**
     * Holds the index of the chosen output mode label; it starts at 0 until setTarget copies
     * control.outputMode.
     */
    private final DataAdapter<Integer> outputModeAdapter = DataAdapter.of(0);

    private final Button actionButton = new Button(screenMgr);

    private Control control;
            
    public final void setTarget(Control control) {
        this.control = control;
        
        // The adapters are seeded before binding so the widgets open on the control's current
        // values.
        nameAdapter.setValue(control.name, this);
        nameInput.bindTo(nameAdapter);
        
        outputModeAdapter.setValue(control.outputMode, this);
        // The stored mode is an index into these three labels, 0 to 2.
        outputModeChoice.bindSource(outputModeAdapter, new String[]{
            "On value change",
            "On midi event+change",
            "On note up+change"
        });
    }

    @Override
    public final void dispose() {
        
        // The only write-back to the control; setTarget must have run, or control is null.
        control.name = nameAdapter.getValue();
        control.outputMode = outputModeAdapter.getValue();
        
        super.dispose();
    }

    public MidiValueControl(ScreenManager screenManager) {
        super(screenManager);
        addChild(actionButton);

        addChild(nameLabel);
        addChild(nameInput);
        
        addChild(outputModeLabel);
        addChild(outputModeChoice);

        nameInput.addValidator(new NullOption());
    }

    @Override
    public final LayoutItem createScene() {
        
        final float gap = Metrics.gap;

        // Two equally weighted rows, each a label docked left of its editor, padded and paired
        // with the action button.
        LinearLayout2 l = new LinearLayout2(1);
        
        {
            DockLayout d = new DockLayout(gap);
            d.setLeft(nameLabel);
            d.center = nameInput;

            l.addWeightedChild(d.build(), 1);
        }
        
        {
            DockLayout d = new DockLayout(gap);
            d.setLeft(outputModeLabel);
            d.center = outputModeChoice;

            l.addWeightedChild(d.build(), 1);
        }
        
        l.build();
        l.gap = Metrics.spacing;

        PaddedNode p = new PaddedNode(l);

        PairLayout p2 = new PairLayout(p.build(), actionButton);
        return p2.build();
    }
}
