/*
 * Configures the RTA source and tap as a DelayControl built with 120. The source model is
 * formatted by a list of every channel, each keyed by a 1-based position across the input, aux,
 * mix, main and matrix blocks, and is bound together with the rtasrc mode as the delay setting.
 * The tap string is wrapped as a choice of eight tap points and matched into the track-enabled
 * binding. When the session is ready at construction, later mode changes are also copied into the
 * source.
 */
package blob.setup5;

import blob.base2.ConditionalBinding;
import blob.base2.IntMatchBinding;
import blob.latency.DelayControl;
import blob.mixer14.Channel;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.paths.EventRouter;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.scale.BaseScale;
import blob.sessions.MixerSession;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

public final class RtaSetup extends DelayControl {

  public RtaSetup(MixerSession paramMixerSession) {
    super(paramMixerSession, 120);

    EventRouter eventRouter = paramMixerSession.getController();

    Model<Integer> mode = paramMixerSession.adapterFactory.forInt("cfg.rta.rtasrc", 1);
    eventRouter.addHandler(mode);

    Model<Integer> src = paramMixerSession.adapterFactory.forIntFormatter("cfg.rta.$src", 1,
        Item.toSource(buildSourceList(paramMixerSession)));
    eventRouter.addHandler(src);
    setDelaySetting(new ConditionalBinding(src, mode));

    Model<String> tap = paramMixerSession.adapterFactory.forString("cfg.rta.rtatap", "PREEQ",
        new Validator[0]);
    eventRouter.addHandler(tap);

    setTrackEnabled(
        new IntMatchBinding(
            new ChoiceOption(
                tap,
                new String[]{"IN", "OUT", "PREEQ", "POSTEQ", "GATEK", "DYNK", "DYNXO", "SEND"},
                (BaseScale) null
            ),
            3, 2));

    if (paramMixerSession.isReady()) {
      // The listener is added only if the session is ready at this point, and it copies with a
      // null origin.
      mode.addListener((DataListener<Integer>) (value, origin) -> src.setValue(value, null));
    }
  }

  private static Track<Item> buildSourceList(MixerSession paramMixerSession) {
    List<Channel> list = new ArrayList<>();
    list.add(paramMixerSession.model.inputType);
    list.add(paramMixerSession.model.auxType);
    list.add(paramMixerSession.model.mixType);
    list.add(paramMixerSession.model.mainType);
    list.add(paramMixerSession.model.matrixType);

    // Channels in group 8 are left out; every other track becomes an item whose index comes from
    // sourceIndexOf.
    Track<Item> track = new Track("", 0);
    for (Channel channel : paramMixerSession.model.allChannels()) {
      if (channel.group == 8) {
        continue;
      }
      for (blob.track.Track track2 : paramMixerSession.channelsInBlock(channel)) {
        track.children.add(Item.create(sourceIndexOf(track2, list), track2));
      }
    }
    return track;
  }

  /**
   * Counts from 1 through the blocks in list order until it reaches the track's owning block: with
   * 40 inputs, a track 3 past the aux start gives 1 + 40 + 3 = 44. A track whose owner is not in
   * the list gets 1 plus the sum of all block lengths.
   */
  private static int sourceIndexOf(blob.track.Track track, List<Channel> paramList) {
    Channel section;
    int position = 1;
    for (Channel channel : paramList) {
      if (channel == (section = track.route.owner)) {
        position += track.route.index - section.start;
        break;
      }
      position += channel.length;
    }
    return position;
  }
}
