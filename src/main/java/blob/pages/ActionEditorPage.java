/*
 * Edits one action inside a control slot, addressed by a path string that is saved and restored
 * under "actionPath". The page's load parses the path, finds the control group and then the slot.
 * It then either creates a new action (the path has an empty version) or looks up an existing
 * layer. The page and its panel share a label model holding the action-type key. Picking a type
 * writes that key, the page's dataChanged swaps in a new Control, and unload has the panel write
 * its edits back before the action is stored in the slot's layers.
 */
package blob.pages;

import blob.control4.Annotations;
import blob.control4.ComponentId;
import blob.control4.Control;
import blob.adapter2.DataAdapter;
import blob.common.GroupedBucket;
import blob.choice.Holder;
import blob.node2.ControlNode;
import blob.node2.ValueSetter;
import blob.controller.ScreenController;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.editor3.ActionEditor;
import blob.registry2.ControlEntry;
import blob.registry2.ControlProvider;
import blob.registry2.EntryList;
import blob.factory6.BaseComponent;
import blob.options.ItemListView;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.mixer31.MixerColor;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.popup.ColorPickerPanel;
import blob.popup.SelectionPanel;
import blob.afs.ProjectScreen;
import blob.element.LayoutItem;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.el.SeriesGroup;
import blob.mixservice.ServiceContext;
import blob.selectors.SignalBase;
import blob.slots4.ActionSlot;
import blob.ui.tabs.Spacer;
import blob.timing2.SyncRunnable;
import blob.buttons.IndexedChannel;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.List;

public final class ActionEditorPage extends BaseComponent implements DataListener {

/**
 * Created on the first successful load and reused by later loads; unload disposes it but does not
 * null it.
 */
private ActionEditorPanel actionPanel;

/**
 * The slot's layers; unload stores the edited action here under the action's name.
 */
private ValueSetter actions;
private Control action;

/**
 * Replaced once a new action is created, so fillState saves a path to that existing layer and a
 * restore edits it instead of creating another.
 */
private String actionPath;
private ComponentId actionRef;
/**
 * Action-type key shared with the panel's type spinner; the page listens to it, so each change
 * from the spinner triggers changeAction.
 */
private final Model<String> label = DataAdapter.ofString("");
private ControlProvider group;
/**
 * The slot's input ids, passed on each bind; the panel shows the mode selector only when this
 * array contains 1.
 */
private @Annotations.Tagged int[] indices;
/**
 * The slot's output ids; entries matching them are removed from the offered action types.
 */
private @ControlEntry.ModeFlag int[] flags2;

public ActionEditorPage(DesktopScreen screen, String actionPath) {
    super(screen, 34);
    this.actionPath = actionPath;
}

@Override
public void attach(JsonObject state) {
    // Keeps the constructor's path when the saved state has no "actionPath".
    actionPath = state.getString("actionPath", actionPath);
}

@Override
public void load() {
    // Cleared first so unload does nothing if load leaves early by navigating back.
    action = null;
    try {
        // A path that cannot be parsed sends the user back instead of showing an empty editor.
        actionRef = new ComponentId(actionPath);
    } catch (DevsonException e) {
        layout.navigateBack();
        return;
    }

    final ControlNode controlGroup = service.listeners.find(actionRef.group);
    if (controlGroup == null) {
        layout.navigateBack();
        return;
    }

    final ActionSlot as = controlGroup.findChild(actionRef.name);
    if (as == null) {
        layout.navigateBack();
        return;
    }

    indices = as.inputIds;
    actions = as.layers;
    flags2 = as.outputIds;

    // Action types come from the group's source, minus entries matching the slot's output ids.
    final ServiceContext source = controlGroup.getSource();
    group = context.selection.createLayout(source);
    final EntryList entries = group.getEntries().removeMatching(flags2);

    // An empty version means the path asks for a new action rather than an existing layer.
    if (actionRef.version.isEmpty()) {
        // No room left in the slot for another action
        if (as.layers.size() + 1 > as.index) {
            layout.navigateBack();
            return;
        }

        layout.showWarning("New Action");

        // The new action starts as the entry list's current key; without one there is nothing to
        // create.
        final String actionId = entries.findCurrentKey();
        if (actionId == null) {
            layout.navigateBack();
            return;
        }

        action = group.resolveName(actionId);
        if (action == null) {
            layout.navigateBack();
            return;
        }

        bindLabel(action);
        // Appending the action and writing its name into the version turns the path into an edit
        // path, so a later load finds this layer instead of adding another.
        as.layers.add(action);
        actionRef.version = action.getName();
        actionPath = actionRef.toPath();

    } else {
        layout.showWarning("Edit Action");
        action = as.findLayer(actionRef.version);
        if (action == null) {
            layout.navigateBack();
            return;
        }
        bindLabel(action);
    }

    if (actionPanel == null) {
        actionPanel = new ActionEditorPanel(layout);
    }

    // Registered after bindLabel so setting the initial key during load does not run changeAction.
    label.addListener(this);
    // Must precede bindAction: the type spinner's adapter is built from these entries and the
    // label.
    actionPanel.bindActions(entries, label);
    actionPanel.bindAction(action, indices);
    layout.activate(actionPanel);
}

private void bindLabel(Control action) {
    this.label.setValue(action.getKey(), this);
}

@Override
public void unload() {
    if (actionPanel == null || action == null) return;

    // The panel's dispose writes active, invert, mode and colour into the action, so it must run
    // before the action is stored.
    actionPanel.dispose();

    // Drops this page's listener so the next load, which adds it again, does not register it
    // twice.
    label.removeAllListeners();

    // Stores the current action, which may be a replacement built by changeAction, into the layers
    // under its name.
    actions.setValue(action.getName(), action);
}

@Override
public void fillState(JsonObject state) {
    state.putString("actionPath", actionPath);
}

/**
 * Resolves a fresh Control for the chosen type, calls copyUuid from the previous one, and rebinds
 * the panel with the same input ids.
 */
private void changeAction(String key) {
    final Control action = group.resolveName(key);
    action.copyUuid(this.action);
    this.action = action;
    actionPanel.bindAction(action, indices);
}

@Override public void dataChanged(Object value, Object previous) {
    changeAction((String) value);
}

/**
 * Shows one action's settings in local models that bindAction fills from the action and dispose
 * writes back. Edits therefore reach the action only when the panel is disposed.
 */
static final class ActionEditorPanel extends ActorPanel {

