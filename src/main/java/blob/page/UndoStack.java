/*
 * Records edits to a control group so they can be reverted. A swap entry remembers one item's
 * geometry, and a snapshot entry holds the serialized config of every member. Entries sit on a
 * stack capped at 50, and undo pops the newest and applies it to the group and screen it is given.
 */
package blob.page;

import blob.cell.Cell;
import blob.cell.ControlGroup;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.geom.Vector2;
import blob.presets.PresetRegistry;
import blob.registry2.ControlProvider;
import blob.afs.ProjectScreen;

import java.util.Stack;

public final class UndoStack {
    public final Stack<UndoAction> stack;

    public UndoStack() {
        this.stack = new Stack<UndoAction>();
    }

    /**
     * The cell's current position and size become the match key, and vector2 and vector3 are the
     * position and size that undo restores.
     */
    public final void pushSwap(final Cell cell, final Vector2 vector2, final Vector2 vector3) {
        this.push(new SwapEntry(cell, vector2, vector3));
    }

    /**
     * Each member is serialized with writeConfig, so undoing rebuilds the whole group as it was at
     * this call.
     */
    public final void pushSnapshot(final ControlGroup members) {
        final DevsonArray origin = new DevsonArray();
        for (final Cell cell : members.getMembers()) {
            origin.add(cell.writeConfig());
        }
        this.push(new SnapshotEntry(origin));
    }

    // keeps at most 50 undo steps, dropping the oldest
    private void push(final UndoAction undoAction) {
        // At 50 entries the bottom one, index 0 and the oldest, is removed before the push, so the
        // 51st push drops the first.
        if (this.stack.size() >= 50) {
            this.stack.remove(0);
        }
        this.stack.push(undoAction);
    }

    public final void undo(final ControlGroup members, final ProjectScreen projectScreen) {
        // The loop body runs once, so each call undoes one entry; an empty stack does nothing.
        for (int i = 0; i >= 0; --i) {
            if (this.stack.empty()) {
                return;
            }
            final UndoAction undoAction = this.stack.pop();
            this.stack.empty();
            undoAction.apply(members, projectScreen);
        }
    }

    interface UndoAction {
        void apply(final ControlGroup p0, final ProjectScreen p1);
    }

    static final class SnapshotEntry implements UndoAction {
        private final DevsonArray snapshot;

        SnapshotEntry(final DevsonArray snapshot) {
            this.snapshot = snapshot;
        }

        @Override
        public final void apply(final ControlGroup controlGroup, final ProjectScreen projectScreen) {
            final ControlProvider controlProvider = projectScreen.resolveSelf();
            controlGroup.clearMembers();
            final JsonObject[] items;
            for (int length = (items = this.snapshot.toObjectArray()).length, i = 0; i < length; ++i) {
                final JsonObject jsonObject = items[i];
                final PresetRegistry registry = controlGroup.getFactory(projectScreen);
                try {
                    controlGroup.addMember(registry.createItem(jsonObject, controlProvider), -1);
                }
                catch (DevsonException ex) {}
            }
        }
    }

    static final class SwapEntry implements UndoAction {
        Vector2 positionStart;
        Vector2 sizeStart;
        Vector2 positionEnd;
        Vector2 sizeEnd;

        public SwapEntry(final Cell cell, final Vector2 vector2, final Vector2 vector3) {
            // Copies of the start geometry are taken, so later moves of the cell don't change the
            // match key; the end vectors are kept as passed.
            this.positionStart = new Vector2(cell.position);
            this.sizeStart = new Vector2(cell.size);
            this.positionEnd = vector2;
            this.sizeEnd = vector3;
        }

        @Override
        public final void apply(final ControlGroup controlGroup, final ProjectScreen projectScreen) {
            // Only the first member matching both the start size and start position within epsilon
            // is changed; if none matches, nothing happens.
            for (final Cell cell : controlGroup.getMembers()) {
                if (cell.size.epsilonEquals(this.sizeStart) && cell.position.epsilonEquals(this.positionStart)) {
                    cell.size.set(this.sizeEnd);
                    cell.position.set(this.positionEnd);
                    break;
                }
            }
        }
    }
}
