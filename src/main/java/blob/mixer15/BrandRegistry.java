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

    /**
     * The brands in the order a seed picks them: the array rotated to start at the seed modulo its
     * length (a negative seed counts from its absolute value).
     */
    public final Selection withSeed(int seed) {
        List<Brand> list = new ArrayList<Brand>();
        int n = brands.length;
        int start = n == 0 ? 0 : Math.abs(seed % n);
        for (int i = 0; i < n; i++) list.add(brands[(start + i) % n]);
        return new Selection(list);
    }

    /** An ordered choice of brands, narrowed by forKey. */
    public static final class Selection {
        private final List<Brand> list;

        Selection(List<Brand> list) {
            this.list = list;
        }

        /** The brands that have a model with the given id, in order; all of them when none has. */
        public final Selection forKey(long key) {
            List<Brand> matching = new ArrayList<Brand>();
            for (Brand b : list) if (b.findModelById(key) != null) matching.add(b);
            return matching.isEmpty() ? this : new Selection(matching);
        }

        public final Brand[] toArray() {
            return list.toArray(new Brand[0]);
        }
    }
}
