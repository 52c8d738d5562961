package blob.editors;

import blob.buttons.ToggleButton;
import blob.effect7.LevelsEffect;
import blob.equalizer4.Band;
import blob.screen2.ScreenManager;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor of an effect's bands as toggles: one on/off button per band of the bound effect, stacked
 * in rows; the labeller names each button from its item.
 */
public final class ToggleEditor extends RowEditor<ToggleButton> {

    public ToggleEditor(ScreenManager screen, Supplier.Function2<String, EditorItem> labeller) {
        super(screen, labeller);
    }

    @Override
    protected final List<ToggleButton> createRows(LevelsEffect effect) {
        List<ToggleButton> rows = new ArrayList<>();
        Band[] bands = effect.getNodes();
        for (int i = 0; i < bands.length; i++) {
            Band band = bands[i];
            String name = band.getLongName() != null ? band.getLongName() : String.valueOf(i + 1);
            ToggleButton row = new ToggleButton(screenMgr, labeller.get(new EditorItem(name, band.getEnabled())));
            row.setStateValue(band.getEnabled());
            rows.add(row);
        }
        return rows;
    }
}
