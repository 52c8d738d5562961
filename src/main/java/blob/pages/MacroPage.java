/*
 * Manages macros. MacroPage hosts a list panel whose sidebar shows the registry's macros, and a
 * shared selection index drives which macro the detail panel binds. The detail panel joins a
 * settings panel (name, enabled), a trigger list with fire on/off buttons and last-activation
 * status, and an ActionEditor for target values. Renaming calls back into the list panel to
 * relabel its button. Clicking a trigger row opens ActionEditorPage for that trigger's target. The
 * selected macro's name is saved under "m", and unload auto-saves, logging any I/O failure.
 */
package blob.pages;

import blob.control4.ComponentId;
import blob.scene5.Actor;
import blob.scene5.ActorPool;
import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.actions.AppActions;
import blob.bind.BoundValue;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.editor3.ActionEditor;
import blob.factory6.BaseComponent;
import blob.controls.TextInputDialog;
import blob.log3.Log;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.abs.LinearLayout2;
import blob.macro.Macro;
import blob.macro.MacroListener;
import blob.macro.MacroRegistry;
import blob.macro.Trigger;
import blob.menu3.MenuItem;
import blob.menu3.PopupMenu;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.nav3.Screen;
import blob.observable.ObservableList;
import blob.popup.AbstractPopup;
import blob.afs.ProjectScreen;
import blob.element.LayoutItem;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.settings4.UserSettingsPage;
import blob.selectors.SignalBase;
import blob.buttons.ToggleButton;
import blob.tree.Binder;
import blob.tree.SelectableList;
import blob.ui.ClickListener;
import blob.ui.ItemLongClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.util.Action;
import blob.util.Supplier;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.widgets.TextLabel;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MacroPage extends BaseComponent {

private MacroListPanel listPanel;

/**
 * Name restored from state, empty when none was saved; load uses it to preselect a macro.
 */
private String selectedMacro;

public MacroPage(DesktopScreen screen) {
    super(screen, 81);
}

@Override public void attach(JsonObject state) {
    this.selectedMacro = state.getString("m", "");
}

@Override public void load() {
    layout.showMessage("Macros");
    layout.showWarning("");

    // A fresh list panel is built on every load from the service's macro registry.
    listPanel = new MacroListPanel(layout, service.notifier);
    listPanel.selectMacro(selectedMacro);
    layout.activate(listPanel);
}

@Override public void addMenuItems(MenuItem menu) {
    menu.addItem(1, "Open", "folder", 0);
}

/**
 * Command 1 opens settings screen 18 with a one-element scope array {4} before switching to it.
 */
@Override public boolean onMenuAction(int command, Actor target) {
    if (command == 1) {
        final Screen settings = (UserSettingsPage) layout.getScreen(18);
        final JsonObject state = new JsonObject();
        final int[] scopes = new int[1];
        final MacroRegistry registry = service.notifier;
        scopes[0] = 4;
        state.putIntArray("sScopes", scopes);
        settings.attach(state);
        layout.setScreen(settings);
        return true;
    }
    return false;
}

@Override public void fillState(JsonObject state) {
    if (listPanel != null) {
        state.putString("m", listPanel.selectedName());
    }
}

/**
 * Saving failure does not stop unload; it is logged instead.
 */
@Override public void unload() {
    if (listPanel != null) listPanel.dispose();
    try {
        AppActions.autoSave(layout, service);
    } catch (IOException e) {
        Log.log(layout, "Macros could not be saved: " + e.getMessage(), 0);
    }
}

/**
 * Wires the add button (click), delete (long click), rename notices (exec) and selection changes
 * (dataChanged) to one panel.
 */
static final class MacroListPanel extends ActorPanel implements ClickListener, LongClickListener, Action.Action1, DataListener {

    private final SelectableList<Macro, ToggleButton> macroNames = new SelectableList<>(screenMgr);
    private final Button addMacroList = new Button(screenMgr);

    private final TextLabel addMacroButton = new TextLabel(screenMgr, "new", "Add Macro");
    /**
     * Starts at 0; set to -1 after a delete, which hides the detail panel.
     */
    private final Model<Integer> selectedIndex = DataAdapter.of(0);

    private final MacroRegistry macros;
    private final MacroDetailPanel macroDetail = new MacroDetailPanel(screenMgr);
    /**
     * Observable copy shown in the sidebar; add and delete update it and the registry separately
     * to keep them in step.
     */
    private final ObservableList<Macro> macroItems = new ObservableList<>();

    public MacroListPanel(ScreenManager context, MacroRegistry macros) {
        super(context);
        this.macros = macros;
        macroItems.addAll(this.macros.macros);

        // One toggle button per macro, labelled with its name on create and on rebind.
        macroNames.adapter = new Binder<Macro, ToggleButton>() {
            @Override public ToggleButton create(ScreenManager context, Macro item, int itemIndex) {
                return new ToggleButton(context, item.name);
            }

            @Override public void bind(ToggleButton view, Macro item, int itemIndex) {
                view.setLabelText(item.name);
            }
        };
        macroNames.bindItems(macroItems);
        macroNames.bindSelection(selectedIndex);
        macroNames.setListener(this);
        selectedIndex.addListener(this);

        addMacroButton.onClickListener = this;

        addChild(addMacroList);
        addChild(macroNames);
        addChild(addMacroButton);
        addChild(macroDetail);
        // Shows the macro at index 0, or hides the detail panel when the registry is empty.
        showMacro(selectedIndex.getValue());
    }

    /**
     * Linear search by name; with no match the selection stays as it is, e.g. "" keeps index 0
     * unless a macro has an empty name.
     */
    public void selectMacro(String selectedName) {
        final List<Macro> macros = this.macros.macros;
        for (int i = 0; i < macros.size(); i++) {
            if (macros.get(i).getName().equals(selectedName)) {
                selectedIndex.setValue(i, this);
                return;
            }
        }
    }

    /**
     * Falls back to "" when the index is out of range, e.g. -1 after a delete.
     */
    public String selectedName() {
        final int index = selectedIndex.getValue();
        final List<Macro> macros = this.macros.macros;
        if (index >= 0 && index < macros.size()) {
            return macros.get(index).getName();
        }
        return "";
    }

    @Override public void onBoundsChanged() {
        final DockLayout root = new DockLayout(Metrics.pad);
        final DockLayout sidebar = new DockLayout(Metrics.pad);
        sidebar.setTop(addMacroButton);
        sidebar.center = new PairLayout(
                new PaddedNode(macroNames).build(),
                addMacroList).build();
        sidebar.gap = Metrics.gap;
        sidebar.computePreferredWidth();
        root.setLeft(sidebar);
        root.center = macroDetail;
        root.build().layout(originX, originY, boundsWidth, boundsHeight);
    }

    /**
     * The range check uses the registry's list; with 3 macros, index -1 or 3 hides the detail
     * panel.
     */
    private void showMacro(Integer selectedItem) {
        final List<Macro> macros = this.macros.macros;
        if (selectedItem >= 0 && selectedItem < macros.size()) {
            final Macro macro = macros.get(selectedItem);
            // The detail panel is disposed before binding the new macro.
            macroDetail.dispose();
            macroDetail.bindMacro(macro, this);

        } else {
            macroDetail.setVisible(false);
        }
    }

    /**
     * Only click index 0 (the add button) is handled. With 3 items, the new macro lands at index 3
     * and becomes selected.
     */
    @Override public void onClick(int index) {
        if (index == 0) {
            final Macro macro = this.macros.createMacro();
            macroItems.add(macro);

            selectedIndex.setValue(macroItems.size() - 1, this);
        }
    }

    /**
     * Relabels the button at the current selection, assuming the renamed macro is the selected
     * one.
     */
    private void updateLabel(Macro macro) {
        final List<ToggleButton> items = macroNames.getItems();
        items.get(selectedIndex.getValue()).setLabelText(macro.name);
    }

    /**
     * Any menu pick deletes the macro from both lists and clears the selection to -1.
     */
    @Override public void onLongClick(int index) {
        final Macro macro = macros.macros.get(index);
        final MenuItem menu = new MenuItem();
        menu.addItem(0, "Delete", "trash", 0);
        final AbstractPopup popup = new PopupMenu(screenMgr, menu, (item, longClick) -> {
            macroItems.remove(macro);
            macros.removeMacro(macro);
            selectedIndex.setValue(-1, this);
        });
        popup.setTitle(macro.name);
        popup.show();
    }

    @Override public void dataChanged(Object value, Object previous) {
        showMacro((Integer) value);
    }

    /**
     * Called by the settings panel after a rename.
     */
    @Override public void exec(Object obj) {
        updateLabel((Macro) obj);
    }
}

/**
 * Lists one macro's triggers as pooled rows inside a vertical scroll pane, with add, fire-on and
 * fire-off buttons and a status line. The pool calls get to create rows, and this panel is the
 * macro's listener while bound.
 */
public static final class TriggerListPanel extends ActorPanel implements ClickListener, ItemLongClickListener, Supplier, MacroListener {

    private List<TriggerRow> triggerRows = new ArrayList<>();
    private Macro macro;

    private final Label triggersLabel = new Label(screenMgr, "Triggers");
    private final TextLabel addTriggerButton = new TextLabel(screenMgr, "new", "Add Trigger");
    /**
     * Play and stop get click indices 1 and 2 in the constructor; the add button keeps index 0.
     */
    private final TextLabel playButton = new TextLabel(screenMgr, "play", "Fire: On");
    private final TextLabel stopButton = new TextLabel(screenMgr, "stop", "Fire: Off");
    private final Label emptyLabel = new Label(screenMgr, "");
    private final blob.anim.Button triggerHeader = new blob.anim.Button(screenMgr);

    private final ScrollPane triggerList = new ScrollPaneY(screenMgr) {
        @Override public void onBoundsChanged() {
            // Trigger rows are laid out before the scroll pane runs its own bounds handling.
            layoutTriggers(originX, originY, boundsWidth);
            super.onBoundsChanged();
        }
    };
    private final ActorPool<TriggerRow> triggerListWidget = new ActorPool<>(this);

    private final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

    public TriggerListPanel(ScreenManager context) {
        super(context);

        this.playButton.clickIndex = 1;
        this.stopButton.clickIndex = 2;
        addTriggerButton.onClickListener = this;
        playButton.onClickListener = this;
        stopButton.onClickListener = this;

        addChild(triggerHeader);
        addChild(addTriggerButton);
        addChild(playButton);
        addChild(stopButton);
        addChild(triggersLabel);
        addChild(emptyLabel);
        addChild(triggerList);
    }

    public void bindMacro(Macro macro) {
        this.macro = macro;
        // Registers for macro events, then fills the status line before building rows.
        macro.setListener(this);
        onSelected(macro);

        rebuildTriggers();
    }

    @Override public void dispose() {
        super.dispose();
        // Detaches from the macro so it no longer calls a disposed panel.
        if (this.macro != null) this.macro.setListener((TriggerListPanel) null);
    }

    /**
     * Disposes every pooled row, then acquires exactly one per trigger; bindTrigger makes each
     * acquired row visible again.
     */
    private void rebuildTriggers() {
        for (TriggerRow row : triggerListWidget.items) {
            row.dispose();
        }
        triggerRows = triggerListWidget.acquire(macro.triggers.size());
        for (int i = 0; i < macro.triggers.size(); i++) {
            triggerRows.get(i).bindTrigger(macro, macro.triggers.get(i));
        }
        if (boundsWidth > 0) {
            resetScene();
        }
    }

    @Override public void onSelected(Macro macro) {
        // A lastActivated of 0 means the macro has never fired; otherwise the state and a medium
        // time format are shown.
        if (macro.lastActivated == 0L) {
            emptyLabel.setText("Macro not yet triggered");
        } else {
            final String s = macro.active? "On" : "Off";

            emptyLabel.setText("Last trigger: " + s +
                    " at " + timeFormat.format(new Date(macro.lastActivated)));
        }
    }

    private TriggerRow newTriggerRow() {
        final TriggerRow row = new TriggerRow(screenMgr, this);
        triggerList.addChild(row);
        return row;
    }

    protected void layoutTriggers(float x, float y, float boundsWidth) {
        final LinearLayout k = new ColumnLayout(0, Metrics.pad);
        k.crossSizeMode = 1;
        for (TriggerRow row : triggerRows) {
            // Stops at the first hidden row, since bound rows come first in the acquired list.
            if (!row.isVisible()) break;
            k.addChild(row);
        }
        // The 5000 height leaves the column unconstrained vertically inside the scroll pane.
        k.build().layout(x, y, boundsWidth, 5000f);
    }

    @Override public void onBoundsChanged() {
        final DockLayout root = new DockLayout(Metrics.pad);
        LinearLayout j = new HorizontalLayout(0, Metrics.pad);
        j.addChild(addTriggerButton);
        j.addChild(playButton);
        j.addChild(stopButton);
        LinearLayout k = new ColumnLayout(0, Metrics.pad);
        k.crossSizeMode = 1;
        k.addChild(j.build());
        k.addChild(emptyLabel);
        root.setTop(k.build());
        root.center = triggerList;

        new HeaderFooterLayout(
                triggersLabel,
                triggerHeader,
                root.build()
        ).build().layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override public void onClick(int clickIndex) {
        // Adding a trigger rebuilds the rows; indices 1 and 2 set the macro active or inactive.
        if (clickIndex == 0) {
            macro.addTrigger();
            rebuildTriggers();
        }
        if (clickIndex == 1) {
            macro.setActive(true);
        } else if (clickIndex == 2) {
            macro.setActive(false);
        }
    }

    private void confirmDeleteTrigger(Trigger trigger) {
        final MenuItem menu = new MenuItem();
        menu.addItem(0, "Delete Trigger", "trash", 0);
        // Any menu pick removes the trigger and rebuilds the rows.
        final AbstractPopup popup = new PopupMenu(screenMgr, menu, (item, longClick) -> {
            macro.removeTrigger(trigger);
            rebuildTriggers();
        });
        popup.setTitle(macro.name);
        popup.show();
    }

    @Override public Object get() {
        return newTriggerRow();
    }

    @Override public void onLongClick(int index, Object item) {
        // The item is the Trigger that the row passed with its long click.
        confirmDeleteTrigger((Trigger) item);
    }
}

/**
 * Edits one trigger through BoundValue getter/setter pairs that read and write the Trigger
 * directly. The row is reused by the pool and rebound for each trigger.
 */
static final class TriggerRow extends ActorPanel implements ClickListener, LongClickListener {
    private Trigger trigger;
    private Macro macro;
    private final ItemLongClickListener<Trigger> owner;

    private final ToggleButton triggerEnabled = new ToggleButton(screenMgr, "");
    private final SignalBase comparatorSelector = new SignalBase(screenMgr, "Comparator");
    private final SignalBase modeSelector = new SignalBase(screenMgr, "Trigger Mode");
    private final TextInputDialog valueField = new TextInputDialog(screenMgr, "Value");
    private final blob.anim.Button rowPanel = new blob.anim.Button(screenMgr);

    public TriggerRow(ScreenManager context, TriggerListPanel owner) {
        super(context);
        this.owner = owner;
        triggerEnabled.onClickListener = this;
        addChild(rowPanel);
        addChild(triggerEnabled);
        addChild(comparatorSelector);
        addChild(valueField);
        addChild(modeSelector);
        triggerEnabled.setChangeListener(this);
    }

    public void bindTrigger(Macro macro, Trigger trigger) {
        triggerEnabled.setLabelText(trigger.target.getTitle());
        this.trigger = trigger;
        this.macro = macro;

        comparatorSelector.bindItems(new BoundValue<>(trigger::getOperator, trigger::setOperator),
                Holder.of("<", 0), Holder.of(">", 1));
        // Text that is not a float is ignored, so "abc" keeps the old threshold while "2.5" sets
        // 2.5.
        valueField.bindTo(new BoundValue<>(
                () -> String.valueOf(trigger.getThreshold()),
                str -> {
                    try {
                        trigger.setThreshold(Float.parseFloat(str));
                    } catch (NumberFormatException ignored) {}
                }));
        modeSelector.bindItems(new BoundValue<>(trigger::getMode, trigger::setMode),
                Holder.of("On+Off", 0), Holder.of("Turn On", 1), Holder.of("Turn Off", 2));

        setVisible(true);
    }

    @Override public LayoutItem createScene() {
        final LinearLayout k = new HorizontalLayout(2, Metrics.pad);
        k.addChild(triggerEnabled);
        k.addChild(comparatorSelector);
        k.addChild(valueField);
        k.addChild(modeSelector);
        final HeaderFooterLayout j = new HeaderFooterLayout(null, rowPanel, k.build());
        j.crossSizeMode = 1;
        return j.build();
    }

    @Override public void onClick(int clickIndex) {
        // Builds a path from the macro name, "c" and the trigger's target id, and opens a new
        // ActionEditorPage on it.
        final ComponentId actionRef = new ComponentId(macro.getName(), "c", trigger.getTargetUuid());

        final AssetRefs f = new AssetRefs(screenMgr);
        final ActionEditorPage screen = new ActionEditorPage(f.font, actionRef.toPath());
        screenMgr.setScreen(screen);
    }

    @Override public void onLongClick(int index) {
        // Forwards to the list panel with index 0; only the trigger matters there.
        owner.onLongClick(0, trigger);
    }
}

/**
 * Binds one macro to its settings panel, trigger list and a fresh target-values ActionEditor.
 */
static final class MacroDetailPanel extends ActorPanel {
    private ActionEditor valuesEditor;
    private final Label targetValuesLabel = new Label(screenMgr, "Target Values");
    private final MacroSettingsPanel settingsPanel = new MacroSettingsPanel(screenMgr);
    private final TriggerListPanel triggerPanel = new TriggerListPanel(screenMgr);

    public MacroDetailPanel(ScreenManager context) {
        super(context);
        addChild(triggerPanel);
        addChild(settingsPanel);
        addChild(targetValuesLabel);
    }

    public void bindMacro(Macro macro, MacroListPanel listPanel) {
        settingsPanel.bindMacro(macro, listPanel);
        triggerPanel.bindMacro(macro);
        // The previous macro's editor is removed before the new one is added.
        if (valuesEditor != null) {
            removeChild(valuesEditor);
        }
        valuesEditor = new ActionEditor(screenMgr, macro, true);
        addChild(valuesEditor);
        // Rebuilds the scene only if the panel has already been laid out.
        if (boundsWidth > 0) {
            resetScene();
        }
        setVisible(true);
    }

    @Override public void onBoundsChanged() {
        final LinearLayout2 split = layoutSelector().createLinearLayout(1);
        final DockLayout top = new DockLayout(Metrics.pad);
        top.setTop(settingsPanel);
        top.center = triggerPanel;
        // The top half gets weight 0.5 with bounds of three and four unit widths; the values
        // editor shares the split with weight 0.5.
        split.addConstrainedChild(top.build(), 0.5f, Metrics.unitWidth * 3f, Metrics.unitWidth * 4f);
        if (valuesEditor != null) {
            final DockLayout bottom = new DockLayout(Metrics.pad);
            bottom.setTop(targetValuesLabel);
            bottom.center = valuesEditor;
            split.addWeightedChild(bottom.build(), 0.5f);
        }
        split.build().layout(originX, originY, boundsWidth, boundsHeight);
    }
}

static final class MacroSettingsPanel extends ActorPanel {
    private final Label titleLabel = new Label(screenMgr, "Macro Settings");
    private final ToggleButton activeCheck = new ToggleButton(screenMgr, "Active");
    private final TextInputDialog nameField = new TextInputDialog(screenMgr, "Name");
    private final blob.anim.Button background = new blob.anim.Button(screenMgr);

    public MacroSettingsPanel(ScreenManager context) {
        super(context);
        addChild(background);
        addChild(titleLabel);
        addChild(activeCheck);
        addChild(nameField);
    }

    public void bindMacro(Macro macro, MacroListPanel listPanel) {
        // Renaming writes the macro's name and then has the list panel relabel the selected
        // button.
        nameField.bindTo(new BoundValue<>(() -> macro.name, name -> {
            macro.name = name;
            listPanel.exec(macro);
        }));
        // The toggle is bound to the macro's own enabled model, so changes apply immediately.
        activeCheck.bindState(macro.enabled);
    }

    @Override public LayoutItem createScene() {
        final LinearLayout k = new HorizontalLayout(1, Metrics.pad);
        k.addChild(activeCheck);
        nameField.setPreferredWidth(-1f);
        k.addChild(nameField);
        return new HeaderFooterLayout(titleLabel, background, k.build()).build();
    }
}

}
