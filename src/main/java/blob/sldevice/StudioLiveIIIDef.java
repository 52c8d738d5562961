/*
 * Describes one mixer family to the rest of the program: its fixed brand id, id and key, and the
 * two firmware configs offered per mix index. It also supplies the model names selectable as
 * outputs, 32 channel labels, and the discovery, version parser and meter config it uses.
 * getFirmwares places the base config before ApMixerConfig, so a caller going by array order sees
 * the base first.
 */
package blob.sldevice;

import blob.choice.Holder;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.discovery.BaseDiscovery;
import blob.devson.JsonObject;
import blob.effects11.Compressor;
import blob.device10.PartBase;
import blob.slots2.Selection;
import blob.labels.PlayModeLabels;
import blob.routing11.MixerDiscovery;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.Arrays;
import java.util.List;

public final class StudioLiveIIIDef extends BaseMixer {
  @Override
  public final int getBrandId() {
    return 6;
  }

  @Override
  public final String getKey() {
    return "ps_sl";
  }

  @Override
  public final int getId() {
    return 18;
  }

  @Override
  public final BaseDiscovery createPanel(JsonObject root, Selection selection) {
    return new MixerDiscovery(root);
  }

  public StudioLiveIIIDef() {
    super("StudioLive III");
  }

  /**
   * Each call builds new config objects for the given mix index, both on the inherited delegate
   * mixer.
   */
  @Override
  public final PartBase[] getFirmwares(int mixIndex) {
    return new PartBase[] {
      new BaseMixerConfig(delegate, mixIndex),
      new ApMixerConfig(delegate, mixIndex)
    };
  }

  @Override
  public final VersionNumber parseCommand(String s) {
    return DottedVersion.parse(s, 3, 10);
  }

  @Override
  public final List<MixOutput> getMixOutputs() {
    // The MixOutput numbers run 0 to 12 in list order, so each model's number is its position in
    // this list. Appending keeps existing numbers, while inserting would need them renumbered.
    return Arrays.asList(
            new MixOutput("StudioLive 16", 0),
            new MixOutput("StudioLive 24", 1),
            new MixOutput("StudioLive 32", 2),
            new MixOutput("StudioLive SE16", 3),
            new MixOutput("StudioLive SE24", 4),
            new MixOutput("StudioLive SE32", 5),
            new MixOutput("StudioLive 16R", 6),
            new MixOutput("StudioLive 24R", 7),
            new MixOutput("StudioLive 32R", 8),
            new MixOutput("StudioLive 64S", 9),
            new MixOutput("StudioLive 32S", 10),
            new MixOutput("StudioLive 32SX", 11),
            new MixOutput("StudioLive 32SC", 12)
    );
  }

  @Override
  public final Holder<String>[] getChannelLabels() {
    // Channel labels are created for 32 channels.
    return createMixLabels(32);
  }

  @Override
  public final Compressor getMeterConfig() {
    return new PlayModeLabels();
  }

  @Override
  public final String getNotes() {
    return "studiolive";
  }
}
