/*
 * Creates one CompressorProcessor per channel. The constructor calls io.prepare() before building
 * a single RoutingTable from io.model, cast to ConsoleMixer, and every processor shares that
 * table.
 */
package blob.processors3;

import blob.slmixer.MixerDevice;
import blob.mixer14.Channel;
import blob.mixer27.ConsoleMixer;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;

public final class CompressorFactory extends BatchBuilder<MixerDevice> {

   private final RoutingTable routingTable;
   
   public CompressorFactory(MixerDevice io, Selection selection) {
      super(io, selection);
      ConsoleMixer device = (ConsoleMixer)io.model;
      io.prepare();
      routingTable = new RoutingTable(device);
      
   }

   @Override
   public final ChannelBuilder<MixerDevice> createBuilder(Channel channel) {
      return new CompressorProcessor(this, channel, routingTable);
   }
}
