package blob.store;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of /store/prices: the price text of each product; the list defaults to empty.
 */
public class StorePrices {

    @FieldInfo public List<Price> items = new ArrayList<>();

    /** The price of one product, as the store shows it (for example "29.99 EUR"). */
    public static class Price {

        @FieldInfo public String productId;

        @FieldInfo public String price;

    }

    /** The price text of the product, or null when the store gives none. */
    public final String priceOf(String productId) {
        for (Price p : items) {
            if (p.productId != null && p.productId.equals(productId)) return p.price;
        }
        return null;
    }

}
