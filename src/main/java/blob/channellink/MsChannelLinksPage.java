/*
 * Lists every gang in the service backup's GangManager in a table and drives it through menu and
 * row actions. load builds a LinkListPanel with this page as both the table listener and the
 * row-action editor, then fills it. Each toggle, delete or toggle-all changes the manager and then
 * calls refreshLinks to rebuild every row. New and Edit switch to screen 63, the ChannelLinkPage;
 * Edit first sets that page's linkIndex to the gang id. Enabling is refused with an error while
 * the manager's wanted value (Quick-Gang) is true, and unload saves the manager state and disposes
 * the panel.
 */
package blob.channellink;

import blob.abs.AlignedLayout;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.pages4.SettingsGroupPanel;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.scene5.Actor;
import blob.cells.ActionsGroup;
import blob.grid.Column;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.model.ItemListener;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.menu3.MenuItem;
import blob.afs.ProjectScreen;
import blob.binding4.ValueFormatter;
import blob.bind.BoundValue;
import blob.log3.Log;
import blob.gang.Gang;
import blob.gang.GangManager;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;
import blob.factory6.BaseComponent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MsChannelLinksPage extends BaseComponent implements RowListener, ItemListener {
    private LinkListPanel linkEditor;
    /**
     * The same GangManager that ChannelLinkPage reads and writes as this.service.backup.
     */
    private GangManager linkConfig;


    public MsChannelLinksPage(final DesktopScreen projectPage) {
        // 62 is this page's screen id. The edit page is 63.
        super(projectPage, 62);
    }


    @Override
    public final void load() {
        layout.showMessage("MS Channel links");
        layout.showWarning("Overview");

        linkConfig = this.service.backup;
        linkEditor = new LinkListPanel(layout, this, this);
        linkEditor.refreshLinks(linkConfig);
        layout.activate(linkEditor);
    }


    @Override
    public final void handleMenu(final MenuItem menu) {
        // The first argument of each item (0, 4, 3) is the actionId that onMenuAction checks.
        menu.addItem(0, "New", "new", 0);
        menu.addItem(4, "Toggle all", "link", 0);
        menu.addItem(3, "Settings", "gear", 0);
    }


    @Override
    public final boolean onMenuAction(final int actionId, final Actor data) {
        if (actionId == 0) {
            // New opens the edit page, screen 63.
            layout.setScreen(layout.getScreen(63));
            return true;
        }

        if (actionId == 4) {
            if (linkConfig.gangs.isEmpty()) {
                return true;
            }

            // While Quick-Gang is wanted, toggle-all does nothing at all, not even disabling.
            if (linkConfig.wanted.getValue()) {
                return true;
            }

            final boolean enable;
            // The first gang sets the direction for all of them. With gangs [on, off, on], enable
            // is false and every gang is disabled. With [off, on], every gang is enabled.
            enable = !linkConfig.gangs.get(0).config.enabled;

            for (final Gang link : linkConfig.gangs) {
                setLinkEnabled(link, enable);
            }

            linkEditor.refreshLinks(linkConfig);
            return true;
        }

        if (actionId == 3) {
            final SettingsGroup settings;
            final SettingsList settingsList;
            final SettingBuilder setupElement;

            settings = new SettingsGroup();

            settingsList = new SettingsList("Behavior");
            setupElement = SettingBuilder.toggle("Apply after connect");
            // The toggle reads and writes linkConfig.state.applyOnConnect directly through the
            // lambdas.
            setupElement.converter = new BoundValue<Boolean>(() -> linkConfig.state.applyOnConnect, v -> linkConfig.state.applyOnConnect = v);
            settings.add(settingsList.add(setupElement.withHelp("msLinkAutoApply.help")));

            // A new popup is built each time Settings is chosen.
            new LinkSettingsPanel(layout, settings).setTitle("Settings").show();
            return true;
        }

        return false;
    }


    @Override
    public final void unload() {
        if (linkConfig != null) {
            // A failed save is only logged, so unload still goes on to dispose the panel.
            try {
                linkConfig.saveState();
            } catch (final Exception e) {
                Log.log(layout, "Could not save settings: " + e.getMessage(), 0);
            }
        }

        if (linkEditor != null) {
            linkEditor.dispose();
            linkEditor = null;
        }
    }


    /**
     * columnIndex carries an action id: 1 is Edit, 2 is Delete, 4 is Toggle. These match the
     * MenuItem ids in LinkListPanel. Any other value does nothing.
     */
    private void handleRowAction(final int columnIndex, final RowEntry<Gang> data) {
        if (columnIndex == 1) {
            // Edit
            final ChannelLinkPage editPage;

            editPage = layout.getScreen(63);
            // The edit page is looked up by gang id, so it gets the id, not the row position.
            editPage.linkIndex = data.value.gangId;
            layout.setScreen(editPage);
        } else if (columnIndex == 2) {
            final MessageDialog messageBox;
            messageBox = new MessageDialog(layout, "Delete gang " + data.value.gangId + "?");

            messageBox.setTitle("Delete");
            // Only the "Yes" handler removes the gang and rebuilds the table. "No" is given no
            // handler.
            messageBox.setDefaultButton("Yes", button -> {
                linkConfig.removeGang(data.value);
                linkEditor.refreshLinks(linkConfig);
            });
            messageBox.setPositiveButton("No", null);
            messageBox.show();
        } else if (columnIndex == 4) {
            // The toggle is followed by a full table rebuild, so the status cells match the new
            // state.
            toggleLink(data.value);
            linkEditor.refreshLinks(linkConfig);
        }
    }


    private void toggleLink(final Gang gang) {
        // Flips config.enabled by way of setLinkEnabled, so the Quick-Gang check still applies.
        setLinkEnabled(gang, !gang.config.enabled);
    }


    private void setLinkEnabled(final Gang gang,
                                final boolean enabled) {
        // Disabling is always carried out. Enabling is refused, with an error dialog, while
        // Quick-Gang is wanted, and the gang is left unchanged.
        if (!enabled) {
            linkConfig.disableGang(gang);
        } else {
            if (linkConfig.wanted.getValue()) {
                MessageDialog.createError(layout, "Conflict", "Quick-Gang is enabled, links can't be used at the same time").show();
                return;
            }
            linkConfig.enableGang(gang);
        }
    }


    @Override
    public final void rowAdded(final int columnIndex,
                               final Object data) {
        // A row-added event opens the editor for that row's gang, as action 1.
        handleRowAction(1, (RowEntry<Gang>) data);
    }


    @Override
    public final void cellClicked(final int rowIndex,
                                  final int columnIndex,
                                  final Object data) {
        final RowEntry<Gang> entry = (RowEntry<Gang>) data;
    }


    @Override
    public final void rowRemoved(final int rowIndex,
                                 final Object data) {
        // Like rowAdded, this opens the editor for the row's gang.
        handleRowAction(1, (RowEntry<Gang>) data);
    }


    @Override
    public final void itemChanged(final int columnIndex,
                                  final Object data) {
        // The column index from the item event is passed on as the action id.
        handleRowAction(columnIndex, (RowEntry<Gang>) data);
    }


    /**
     * A table of gangs, one row each, built from a GangManager by refreshLinks. A centred hint
     * label appears when the list is empty. Row buttons come from the shared actions array, and
     * their events go to the page passed in.
     */
    static final class LinkListPanel extends ActorPanel {
        private final SelectableList<RowEntry<Gang>> linkTable;
        private Label hintPanel;

        public LinkListPanel(final ScreenManager exception,
                             final MsChannelLinksPage editorPage,
                             final MsChannelLinksPage onButton) {
            super(exception);
            this.linkTable = new SelectableList<>(screenMgr);

            final MenuItem[] actions;
            // Ids 4, 1 and 2 are the values that reach handleRowAction as columnIndex.
            actions = new MenuItem[]{
                    new MenuItem(4, "Toggle", "link", 0),
                    new MenuItem(1, "Edit", "folder", 0),
                    new MenuItem(2, "Delete", "trash", 0)
            };

            // In load, both editorPage and onButton are the same MsChannelLinksPage.
            this.linkTable.listener = editorPage;
            this.linkTable.rowFactory = (context, rowIndex, data) -> {
                final ActionsGroup action;

                action = new ActionsGroup<Gang>(context, rowIndex, data, actions);
                action.editor = onButton;

                return action;
            };

            final List<Column> columns;
            columns = new ArrayList<>();
            columns.add(new Column("Name", true, 1.f));
            // The Name column takes weight 1 with no fixed width. The other columns use
            // Metrics.unit as their width, with smaller weights.
            columns.add(new Column("Channels", true, 0.3f).withWidth(Metrics.unit));
            columns.add(new Column("Status", true, 0.2f).withWidth(Metrics.unit));
            columns.add(new Column("Startup", true, 0.2f).withWidth(Metrics.unit));
            columns.add(ActionsGroup.createActionsGroup(actions, 0.4f));
            this.linkTable.setColumns(columns.toArray(new Column[0]));

            addChild(this.linkTable);
        }


        public final void refreshLinks(final GangManager linkPlugin) {
            // The previous table content is disposed before new rows are set.
            linkTable.dispose();
            final boolean quickGangActive = linkPlugin.wanted.getValue();

            final RowList<Gang> rows;
            rows = new RowList<>();

            for (final Gang link : linkPlugin.gangs) {
                String msg;

                msg = ValueFormatter.formatOnOff(link.isActive());
                // While Quick-Gang is wanted, every row shows "Quick-Gang" instead of its on/off
                // state.
                if (quickGangActive) {
                    msg = "Quick-Gang";
                }

                // Cell order follows the columns: name, channel count, on/off status, the enabled
                // flag as "true" or "false", and null for the actions column.
                rows.addRow(link,
                        link.config.name,
                        String.valueOf(link.config.channelIds.size()),
                        msg,
                        String.valueOf(link.config.enabled),
                        null);
            }
            this.linkTable.setModel(rows);

            if (linkPlugin.gangs.size() == 0) {
                // The hint label is created at most once and then kept as a child.
                if (hintPanel == null) {
                    hintPanel = new Label(screenMgr, "Channel link allows you to link multiple channels together.\n" +
                            "The linking will be done inside mixing station, meaning it will only work while mixing station is connected to the mixer (or in offline mode).\n" +
                            "If possible use the \"mixer side\" linking inside a channel.\n\n" + "Create a new link using the plus button in the top menu.");
                    addChild(hintPanel);
                }

                // Re-layout runs only if the panel already has a width. Otherwise the first
                // onBoundsChanged places the hint.
                if (this.boundsWidth > 0) {
                    onBoundsChanged();
                }
            }
        }


        @Override
        public final void onBoundsChanged() {
            linkTable.layout(originX, originY, boundsWidth, boundsHeight);
            if (hintPanel != null) {
                // The hint is sized to 80% of the width and 70% of the height, then aligned in the
                // full bounds. Bounds of 1000×600 give a hint of 800×420.
                hintPanel.setPreferredHeight(boundsHeight * 0.7f);
                hintPanel.setPreferredWidth(boundsWidth * 0.8f);
                new AlignedLayout(hintPanel).build().layout(originX, originY, boundsWidth, boundsHeight);
            }
        }
    }


    /**
     * A popup that shows a prepared SettingsGroup through a SettingsGroupPanel filling the popup's
     * content area.
     */
    static final class LinkSettingsPanel extends AbstractPopup {
        private final SettingsGroupPanel panel;

        public LinkSettingsPanel(final ScreenManager context, final SettingsGroup settings) {
            super(context);

            panel = new SettingsGroupPanel(context, settings);
            addChild(panel);
        }

        @Override
        public final void layoutContent(final float x,
                                        final float y,
                                        final float w,
                                        final float h) {
            panel.layout(x, y, w, h);
        }
    }
}