    private final ToggleButton activeCheck = new ToggleButton(screenMgr, "Active");

    private final Label actionTypeSelector = new Label(screenMgr, "Action type");
    /**
     * Opens the sorted selection popup in showActionTypeMenu instead of the spinner's own dialog.
     */
    private final SignalBase actionTypeSpinner = new SignalBase(screenMgr) {
        @Override public void showDialog(int index) {
            showActionTypeMenu(index);
        }
    };

    private final ToggleButton invertCheck = new ToggleButton(screenMgr, "Invert");
    private final Label colorSelector = new Label(screenMgr, "Color");
    /**
     * Colour swatch; clicking it opens a colour picker on colorIndex.
     */
    private final IndexedChannel gap = new IndexedChannel(screenMgr, 0);

    private final Label actionModeSelector = new Label(screenMgr, "Action mode");
    private final SignalBase actionModeSpinner = new SignalBase(screenMgr, "Action mode");

    private final blob.anim.Button preview = new blob.anim.Button(screenMgr);

    private final ItemListView actionView = new ItemListView(screenMgr);
    private EntryList actionList;
    private EntryList.EntryIndexValue actionListAdapter;

    private Control action;

    private final AssignValuesPanel assignPanel = new AssignValuesPanel(screenMgr);
    /**
     * Rebuilt on every bindAction around the bound action's column.
     */
    private Model<Integer> colorIndex;
    private final Model<Boolean> invertState = DataAdapter.of(Boolean.FALSE);
    private final Model<Boolean> activeState = DataAdapter.of(Boolean.TRUE);
    private final Model<Integer> modeState = DataAdapter.of(0);

