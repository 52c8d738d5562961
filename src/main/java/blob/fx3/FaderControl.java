/*
 * Configures the fader section of a strip and builds a KnobPanel for it. FaderSettings extends
 * FaderActions with meter position, group and gain-reduction flags, all stored in the element's
 * extra JSON under short labels. Touch and double-tap actions start at -1 and fall back to the
 * layout's fader defaults. createView resolves those actions against the mixer's selection and
 * checks the session network for RF devices. It copies everything into KnobPanel.Options.
 * FaderProcessor then binds each drawn track and its level, and shows the panel.
 */
package blob.fx3;

import blob.devson.annotation.FieldInfo;
import blob.controls3.ChannelBase;
import blob.buttons.ActionDispatcher;
import blob.percent.KnobPanel;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.strip3.FaderActions;
import blob.strip3.StripItem;
import blob.strip3.StripLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.config5.SettingsAccess;
import blob.config5.UserSettings;
import blob.rfdevice.RfDeviceManager;
import blob.screen2.ScreenManager;
import blob.slots2.Selection;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.track.Track;
import blob.util.ArrayUtils;
import blob.choice.Holder;
import blob.strip.StripView;
import blob.strip.StripWidget;

public final class FaderControl extends StripWidget<KnobPanel> {
   /**
    * Layout fader defaults, used for any action still at -1.
    */
   private final FaderActions defaults;
   public final FaderControl.FaderSettings settings = new FaderControl.FaderSettings();

   public FaderControl(StripItem descriptor, StripLayout defaults) {
      super(descriptor);
      this.defaults = defaults.getFader();
      // The fader is always made visible, and gets a height of 0.3 when none was set (zero or
      // negative).
      descriptor.visible = true;
      if (descriptor.heightPercent <= 0.0F) {
         descriptor.heightPercent = 0.3F;
      }

      // Sentinels must be in place before onAttach binds, so absent keys mean inherit.
      this.settings.faderTouch = -1;
      this.settings.faderDoubleTap = -1;
      this.onAttach();
   }

   // with a valid selection only actions 0 and 4 are allowed, anything else falls back to 0
   private int doubleTapAction(Selection selection) {
      // The -1 fallback is applied before the selection check, so an inherited default is filtered
      // the same way as a stored value.
      int action = this.settings.faderDoubleTap;
      if (action == -1) {
         action = this.defaults.faderDoubleTap;
      }

      if (selection.valid) {
         // Example: a resolved action of 2 becomes 0, while 4 stays 4; with no valid selection, 2
         // is returned unchanged.
         return action != 0 && action != 4 ? 0 : action;
      }
      return action;
   }

   @Override
   public final void onAttach() {
      try {
         // Stored values overwrite the fields; an empty JSON is seeded with the current settings.
         Binder.bind(this.settings, this.element.extra, false);
         if (this.element.extra.entries.isEmpty()) {
            this.element.extra.merge(DevsonMapper.toDevsonObject(this.settings, false));
         }

         return;
      } catch (DevsonException ignored) {

      }

   }

   @Override
   public final boolean isVisible() {
      return false;
   }

