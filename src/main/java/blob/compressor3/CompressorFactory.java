/*
 * Batch builder over a project session that makes one CompressorModule per channel. The channel
 * layout is built once from the session's mixer and shared by every module. Each createBuilder
 * call asks ProjectSession.initDocument() for a new resolver.
 */
package blob.compressor3;

import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.slots2.Selection;
import blob.mixer.session.ProjectSession;
import blob.util.Supplier;

public final class CompressorFactory extends BatchBuilder<ProjectSession> {
   private final CompressorLayout layout;

   public CompressorFactory(ProjectSession session, Selection selection) {
      super(session, selection);
      AbstractMixer mixer = session.model;
      session.getContext();
      this.layout = new CompressorLayout(mixer);
   }

   @Override
   public final ChannelBuilder<ProjectSession> createBuilder(Channel channel) {
      ProjectSession source = this.source;
      Supplier.Function2 resolver = ProjectSession.initDocument();
      return new CompressorModule(this, channel, this.layout, resolver);
   }
}
