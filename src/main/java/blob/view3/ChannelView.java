/*
 * Adapts LinkedSource for one track. Construction drops the next-track link for auxiliary or
 * group-1 tracks and binds the preamp's return trim. Sampling remaps the range through
 * InputOutputRouter and substitutes a trim-only input when the base sample has no gain.
 */
package blob.view3;

import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.merge.LinkedSource;
import blob.iorouting.InputOutputRouter;
import blob.channelconfig.ReturnSection;
import blob.track.Track;
import blob.common.Pair;

public final class ChannelView extends LinkedSource {
   public ChannelView(MixerBase<?> engine, Track track, int channels) {
      super(engine, track, channels);
      // Auxiliary tracks, and tracks whose route owner is in group 1, keep nextTrack null.
      if (track.isAuxiliary() || track.route.owner.group == 1) {
         this.nextTrack = null;
      }

      if (track.preamp != null) {
         this.floatParam = track.preamp.getBinding(ReturnSection.RETURN_TRIM);
      }
   }

   @Override
   public final void unsubscribe() {
      super.unsubscribe();
   }

   @Override
   public final MicInput getSample(int offset, int channels) {
      // the requested range is remapped by the router before sampling
      Pair packed;
      MicInput base =
        super.getSample(
          (Integer)
            (packed = InputOutputRouter.computeRange(this.track, channels, this.table)).first,
          (Integer) packed.second);
      // floatParam is set only when a preamp exists, so the same preamp test guards its use here.
      if (base.gain == null && this.track.preamp != null) {
         MicInput binding = new MicInput(this.floatParam, null);
         return binding;
      } else
         return base;
   }
}