    public ActionEditorPanel(ScreenManager context) {
        super(context);
        addChild(preview);

        addChild(activeCheck);

        addChild(actionTypeSelector);
        addChild(actionTypeSpinner);

        addChild(invertCheck);

        addChild(actionModeSpinner);
        addChild(actionModeSelector);

        addChild(colorSelector);
        addChild(gap);

        addChild(actionView);

        addChild(assignPanel);

        // Reads colorIndex when clicked, so the picker edits the model of whichever action is
        // currently bound.
        gap.clickListener = (index, val) -> {
            new ColorPickerPanel(context, colorIndex).show();
        };
    }

    public void bindActions(EntryList entries, Model<String> model) {
        this.actionList = entries;
        // Maps entry indices to the label model; setting an index writes that entry's key into the
        // label.
        this.actionListAdapter = new EntryList.EntryIndexValue(entries, model);
        this.actionTypeSpinner.bindItems(this.actionListAdapter, this.actionListAdapter.getOptions());
    }

    public void bindAction(Control action, @Annotations.Tagged int[] indices) {
        this.action = action;

        // Each local model is loaded from the action first, then bound to its control.
        activeState.setValue(action.enabled.getValue(), this);
        activeCheck.bindState(activeState);

        invertState.setValue(action.isInvertOutput(), this);
        invertCheck.bindState(invertState);

        modeState.setValue(action.getBoolMode(), this);
        // The numbers are what getBoolMode and setBoolMode use, not list positions; for example
        // "Never" is fifth but stores 3.
        actionModeSpinner.bindItems(modeState,
                Holder.of("Any", 0),
                Holder.of("Only on", 1),
                Holder.of("Only off", 2),
                Holder.of("Always off", 4),
                Holder.of("Never", 3));

        final List<MixerColor> allColors = MixerColor.all();
        // The "Inherit" entry takes position 0, so every colour from MixerColor.all() sits one
        // place later in the series.
        allColors.add(0, new MixerColor(-1, -1, "Inherit",
                "mixer-black", -1, 0));
        colorIndex = DataAdapter.ofNumberConverter(action.getColumn(),
                new SeriesGroup("Color", allColors.toArray(new MixerColor[0])));
        gap.bindIndex(colorIndex);

        // Clears the list view before loading the new action's items.
        actionView.dispose();
        actionView.load(action, indices);

        // Hidden unless some input id equals 1; for example {0, 2} hides it and {2, 1} shows it.
        // onBoundsChanged adds the mode column only when it is visible.
        actionModeSelector.setVisible(false);
        for (int f : indices) {
            if (f == 1) {
                actionModeSelector.setVisible(true);
                break;
            }
        }

        assignPanel.bindAction(action);

        // Relayouts only when the panel already has a width; before its first layout, bounds
        // handling takes care of it.
        new SyncRunnable(() -> {
            if (boundsWidth > 0) {
                onBoundsChanged();
            }
        }).runAndWait();
    }

    @Override public void dispose() {
        super.dispose();

        action.setInvertOutput(invertState.getValue());
        action.setBoolMode(modeState.getValue());
        action.enabled.setValue(activeState.getValue(), this);

        action.setColumn(colorIndex.getValue());
    }

    /**
     * The popup preselects the entry at index. On a pick it finds that entry's index, and a
     * missing entry returns false; otherwise setting the adapter updates the label and so the
     * page.
     */
    private void showActionTypeMenu(int index) {
        final List<GroupedBucket<ControlEntry>> items = actionList.sortedByName();
        final SelectionPanel<ControlEntry> selection = new SelectionPanel<>(screenMgr, items, (sp, it) -> {
            int index2 = actionList.indexOf(it);
            if (index2 < 0) return false;
            actionListAdapter.setValue(index2, this);
            return true;
        });
        final AbstractPopup popup = selection;

        selection.selectItem(actionList.get(index));
        popup.setTitle("Action type");
        popup.show();
    }

