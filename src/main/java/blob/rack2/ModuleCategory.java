/*
 * Fixed set of module types, each with the display label ModuleBank.groupByCategory uses as a
 * bucket title; declaration order sets the bucket order.
 */
package blob.rack2;

/**
 * 模块类型
 */
public enum ModuleCategory {
    REVERB("Reverb"),
    GATED_REVERB("Gated Reverb"),
    DELAY("Delay"),
    EQ("EQ"),
    FILTER("Filter"),
    DYNAMIC_EQ("Dynamic EQ"),
    DE_ESSER("De-Esser"),
    DYNAMICS("Dynamics"),
    MULTI_BAND_COMP("Multi-Band Comp"),
    PITCH("Pitch"),
    DISTORTION("Distortion"),
    GUITAR("Guitar"),
    MODULATION("Modulation"),
    SPATIAL("Spatial"),
    MISC("Misc");

    public final String label;

    ModuleCategory(String label) {
        this.label = label;
    }
}
