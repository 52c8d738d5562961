package blob.main;

import blob.adapter3.Adapter;
import blob.atlas.PathPrefix;
import blob.config5.MixerEntry;
import blob.connect2.ConnectScreen;
import blob.controller.ModelSelector;
import blob.devson.InvalidInputException;
import blob.events.EventDispatcher;
import blob.factory6.BaseComponent;
import blob.license3.LicenseManager;
import blob.license3.LicenseStatus;
import blob.log3.Log;
import blob.login.AgentLoginScreen;
import blob.menu3.MenuItem;
import blob.mixer15.BaseMixer;
import blob.nav3.ScreenHandler;
import blob.pages4.AccessModePanel;
import blob.pages4.MixerPage;
import blob.popup.AbstractPopup;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.ui.ClickListener;
import blob.ui.ItemClickListener;
import blob.ui.Metrics;

/**
 * The home screen (kind 1): the consoles used before and the models to choose from
 * ({@link MixerPage}). Choosing one sets its adapter on the controller and opens the connect
 * screen; "Offline" opens the console without a connection. While loaded it follows every event
 * of the project, so that a licence change shows at once.
 */
public class MainScreen extends BaseComponent
        implements ClickListener, ItemClickListener<MixerEntry>, MixerPage.LicenseChecker, EventDispatcher.Callback {
    /** Click indexes of a saved console's view (MixerPage.MixerEntryView). */
    private static final int CONNECT = 1, OFFLINE = 2, LICENSE = 4, SETTINGS = 6;
    /**
     * The top bar's remote access entry: it opens the sign-in screen, built here as the connect
     * screen is, since the factory behind getScreen is the chosen console's.
     */
    private static final int ANYWHERE = 1;

    public MainScreen(DesktopScreen app) {
        super(app, 1);
        // The home screen starts a fresh history (also after a disconnect, so the next connect
        // opens the mixer view again: ConnectionHandler.enterGame skips it while screen 6 is held).
        flags = ScreenHandler.FLAG_CLEAR_HISTORY;
    }

    @Override
    protected boolean needsMixer() {
        return false;
    }

    @Override
    public void load() {
        service.router.onSelected(this);
        // The home screen has no title of its own: it clears the one the screen before it set.
        layout.showMessage(null);
        layout.showWarning(null);
        showPage();
    }

    @Override
    public void unload() {
        service.router.removeAllFor(this);
    }

    private void showPage() {
        MixerPage page = new MixerPage(layout, service.platform.mixerHistory, this, this, this);
        page.setVersion(app.getSettings().getModel());
        layout.handleSelectionOf(page);
    }

    @Override
    public void addMenuItems(MenuItem menu) {
        menu.addItem(ANYWHERE, "Anywhere", PathPrefix.PREFIX, 0);
    }

    @Override
    public boolean onMenuAction(int id, Actor source) {
        if (id == ANYWHERE) {
            layout.setScreen(new AgentLoginScreen(app));
            return true;
        }
        return false;
    }

    /** Any event of the project builds the page again on the main thread. */
    @Override
    public void notifyAdded(int eventId, Object source, Object data) {
        new SyncRunnable(this::showPage).runOnMainThread();
    }

    /** A model chosen from the list: a new entry with access to the whole console. */
    @Override
    public void onClick(int consoleId) {
        MixerEntry entry = new MixerEntry();
        entry.consoleId = consoleId;
        entry.searchable = true;
        entry.mixAccess.add(-1);
        connect(entry);
    }

    @Override
    public void onClick(int index, MixerEntry entry) {
        switch (index) {
            case CONNECT:
                connect(entry);
                break;
            case OFFLINE:
                context.setAdapter(Adapter.createById(entry.consoleId));
                new ModelSelector(layout, service, context, entry.toAccessor()).select();
                break;
            case LICENSE:
                layout.setScreen(layout.getScreen(53));
                break;
            case SETTINGS:
                editEntry(entry);
                break;
        }
    }

    private void connect(MixerEntry entry) {
        context.setAdapter(Adapter.createById(entry.consoleId));
        layout.setScreen(new ConnectScreen(app, entry));
    }

    /** The entry's access and connection settings; they are applied when the popup closes. */
    private void editEntry(MixerEntry entry) {
        Adapter adapter = Adapter.createById(entry.consoleId);
        AccessModePanel panel = adapter.createLayout(layout);
        panel.setEntry(entry, adapter);
        AbstractPopup popup = new EntryPopup(layout, panel);
        popup.setTitle(adapter.getName());
        popup.setListener(itself -> {
            try {
                panel.apply();
                showPage();
            } catch (InvalidInputException e) {
                Log.log(layout, "Select at least one mix", 0);
            }
        });
        popup.show();
    }

    @Override
    public LicenseStatus status() {
        LicenseManager licenses = context.createView();
        // The licences are read when the controller resumes; until then they are loading.
        return licenses == null ? new LicenseStatus(0) : licenses.getStatus();
    }

    @Override
    public boolean isLicensed(BaseMixer mixer) {
        LicenseManager licenses = context.createView();
        return licenses != null && licenses.supports(mixer);
    }

    /** Popup holding the settings panel of one saved console. */
    static final class EntryPopup extends AbstractPopup {
        private final AccessModePanel panel;

        EntryPopup(ScreenManager context, AccessModePanel panel) {
            super(context);
            this.panel = panel;
            addChild(panel);
        }

        @Override
        protected float contentWidthFor(float h) {
            return Metrics.unitWidth * 9.5f;
        }

        @Override
        protected float contentHeightFor(float h, float w) {
            return Metrics.unitHeight * 9.f;
        }

        @Override
        protected void layoutContent(float x, float y, float w, float h) {
            panel.layout(x, y, w, h);
        }
    }
}
