package blob.effect7;

import blob.mixer13.ParamKeys;
import blob.mixer34.ParamNode;
import blob.model3.Model;

/**
 * Parameter node whose integer value comes from a bound source model.
 */
public interface IntControl extends ParamNode {
    Model<Integer> getIntSource();

    /** Same as configureIntSource (the name the panel switchers bind their mode model by). */
    default void bind(Model<Integer> source) {
        configureIntSource(source);
    }

    default void configureIntSource(Model<Integer> source) {
        // The source is stored under the value key with option flags set to 29.
        setParam(ParamKeys.value, source).getProperties().flags = 29;
    }
}
