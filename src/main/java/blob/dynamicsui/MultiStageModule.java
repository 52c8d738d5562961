/*
 * Base for modules that show one of several stages in the same area and pick it with a row of
 * toggle buttons. Each toggle is bound to selectedIndex through IntMatchBinding with its own
 * position, so the toggles and the index stay in step. Changes to the index arrive at dataChanged,
 * which hides every stage except the selected one. Subclasses supply the stages through
 * createBands, and the stage at position i is paired with the name at position i.
 */
package blob.dynamicsui;

import blob.scene5.Actor;
import blob.adapter2.DataAdapter;
import blob.base2.IntMatchBinding;
import blob.anim.Button;
import blob.mixer10.ContentLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.abs.AlignedLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PairLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.fx4.ParamSlot;
import blob.screen2.ScreenManager;
import blob.buttons.ToggleButton;
import blob.element.LayoutItem;

public abstract class MultiStageModule extends ContentLayout implements DataListener {

    private final Button bypass = new Button(screenMgr);
    /**
     * One toggle per name, kept in name order.
     */
    private final ToggleButton[] bandControls;

    /**
     * Starts at 0, so the first stage is selected until a toggle changes the index.
     */
    private final Model<Integer> selectedIndex = DataAdapter.of(0);

    public MultiStageModule(ScreenManager screenManager) {
        // Default stage labels, used when a subclass passes no names of its own.
        this(screenManager, new String[]{"Gate", "EQ", "Comp"});
    }

    public MultiStageModule(ScreenManager screenManager, String[] names) {
        super(screenManager);
        addChild(bypass);
        bandControls = new ToggleButton[names.length];

        for (int i = 0; i < names.length; i++) {
            ToggleButton button = new ToggleButton(screenManager, names[i]);
            // IntMatchBinding with i ties this toggle to selectedIndex being equal to i.
            button.setStateValue(new IntMatchBinding(selectedIndex, i));

            bandControls[i] = button;
            addChild(button);
        }
        selectedIndex.addListener(this);
    }

    /**
     * Called both in createContent and on every selection update. Implementations have to return
     * the same actor instances each time, in name order; otherwise setVisible would act on actors
     * other than the ones laid out.
     */
    protected abstract Actor[] createBands();

    @Override
    public final void bindContent(Module<?> module, ParamSlot slot, int index, MixerBase<?> mixer) {
        super.bindContent(module, slot, index, mixer);
        // Reapplies visibility after binding, so a newly bound module shows the stage that is
        // currently selected.
        updateSelection(selectedIndex.getValue());
    }

    @Override
    public final LayoutItem createContent() {
        DockLayout dock = new DockLayout(Metrics.unit);
        LinearLayout row = new HorizontalLayout(0, Metrics.unit);
        for (ToggleButton b : bandControls) {
            row.addChild(b);
        }

        dock.setTop(new AlignedLayout(new HeaderFooterLayout(null, bypass, row.build()).build()).build());

        final Actor[] bands = createBands();
        // All bands share the same area; only the selected one is visible.
        PairLayout stack = new PairLayout() {
            @Override
            public final void layout(float x, float y, float width, float height) {
                for (Actor band : bands) {
                    band.layout(x, y, width, height);
                }
            }
        };

        // Requires at least one stage. Only bands[0] is stored as first, and the other stages are
        // positioned only through the overridden layout.
        stack.first = bands[0];

        dock.center = stack.build();
        return dock.build();
    }

    /**
     * Stage i is visible only when i equals the selected index. For example, a selection of 1 with
     * the stages Gate, EQ and Comp shows only EQ. The comparison unboxes the Integer.
     */
    private void updateSelection(Integer selected) {
        Actor[] bands = createBands();
        for (int i = 0; i < createBands().length; i++) {
            bands[i].setVisible(i == selected);
        }
    }

    @Override
    public void dataChanged(Object newValue, Object oldValue) {
        updateSelection((Integer) newValue);
    }
}
