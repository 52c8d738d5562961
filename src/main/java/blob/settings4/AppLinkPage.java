/*
 * Runs the App Link settings page. On load it takes the channel host from the service; if there is
 * none, it logs a notice and navigates back. Otherwise it builds, once, a scrolling list of
 * preference rows above a table of online peers, and registers itself as the host's listener. The
 * inner list observes the host, keeps its peers in an observable list, and installs a fresh row
 * model on the main thread whenever refreshLinks runs, which the page triggers when the host
 * reports it has started. Clicking the enable toggle saves, and host errors appear as a dialog.
 */
package blob.settings4;

import blob.mixer15.BaseMixer;
import blob.observable.ObservableList;
import blob.popup.MessageDialog;
import blob.devson.JsonObject;
import blob.applink.ChannelObserver;
import blob.applink.ViewHost;
import blob.applink.ViewPeer;
import blob.screen2.ScreenManager;
import blob.log3.Log;
import blob.pages4.ContentPanel;
import blob.pages4.ScrollablePanel;
import blob.afs.ProjectScreen;
import blob.model.AbstractRowModel;
import blob.model.RowEntry;
import blob.screen.DesktopScreen;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.SelectableList;
import blob.timing2.SyncRunnable;
import blob.transport.TransportException;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.settingviews.LabelledRow;
import blob.settingviews.TextSetting;
import blob.settingviews.ToggleSetting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppLinkPage extends SettingsPage implements ClickListener, ViewHost.ViewHostListener {
    private ContentPanel<AppLinkList> list;
    private AppLinkList adapter;
    private ViewHost<?> linkService;

    public AppLinkPage(DesktopScreen screen) {
        super(screen, 56);
    }

    @Override
    public final void load() {
        // A null host means the restricted mode named in the log message. Returning before
        // super.load leaves baseline unset on a first load, so the later unload skips saving.
        linkService = service.channels;
        if (linkService == null) {
            Log.log(layout, "Only available in 'No restrictions' mode", 1);
            layout.navigateBack();
            return;
        }

        super.load();

        layout.showWarning("App Link");
        // The list is built only when absent. Unload nulls it, so the next load after an unload
        // builds a new one.
        if (list == null) {
            adapter = new AppLinkList(layout, appNode, this);
            // onSelected stores the host, subscribes the list as an observer and runs the first
            // refresh, so the table is filled before it is shown.
            adapter.onSelected(linkService);
            list = new ContentPanel<>(layout, adapter);
        }
        // Pointing the host's listener here routes onStarted and onError to this page. Unload
        // clears it again.
        linkService.listener = this;
        layout.activate(list);
    }

    @Override
    public final void unload() {
        // super.unload saves the preferences before the list is disposed.
        super.unload();
        if (list != null) {
            list.dispose();
            list = null;
        }
        if (linkService != null) linkService.listener = null;
    }

    /**
     * Holds the preference rows, an "Online apps" header and a peer table. Header and table are
     * hidden while the host's sender is inactive.
     */
    static final class AppLinkList extends ScrollablePanel implements ChannelObserver {
        private ViewHost<?> source;
        private final LabelledRow onlineHeader;
        private final GridTable<RowEntry<ViewPeer>> table = new SelectableList<>(screenMgr);
        /**
         * Backing list for the row model. Observer callbacks edit it between full refreshes.
         */
        private final ObservableList<ViewPeer> items = new ObservableList<>();

        AppLinkList(ScreenManager screenManager, JsonObject appNode, AppLinkPage hostPage) {
            super(screenManager, GeneralPage.tabs);
            // Every setting row reads and writes its key inside the "appLink" child of the app
            // node.
            final JsonObject prefs = appNode.child("appLink");

            addChild(new LabelledRow(screenManager, "General"));
            final ToggleSetting enable = new ToggleSetting(screenManager, "enable", prefs);
            // Clicks on this toggle reach AppLinkPage.onClick, which saves straight away.
            enable.listener = hostPage;
            enable.proOnly = true;
            addChild(enable.setLabel("Enable").setHelpUrl("appLinkEnable.help"));
            addChild(new TextSetting(screenManager, "name", prefs, "")
                    .setLabel("Device name").setHelpUrl("appLinkDevName.help"));
            addChild(new TextSetting(screenManager, "group", prefs, "")
                    .setLabel("Group name").setHelpUrl("appLinkGroupName.help"));
            addChild(new ToggleSetting(screenManager, "sendChSelect", prefs)
                    .setLabel("Send channel select").setHelpUrl("appLinkSendChSel.help"));
            addChild(new ToggleSetting(screenManager, "sendSof", prefs)
                    .setLabel("Send sends on fader").setHelpUrl("appLinkSendSof.help"));
            onlineHeader = new LabelledRow(screenManager, "Online apps");
            addChild(onlineHeader);
            addChild(table);
            // The table height is fixed at four row heights.
            table.setPreferredSize(-1f, Metrics.rowHeight * 4f);

            table.setColumns(new Column("Name", false, 1f), new Column("Group", false, 1f),
                    new Column("Console", false, 0.6f), new Column("Time", false, 1f));
        }

        public final void refreshLinks() {
            // All widget changes run inside a SyncRunnable on the main thread, because
            // refreshLinks is also called from host callbacks.
            new SyncRunnable(() -> {
                if (!source.sender.active) {
                    onlineHeader.setVisible(false);
                    table.setVisible(false);
                    return;
                }

                onlineHeader.setVisible(true);
                table.setVisible(true);
                table.dispose();
                // Clearing and refilling from the host's peer list discards any additions and
                // removals made by the observer callbacks since the last refresh.
                items.clear();
                items.addAll(source.peers);

                final AppLinkAdapter rowAdapter = new AppLinkAdapter();
                rowAdapter.setData(items);
                table.setModel(rowAdapter);
                // Relays out the panel after the visibility and model changes.
                onBoundsChanged();
            }).runOnMainThread();
        }

        /**
         * The link must be non-null: it is dereferenced here, and refreshLinks and dispose read
         * source later.
         */
        public final void onSelected(ViewHost<?> link) {
            source = link;
            link.addObserver(this);
            refreshLinks();
        }

        @Override
        public final void dispose() {
            super.dispose();
            // Unsubscribes so the host stops calling back into the disposed list. This needs
            // onSelected to have set source.
            source.removeObserver(this);
        }

        @Override
        public final void onAdded(ViewPeer peer) {
            items.add(peer);
        }

        @Override
        public final void onRemoved(ViewPeer peer) {
            items.remove(peer);
        }

        /**
         * Replaces the stored entry that equals the updated peer.
         */
        @Override
        public final void onUpdated(ViewPeer handler) {
            // Linear search by equals that replaces only the first match. For example, with items
            // [a, b] and an updated b', where b' equals b, index 1 becomes b'. An update for an
            // unknown peer changes nothing.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).equals(handler)) {
                    items.set(i, handler);
                    return;
                }
            }
        }

    }

    @Override
    public final void onClick(int button) {
        // Any button click saves both the device settings and the app store.
        save();
    }

    @Override
    public final void onStarted() {
        // adapter is never null here, because load creates it before registering this page as
        // listener.
        adapter.refreshLinks();
    }

    @Override
    public final void onError(TransportException e) {
        // Shows the transport error's message in an error dialog titled "App-Link error".
        MessageDialog.createError(layout, "App-Link error", e.getMessage()).show();
    }

    static final class AppLinkAdapter extends AbstractRowModel {
        /**
         * Formats in US locale with the JVM's default time zone. For example, a lastSeen in epoch
         * milliseconds falling at 2:05:09 pm renders as "14:05:09".
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

        private RowEntry<ViewPeer> buildRow(ViewPeer peer) {
            String channel = "";
            // The console column comes from looking up a mixer model by the peer's channelIndex.
            // If no model matches, the column stays an empty string.
            final BaseMixer brand = BaseMixer.buildBrands().findModelById((long) peer.channelIndex);
            if (brand != null) {
                channel = brand.getMixName(peer.viewIndex);
            }
            // The cell order matches the table columns: Name, Group, Console, Time.
            return buildRow(peer, peer.channelName, peer.groupName, channel, timeFormat.format(new Date(peer.lastSeen)));
        }

        @Override
        public final RowEntry toRow(Object item) {
            // Items are cast directly, so the model may only hold ViewPeer instances.
            return buildRow((ViewPeer) item);
        }
    }
}
