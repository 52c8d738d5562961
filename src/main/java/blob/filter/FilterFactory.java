package blob.filter;

/**
 * Builds the filter sections; outside this package only its model type is named, as the source
 * that a filter hands to Model.setValue (see BindingHelper.setIntFromIndex).
 */
public final class FilterFactory {

    /** A filter section's model, named as the origin of the values it sets. */
    public interface FilterModel {
    }

    private FilterFactory() {
    }
}
