/*
 * Sorts mixer controls into groups keyed by a channel, in order of first appearance, and returns
 * them as channel and control-list pairs. Routed controls use the mixer model's channel at their
 * track's route index; the rest use an Other channel.
 */
package blob.controls3;

import blob.common.Pair;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class ControlGrouper {

  /**
   * Reused: groupByType clears and returns this same list, so an earlier result changes on the
   * next call.
   */
  private final List<Pair<blob.mixer14.Channel, List<Holder<MixerControl>>>> groups = new ArrayList<>();
  private final AbstractMixer channels;

  public ControlGrouper(MixerBase<?> mixer) {
    channels = mixer.model;
  }

  // Routed controls are grouped by the type of their channel, all others go into one "Other" group.
  public final List<Pair<blob.mixer14.Channel, List<Holder<MixerControl>>>> groupByType(
      Holder<MixerControl>[] controls) {
    groups.clear();
    for (Holder<MixerControl> holder : controls) {

      MixerControl control = holder.get();
      if (control.isRouted()) {
        // A control reporting isRouted must be a Track here, or the cast throws
        // ClassCastException.
        final Track track = (Track)control;
        final int channelIndex = track.route.index;
        blob.mixer14.Channel channel = channels.channelAt(channelIndex);
        addToGroup(channel, holder);
      } else {
        blob.mixer14.Channel channel = new Channel("Other", "Other", -1);
        addToGroup(channel, holder);
      }
    }
    return groups;
  }

  private void addToGroup(blob.mixer14.Channel channel, Holder<MixerControl> controlHolder) {
    for (Pair<blob.mixer14.Channel, List<Holder<MixerControl>>> group : groups) {
      // Groups match by == on the channel's group field; the first match takes the control, and
      // the group keeps the first channel seen as its key.
      if (group.first.group == channel.group) {
        group.second.add(controlHolder);
        return;
      }
    }
    List<Holder<MixerControl>> controls = new ArrayList<>();
    controls.add(controlHolder);
    groups.add(new Pair<>(channel, controls));
  }
}
