/*
 * Configures a strip's channel button. Channel and layer codes fall back to the layout's button
 * defaults when set to -1, and both become 3 whenever the mixer's selection is valid. onAttach
 * binds stored codes from the element's extra JSON. createView resolves the codes once, builds a
 * Channel with them and wraps it in a ButtonProcessor, which hands each drawn track to the
 * channel's onSelected. The static createBehaviorSettings builds the click and long-click
 * dropdowns from six fixed actions plus caller-supplied extras.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.buttons.ActionDispatcher;
import blob.buttons.Channel;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.strip3.LabelCodes;
import blob.strip3.StripItem;
import blob.strip3.StripLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.config5.SettingsAccess;
import blob.screen2.ScreenManager;
import blob.slots2.Selection;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.track.Track;
import blob.choice.Holder;
import blob.strip.StripView;
import blob.strip.StripWidget;
import java.util.ArrayList;
import java.util.Arrays;

public final class ButtonControl extends StripWidget<Channel> {
   private final LabelCodes codes = new LabelCodes();
   /**
    * Layout button defaults, used for any code still at -1.
    */
   private final LabelCodes defaults;

   public ButtonControl(StripItem element, StripLayout defaults) {
      super(element);
      this.defaults = defaults.getChBtn();
      this.codes.channelCode = -1;
      this.codes.layerCode = -1;
      this.onAttach();
   }

   private int channelCodeFor(Selection selection) {
      // A valid selection wins over both the stored code and the default. Example: a stored code
      // of 1 still resolves to 3 while the selection is valid.
      if (selection.valid) return 3;
      return this.codes.channelCode == -1 ? this.defaults.channelCode : this.codes.channelCode;
   }

   @Override
   public final void onAttach() {
      try {
         // Fields missing from the stored JSON keep their -1 sentinel; an empty JSON is seeded
         // with the current codes.
         Binder.bind(this.codes, this.element.extra, false);
         if (this.element.extra.entries.isEmpty())
            this.element.extra.merge(DevsonMapper.toDevsonObject(this.codes, false));
      } catch (DevsonException ignored) {
      }

   }

   @Override
   public final SettingsGroup createSettings() {
      // Here the only extra option is "Inherit" (-1), appended after the six fixed actions.
      return createBehaviorSettings(this.element.extra, new Holder[]{Holder.of("Inherit", -1)});
   }

   @Override
   public final boolean isVisible() {
      return false;
   }

   @Override
   public final float getPreferredHeight() {
      return Metrics.channelHeight;
   }

   @Override
   public final int getZOrder() {
      return 100;
   }

   @Override
   public final StripView<Channel> createView(ScreenManager screen, SettingsAccess settings, MixerBase<?> mixer, ActionDispatcher dispatcher) {
      Selection selection = mixer.config;
      Channel channel = new Channel(screen, dispatcher);
      // Codes are resolved only when the view is created, so a later change of selection or codes
      // affects only views created afterwards.
      channel.setParams(this.channelCodeFor(selection), this.layerCodeFor(selection));
      return new ButtonControl.ButtonProcessor(channel, this);
   }

   private int layerCodeFor(Selection selection) {
      if (selection.valid) return 3;
      return this.codes.layerCode == -1 ? this.defaults.layerCode : this.codes.layerCode;
   }

   public static SettingsGroup createBehaviorSettings(JsonObject settings, Holder<String>[] extraOptions) {
      // Insertion order sets dropdown order; the values are not sequential (for example "Select
      // channel" is 5 but listed second), so entries must be matched by value, not position.
      ArrayList optionList = new ArrayList<>();
      optionList.add(Holder.of("None", 0));
      optionList.add(Holder.of("Select channel", 5));
      optionList.add(Holder.of("Open channel", 1));
      optionList.add(Holder.of("Open Scribble Strip", 2));
      optionList.add(Holder.of("Open PEQ", 4));
      optionList.add(Holder.of("Pan", 3));
      // Extras come last, so a caller's options never shift the positions of the fixed actions.
      optionList.addAll(Arrays.asList(extraOptions));
      Holder[] options = (Holder[]) optionList.toArray(new Holder[0]);
      SettingsGroup group = new SettingsGroup();
      SettingsList behavior = new SettingsList("Behavior");
      SettingBuilder.DropdownBuilder click = SettingBuilder.dropdown("Click");
      click.options = options;
      // Click and long-click are stored under the keys "c" and "lc" in whatever JSON object the
      // caller passes.
      behavior.add(click.bind("c", settings).withHelp("chsButtonClick.help"));
      SettingBuilder.DropdownBuilder longClick = SettingBuilder.dropdown("Long Click");
      longClick.options = options;
      behavior.add(longClick.bind("lc", settings).withHelp("chsButtonLClick.help"));
      group.add(behavior);
      return group;
   }

   static final class ButtonProcessor extends StripView<Channel> {
      public ButtonProcessor(Channel channel, ButtonControl control) {
         super(channel, control);
      }

      @Override
      public final void drawContent(Track track, ChannelBase base, int index, MixerBase<?> mixer) {
         // No layout work happens here; every draw only passes the current track to the channel
         // model.
         model.onSelected(track);
      }
   }
}
