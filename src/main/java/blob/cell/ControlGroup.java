package blob.cell;

import blob.afs.ProjectScreen;
import blob.devson.DevsonException;
import blob.mixservice.ServiceContext;
import blob.page.Page;
import blob.presets.PresetRegistry;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;

import java.util.List;

/**
 * Something that holds cells: a page or a group cell. The default methods give the same
 * operations under the names the editors use.
 */
public interface ControlGroup {
    PresetRegistry getFactory(ServiceContext context);

    Page getStyleSet();

    List<Cell> getMembers();

    void removeMember(Cell member);

    void clearMembers();

    void addMember(Cell member, int index);

    /**
     * Places the actors of the cells with a layout of the group's own; false when the group
     * leaves each cell to its own place and size.
     */
    default boolean applyLayout(ScreenManager screen, List<Actor> actors, float x, float y, float w, float h) {
        return false;
    }

    default void addCell(Cell cell) throws DevsonException {
        addMember(cell, getMembers().size());
    }
}
