package blob.channel14;

import blob.model3.Model;
import blob.sync5.PresetBase;

/**
 * specification for a parameter to read/write
 */
public final class ParamSpec {
    /**
     * parameter ID
     */
    final String name;
    /**
     * parameter type
     */
    final Model<?> type;
    /**
     * conversion mechanism
     */
    PresetBase.ValueProcessor resolver = (value, data) -> value;

    ParamSpec(String name, Model<?> type) {
        this.name = name;
        this.type = type;
    }

    /**
     * @param type parameter type
     * @param resolver conversion between preset & application settings
     */
    ParamSpec(String name, Model type, SendsSection.TapProcessor resolver) {
        this.name = name;
        this.type = type;
        this.resolver = resolver;
    }
}
