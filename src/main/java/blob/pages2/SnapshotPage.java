/*
 * Shows the stored snapshot slots in a list beside toggle buttons for the parts a snapshot covers,
 * and the page's selection model decides which slot the toggles edit. Picking a slot fires
 * dataChanged, which sets current and rebinds every toggle to a position in that slot's scope
 * string. A listener on the store's index shows the name of the current scene. Long clicks open
 * save, load or delete flows for a slot. onShow registers that listener and onHide removes it, so
 * the two must stay paired.
 */
package blob.pages2;

import blob.base2.CharFlagBinding;
import blob.base2.FormattedStringBinding;
import blob.observable.ObservableList;
import blob.factory6.BaseComponent;
import blob.screen.DesktopScreen;
import blob.ui.tabs.Divider;
import blob.scene5.Actor;
import blob.validation.NullOption;
import blob.filter.NameFilter;
import blob.format.Formats;
import blob.widget2.Label;
import blob.icons.Icons;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.layout.SectionLayout;
import blob.tree.SelectableList;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.model3.DataListener;
import blob.widget3.AssetRefs;
import blob.widget3.ActorPanel;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.dialog.InputDialog;
import blob.screen2.ScreenManager;
import blob.snapshot.SnapshotManager;
import blob.snapshot.SnapshotSlot;
import blob.buttons.ToggleButton;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.ui.LongClickListener;
import blob.adapter2.DataAdapter;

/**
 * Page listing the stored snapshots and the parts each snapshot covers.
 */
public final class SnapshotPage extends BaseComponent implements LongClickListener, DataListener {
    private SnapshotView view;
    /**
     * Selected row index; the page listens to it from the constructor on, so every change goes
     * through dataChanged and select.
     */
    private final DataAdapter<Integer> selection = DataAdapter.of(Integer.valueOf(0));
    private final CurrentSceneListener currentListener = new CurrentSceneListener();
    /**
     * Taken from the mixer on each onShow; stays null until the first show.
     */
    private SnapshotManager store;
    /**
     * Slot the toggles and the All/None menu act on; set only by select.
     */
    private SnapshotSlot current;

    public SnapshotPage(DesktopScreen desktop) {
        super(desktop, 57);
        selection.addListener(this);
    }

    @Override
    public final void onShow() {
        layout.showMessage("Snapshots");
        // The cast throws ClassCastException unless channelDsp holds a SnapshotManager.
        store = (SnapshotManager) mixer.channelDsp;
        if (view == null) {
            view = new SnapshotView(layout, selection, this);
        }
        // The list rows are rebuilt on every show so they match the store's slots at that time.
        view.setSnapshots(store.slots);
        layout.handleSelectionOf(view);
        Model currentIndex = store.index;
        currentIndex.addListener(currentListener);
        // Called once directly so the current-scene line is filled before the index next changes.
        currentListener.update((Integer) currentIndex.getValue());
        int index = (Integer) currentIndex.getValue();
        // A negative index selects the first row instead, e.g. -1 becomes 0.
        if (index < 0) {
            index = 0;
        }
        selection.setValue(Integer.valueOf(index), this);
    }

    @Override
    public final void onHide() {
        // No view means onShow never ran, so store is still null and there is no listener to
        // remove.
        if (view == null) {
            return;
        }
        // Matches the addListener in onShow; without it each show would add one more listener.
        store.index.removeListener(currentListener);
        view.unbind();
    }

    @Override
    public final void handleMenu(MenuItem menu) {
        // The ids 0 and 1 here are the ones onMenuItem tests for.
        menu.addItem(0, "All", Icons.NONE, 0);
        menu.addItem(1, "None", Icons.NONE, 0);
    }

    @Override
    public final boolean onMenuItem(int id, Actor event) {
        // '+' marks a part as included in the snapshot, '-' as left out
        if (id == 0) {
            current.scope.setValue("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++", this);
            return true;
        }
        if (id == 1) {
            current.scope.setValue("-----------------------------------------------------------", this);
            return true;
        }
        return false;
    }

    @Override
    public final void onLongClick(int index) {
        // -1 is ignored; any other value must be a valid slot index, as slots.get is called
        // without a check.
        if (index == -1) {
            return;
        }
        SnapshotSlot snapshot = store.slots.get(index);
        // An empty name marks the slot as unused, so it goes straight to naming (mode 0) without
        // the option popup.
        if ("".equals(snapshot.name.getValue())) {
            showSaveDialog(index, 0);
            return;
        }
        // Option order Save, Load, Delete matches the 0, 1, 2 cases of SnapshotAction.
        new OptionPopup(layout, "Snapshot " + snapshot.name.getValue(),
                new String[]{"Save", "Load", "Delete"}, new SnapshotAction(index)).show();
    }

