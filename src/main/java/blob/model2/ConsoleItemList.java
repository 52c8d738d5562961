/*
 * Reply of fetchOwnPresets and fetchOwnThemes; the public no-argument constructor leaves items
 * empty.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class ConsoleItemList {

    @FieldInfo public List<ConsoleItem> items = new ArrayList<>();

    public ConsoleItemList() { }

}
