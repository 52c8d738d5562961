/*
 * Groups member cells into one node that also acts as their control group, and passes factory and
 * style-set lookups to the enclosing group given at construction. Updates, action slots and node
 * size are gathered from the members. The member list is saved to and rebuilt from the "members"
 * array of the node's JSON config. The group is drawn through createBridge as a sheet view of
 * itself instead of a cell view, and it never reports a hit.
 */
package blob.panel;

import blob.cell.Cell;
import blob.cell.ControlGroup;
import blob.cell.CellView;
import blob.text3.TextTriple;
import blob.mixservice.ServiceContext;
import blob.presets.PresetRegistry;
import blob.page.GridMetrics;
import blob.page.Page;
import blob.page.SheetView;
import blob.scene5.Actor;
import blob.slots4.ActionSlot;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.geom.Vector2;
import blob.screen2.ScreenManager;
import blob.factory6.BaseComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Group node that holds member nodes and acts as their control group.
 * It renders as a sheet view of its members.
 */
public final class GroupNode extends Cell implements ControlGroup {
    /**
     * Order matters: writeConfig saves members in this order, and addMember inserts into it by
     * index.
     */
    public List<Cell> members = new ArrayList<>();
    /**
     * Enclosing group that answers factory and style-set requests for this one.
     */
    private final ControlGroup parentFactory;

    public GroupNode(ControlGroup parent) {
        super(new TextTriple("group", "Group", ""));
        this.parentFactory = parent;
    }

    @Override
    public final void update() {
        super.update();
        for (var member : members) {
            member.update();
        }
    }

    /**
     * Collect all action slots from member cells.
     */
    @Override
    public final List<ActionSlot> getActionSlots() {
        // Only the members' slots are gathered; slots in this node's own actions list are not
        // included.
        List<ActionSlot> result = new ArrayList<>();
        for (var member : members) {
            result.addAll(member.getActionSlots());
        }
        return result;
    }

    @Override
    public final Vector2[] getSlotSizes() {
        return new Vector2[] {new Vector2(10, 10)};
    }

    @Override
    public final void attach(ServiceContext context) {
        super.attach(context);
    }

    /**
     * The largest width and height of this node and its members.
     */
    @Override
    public final Vector2 getNodeSize() {
        // Width and height are maximized separately. Example: an own size of 2×1 with members of
        // 3×1 and 1×4 gives 3×4.
        Vector2 parentSize = super.getNodeSize();
        for (Cell member : members) {
            var memberSize = member.getNodeSize();

            parentSize.x = Math.max(memberSize.x, parentSize.x);
            parentSize.y = Math.max(memberSize.y, parentSize.y);
        }
        return parentSize;
    }

    @Override
    public final void readConfig(JsonObject config) {
        // Clearing first keeps a repeated read from appending a second copy of the members.
        clearMembers();
        super.readConfig(config);
        // Deserialize members
        var provider = group.resolveSelf();
        // Each member is built by the registry the parent group supplies for this node's context.
        // A config with no "members" key yields an empty group.
        var registry = parentFactory.getFactory(this.group);
        for (var memberConfig : config.getObjectArray("members", new JsonObject[0])) {
            var item = registry.createItem(memberConfig, provider);
            members.add(item);
        }
    }

    @Override
    public final JsonObject writeConfig() {
        JsonObject config = super.writeConfig();
        DevsonArray bldr = new DevsonArray();
        for (Cell item : members) {
            bldr.add(item.writeConfig());
        }
        config.putValue("members", bldr);
        return config;
    }

    @Override
    public final boolean hitTest(
            ScreenManager screen,
            List<Actor> actors,
            final float x,
            final float y,
            final float w,
            final float h
    ) {
        // Always false, so the group itself never reports a hit.
        return false;
    }

    /**
     * Never produces a node runtime.
     */
    @Override
    public final CellView createView(
            ScreenManager screen,
            boolean runtime,
            BaseComponent parent
    )
    {
        // The group is shown through createBridge instead, so callers get null here.
        return null;
    }

    /**
     * Creates a sheet view showing this group's members.
     */
    @Override
    public final Actor createBridge(ScreenManager screen, boolean runtime, BaseComponent parent) {
        var sheet = new SheetView(screen, new GridMetrics());
        sheet.setDocument(this);
        return sheet;
    }

    @Override
    public final PresetRegistry getFactory(ServiceContext context) {
        return parentFactory.getFactory(context);
    }

    @Override
    public final Page getStyleSet() {
        return parentFactory.getStyleSet();
    }

    @Override
    public final List<Cell> getMembers() {
        return this.members;
    }

    @Override
    public final void removeMember(Cell member) {
        this.members.remove(member);
    }

    @Override
    public final void clearMembers() {
        this.members.clear();
    }

    /**
     * Example with three members: index 1 inserts before the second member. Index 3 equals the
     * size and is a valid insert at the end. Index -1 or 5 falls back to append.
     */
    @Override
    public final void addMember(Cell member, int index) {
        // An index outside the list appends.
        if (index < 0 || index > this.members.size()) {
            this.members.add(member);
        } else {
            this.members.add(index, member);
        }
    }
}
