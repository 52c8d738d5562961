package blob.store;

import blob.devson.annotation.FieldInfo;
import blob.license2.StorePurchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of /store/purchases: the account's purchase records; the list defaults to empty.
 */
public class StorePurchases {

    @FieldInfo public List<StorePurchase> items = new ArrayList<>();

    /** Whether the account holds a purchase record of the product. */
    public final boolean owns(String productId) {
        for (StorePurchase p : items) {
            if (p.productId != null && p.productId.equals(productId)) return true;
        }
        return false;
    }

}
