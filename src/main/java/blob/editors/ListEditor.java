package blob.editors;

import blob.aec.BarSlider;
import blob.effect7.LevelsEffect;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor of an effect's levels as a list: one labelled slider per level of the bound effect,
 * stacked in rows; the labeller names each row from its item.
 */
public final class ListEditor extends RowEditor<BarSlider> {

    public ListEditor(ScreenManager screen, Supplier.Function2<String, EditorItem> labeller) {
        super(screen, labeller);
    }

    @Override
    protected final List<BarSlider> createRows(LevelsEffect effect) {
        List<BarSlider> rows = new ArrayList<>();
        List<Model<Float>> levels = effect.getLevelBindings();
        for (int i = 0; i < levels.size(); i++) {
            Model<Float> level = levels.get(i);
            String label = level.getLabel() != null ? level.getLabel() : String.valueOf(i + 1);
            BarSlider row = new BarSlider(screenMgr);
            row.attachSourceLabelled(level, labeller.get(new EditorItem(label, level)));
            rows.add(row);
        }
        return rows;
    }
}
