package blob.store;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of /store/items: the products the store offers; the list defaults to empty.
 */
public class StoreItems {

    @FieldInfo public List<Item> items = new ArrayList<>();

    /** One product of the store. */
    public static class Item {

        @FieldInfo public String productId;

        @FieldInfo public String name;

    }

}
