/*
 * Keeps a link switch for a bus and reacts to each change. Any previous value chain is torn down
 * first, and when the switch is on a new chain from the first to the last send target's active
 * flags is built. A non-null aux argument also pushes the link settings to the strip's controller.
 */
package blob.mixer20;

import blob.adapter2.DataAdapter;
import blob.chain.ValueChain;
import blob.model8.StripSettings;
import blob.mixer13.BusRouter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;
import blob.view2.TableView;

import java.io.IOException;

public final class LinkSender extends BusRouter implements DataListener
{
    /**
     * Send index copied into the settings by sendLink; starts at 0.
     */
    public final Model<Integer> index = DataAdapter.of(0);

    public LinkSender(TableView view) 
    {
        super(view);
        var link = DataAdapter.of(false);
        link.addListener(this);
        setEnabled(link);
    }

    @Override
    public final void dataChanged(Object data, Object aux) 
    {
        updateLink((Boolean) data, aux);
    }

    private ValueChain<Boolean> range;
    private void updateLink(Boolean enabled, Object aux)
    {
        if (null != range) {
            range.deactivate();
            range = null;
        }
        if (enabled) {
            var targets = createSendTargets();
            // When the first target is not this router's tracks, nothing is chained and no
            // settings are sent, even if aux is set.
            if (targets.first != tracks) {
                return;
            }
            var first = targets.first;
            var last = targets.second;
            range = new ValueChain<>(first.active, last.active);
            range.skipNull = true;
            range.activate(false, false);
        }
        if (null != aux) {
            try {
                sendLink();
            }
            catch (IOException x) {
            }
        }
    }

    private void sendLink() throws IOException
    {
        int routing, level;
        // Pairs the route index with its neighbour: index 4 gives routing 4 and level 5, while
        // index 5 gives level 5 and routing 6.
        if (tracks.route.index % 2 == 0) {
            routing = tracks.route.index;
            level = routing + 1;
        }
        else {
            level = tracks.route.index;
            routing = level + 1;
        }

        var settings = new StripSettings();
        settings.enabled = enabled.getValue();
        settings.sendIndex = index.getValue().intValue();
        settings.level = level;
        settings.routing = routing;
        strip.getController().invokeAction("link", settings);
    }
}