    private void select(Integer index) {
        // Out-of-range values leave current and the toggles as they were; with no slots even 0 is
        // ignored.
        if (index.intValue() >= 0 && index.intValue() < store.slots.size()) {
            current = store.slots.get(index);
            view.showSnapshot(current);
        }
    }

    /**
     * Mode 0 names a new snapshot, mode 1 overwrites an existing one.
     */
    private void showSaveDialog(int index, int mode) {
        SnapshotSlot snapshot = store.slots.get(index);
        InputDialog input = new InputDialog(layout, cache);
        input.setMaxLength(31);
        input.setFilter(new NameFilter());
        // Any mode other than 0 or 1 leaves the dialog's default title.
        if (mode == 0) {
            input.title = "New Snapshot";
        } else if (mode == 1) {
            // Numbers shown are 1-based: index 4 is passed as 5, giving "Overwrite " +
            // twoDigits(5) + " - " + name.
            String number = Formats.twoDigits(index + 1);
            input.title = "Overwrite " + number + " - " + snapshot.name.getValue();
        }
        // Both modes prefill the current name; for an unused slot that is the empty name.
        input.text = snapshot.name.getValue();
        input.confirmLabel = "Save";
        // The typed text is handed to store.setName for this same index.
        input.open(text -> {
            store.setName(index, text);
            return true;
        });
    }

    private void confirmLoad(int index) {
        SnapshotSlot snapshot = store.slots.get(index);
        String number = Formats.twoDigits(index + 1);
        MessageDialog dialog = new MessageDialog(layout);
        dialog.setTitle("Load Scene");
        dialog.setMessage("Load " + number + " - " + snapshot.name.getValue() + "?");
        // The store call runs only on Yes; No has no action.
        dialog.setPositiveButton("Yes", button -> store.removeSlot(index));
        dialog.setNegativeButton("No", null);
        dialog.show();
    }

    private void confirmDelete(int index) {
        SnapshotSlot snapshot = store.slots.get(index);
        String number = Formats.twoDigits(index + 1);
        MessageDialog dialog = new MessageDialog(layout);
        dialog.setTitle("Delete Scene");
        dialog.setMessage("Delete " + number + " - " + snapshot.name.getValue() + "?");
        dialog.setPositiveButton("Yes", button -> store.selectSlot(index));
        dialog.setNegativeButton("No", null);
        dialog.show();
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        // Every selection change, whether from the list or from onShow, lands here.
        select((Integer) value);
    }

    /**
     * Shows the name of the currently loaded scene.
     */
    final class CurrentSceneListener implements DataListener {

        /**
         * Called both directly from onShow and on each index change.
         */
        public final void update(Integer index) {
            String name = "-";
            // A negative index shows "-", e.g. -1 gives "Current: -".
            if (index.intValue() >= 0) {
                name = store.slots.get(index.intValue()).name.getValue();
            }
            layout.showWarning("Current: " + name);
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            update((Integer) value);
        }
    }

    /**
     * The left side is the slot list bound to the page's selection model. The rest are toggle
     * groups for channels, parameters and global settings, which showSnapshot binds to a slot's
     * flags.
     */
    static final class SnapshotView extends ActorPanel {
        private final SelectableList snapshotList = new SelectableList<>(screenMgr);
        private final ToggleButton[] channelToggles;
        private final ToggleButton[] parameterToggles;
        private final ToggleButton[] globalToggles;
        private final Divider parameterDivider = new Divider(screenMgr);
        private final Divider globalDivider = new Divider(screenMgr);
        private final Divider channelDivider = new Divider(screenMgr);
        private final Label channelHeader = new Label(screenMgr, "Channel Selection", 0);
        private final Label parameterHeader = new Label(screenMgr, "Parameter Selection", 0);
        private final Label globalHeader = new Label(screenMgr, "Global Settings", 0);

