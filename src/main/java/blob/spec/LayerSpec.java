package blob.spec;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of one layer: its name, kind, state and items in order.
 */
public final class LayerSpec {
    @FieldInfo(label = "name")
    public String name = "";
    @FieldInfo(label = "kind")
    public int kind;
    @FieldInfo(label = "index")
    public int index;
    @FieldInfo(label = "selector")
    public int selector;
    @FieldInfo(label = "enabled")
    public boolean enabled = true;
    @FieldInfo(label = "items")
    public List<ItemSpec> items = new ArrayList<>();
}
