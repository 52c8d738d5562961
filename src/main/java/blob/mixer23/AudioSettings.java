/*
 * Holds the mixer's global preferences (clock rate, mute behaviour, device name, power-on mute) as
 * models bound to /-prefs paths and publishes them as grouped settings. Values reported by the
 * mixer arrive through itemParsed from the ParamHelper registered on /-prefs. Changes to the hard
 * and DCA mute switches, the mute groups' sources, the DCA range's main mutes and each channel's
 * group outputs all lead into applyMutes, which recomputes every grouped channel's enabled flag.
 */
package blob.mixer23;

import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.base2.ActionValue;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer26.MixerSettingsPage;
import blob.mixer33.Conflicts;
import blob.mixer33.ParameterProvider;
import blob.mixer34.DataModelNode;
import blob.mutegroup.MuteGroupBase;
import blob.paths.EventRouter;
import blob.rtc.ClockSync;
import blob.xair.mixers.MixerCore;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.scene3.Stored;
import blob.track.Track;
import blob.util.Action;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Global settings are placed here.
 */
public class AudioSettings extends DataModelNode implements DataListener, ItemListener, ParameterProvider {
  public @Stored Model<Boolean> hardMute;
  public @Stored Model<Boolean> dcaMute;

  /**
   * Index into the choice list, where 0 is 48kHz and 1 is 44.1kHz; itemParsed sets it from the
   * text the mixer reports.
   */
  final Model<Integer> clockRate;
  private final Model<Boolean> muteOnPowerup;
  private final LinkConfig linkSettings;
  private final MixerBase<?> device;
  private final Model<String> deviceName;
  /**
   * Main-mix mute models of the channels in the DCA range, indexed from 0; applyMutes checks each
   * channel's DCA sources against them.
   */
  private final Model<Boolean>[] channelMutes;

  /**
   * The action reads device only when exec runs; during field initialisation device is still
   * unassigned, so exec must not fire before the constructor has finished.
   */
  private final Model<Boolean> rtcSync = new ActionValue<>(Boolean.FALSE, null, new Action.Action1<Boolean>() {
    private void run() {
      ClockSync.sync(device.getTransport());
    }

    @Override
    public void exec(final Boolean arg) {
      run();
    }
  });

  /**
   * Uses the same deferred pattern as rtcSync, resetting the mixer's parameters through
   * MixerSettingsPage.initAll on the device transport.
   */
  private final Model<Boolean> initialize = new ActionValue<>(Boolean.FALSE, null, new Action.Action1<Boolean>() {
    private void run() {
      MixerSettingsPage.initAll(device.getTransport());
    }

    @Override
    public void exec(final Boolean arg) {
      run();
    }
  });

  public AudioSettings(final EventRouter router, final MixerCore mixer) {
    device = mixer;
    linkSettings = new LinkConfig(router, mixer);
    clockRate = mixer.adapterFactory.forIntFormatter("/-prefs/clockrate", 0, new ChoiceScale("Samplerate", new TextChoice[]{new TextChoice("48kHz", 0, 0), new TextChoice("44.1kHz", 1, 1),}));
    // Each preference is handed to the router right after it is created; replies under /-prefs
    // come back through the ParamHelper added below and land in itemParsed.
    router.dispatch(clockRate, 1);
    hardMute = mixer.adapterFactory.forBoolean("/-prefs/hardmute", false);
    // Listening on both mute switches means flipping either one re-evaluates all channels through
    // dataChanged.
    hardMute.addListener((DataListener) this);
    router.dispatch(hardMute, 1);
    dcaMute = mixer.adapterFactory.forBoolean("/-prefs/dcamute", false);
    dcaMute.addListener((DataListener) this);
    router.dispatch(dcaMute, 1);
    deviceName = mixer.adapterFactory.forString("/-prefs/name", "-", new Validator[0]);
    router.dispatch(deviceName, 1);
    muteOnPowerup = mixer.adapterFactory.forBoolean("/-prefs/ponmute", true);
    router.dispatch(muteOnPowerup, 1);
    router.addHandler(new ParamHelper("/-prefs", this));

    // Any change to a mute group's source also triggers applyMutes.
    for (final MuteGroupBase g : mixer.muteGroups) {
      g.muteSource.addListener((DataListener) this);
    }

    // Walks dcaType.length channels starting at dcaType.start; for example start 16 and length 4
    // stores the main mutes of channels 16 to 19 at channelMutes 0 to 3 and listens to each one.
    int groupName = mixer.model.dcaType.start;
    final int end = groupName + mixer.model.dcaType.length;
    channelMutes = new Model[mixer.model.dcaType.length];
    int i = 0;

    while (groupName < end) {
      final Model<Boolean> m;
      (m = mixer.channels[groupName].mainMix.muteOutput).addListener((DataListener) this);
      channelMutes[i++] = m;
      groupName++;
    }

    // One shared listener covers every grouped channel's DCA output and mute output; channels
    // without groups are skipped here and in applyMutes.
    final MuteListener listener = new MuteListener();

    for (final Track ch : mixer.channels) {
      if (ch.groups != null) {
        ch.groups.getDcaOutput().addListener(listener);
        ch.groups.muteOutput.addListener(listener);
      }
    }

  }