        SnapshotView(ScreenManager screen, DataAdapter selection, SnapshotPage page) {
            super(screen);
            addChild(parameterDivider);
            addChild(globalDivider);
            addChild(channelDivider);
            // Channel names come from the console model reached through AssetRefs and are read
            // once when the view is built.
            MixerBase mixer = new AssetRefs(screen).sounds.console;
            snapshotList.bindSelection(selection);
            snapshotList.setListener(page);
            // Every channel but the last four gets a toggle; onBoundsChanged lays out indexes 0 to
            // 20, so at least 21 are needed.
            channelToggles = new ToggleButton[mixer.channels.length - 4];
            for (int i = 0; i < channelToggles.length; i++) {
                channelToggles[i] = new ToggleButton(screen, mixer.channels[i].config.nameValue.getText());
            }
            String[] parameterNames = {"Source", "Input", "Config", "EQ", "Dyn", "Fdr/Pan", "Mute"};
            // 17 toggles: 0-6 named, 7-12 "Bus Snd 1" to "Bus Snd 6", 13-16 "FX Snd 1" to "FX Snd
            // 4".
            parameterToggles = new ToggleButton[17];
            for (int i = 0; i < 7; i++) {
                parameterToggles[i] = new ToggleButton(screen, parameterNames[i]);
            }
            for (int i = 7; i < 13; i++) {
                parameterToggles[i] = new ToggleButton(screen, "Bus Snd " + (i - 6));
            }
            for (int i = 13; i < 17; i++) {
                parameterToggles[i] = new ToggleButton(screen, "FX Snd " + (i - 12));
            }
            String[] globalNames = {"In/Out", "Config"};
            // 10 toggles: 0-1 named, 2-5 "DCA 1" to "DCA 4", 6-9 "FX Slot 1" to "FX Slot 4".
            globalToggles = new ToggleButton[10];
            for (int i = 0; i < 2; i++) {
                globalToggles[i] = new ToggleButton(screen, globalNames[i]);
            }
            for (int i = 2; i < 6; i++) {
                globalToggles[i] = new ToggleButton(screen, "DCA " + (i - 1));
            }
            for (int i = 6; i < 10; i++) {
                globalToggles[i] = new ToggleButton(screen, "FX Slot " + (i - 5));
            }
            addChild(channelHeader);
            addChild(globalHeader);
            addChild(parameterHeader);
            addChild(snapshotList);
            for (ToggleButton toggle : channelToggles) {
                addChild(toggle);
            }
            for (ToggleButton toggle : globalToggles) {
                addChild(toggle);
            }
            for (ToggleButton toggle : parameterToggles) {
                addChild(toggle);
            }
        }

        public final void setSnapshots(ObservableList<SnapshotSlot> snapshots) {
            // Rows are replaced, not merged, so each call leaves exactly one row per slot, in list
            // order.
            snapshotList.clearItems();
            for (int i = 0; i < snapshots.size(); i++) {
                ToggleButton item = new ToggleButton(screenMgr, "");
                // Row i is labelled with its 1-based number and the slot name through a binding,
                // e.g. slot 0 uses the pattern twoDigits(1) + " %s".
                item.bindLabel(new FormattedStringBinding(Formats.twoDigits(i + 1) + " %s", snapshots.get(i).name));
                snapshotList.addItem(item);
            }
        }

        /**
         * Binds every toggle to its position in the snapshot's flag string.
         * The flag positions follow this fixed order, not the on-screen order.
         */
        final void showSnapshot(SnapshotSlot snapshot) {
            // With C channel toggles the flags run in this order: channels at 0..C-1, globals 2-9
            // at C..C+7, parameters 0-4 at C+8..C+12, parameters 7-16 at C+13..C+22, parameters
            // 5-6 at C+23..C+24 and globals 0-1 at C+25..C+26. The nested calls run innermost
            // first, and each returned index starts the next group, so reordering them shifts
            // every later flag.
            int channelEnd = bindFlags(snapshot, 0, channelToggles.length, 0, channelToggles);
            int parameterEnd = bindFlags(snapshot, 0, 5,
                    bindFlags(snapshot, 2, globalToggles.length, channelEnd, globalToggles), parameterToggles);
            bindFlags(snapshot, 0, 2, bindFlags(snapshot, 5, 7,
                    bindFlags(snapshot, 7, parameterToggles.length, parameterEnd, parameterToggles), parameterToggles),
                    globalToggles);
        }

        /** Drops every toggle's binding to the snapshot shown last (the page calls it when hidden). */
        final void unbind() {
            for (ToggleButton toggle : channelToggles) {
                toggle.unbind();
            }
            for (ToggleButton toggle : parameterToggles) {
                toggle.unbind();
            }
            for (ToggleButton toggle : globalToggles) {
                toggle.unbind();
            }
        }

