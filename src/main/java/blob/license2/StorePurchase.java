/*
 * Devson-mapped record that ties a user, hwid and email to a product id, token and store name.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

public class StorePurchase {

    @FieldInfo public String userId;

    @FieldInfo public String hwid;

    @FieldInfo public String email;

    @FieldInfo public String productId;

    @FieldInfo public String token;

    @FieldInfo public String store;

}
