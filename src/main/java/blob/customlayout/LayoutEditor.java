/*
 * Edits the items of a custom layout on a canvas. load resolves the layout by the "layID" state id
 * through service.sidebar, which also acts as the clipboard, and installs a LayoutCanvas. The
 * canvas reports the visible side (portrait, landscape or combined item list) through
 * onSideChanged, which sets the activeSide that Add and the item menus need. Menu actions,
 * keyboard shortcuts and the row and click callbacks all end in onAction, keyDown or
 * runItemAction, which work on the canvas's CanvasEditor. LayoutSettings is a popup that edits a
 * copy of the layout settings and, on Apply, reports back through LayoutListener so the canvas can
 * be reloaded. unload disposes the canvas and runs an autosave.
 */
package blob.customlayout;

import blob.adapter2.DataAdapter;
import blob.buttons.ActionButton;
import blob.align.CanvasEditor;
import blob.factory6.BaseComponent;
import blob.cell.Cell;
import blob.cell.ControlList;
import blob.customui.LayoutSideListener;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.selection2.ResizableFrame;
import blob.icons.Icons;
import blob.textinput.TextInput;
import blob.actions.AppActions;
import blob.input.KeyModifierState;
import blob.abs.DockLayout;
import blob.log3.Log;
import blob.menu3.MenuItem;
import blob.popup.MenuPopup;
import blob.screen2.ScreenManager;
import blob.panel.GroupNode;
import blob.option.Option;
import blob.page.GridMetrics;
import blob.page.LayoutManager;
import blob.page.LayoutMenus;
import blob.page.Page;
import blob.widget3.ActorPanel;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.popup.SelectionPanel;
import blob.afs.ProjectScreen;
import blob.mixservice.MixService;
import blob.mixservice.ServiceContext;
import blob.presets.Preset;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.pages4.SettingsGroupPanel;
import blob.slots4.ActionSlot;
import blob.grid.RowListener;
import blob.ui.ClickListener;
import blob.ui.ItemClickListener;
import blob.ui.Metrics;

import java.io.IOException;
import java.util.List;