        /**
         * Binds toggles[from..to) to consecutive flags starting at flagIndex and returns the next flag index.
         */
        private static int bindFlags(SnapshotSlot snapshot, int from, int to, int flagIndex, ToggleButton[] toggles) {
            // Example: from 5, to 7, flagIndex 10 binds toggles 5 and 6 to flags 10 and 11 and
            // returns 12; when from >= to, nothing is bound and flagIndex comes back unchanged.
            while (from < to) {
                ToggleButton toggle = toggles[from];
                // The old binding is dropped first so a toggle follows only the slot now shown.
                toggle.unbind();
                toggle.bindValue(new CharFlagBinding(snapshot.scope, flagIndex));
                from++;
                flagIndex++;
            }
            return flagIndex;
        }

        @Override
        public final void onBoundsChanged() {
            float gap = Metrics.spacing;
            // The slot list takes a fixed 1.8 row heights on the left; the sections get the
            // remaining width after one gap.
            float listWidth = Metrics.rowHeight * 1.8F;
            float contentLeft = originX + gap + listWidth;
            float contentWidth = boundsWidth - contentLeft;
            snapshotList.setBounds(originX, originY, listWidth, boundsHeight);
            ColumnLayout sections = new ColumnLayout(4, Metrics.spacing);
            ColumnLayout channelColumns = new ColumnLayout(2, Metrics.spacing);
            channelColumns.crossSizeMode = 1;
            HorizontalLayout firstChannels = new HorizontalLayout(4, Metrics.spacing);
            // Channel toggles are split into three rows: 0-9, 10-20 and 21 to the end.
            for (int i = 0; i < 10; i++) {
                firstChannels.addChild(channelToggles[i]);
            }
            channelColumns.addChild(firstChannels.build());
            HorizontalLayout middleChannels = new HorizontalLayout(4, Metrics.spacing);
            for (int i = 10; i < 21; i++) {
                middleChannels.addChild(channelToggles[i]);
            }
            channelColumns.addChild(middleChannels.build());
            HorizontalLayout lastChannels = new HorizontalLayout(4, Metrics.spacing);
            for (int i = 21; i < channelToggles.length; i++) {
                lastChannels.addChild(channelToggles[i]);
            }
            channelColumns.addChild(lastChannels.build());
            sections.addChild(new SectionLayout(channelHeader, channelDivider, channelColumns.build()).build());
            LinearLayout parameterColumns = new ColumnLayout(2, Metrics.spacing);
            parameterColumns.crossSizeMode = 1;
            LinearLayout mainParameters = new HorizontalLayout(4, Metrics.spacing);
            // Parameters go in two rows: the seven named ones, then the bus and FX sends.
            for (int i = 0; i < 7; i++) {
                mainParameters.addChild(parameterToggles[i]);
            }
            mainParameters.build();
            parameterColumns.addChild(mainParameters);
            LinearLayout sendParameters = new HorizontalLayout(4, Metrics.spacing);
            for (int i = 7; i < parameterToggles.length; i++) {
                sendParameters.addChild(parameterToggles[i]);
            }
            sendParameters.build();
            parameterColumns.addChild(sendParameters);
            sections.addChild(new SectionLayout(parameterHeader, parameterDivider, parameterColumns.build()).build());
            HorizontalLayout globals = new HorizontalLayout(4, Metrics.spacing);
            // Globals share one row in array order, DCA and FX Slot toggles included.
            for (ToggleButton toggle : globalToggles) {
                globals.addChild(toggle);
            }
            globals.build();
            globals.setPreferredHeight(Metrics.rowHeight * 1.4F);
            sections.addChild(new SectionLayout(globalHeader, globalDivider, globals).build());
            sections.build();
            // The sections start one gap below the view's top and are one gap shorter to match.
            sections.setBounds(contentLeft, originY + gap, contentWidth, boundsHeight - gap);
        }
    }

    /**
     * Handles the Save / Load / Delete choice for one snapshot slot.
     */
    final class SnapshotAction implements ClickListener {
        /**
         * Slot index captured when the popup was opened.
         */
        private final int index;

        SnapshotAction(int index) {
            this.index = index;
        }

        @Override
        public final void onClick(int option) {
            // Option 0 reopens the save dialog in overwrite mode; values outside 0-2 do nothing.
            switch (option) {
                case 0:
                    showSaveDialog(index, 1);
                    return;
                case 1:
                    confirmLoad(index);
                    return;
                case 2:
                    confirmDelete(index);
                    break;
                default:
                    break;
            }
        }
    }
}
