/*
 * Turns a destination channel into a Track of route Items named after that channel and tagged with
 * the given group id, passing the work to RouteBuilder.buildRoutesWith over the wrapped mixer.
 */
package blob.routing.input;

import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.routing17.Item;
import blob.routing17.RouteBuilder;
import blob.routing17.Track;

import java.util.concurrent.atomic.AtomicInteger;

public final class RouteItemBuilder
{

  private final MixerBase <?> source;


  public RouteItemBuilder(final MixerBase <?> engine)
  {
    source = engine;
  }


  public final Track <Item> getItems (final int sourceId, final Channel destination)
  {
    return buildItemTrack(sourceId, destination);
  }





  public final Track <Item> buildItemTrack (final int sourceId, final Channel destination)
  {
    final Track <Item> list = new Track <Item> (destination.name, sourceId);
    // A fresh counter on each call, so the id callback numbers each track's items 0, 1, 2 and so
    // on; the second callback does nothing.
    final AtomicInteger indexer = new AtomicInteger();

    RouteBuilder.buildRoutesWith (list, source, destination,
        item -> indexer.getAndIncrement (),
        (source, index) -> { });

    return list;
  }
}
