package blob.editors;

import blob.effect7.LevelsEffect;
import blob.mixer37.MixerBase;
import blob.plot.view.BaseView;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list and toggle editors: one row per item of the bound effect, rebuilt on each bind
 * and laid out top to bottom, each row as tall as the others; the labeller names each row from
 * its item.
 *
 * @param <R> the row widget
 */
public abstract class RowEditor<R extends Actor> extends BaseView<LevelsEffect> {
    protected final Supplier.Function2<String, EditorItem> labeller;
    private final List<R> rows = new ArrayList<>();

    protected RowEditor(ScreenManager screen, Supplier.Function2<String, EditorItem> labeller) {
        super(screen);
        this.labeller = labeller;
    }

    /** The rows for the items of the effect, in order. */
    protected abstract List<R> createRows(LevelsEffect effect);

    @Override
    public final void bindItem(LevelsEffect effect, Track track, MixerBase mixer) {
        removeChildren(rows);
        rows.clear();
        for (R row : createRows(effect)) {
            rows.add(row);
            addChild(row);
        }
        if (boundsWidth > 0) {
            onBoundsChanged();
        }
    }

    @Override
    public final void onBoundsChanged() {
        if (rows.isEmpty()) {
            return;
        }
        float rowHeight = boundsHeight / rows.size();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).layout(originX, originY + i * rowHeight, boundsWidth, rowHeight);
        }
    }
}
