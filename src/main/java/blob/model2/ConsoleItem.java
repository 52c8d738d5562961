package blob.model2;

import blob.devson.annotation.FieldInfo;

/**
 * A StoredItem with a console model, a numeric console id and two type strings, listed in
 * ConsoleItemList.
 */
public class ConsoleItem extends StoredItem {

    @FieldInfo public String consoleModel;

    @FieldInfo public int consoleId;

    @FieldInfo public String typeStr;

    @FieldInfo public String type;

}