    @Override public void onBoundsChanged() {
        float pad = Metrics.pad;
        final DockLayout root = new DockLayout(Metrics.pad);

        LinearLayout j = new HorizontalLayout(2, Metrics.pad);

        LinearLayout k = new ColumnLayout(0, 0f);
        k.crossSizeMode = 1;
        // A spacer sized like the type label pushes each checkbox down to line up with the
        // spinners under their labels.
        k.addChild(new Spacer(screenMgr, actionTypeSelector));
        k.addChild(activeCheck);
        j.addChild(k.build());

        k = new ColumnLayout(0, 0f);
        k.crossSizeMode = 1;
        k.addChild(actionTypeSelector);
        k.addChild(actionTypeSpinner);
        j.addChild(k.build());

        k = new ColumnLayout(0, 0f);
        k.crossSizeMode = 1;
        k.addChild(new Spacer(screenMgr, actionTypeSelector));
        k.addChild(invertCheck);
        j.addChild(k.build());

        if (actionModeSelector.isVisible()) {
            k = new ColumnLayout(0, 0f);
            k.crossSizeMode = 1;
            k.addChild(actionModeSelector);
            k.addChild(actionModeSpinner);
            j.addChild(k.build());
        }

        k = new ColumnLayout(0, 0f);
        k.crossSizeMode = 1;
        k.addChild(colorSelector);
        k.addChild(gap);
        j.addChild(k.build());

        root.setTop(j.build());

        root.center = actionView;
        if (assignPanel.isVisible()) {
            // ratio 0: assign panel replaces the list; -1: docked below at 40% of the height
            float ratio = actionView.getLayout().ratio;
            if (ratio == 0f) {
                root.center = assignPanel;
            } else if (ratio == -1f) {
                // For example, a 500-unit-high panel gives the docked assign panel 200.
                assignPanel.setPreferredHeight(boundsHeight * 0.4f);
                root.setBottom(assignPanel);
            } else {
                final DockLayout layout = new DockLayout(Metrics.pad);
                layout.setTop(actionView);
                layout.center = assignPanel;
                root.center = layout.build();
            }
        }
        root.build();
        // Width and height lose the padding on both sides.
        root.layout(originX, originY, boundsWidth - pad * 2f, boundsHeight - pad * 2f);

        // The preview button is sized around the header row.
        preview.setBoundsAround(j);
    }
}

/**
 * Offers value assignment for an action that has sub-nodes. It embeds an ActionEditor when tall
 * enough, otherwise it shows a toggle that opens the editor as a popup; it hides itself when there
 * are no sub-nodes.
 */
static final class AssignValuesPanel extends ActorPanel {

    private final ToggleButton assignCheck = new ToggleButton(screenMgr, "Assign values");
    private ActionEditor assignedAction;
    private Control action;

    public AssignValuesPanel(ScreenManager context) {
        super(context);
        assignCheck.onClickListener = i -> {
            // Uses the action bound at click time, not the one bound when the listener was made.
            new ActionEditor.EditorPanel(context, this.action, false).show();
        };
        addChild(assignCheck);
    }

    public void bindAction(Control action) {
        this.action = action;

        // Any editor from a previous action is removed before rebinding.
        if (assignedAction != null) {
            removeChild(assignedAction);
            assignedAction = null;
        }
        if (action.getSubNodes().isEmpty()) {
            setVisible(false);
            return;
        }

        assignedAction = new ActionEditor(screenMgr, action);
        addChild(assignedAction);
        setVisible(true);
    }

    @Override public void onBoundsChanged() {
        if (assignedAction == null) return;
        // Below 200 units of height, the compact toggle replaces the inline editor.
        if (boundsHeight < Metrics.unit * 200f) {
            assignedAction.setVisible(false);
            assignCheck.setVisible(true);
            final LayoutItem layout = new AlignedLayout(assignCheck).build();
            layout.layout(originX, originY, boundsWidth, boundsHeight);
        } else {
            assignedAction.setVisible(true);
            assignCheck.setVisible(false);
            assignedAction.layout(originX, originY, boundsWidth, boundsHeight);
        }
    }
}

}