public final class LayoutEditor extends BaseComponent
        implements ItemClickListener, RowListener, LayoutSideListener, KeyModifierState.KeyChecker {

    String layoutId;
    private Page editedLayout;

    /**
     * Null until the canvas first reports a side; Add and the item context menu do nothing while
     * it is null.
     */
    private ControlList activeSide;

    private LayoutCanvas layoutCanvas;
    private LayoutManager clipboard;

    /**
     * Receives both key presses (acceptsKey) and releases (canHandle) so it can track modifier
     * state for the shortcuts in keyDown.
     */
    private final KeyModifierState shortcutHandler = new KeyModifierState(this);

    /**
     * Preview flag shared with the menu: the Preview item's enabledBinding is this model, and
     * setPreview is the only place that changes it, which also switches the canvas read-only
     * state.
     */
    private final Model<Boolean> previewEnabled = DataAdapter.of(Boolean.FALSE);

    public LayoutEditor(DesktopScreen screenManager) {
        super(screenManager, 32);
    }

    @Override
    public void attach(JsonObject state) {
        super.attach(state);
        layoutId = state.getString("layID", layoutId);
    }

    @Override
    public void load() {
        // The sidebar holds the layouts and the copied items, so copies survive between editor
        // sessions that use the same service.
        clipboard = service.sidebar;

        editedLayout = clipboard.findLayoutById(layoutId);
        if (editedLayout == null) {
            Log.log(layout, "Layout doesn't exist", 0);
            layout.navigateBack();
            return;
        }

        layout.showMessage("Edit Layout");

        if (editedLayout == null) {
            layout.navigateBack();
            return;
        }

        // With a tid the stored id is replaced by a generated one, so fillState saves that new id
        // instead of the attached one.
        if (editedLayout.settings.hasTid()) {
            layoutId = editedLayout.generateId();
        }

        // Layout UI
        layoutCanvas = new LayoutCanvas(layout, this, this);
        // The layout is passed with the sidebar so the canvas can load the side that matches its
        // current bounds.
        layoutCanvas.setLayout(editedLayout, service.sidebar);
        layout.handleSelectionOf(layoutCanvas);
    }

    @Override
    public void unload() {
        if (layoutCanvas != null) {
            layoutCanvas.dispose();
            layoutCanvas = null;
        }
        // An IOException from the autosave is swallowed so unloading always finishes.
        try {
            AppActions.autoSave(
                    layout,
                    service);
        } catch (IOException ignored) {
        }
    }

    @Override
    public void fillState(JsonObject state) {
        super.fillState(state);
        state.putString("layID", layoutId);
    }

    @Override
    public void handleMenu(MenuItem menu) {
        if (layoutCanvas == null) {
            return;
        }

        menu.addItem(5, "Preview", Icons.PREFIX, 0).enabledBinding = previewEnabled;

        // The mode item's label follows the canvas gravity: 0 shows "Size + Move", 1 shows
        // "Resize", anything else shows "Move"; action 3 cycles through the modes in that same
        // order.
        final int canvasMode = layoutCanvas.canvas.gravity;
        if (canvasMode == 0) {
            menu.addItem(3, "Size + Move", Icons.PREFIX, 0);
        } else if (canvasMode == 1) {
            menu.addItem(3, "Resize", Icons.PREFIX, 0);
        } else {
            menu.addItem(3, "Move", Icons.PREFIX, 0);
        }

        menu.addItem(1, "Add", "new", 0);
        // Paste is offered only when the clipboard holds a non-null list.
        if (clipboard.getLayouts() != null) {
            menu.addItem(2, "Paste", "paste", 0);
        }

        menu.addItem(4, "Undo", "undo", 0);
        menu.addItem(100, "Settings", "gear", 0);
    }

    @Override
    public boolean onAction(int actionId, Actor src) {
        if (actionId == 5) { // Preview
            setPreview(!previewEnabled.getValue());
            return true;
        }
        if (actionId == 1) { // Add
            if (activeSide == null) {
                return true;
            }
            // The choices come from the groups of the active side's factory; choosing a preset
            // builds a Cell and hands it to selectItemAt, which centres it.
            final List availableItems = activeSide
                    .getFactory(service)
                    .getGroups();

            SelectionPanel listPopup = new SelectionPanel<>(
                    layout,
                    availableItems,
                    (p, item) -> selectItemAt(((Preset) item).build())
            );
            listPopup.selectGroup("General");
            listPopup.setTitle("New UI item");
            listPopup.show();
            return true;
        }
        if (actionId == 2) { // Paste
            // Preview is turned off first because it puts the canvas in read-only mode through
            // setSmartSnap.
            setPreview(false);
            pasteItems();
            return true;
        }
        if (actionId == 3) { // Edit mode
            layoutCanvas.cycleMode();
            layout.refreshScreen();
            return true;
        }
        if (actionId == 4) { // Undo
            setPreview(false);
            // A false result from commitChanges is the case reported as nothing to undo.
            if (!layoutCanvas.canvas.commitChanges()) {
                Log.log(layout, "Nothing to undo", 0);
            }
            return true;
        }
        if (actionId == 100) { // Settings
            new LayoutSettings(
                    layout,
                    editedLayout,
                    (updatedLayout, originalSide, newSide) -> {
                        // The canvas is disposed before its items may move between sides and is
                        // reloaded only after the move.
                        layoutCanvas.dispose();

                        // Move the items to the new side if it changed
                        if (originalSide != newSide) {
                            newSide.clear();
                            newSide.addAll(originalSide);
                            originalSide.clear();
                            onSideChanged(newSide);
                        }

                        clipboard.clearOtherBehaviors(updatedLayout);

                        layoutCanvas.setLayout(updatedLayout, clipboard);
                    }
            ).show();
            return true;
        }
        return false;
    }

    @Override
    public boolean acceptsKey(int shortcutBtn) {
        // Key presses are first routed to shortcutHandler, whose result becomes this method's
        // answer.
        return shortcutHandler.onKeyDown(shortcutBtn);
    }

    @Override
    public boolean canHandle(int keyCode) {
        shortcutHandler.onKeyUp(keyCode);
        return super.canHandle(keyCode);
    }

    @Override
    public boolean keyDown(int shortcutBtn, boolean hasShift, boolean hasControl) {
        // The focused frame may be null; copy and delete need it, while paste and undo do not.
        ResizableFrame s = layoutCanvas.canvas.focusedItem;
        if (hasControl) {
            if (shortcutBtn == 31) { // C: copy
                if (s == null) return false;
                copyItem(s);
                return true;
            } else if (shortcutBtn == 50) { // V: paste
                pasteItems();
                return true;
            } else if (shortcutBtn == 54 || shortcutBtn == 53) { // Z or Y: undo
                layoutCanvas.canvas.commitChanges();
                return true;
            }
        }
        // Codes 67 and 112 both delete the focused item, with or without modifiers, and with no
        // confirmation dialog.
        if (shortcutBtn == 67 || shortcutBtn == 112) { // Delete keys
            if (s == null) return false;
            deleteItem(s);
            return true;
        }
        return false;
    }

    /* Methods */

    private boolean selectItemAt(Cell centerTitleName) {
        // Returns false without an active side. Otherwise the new cell is anchored at its centre
        // (0.5, 0.5) and refreshed before addCell; true only when the canvas returns a frame for
        // it.
        if (activeSide == null) return false;

        if (previewEnabled.getValue()) {
            setPreview(false);
        }

        centerTitleName.anchor.set(0.5f, 0.5f);
        centerTitleName.refresh();
        final ResizableFrame s = layoutCanvas.canvas.addCell(centerTitleName);
        if (s != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onSideChanged(ControlList side) {
        activeSide = side;
        String groupId = editedLayout.settings.name;
        // Example: a layout named "Main" shows "Main,any orientation" in Combined mode,
        // "Main,portrait" when the side is primaryItems, and "Main,landscape" otherwise.
        if (editedLayout.settings.orientation == 0) {
            // Combined mode
            groupId += ",any orientation";
        } else if (editedLayout.primaryItems == side) {
            // Portrait side
            groupId += ",portrait";
        } else {
            // Landscape side
            groupId += ",landscape";
        }
        layout.showWarning(groupId);
    }

    private void setPreview(boolean b) {
        final boolean bb = previewEnabled.getValue();
        // A call that does not change the value does nothing, so the canvas is not switched twice.
        if (bb == b) return;

        previewEnabled.setValue(b, this);
        layoutCanvas.setSmartSnap(b);
    }

    private void showItemMenu(ResizableFrame r) {
        if (activeSide == null) return;
        String actionTitle;
        // With a group selected, the title counts the group's members, for example 3 members give
        // "3 items"; otherwise it is the item's label. The cast expects the group frame's model to
        // be a GroupNode.
        ResizableFrame g = layoutCanvas.canvas.groupItem;
        if (g != null) {
            GroupNode nestedLayout2 = (GroupNode) g.model;
            actionTitle = nestedLayout2.members.size() + " items";
        } else {
            actionTitle = r.model.label;
        }
        MenuItem itemMenu = LayoutMenus.buildContextMenu(
                r,
                g,
                clipboard
        );

        final AbstractPopup popup = new MenuPopup(
                layout,
                itemMenu,
                (i, etc) -> runItemAction(i, r)
        );
        popup.setTitle(actionTitle);
        popup.show();
    }

    private void runItemAction(int itemId, ResizableFrame r) {
        // Menu ids: 2 copies and pastes at once (duplicate), 1 copies, 3 opens, 4 deletes after
        // confirmation, 5 dissolves a group, 12 ungroups, and 6 and 7 lock and unlock; 8, 9, 6 and
        // 7 also clear the other selections. Unknown ids are ignored.
        if (itemId == 2) { // Paste
            copyItem(r);
            pasteItems();
        } else if (itemId == 1) { // Copy
            copyItem(r);
        } else if (itemId == 3) { // Open
            // With a group selected, Open shows the context menu again instead of editing;
            // otherwise the item's id is passed to a CustomUiScreen, which looks up that same id.
            if (layoutCanvas.canvas.groupItem != null) {
                showItemMenu(r);
            } else {
                // Open item editor
                final CustomUiScreen itemEditor = new CustomUiScreen(
                        app,
                        r.model.id
                );
                layout.setScreen(itemEditor);
            }
        } else if (itemId == 4) { // Delete
            // The item is removed only from the Yes button; No does nothing.
            new MessageDialog(
                    layout,
                    "Delete " + r.model.label + "?"
            )
                    .setNegativeButton("No", null)
                    .setPositiveButton("Yes", (noId) -> deleteItem(r))
                    .setTitle("Delete item?")
                    .show();
        } else if (itemId == 8) {
            layoutCanvas.canvas.onSelected(r);
            layoutCanvas.canvas.deselectOthers(null, true);
        } else if (itemId == 9) {
            layoutCanvas.canvas.sendToBack(r);
            layoutCanvas.canvas.deselectOthers(null, true);
        } else if (itemId == 5) {
            layoutCanvas.canvas.dissolveGroup(r, true, true);
        } else if (itemId == 12) {
            layoutCanvas.canvas.ungroup();
        } else if (itemId == 6) {
            layoutCanvas.canvas.lockItem(r);
            layoutCanvas.canvas.deselectOthers(null, true);
        } else if (itemId == 7) {
            layoutCanvas.canvas.unlockItem(r);
            layoutCanvas.canvas.deselectOthers(null, true);
        }
    }

    private void copyItem(ResizableFrame r) {
        // The clipboard is replaced rather than appended to, and the selection is cleared after
        // the copy.
        List items = layoutCanvas.canvas.modelsOf(r);
        clipboard.setLayouts(items);
        layoutCanvas.canvas.clearSelection();

        layout.refreshScreen();
    }

    private void deleteItem(ResizableFrame r) {
        layoutCanvas.canvas.deleteItem(r);
    }

    private void pasteItems() {
        final List items = clipboard.getLayouts();
        // The same list stays in the clipboard after pasting, so it can be pasted again.
        if (items == null) return;

        new OptionPopup(
                layout,
                "Paste",
                new String[]{
                        "Paste",
                        "Paste and increment"
                },
                i -> {
                    // Option 0 pastes the items unchanged through an empty callback; option 1
                    // calls onUpdate on the layers of every action slot of each pasted model.
                    if (i == 0) {
                        // Regular paste
                        layoutCanvas.canvas.pasteItems(items,
                                m -> {
                                });
                    } else if (i == 1) {
                        // Paste and increment
                        layoutCanvas.canvas.pasteItems(
                                items,
                                m -> {
                                    for (ActionSlot eligibleTargetText : m.getActionSlots()) {
                                        eligibleTargetText.layers.onUpdate();
                                    }
                                }
                        );
                    }
                }
        ).show();
    }

    /* Listeners */

    @Override
    public void rowAdded(int rowIndex, Object rowData) {
        ResizableFrame s = (ResizableFrame) rowData;
    }

    @Override
    public void cellClicked(int rowIndex, int actionId, Object rowData) {
        // Row and click callbacks expect a ResizableFrame as their data and forward the action id
        // to runItemAction unchanged.
        final ResizableFrame r =
                (ResizableFrame) rowData;
        runItemAction(actionId, r);
    }

    @Override
    public void rowRemoved(int rowId, Object rowData) {
        // Removing a row opens the context menu for that frame instead of changing the layout.
        showItemMenu((ResizableFrame) rowData);
    }

    @Override
    public void onClick(int actionId, Object item) {
        runItemAction(
                actionId,
                (ResizableFrame) item);
    }

    /* Classes */

    static final class LayoutCanvas extends ActorPanel {

        private Page layout;
        private LayoutManager layoutSides;

        final CanvasEditor canvas;
        private final LayoutSideListener listener;

        /**
         * 0 means no side is loaded yet, 1 landscape and 2 portrait, as set in onBoundsChanged;
         * setLayout resets it to 0 so the next bounds change always reloads a side.
         */
        private int mode = 0;

        LayoutCanvas(ScreenManager screenManager, LayoutEditor editor, LayoutEditor sideListener) {
            super(screenManager);
            listener = sideListener;
            GridMetrics gridMetrics = new GridMetrics();
            canvas = new CanvasEditor(screenManager, gridMetrics);
            canvas.listener = editor;
            addChild(canvas);
        }

        private void setLayout(Page nestedLayout, LayoutManager layoutSides) {
            this.layout = nestedLayout;
            this.layoutSides = layoutSides;
            this.mode = 0;

            // A positive width means the panel has already been laid out, so the scene is reset at
            // once; otherwise the first onBoundsChanged loads the side.
            if (boundsWidth > 0) {
                resetScene();
            }
        }

        public void setSmartSnap(boolean enable) {
            // In preview the canvas becomes read-only; the layout's own readonly setting is passed
            // along too.
            canvas.setReadOnly(enable, layout.settings.readonly);
        }

        @Override
        public void onBoundsChanged() {
            // A side is reloaded only when the orientation mode changes. For example, rotating
            // from landscape to portrait moves mode from 1 to 2, disposes the canvas and loads
            // pickItems(2).
            int newMode = layoutSelector().portrait ? 2 : 1;
            if (mode != newMode) {
                mode = newMode;
                final ControlList layoutSide = layout.pickItems(newMode);

                // The side is marked clean before it is loaded into the canvas.
                layoutSide.dirty = false;

                canvas.dispose();
                canvas.loadDocument(
                        layoutSide,
                        layout,
                        layoutSides
                );

                // Tells the editor which side is now shown, which updates activeSide and the
                // header text.
                listener.onSideChanged(layoutSide);
            }
            // Layout runs on every bounds change, whether or not a side was reloaded.
            canvas.layout(
                    originX,
                    originY,
                    boundsWidth,
                    boundsHeight
            );
        }

        private void cycleMode() {
            // Cycles 0 to 1 to 2 and back to 0; any other value also goes to 0.
            switch (canvas.gravity) {
                case 0:
                    canvas.setGravity(1);
                    break;
                case 1:
                    canvas.setGravity(2);
                    break;
                default:
                    canvas.setGravity(0);
            }
        }
    }

    /**
     * Edits the settings in a JsonObject copy (settingsData); the Page changes only when
     * applySettings binds that copy back on Apply.
     */
    static public final class LayoutSettings extends AbstractPopup implements ClickListener {

        private final ActionButton applyButton = new ActionButton(screenMgr, "Apply", 2);

        private final SettingsGroupPanel panel;

        private final Page layout;
        /**
         * null means no password; passwordChanged records whether the toggle changed it, and only
         * then does applySettings write it.
         */
        private String layoutPassword;
        private boolean passwordChanged = false;
        private final Model<Boolean> passwordOnExit = DataAdapter.of(Boolean.FALSE);

        private final LayoutListener listener;
        private final JsonObject settingsData;

        public LayoutSettings(
                ScreenManager screenManager,
                Page layoutObject,
                LayoutListener listener
        ) {
            super(screenManager);
            this.listener = listener;
            layout = layoutObject;
            setTitle("Layout settings");
            settingsData = layoutObject.settings.load();

            // A null sender here keeps the listener below from treating the initial value as a
            // user toggle.
            passwordOnExit.setValue(layoutObject.settings.hasPassword(), null);

            // Settings
            final blob.page.LayoutSettings layoutSettings = layoutObject.settings;
            SettingsGroup groupedList = blob.page.LayoutSettings.buildPanel(settingsData);
            // Layout Password
            SettingsList sl0 = groupedList.get(0);
            sl0.add(
                    SettingBuilder.toggleBinding("Password on exit", passwordOnExit)
                            .withHelp("layoutPassword.help")
            );

            SettingsList gridList = new SettingsList("Grid");
            gridList.add(
                    SettingBuilder.toggle("Smart Snap")
                            .bind("snap", settingsData)
            );
            SettingBuilder.DropdownBuilder gridSize = SettingBuilder.dropdown("Grid Size");
            // The chosen value, 1, 4 or 6, is stored under "gridSize" in settingsData.
            gridSize.options = new Option[]{
                    Option.of("Medium", 1),
                    Option.of("Small", 4),
                    Option.of("Tiny", 6)
            };
            gridList.add(
                    gridSize.bind("gridSize", settingsData)
            );
            groupedList.add(gridList);

            // If there's a password, start with
            // an empty one so that the current password
            // isn't saved when passwordOnExit is switched
            // to false.
            layoutPassword = layoutObject.settings.hasPassword() ? "" : null;

            applyButton.clickListener = this;

            panel = new SettingsGroupPanel(
                    screenManager,
                    groupedList
            );

            addChild(panel);
            addChild(applyButton);

            // Events
            passwordOnExit.addListener(new DataListener() {
                private void onPasswordToggled(Boolean newValue, Object sender) {
                    // Null-sender changes come from this popup itself (initial value, reverting
                    // the toggle, accepting a password) and are ignored, so they cannot reopen the
                    // prompt.
                    if (sender == null) {
                        return;
                    }
                    // Switching off marks a change only when a password exists or is pending, so
                    // Apply writes null.
                    if (!newValue) {
                        if (layoutPassword != null) {
                            layoutPassword = null;
                            passwordChanged = true;
                        }
                        return;
                    }
                    // The toggle goes back to off until a valid password is entered; the validator
                    // sets it on with a null sender.
                    passwordOnExit.setValue(false, null);
                    TextInput passwordInput = screenManager.game.launcher.createWindow(
                            screenManager,
                            "Layout password",
                            "",
                            "Enter the password required when existing the layout",
                            "Ok"
                    );
                    passwordInput.setMaxLength(1);
                    passwordInput.setValidator(s -> {
                        // An empty entry is rejected and sets the toggle off with a non-null
                        // sender, so it runs the switch-off branch above.
                        if (s.isEmpty()) {
                            passwordOnExit.setValue(false, this);
                            return false;
                        }
                        layoutPassword = s;
                        passwordChanged = true;
                        passwordOnExit.setValue(true, null);
                        return true;
                    });
                    passwordInput.clear();
                }

                @Override
                public final void dataChanged(Object newValue, Object sender) {
                    onPasswordToggled((Boolean) newValue, sender);
                }
            });
        }

        // Sizing

        @Override
        public float contentWidthFor(float boundsWidth) {
            // The popup is 7 units wide and 11 units tall, whatever space is available.
            return Metrics.unitWidth * 7;
        }

        @Override
        public float contentHeightFor(float contentWidth, float boundsHeight) {
            return Metrics.unitHeight * 11;
        }

        @Override
        public void layoutContent(float x, float y, float width, float height) {
            // The Apply button is docked to the bottom and the settings panel fills the rest.
            DockLayout dockLayout = new DockLayout(Metrics.gap * 2);
            dockLayout.center = panel;
            dockLayout.setBottom(applyButton);
            dockLayout.layout(x, y, width, height);
        }

        // Events

        @Override
        public void onClick(int actionId) {
            // Only id 2, the Apply button's id, does anything.
            if (actionId == 0) return;

            if (actionId == 2) { // Apply
                final int newOrientation = settingsData.getInt(
                        "orientation",
                        0
                );
                // Confirmation is asked only when switching to Combined (0) from another mode; for
                // example, going from 1 to 0 asks first, while going from 0 to 1 applies directly.
                if (
                        newOrientation != layout.settings.orientation
                                && newOrientation == 0
                ) {
                    MessageDialog confirm = new MessageDialog(screenMgr);
                    confirm.setTitle("Warning: Overwrite other orientation?");
                    confirm.setMessage("Changing the orientation mode to 'Combined' will cause the current layout to replace any other orientation.\nContinue?");
                    confirm.setPositiveButton("Yes", (i) -> applySettings());
                    confirm.setNegativeButton("No", null);
                    confirm.show();
                } else {
                    applySettings();
                }
            }
        }

        private void applySettings() {
            // The side shown now is picked before the settings are bound; the callback receives it
            // as originalSide.
            final int mode = layoutSelector().portrait ? 2 : 1;
            final ControlList orientation = layout.pickItems(mode);

            panel.dispose();
            try {
                Binder.bind(
                        layout.settings,
                        settingsData,
                        false
                );
            } catch (DevsonException e) {
                // If binding fails, the panel is already disposed and the listener is not called.
                return;
            }
            final ControlList newLayoutSide;
            // In Combined mode the target is the combined list pickItems(0); otherwise it is the
            // same side, so the callback moves no items.
            if (layout.settings.orientation == 0) {
                newLayoutSide = layout.pickItems(0);
            } else {
                newLayoutSide = orientation;
            }
            // If the toggle was never changed, an existing password is left as it was.
            if (passwordChanged) {
                layout.settings.setPassword(layoutPassword);
            }
            requestFocus();
            listener.layoutUpdated(
                    layout,
                    orientation,
                    newLayoutSide
            );
        }
    }

    public interface LayoutListener {
        void layoutUpdated(
                Page o,
                ControlList originalSide,
                ControlList newSide);
    }
}
