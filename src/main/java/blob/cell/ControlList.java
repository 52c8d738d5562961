package blob.cell;

import blob.control4.Control;
import blob.devson.DevsonArray;
import blob.mixservice.ServiceContext;
import blob.page.CellLayout;
import blob.page.Page;
import blob.presets.PresetRegistry;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.slots4.ActionSlot;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of one side of a page, in drawing order.
 */
public final class ControlList extends ArrayList<Cell> implements ControlGroup {
    /** The page the cells belong to; null once the list is detached from it. */
    public Page owner;
    public boolean visible = true;
    /** Builds the layout that places the cells of this side; null for the free layout. */
    public Supplier<CellLayout> layoutFactory;
    /** True once a cell was added or removed since the side was loaded (pending changes). */
    public boolean dirty;

    public ControlList(Page owner) {
        this.owner = owner;
    }

    /** A registry that builds cells for this list. */
    public PresetRegistry createRegistry(ServiceContext context) {
        return new PresetRegistry(context, this);
    }

    @Override
    public PresetRegistry getFactory(ServiceContext context) {
        return createRegistry(context);
    }

    @Override
    public Page getStyleSet() {
        return owner;
    }

    @Override
    public List<Cell> getMembers() {
        return this;
    }

    @Override
    public void removeMember(Cell member) {
        dirty |= remove(member);
    }

    @Override
    public void clearMembers() {
        dirty |= !isEmpty();
        clear();
    }

    @Override
    public void addMember(Cell member, int index) {
        // An index outside the list appends.
        if (index < 0 || index > size()) {
            add(member);
        } else {
            add(index, member);
        }
        dirty = true;
    }

    /** Places the actors with the side's layout, when it has one. */
    @Override
    public boolean applyLayout(ScreenManager screen, List<Actor> actors, float x, float y, float w, float h) {
        if (layoutFactory == null) {
            return false;
        }
        layoutFactory.get().layoutItems(screen, actors, x, y, w, h);
        return true;
    }

    /** The cell with the given id, or null. */
    public Cell findCell(String id) {
        for (Cell cell : this) {
            if (cell.id.equals(id)) {
                return cell;
            }
        }
        return null;
    }

    /** The control with the given name in any slot of the cells, or null. */
    public Control findControl(String name) {
        for (Cell cell : this) {
            for (ActionSlot slot : cell.getActionSlots()) {
                Control control = slot.findLayer(name);
                if (control != null) {
                    return control;
                }
            }
        }
        return null;
    }

    /** The ids of the cells. */
    public List<String> listIds() {
        List<String> ids = new ArrayList<>();
        for (Cell cell : this) {
            ids.add(cell.id);
        }
        return ids;
    }

    /** The configs of the cells, as stored with the page. */
    public DevsonArray toDevson() {
        DevsonArray array = new DevsonArray();
        for (Cell cell : this) {
            array.add(cell.writeConfig());
        }
        return array;
    }
}
