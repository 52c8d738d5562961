/*
 * Navigates scenes: subclasses return a scene controller per mode, with mode 1 (MODE_SINGLE) as
 * the current scene, and pages are made per index on first use. The static helpers walk a slot
 * list from the slot with a given index to the next or previous enabled slot.
 */
package blob.scene2;

import blob.kt.CueSink;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.filters.FilterPage;

import java.util.HashMap;
import java.util.Map;

public abstract class SceneNavigator {

    public Model<Integer> getIndexValue() {
        return null;
    }

    public SceneController getCurrentScene() {
        return getScene(1);
    }
    public abstract <T extends SceneController> T getScene(int mode);

    public CueSink getDefaults() { return null; }

    /** The navigator's pages by index, made on first use; page 1 is the recall filter. */
    private final Map<Integer, Page> pages = new HashMap<>();

    /** The page at the index: page 1 holds the recall filter (a FilterPage), others a view set later. */
    public final synchronized Page getPage(int index) {
        // The method is synchronized, so concurrent first calls for one index get the same page.
        return pages.computeIfAbsent(index, i -> new Page(i == 1 ? new FilterPage() : null));
    }

    /** One page of the navigator: the view (or view model) that shows it. */
    public static final class Page {
        private Object view;

        Page(Object view) {
            this.view = view;
        }

        public Object getView() {
            return view;
        }

        public void setView(Object view) {
            this.view = view;
        }
    }

    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_REPEAT = 2;

    /**
     * Finds the slot whose index equals id, then scans forward from the position after it for the
     * first enabled slot; if id is absent, the scan starts at position 0. For indices 0, 1, 2 and
     * id 1, the scan begins at position 2 and returns null if that slot is disabled.
     */
    public static Slot findNext(ObservableList<? extends Slot> list, int id) {
        if (list.isEmpty())
            return null;

        var max = list.size();

        var start = 0;
        for (int i = 0; i < max; ++i) {
            var p0 = list.get(i);
            if (p0.getIndex() == id) {
                // Capped at the last position, so for the last slot the scan checks that same slot
                // and can return it.
                start = Math.min(max - 1, i + 1);
                break;
            }
        }

        for (int i = start; i < max; ++i) {
            var p0 = list.get(i);
            if (p0.isEnabled()) {
                return p0;
            }
        }
        return null;
    }

    /**
     * Mirrors findNext backwards; if id is absent, only position 0 is checked.
     */
    public static Slot findPrevious(ObservableList<? extends Slot> list, int id) {
        if (list.isEmpty())
            return null;

        var start = 0;
        for (int i = 0; i < list.size(); ++i) {
            var p0 = list.get(i);
            if (p0.getIndex() == id) {
                // Floored at 0, so the first slot can return itself when enabled.
                start = Math.max(0, i - 1);
                break;
            }
        }

        for (int i = start; i >= 0; --i) {
            var p0 = list.get(i);
            if (p0.isEnabled()) {
                return p0;
            }
        }
        return null;
    }

}
