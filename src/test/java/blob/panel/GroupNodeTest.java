package blob.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

/** A group cell keeps its members in the order the layout editor places them. */
class GroupNodeTest {

    /** A member placed at a position goes there; one with no known position (-1, as the undo snapshot passes) goes last. */
    @Test
    void aMemberIsPlacedAtItsPosition() {
        GroupNode group = new GroupNode(null);
        GroupNode first = new GroupNode(group), second = new GroupNode(group), front = new GroupNode(group);
        group.addMember(first, -1);
        group.addMember(second, -1);
        group.addMember(front, 0);
        assertEquals(List.of(front, first, second), group.getMembers());
    }
}
