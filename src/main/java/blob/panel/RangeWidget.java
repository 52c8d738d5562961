package blob.panel;

import blob.slots4.ActionSlot;
import blob.align.RangePage;
import blob.cell.Cell;
import blob.util.ArrayUtils;
import blob.devson.JsonObject;
import blob.settings.KnobSettings;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.mixservice.ServiceContext;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.text3.TextTriple;
import blob.choice.Holder;

/// Base for knob-like panel cells: a main action slot, a per-cell sensitivity
/// ratio, a "Hide labels" option and a "Value range" settings entry.
public abstract class RangeWidget extends Cell {
    private KnobSettings model;
    /**
     * The value -1 means no per-cell override, and resolveRatio then uses the global knob default.
     */
    protected int ratio = -1;
    public boolean highlight;

    public RangeWidget(TextTriple sysTheme) {
        super(sysTheme);
        actions.add(new ActionSlot("main", "Main", 1, new int[]{2, 4}, new int[]{2}, false));
        template = "[label]";
    }

    @Override
    public void attach(ServiceContext init) {
        super.attach(init);
        // model stays null until attach runs, so createModel and resolveRatio must not be called
        // before it.
        model = init.getConfig().userAppSettings.knobSettings;
    }

    @Override
    public void readConfig(JsonObject c) {
        super.readConfig(c);
        ratio = c.getInt("ratio", ratio);
        // A missing "hl" key always reads as false instead of keeping the current value.
        highlight = c.getBoolean("hl", false);
    }

    @Override
    public JsonObject writeConfig() {
        JsonObject c;
        (c = super.writeConfig()).putInt("ratio", ratio);
        c.putBoolean("hl", highlight);
        return c;
    }

    ///Creates a [KnobSettings] with click/doubleClick/longClick copied from the
    ///global knob settings and `ratioIndex` set to [#resolveRatio()].
    protected final KnobSettings createModel() {
        // Each call builds a new settings object, so changes to it do not affect the global knob
        // settings.
        var s = new KnobSettings(model.clickAction, model.doubleClickAction, model.longClickAction);
        s.ratioIndex = resolveRatio();
        return s;
    }

    ///Resolves the effective ratio index — the per-knob override if set (`!= -1`),
    ///otherwise the global default.
    protected int resolveRatio() {
        return ratio != -1 ? ratio : model.ratioIndex;
    }

    @Override
    public SettingsGroup buildSettingsPanel(JsonObject c) {
        var form = super.buildSettingsPanel(c);
        SettingsList sec;
        addLayoutSection(sec = new SettingsList("Layout"), c, true);
        form.add(sec);

        sec = new SettingsList("Style");
        sec.add(SettingBuilder.toggle("Hide labels").bind("hl", c).withHelp("knobHideLabels.help"));
        addStyleOptions(c, sec);
        form.add(sec);

        sec = new SettingsList("Behavior");
        // "Default" maps to -1 and is placed in front of the ratio options, so the stored value
        // matches the field's no-override marker.
        Holder[] ratios = ArrayUtils.prepend(KnobSettings.ratioOptions(), Holder.of("Default", -1), Holder.class);
        SettingBuilder.DropdownBuilder sensitivity = SettingBuilder.dropdown("Sensitivity");
        sensitivity.options = ratios;
        sec.add(sensitivity.bind("ratio", c));
        // The range entry takes the config object directly and ignores the key given to bind.
        RangeWidgetOption range = new RangeWidgetOption(c, this);
        range.title = "Value range";
        sec.add(range);
        form.add(sec);
        return form;
    }

    ///Override to add knob-type-specific style options.
    ///Called from [createEditors] after the common "Hide labels" toggle.
    protected abstract void addStyleOptions(JsonObject c, SettingsList style);

    ///Settings entry that shows a [RangePage] bound to the owning cell.
    static final class RangeWidgetOption extends SettingBuilder<Actor> {
        private final JsonObject settings;
        private final Cell owner;

        private RangeWidgetOption(JsonObject settings, RangeWidget owner) {
            this.settings = settings;
            this.owner = owner;
        }

        @Override
        public SettingBuilder<Actor> bind(String key, JsonObject valueObj) {
            // This is a no-op, because the page is bound to owner and settings in createView.
            return this;
        }

        @Override
        public Actor createView(ScreenManager mgr) {
            RangePage page;
            (page = new RangePage(mgr)).bind(owner, settings);
            return page;
        }

        @Override
        public boolean isRange() {
            return true;

        }
    }
}
