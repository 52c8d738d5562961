package blob.routing17;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.routing9.SlotItem;
import org.junit.jupiter.api.Test;

/** A strip's source label and the routing dialog's names: the group's name or short label goes before a port's name once, not again where the port's name already begins with it. */
class SourceLabelTest {

	@Test
	void groupNameIsNotRepeated() {
		// The X32's aux-in group names its ports as AuxSlots does ("Aux In 3"), its local block by the short label.
		Track<Item> aux = new Track<>("Aux In", 5);
		Item aux3 = new Item(43, new SlotItem.AuxItem("Aux In", 8).labelFor(2));
		Track<Item> local = new Track<>("Local 9-16", 2, "Lcl");
		Item local12 = new Item(12, "12");
		assertEquals("Aux In 3|Lcl 12|Aux In 3|Local 01", Item.describe(aux3, aux) + "|" + Item.describe(local12, local)
				+ "|" + Item.describeFlat(aux3, aux) + "|" + Item.describeFlat(new Item(0, "Local 01"), new Track<>("Local", 0)));
	}
}
