package blob.channel17;

import blob.format.Formats;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.BusRouter;
import blob.channel6.ChannelStrip;

/**
 * Stereo link flag for a pair of strips, with the path chosen by strip kind.
 */
public final class LinkParams extends BusRouter {
    /** The view whose thread link changes are handed on to. */
    private final UiHost host = new UiHost();

    /** The UI side of the strip: its view, whose handler runs tasks on the main thread. */
    static final class UiHost {
        final UiView view = new UiView();
    }

    static final class UiView {
        /** Posts each task to the main thread, to run with the next frame. */
        UiHandler handler() {
            return task -> new blob.timing2.SyncRunnable(task).postToMainThread();
        }
    }

    interface UiHandler {
        void post(Runnable task);
    }

    public LinkParams(ChannelStrip channelStrip) {
        super(channelStrip);
        String str = "/config/";
        // Only kinds 0, 1, 3, 4 and 7 have a link path; any other kind throws.
        if (channelStrip.channel.group == 0) {
            str = str + "chlink/";
        } else if (channelStrip.channel.group == 1) {
            str = str + "auxlink/";
        } else if (channelStrip.channel.group == 4) {
            str = str + "buslink/";
        } else if (channelStrip.channel.group == 3) {
            str = str + "fxlink/";
        } else if (channelStrip.channel.group == 7) {
            str = str + "mtxlink/";
        } else {
            throw new RuntimeException();
        }
        // Strips are linked in pairs, so sequences 0 and 1 share pair 1, and 2 and 3 share pair 2.
        Model<Boolean> linkParam = channelStrip.channelSet.adapterFactory.forBoolean(str + Formats.pageRange((channelStrip.sequence / 2) + 1, 0, 2), false);
        channelStrip.lookup.addHandler(linkParam);
        setEnabled(linkParam);
        linkParam.addListener((DataListener<Boolean>) (linked, source) -> {
            // Propagation is posted to the view handler, not run on the listener's thread.
            this.host.view.handler().post(() -> {
                propagateFlag(this.tracks, linked.booleanValue(), null);
            });
        });
    }
}
