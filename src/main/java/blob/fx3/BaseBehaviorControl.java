/*
 * Resolves per-strip knob behavior (sensitivity ratio plus click, double-click and long-click
 * actions) by layering stored overrides over the layout's slider defaults. The constructor sets
 * every override to -1, meaning inherit. It then runs onAttach, which binds any stored values from
 * the element's extra JSON, reads the "ro" flag and seeds an empty JSON with the overrides.
 * onAttach then rebuilds the resolved settings. createSettings offers dropdowns bound into that
 * same extra object, each with an "Inherit" entry worth -1. Subclasses read the resolved settings
 * and readOnly when they build views.
 */
package blob.fx3;

import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.settings.KnobSettings;
import blob.strip3.StripItem;
import blob.strip3.StripLayout;
import blob.ui.Metrics;
import blob.scene5.Actor;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.util.ArrayUtils;
import blob.choice.Holder;
import blob.strip.StripWidget;

public abstract class BaseBehaviorControl<T extends Actor> extends StripWidget<T> {
   protected KnobSettings settings;
   protected boolean readOnly;
   /**
    * Layout-wide slider settings, consulted for any override field still at -1.
    */
   private final KnobSettings defaults;
   // -1 in any field means "inherit from the layout defaults"
   private final KnobSettings overrides = new KnobSettings();

   protected BaseBehaviorControl(StripItem element, StripLayout layout) {
      super(element);
      this.defaults = layout.getSlider();
      this.overrides.ratioIndex = -1;
      this.overrides.clickAction = -1;
      this.overrides.longClickAction = -1;
      this.overrides.doubleClickAction = -1;
      // Must come after the -1 assignments so that fields absent from the stored JSON stay at
      // inherit.
      this.onAttach();
   }

   @Override
   public float getPreferredHeight() {
      return Metrics.behaviorHeight;
   }

   @Override
   public final void onAttach() {
      try {
         // Copies stored values into the overrides; a field the JSON does not hold keeps its -1.
         Binder.bind(this.overrides, this.element.extra, false);
         this.readOnly = this.element.extra.getBoolean("ro", false);
         // With no stored entries yet, the current overrides (all -1 on a fresh element) are
         // written out so the stored config holds an entry for each of them.
         if (this.element.extra.entries.isEmpty())
            this.element.extra.merge(DevsonMapper.toDevsonObject(this.overrides, false));
      } catch (DevsonException ignored) {
      }

      // Runs even if binding threw, in which case the overrides keep whatever they held before.
      this.settings = this.buildSettings();
   }

   @Override
   public final SettingsGroup createSettings() {
      SettingsGroup group = new SettingsGroup();
      // The prepended -1 option is the same sentinel the resolve methods test, so choosing
      // "Inherit" restores the layout default.
      Holder[] ratioOptions = ArrayUtils.prepend(KnobSettings.ratioOptions(), Holder.of("Inherit", (Integer) (-1)), Holder.class);
      Holder[] actionOptions = ArrayUtils.prepend(KnobSettings.actionOptions(), Holder.of("Inherit", (Integer) (-1)), Holder.class);
      SettingsList behavior = new SettingsList("Behavior");
      behavior.add(SettingBuilder.toggle("Readonly").bind("ro", this.element.extra));
      SettingBuilder.DropdownBuilder sensitivity = SettingBuilder.dropdown("Sensitivity");
      sensitivity.options = ratioOptions;
      behavior.add(sensitivity.withHelp("chsSliderSens.help").bind("knobRatios", this.element.extra));
      SettingBuilder.DropdownBuilder click = SettingBuilder.dropdown("Click");
      click.options = actionOptions;
      behavior.add(click.withHelp("chsSliderClick.help").bind("knobClick", this.element.extra));
      SettingBuilder.DropdownBuilder doubleClick = SettingBuilder.dropdown("Double Click");
      doubleClick.options = actionOptions;
      behavior.add(doubleClick.withHelp("chsSliderDClick.help").bind("knobDoubleClick", this.element.extra));
      SettingBuilder.DropdownBuilder longClick = SettingBuilder.dropdown("Long Click");
      longClick.options = actionOptions;
      behavior.add(longClick.withHelp("chsSliderLClick.help").bind("knobLongClick", this.element.extra));
      group.add(behavior);
      return group;
   }

   private KnobSettings buildSettings() {
      // Constructor order is click, double-click, long-click, so resolveSecond, resolveFourth and
      // resolveThird feed those slots; the ratio is not a constructor argument and is set
      // afterwards.
      KnobSettings result = new KnobSettings(this.resolveSecond(), this.resolveFourth(), this.resolveThird());
      result.ratioIndex = this.resolveFirst();
      return result;
   }

   private int resolveFirst() {
      // Example: an override of -1 with a default of 2 yields 2, while an override of 0 yields 0
      // even though the default differs.
      return this.overrides.ratioIndex == -1 ? this.defaults.ratioIndex : this.overrides.ratioIndex;
   }

   private int resolveSecond() {
      return this.overrides.clickAction == -1 ? this.defaults.clickAction : this.overrides.clickAction;
   }

   private int resolveThird() {
      return this.overrides.longClickAction == -1 ? this.defaults.longClickAction : this.overrides.longClickAction;
   }

   private int resolveFourth() {
      return this.overrides.doubleClickAction == -1 ? this.defaults.doubleClickAction : this.overrides.doubleClickAction;
   }
}
