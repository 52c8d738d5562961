package blob.panels;

import blob.base2.IntMatchBinding;
import blob.base2.NotBinding;
import blob.common.Pair;
import blob.mixer13.AbstractModule;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.track.Track;
import blob.trackpanels.ValueBinding;
import blob.tracks.BasePipeline;

/**
 * Builds a track's link group selection: the group index is bound to the channel's link
 * assignment address, and the track counts as linked while a group (not 0) is set.
 */
public final class DataLinker extends AbstractModule<ValueBinding, BasePipeline<?, ?>> {
   private final String assignPath;

   public DataLinker(BasePipeline<?, ?> factory, String assignPath) {
      super(factory);
      this.assignPath = assignPath;
   }

   @Override
   public final ValueBinding build() {
      GroupLink link = new GroupLink(factory.output, context);
      Model<Integer> group = paramSource.forInt(assignPath, 0);
      registry.addHandler(group);
      link.bindIndex(group);
      // Clearing the toggle sets group 0 (no link); setting it keeps the group chosen on the
      // console, since the toggle cannot tell which group is meant.
      link.bindToggle(new NotBinding(new IntMatchBinding(group, 0)));
      return link;
   }

   /**
    * Link state of a track that belongs to a link group; a group joins any number of tracks, so it
    * gives no pair of neighbours.
    */
   static final class GroupLink extends ValueBinding {
      GroupLink(Track track, MixerBase<?> mixer) {
         super(track, mixer);
      }

      @Override
      public final Pair<Track, Track> getNeighbors() {
         return null;
      }
   }
}
