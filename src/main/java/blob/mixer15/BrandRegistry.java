package blob.mixer15;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the brand array as given, without copying; lookups return the first match in array order.
 */
public final class BrandRegistry {
    public final Brand[] brands;

    public BrandRegistry(Brand[] brands) {
        this.brands = brands;
    }

    public final List<Brand> getVisibleBrands() {
        List<Brand> visibleBrands = new ArrayList<Brand>();
        for (Brand brand : brands) if (!brand.hidden) visibleBrands.add(brand);

        // Sorts the copy by name, ignoring case, so display order does not depend on the array
        // order.
        Collections.sort(visibleBrands, (l, r) -> l.name.compareToIgnoreCase(r.name));

        return visibleBrands;
    }

    public final Brand getBrandById(int id) {
        // Returns null for an unknown id; getBrand passes that null on unchanged.
        for (Brand b : brands) if (b.id == id) return b;
        return null;
    }

    /** Gets the model with the given name */
    public final BaseMixer findModelByName(String model)
    {
        for (Brand b : brands) {
            BaseMixer m = b.findModelByName(model);
            if (m != null) return m;
        }
        return null;
    }

    /** Gets the model with the given internal ID */
    public final BaseMixer findModelById(long code)
    {
        for (Brand b : brands) {
            BaseMixer m = b.findModelById(code);
            if (m != null) return m;
        }
        return null;
    }
}
