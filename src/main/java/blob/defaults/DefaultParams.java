/*
 * Registers default value scales under string keys in the inherited scalesByName map, so a lookup
 * by parameter name finds a numeric range, a dB range, a choice list or a colour series. Every
 * entry is added in the constructor after super(sink) has run, so the map is full before any
 * caller can use the registry.
 */
package blob.defaults;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.cqmodel.CqModel;
import blob.dynamics4.ParamRegistry;
import blob.range.DbRange;
import blob.range.IntRange;
import blob.el.SeriesGroup;

public final class DefaultParams extends ParamRegistry {
    public DefaultParams(CqModel sink) {
        super(sink);
        scalesByName.put("fbaQ", new IntRange(4.3f, 20.0f, 0x5029, 0xebc7, 0.1f, "", 1, "Q", .5f));
        scalesByName.put("fbaRecovery", new IntRange(0.0f, 100.0f, 0xb506, 0x8ba3, 1.0f, "", 1, "Recovery", .5f));
        // Gain spans -18 to 0 dB in steps of 0.1.
        scalesByName.put("fbaGain", new DbRange("Gain", -18, 0, .1f, 1));
        // Each choice carries two numbers, and here they differ (0 with 2, 1 with 3), unlike the
        // btp list below where they match.
        scalesByName.put("fbaM", new ChoiceScale("Mode", new TextChoice[]{
                new TextChoice("Fixed", 0, 2),
                new TextChoice("Live", 1, 3)}));
        scalesByName.put("fbaAg", new DbRange("Gain", -6, 15, .5f, 1, .4f));
        scalesByName.put("fbaAq", new IntRange(0.5f, 1.5f, 0x7e4b, 0x81b5, 0.1f, "", 1, "Q", .5f));
        scalesByName.put("pGain", new DbRange("Gain", -95, 0, 0.1f, 1));
        // This entry reads series 4 from sink.model during construction, so the sink's model must
        // already hold its series when the registry is built.
        scalesByName.put("c2", new SeriesGroup("Color", sink.model.getSeries(4)));
        scalesByName.put("btp", new ChoiceScale("Output Source", new TextChoice[]{
                new TextChoice("Post EQ", 0, 0),
                new TextChoice("Post Comp", 1, 1)}));
    }
}
