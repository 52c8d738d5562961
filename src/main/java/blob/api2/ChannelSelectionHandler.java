/*
 * Exposes the console's channel selection over HTTP. The getter reads the Track held in the shared
 * selection state and wraps it in a ChannelEntry. The setter resolves its argument against the
 * console's channels, stores the match into that same selection and echoes it back. Either route
 * fails with BadRequestException when nothing is selected or nothing matches.
 */
package blob.api2;

import blob.http.Request;
import blob.http.Response;
import blob.mixer37.MixerBase;
import blob.model.ChannelEntry;
import blob.server2.BadRequestException;
import blob.server2.Name;
import blob.server2.Route;
import blob.mixservice.SelectionState;
import blob.util.StringUtils;
import blob.track.Track;

public final class ChannelSelectionHandler extends ApiBase {
  @Route(path = "Returns the currently selected channel", type = ChannelEntry.class)
  public final Response getSelectedChannel(Request request) {
    Track t;
    if ((t = settings.selection.channelSelection.getValue()) == null) {
      throw new BadRequestException("No channel selected");
    }
    // The entry is keyed by the track's route label, whereas the setter keys it by the channel's
    // array position.
    ChannelEntry ce = new ChannelEntry(t.route.label, t);
    return request.response().json(ce);
  }

  @Route(path = "Sets the currently selected channel, either by name or index", type = ChannelEntry.class)
  public final Response selectChannel(Request request, @Name("nameOrIndex") String nameOrIndex) {
    MixerBase base = settings.console;
    if (base == null) {
      requireConsole();
    }
    SelectionState selection = settings.selection;
    Track t;
    // A digit string such as "3" picks base.channels[3]; any other string is compared as a channel
    // name.
    if (StringUtils.isDigits(nameOrIndex)) {
      int index = Integer.parseInt(nameOrIndex);
      if (index >= 0 && index < base.channels.length) {
        t = base.channels[index];
        // The handler passes itself as the source of the selection change.
        selection.channelSelection.setValue(t, this);
        ChannelEntry ce = new ChannelEntry(index, t);
        return request.response().json(ce);
      }
      throw new BadRequestException("Index out of bounds");
    } else {
      String name = nameOrIndex;
      for (int i = 0; i < base.channels.length; i++) {
        t = base.channels[i];
        // Names are matched with equals, so case matters, and if two channels share a name the
        // lowest index wins.
        if (name.equals(t.config.nameValue.getValue())) {
          selection.channelSelection.setValue(t, this);
          ChannelEntry ce = new ChannelEntry(i, t);
          return request.response().json(ce);
        }
      }
      throw new BadRequestException("Channel not found");
    }
  }
}
