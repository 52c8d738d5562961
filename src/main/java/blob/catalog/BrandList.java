package blob.catalog;

import blob.mixer15.Brand;

/**
 * The console brands with their models, as the firmware export (-expFw) writes them: every public
 * field is written.
 */
public final class BrandList {
    public final Brand[] brands;

    public BrandList(Brand[] brands) {
        this.brands = brands;
    }
}