   @Override
   public final SettingsGroup createSettings() {
      SettingsGroup group = new SettingsGroup();
      SettingsList list = new SettingsList("Behavior");
      // Each dropdown gets an "Inherit" entry worth -1, the sentinel the action methods test.
      Holder[] touchOptions = ArrayUtils.prepend(FaderActions.touchActions(), Holder.of("Inherit", -1), Holder.class);
      Holder[] doubleTapOptions = ArrayUtils.prepend(FaderActions.doubleTapActions(), Holder.of("Inherit", -1), Holder.class);
      SettingBuilder.DropdownBuilder touch = SettingBuilder.dropdown("Fader Touch");
      touch.options = touchOptions;
      list.add(
            touch
                  .withHelp("chsFaderTouch.help")
                  .bind("faderTouch", this.element.extra)
      );
      SettingBuilder.DropdownBuilder doubleTap = SettingBuilder.dropdown("Double tap");
      doubleTap.options = doubleTapOptions;
      list.add(
            doubleTap
                  .withHelp("chsFader2Tap.help")
                  .bind("faderDoubleTap", this.element.extra)
      );
      group.add(list);
      (list = new SettingsList("UI")).add(SettingBuilder.toggle("Show groups").bind("grp", this.element.extra).withHelp("chsFaderShowDca.help"));
      list.add(SettingBuilder.toggle("Gate GR Meter").bind("grG", this.element.extra).withHelp("chsShowGateGrMeter.help"));
      list.add(SettingBuilder.toggle("Dyn GR Meter").bind("grD", this.element.extra).withHelp("chsShowDynGrMeter.help"));
      SettingBuilder.DropdownBuilder meterPosition = SettingBuilder.dropdown("Meter Position");
      // Values are not in display order; the field default of 0 corresponds to "Right".
      meterPosition.options = new Holder[]{Holder.of("Left", 2), Holder.of("Right", 0), Holder.of("None", 3)};
      list.add(meterPosition.bind("mPos", this.element.extra).withHelp("chsFaderMeterPos.help"));
      group.add(list);
      return group;
   }

   @Override
   public final float getSpacing() {
      // Spacing equals the preferred height, both 160 fader units.
      return 160.0F * Metrics.faderUnit;
   }

   @Override
   public final float getPreferredHeight() {
      return 160.0F * Metrics.faderUnit;
   }

   @Override
   public final int getZOrder() {
      return 100;
   }

   private int touchAction(Selection selection) {
      // A valid selection forces touch action 0; otherwise -1 falls back to the layout default.
      return selection.valid ? 0 : (this.settings.faderTouch == -1 ? this.defaults.faderTouch : this.settings.faderTouch);
   }

   @Override
   public final StripView<KnobPanel> createView(ScreenManager screen, SettingsAccess settings, MixerBase<?> mixer, ActionDispatcher dispatcher) {
      Selection selection = mixer.config;
      boolean hasDevices = false;
      RfDeviceManager manager;
      // RF metering is enabled only when the session has a network manager with at least one
      // device.
      if ((manager = mixer.session.getNetwork()) != null && !manager.devices.isEmpty()) {
         hasDevices = true;
      }

      KnobPanel.Options options = new KnobPanel.Options();
      options.valueAction = this.touchAction(selection);
      options.resetAction = this.doubleTapAction(selection);
      options.hasLogMeter = this.settings.gateGrMeter;
      options.hasLinearMeter = this.settings.dynGrMeter;
      options.hasRfMeter = hasDevices;
      // Here settings is the SettingsAccess parameter, not the FaderSettings field used on the
      // surrounding lines.
      options.sumEnabled = settings.isEfLvl();
      options.hasFaderPair = this.settings.groupsVisible;
      // Meter position feeds faderLayout, while meterLayout comes from the global UserSettings
      // metering type.
      options.faderLayout = this.settings.meterPosition;
      options.meterLayout = UserSettings.meteringType;
      KnobPanel panel = new KnobPanel(screen, settings, mixer, dispatcher, options);
      return new FaderControl.FaderProcessor(panel, this);
   }

   public static final class FaderSettings extends FaderActions {
      /**
       * Field labels are the JSON keys the UI dropdowns and toggles bind to.
       */
      @FieldInfo(label = "mPos")
      public int meterPosition = 0;
      @FieldInfo(label = "grp")
      public boolean groupsVisible = false;
      @FieldInfo(label = "grG")
      public boolean gateGrMeter = true;
      @FieldInfo(label = "grD")
      public boolean dynGrMeter = true;
   }

   static final class FaderProcessor extends StripView<KnobPanel> {
      public FaderProcessor(KnobPanel knobPanel, FaderControl faderControl) {
         super(knobPanel, faderControl);
      }

      @Override
      public final void drawContent(Track track, ChannelBase base, int index, MixerBase<?> mixer) {
         // The panel is rebound to the drawn track and its level on each draw, then shown.
         this.model.bind(track, base.level, mixer);
         this.model.setVisible(true);
      }
   }
}
