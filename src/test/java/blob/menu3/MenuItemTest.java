package blob.menu3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The main menu as menu.MixerMenu builds it and TopNavMenu shows it: a group left empty is pruned, an item is kept, and a group sorts by label ignoring case. */
class MenuItemTest {

	@Test
	void emptyGroupsArePrunedAndLabelsSortIgnoringCase() {
		MenuItem menu = new MenuItem();
		MenuItem routing = menu.addGroup("Routing", null, 2);
		routing.addGroup("Delay", null, 2); // no delay item on this console
		routing.addItem(5, "Matrix", "matrix", 2);
		routing.removeEmptyChildren();
		assertEquals(1, routing.children.size());
		assertEquals("Matrix", routing.children.get(0).label);

		MenuItem tools = menu.addGroup("Tools", null, 2);
		tools.addItem(65, "Macros", "macros", 1);
		tools.addItem(59, "MS Channel Links", "link", 2);
		tools.addItem(49, "Mix copy/reset", "copy", 2);
		tools.sortChildren();
		assertEquals("Macros", tools.children.get(0).label);
		assertEquals("Mix copy/reset", tools.children.get(1).label);
		assertEquals("MS Channel Links", tools.children.get(2).label);
	}
}
