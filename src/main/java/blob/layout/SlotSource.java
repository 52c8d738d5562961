package blob.layout;

import blob.codes.BusTable;
import blob.codes.ChannelTable;
import blob.codes.EqTable;
import blob.codes.LevelTable;
import blob.codes.PromptTable;
import blob.codes.PropertyAccess;
import blob.codes.RangeTable;
import blob.codes.ReserveTable;
import blob.codes.SlotTable;
import blob.codes.StatusTable;

/**
 * Hands out the code tables of one console: the slot layout in use at the moment (the layout may
 * change between calls) and the tables the parameter formatter builds its keys from.
 */
public interface SlotSource {

    SlotLayout current();

    ReserveTable reserveTable();

    PromptTable promptTable();

    PropertyAccess propertyAccess();

    EqTable eqTable();

    SlotTable slotTable();

    LevelTable levelTable();

    BusTable busTable();

    ChannelTable channelTable();

    RangeTable rangeTable();

    StatusTable statusTable();
}