  @Override
  public void itemParsed(final int arg, final String path) {
    // arg selects which preference the text belongs to; 3, 4, 6 and any other value are ignored.
    switch (arg) {
      case 1: {
        // Any text beginning with "44" selects index 1 (44.1kHz); all other text falls back to 0.
        if (path.startsWith("44")) {
          clockRate.setValue(Integer.valueOf(1), null);
        } else {
          clockRate.setValue(Integer.valueOf(0), null);
        }
        break;
      }
      case 2: {
        muteOnPowerup.setValue(Boolean.valueOf(ParamHelper.parseBoolean(path)), null);
        break;
      }
      case 5: {
        deviceName.setValue(path, null);
        break;
      }
      case 7: {
        hardMute.setValue(Boolean.valueOf(ParamHelper.parseBoolean(path)), null);
        break;
      }
      case 8: {
        dcaMute.setValue(Boolean.valueOf(ParamHelper.parseBoolean(path)), null);
        break;
      }
    }
  }

  /**
   * Recomputes every grouped channel from scratch. The hard-mute check against the mixer's mute
   * groups runs first, and the DCA check against channelMutes runs only if the state is still
   * false, so either check alone can set it. With both switches off, every enabled flag becomes
   * false. The result is written with this as the source.
   */
  public final void applyMutes() {
    for (final Track ch : device.channels) {
      if (ch.groups != null) {
        boolean state = false;

        if (hardMute.getValue().booleanValue()) {
          state = Conflicts.anyBothEnabled(ch.groups.getMuteSources(), device.muteGroups);
        }

        if (state == false && dcaMute.getValue().booleanValue()) {
          state = Conflicts.anyBothEnabled(ch.groups.getDcaSources(), channelMutes);
        }

        ch.groups.enabled.setValue(Boolean.valueOf(state), this);
      }
    }
  }

  @Override
  public List<ItemList<Setting<?>>> getParameters() {
    // Builds four sections in fixed order: General actions, Mute System, Audio System, and Link
    // Settings taken from linkSettings.
    final List<ItemList<Setting<?>>> list = new ArrayList<>();
    final ItemList<Setting<?>> general;

    (general = new ItemList<>("General")).add(new Setting<>("RTC", rtcSync).setSummary("Sync now"));
    // The Initialize entry carries its reset warning text through setPath.
    general.add(new Setting<>("Initialize", initialize).setSummary("Init").setPath("This will reset all parameters to default!\nContinue?"));

    list.add(general);

    final ItemList<Setting<?>> muteSystem;
    (muteSystem = new ItemList<>("Mute System")).add(new Setting<>("Hard Mute", hardMute));
    muteSystem.add(new Setting<>("DCA", dcaMute));
    muteSystem.add(new Setting<>("Mute on powerup", muteOnPowerup));
    list.add(muteSystem);

    final ItemList<Setting<?>> audio;
    (audio = new ItemList<>("Audio System")).add(new Setting<>("Clock", clockRate));
    list.add(audio);

    final ItemList<Setting<?>> links;
    (links = new ItemList<>("Link Settings")).add(new Setting<>("Preamp", linkSettings.preamp));
    links.add(new Setting<>("EQ", linkSettings.eq));
    links.add(new Setting<>("Dynamics", linkSettings.dyn));
    links.add(new Setting<>("Fader/Mute", linkSettings.fdrMute));
    list.add(links);
    return list;
  }

  @Override
  public void dataChanged(final Object old, final Object data) {
    // Any watched model change, whatever the old and new values, recomputes all channels.
    applyMutes();
  }

  /**
   * Separate listener for the channels' group outputs that forwards to the same full recompute.
   */
  final class MuteListener implements DataListener {
    private MuteListener() {
    }

    @Override
    public final void dataChanged(final Object old, final Object data) {
      applyMutes();
    }

  }

}
