/*
 * Panel for editing the style values of one skin element, listed per state, with a live preview.
 * bind loads the element's record from the RecordCache and fills the states list with "default"
 * followed by each child state. Choosing a state reloads that state's values, sorted by name, into
 * the properties list; choosing a property then either opens an editor for it or lists its
 * components in the parameters list. Each edit is written into the current value group or into a
 * shared variable, after which the cache is reset and resolved again, the preview is rebuilt and
 * the state is reloaded. The panel also keeps the color buffer that its ColorEditors use for copy
 * and paste.
 */
package blob.coloredit;

import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.buttons.ColorBarButton;
import blob.buttons.ToggleButton;
import blob.common.Pair;
import blob.util.Action;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.anu.ToggleParameterPanel;
import blob.skin.SkinEntry;
import blob.style.AlphaValue;
import blob.style.ColorValue;
import blob.style.FloatValue;
import blob.style.VarValue;
import blob.style.Value;
import blob.scene5.Actor;
import blob.adapter2.DataAdapter;
import blob.adapter2.NumberAdapter;
import blob.widget3.ActorPanel;
import blob.geom.Vector2;
import blob.color.Color2;
import blob.color.Colors;
import blob.devson.DevsonException;
import blob.dnscache.RecordCache;
import blob.ek.LinearAxis;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.tree.ListPanel;
import blob.tree.SelectableList;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import blob.widget2.Label;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ParameterPanel extends ActorPanel implements ColorArrayAccess, DataListener {
    private final Label nameField = new Label(screenMgr, "");
    private final Label previewLabel = new Label(screenMgr, "Preview");
    private Actor preview = new Spacer(screenMgr);
    private final ListPanel<String, ToggleButton> statesList = new ListPanel<>(screenMgr,
            new SelectableList<>(screenMgr), "States");
    private final ListPanel<String, ColorBarButton> propertiesList = new ListPanel<>(screenMgr,
            new SelectableList<>(screenMgr), "Properties");
    private final ListPanel<String, ColorBarButton> parametersList = new ListPanel<>(screenMgr,
            new SelectableList<>(screenMgr), "Parameters");

    /**
     * Record found for the bound element; currentGroup is the value set of the selected state
     * within it.
     */
    private RecordCache.Record stateGroup;
    private RecordCache.Values currentGroup;
    private RecordCache library;
    private SkinEntry element;
    private Color2[] colors = null;
    private final Model<Integer> stateIndex = DataAdapter.of(0);
    private final Model<Integer> propertyIndex = DataAdapter.of(0);
    /**
     * Entries of the selected state sorted by key; a property's list position and propertyIndex
     * both index into this list.
     */
    private final List<Map.Entry<String, Value>> entries = new ArrayList<>();

    public ParameterPanel(ScreenManager context) {
        super(context);
        addChild(statesList);
        addChild(propertiesList);
        addChild(parametersList);
        addChild(nameField);
        addChild(previewLabel);
        parametersList.list.disable();
        statesList.list.bindSelection(stateIndex);
        propertiesList.list.bindSelection(propertyIndex);
        // State changes reach dataChanged, which reloads the entries.
        stateIndex.addListener(this);
        propertyIndex.addListener((i, src) -> {
            // Changes with a null source are resets made by loadEntries and open nothing;
            // out-of-range indexes such as -1 are ignored.
            if (src == null) return;
            if (i >= 0 && i < entries.size()) {
                Map.Entry<String, Value> entry = entries.get(i);
                showEntry(entry.getKey(), entry.getValue());
            }
        });
    }

    public final void bind(SkinEntry element, RecordCache library) {
        this.library = library;
        this.element = element;
        stateGroup = library.findFirst(element.id);
        nameField.setText(element.kind);
        // The lists are rebuilt inside a SyncRunnable that bind waits for.
        SyncRunnable sync = new SyncRunnable(() -> {
            parametersList.list.clearItems();
            statesList.list.clearItems();
            // Row 0 holds the record's own values, so child state k appears at row k + 1.
            statesList.list.addValue("default");
            if (stateGroup.children != null) {
                for (RecordCache.Values child : stateGroup.children) {
                    statesList.list.addValue(child.name);
                }
            }
            // Returns the selection to the default state; loading its entries is left to the
            // stateIndex listener.
            stateIndex.setValue(0, null);
            updatePreview();
        });
        sync.runAndWait();
    }

    private void updatePreview() {
        // Replaces the previous preview child with one built fresh from the element and the
        // current record; the label is shown only when a preview exists.
        if (preview != null) {
            removeChild(preview);
        }
        this.preview = element.build(screenMgr, stateGroup);
        if (preview != null) {
            addChild(preview);
        }
        previewLabel.setVisible(preview != null);
        // Layout is redone only once the panel has been given a width.
        if (boundsWidth > 0) {
            onBoundsChanged();
        }
    }

    @Override
    public final void onBoundsChanged() {
        DockLayout mainLayout = new DockLayout(Metrics.g);
        mainLayout.stackMode = 1;
        LinearLayout topRow = new HorizontalLayout(0, Metrics.g);
        topRow.addChild(statesList);
        propertiesList.setPreferredWidth(Metrics.h * 1.7f);
        topRow.addChild(propertiesList);
        parametersList.setPreferredWidth(Metrics.h * 1.7f);
        topRow.addChild(parametersList);
        mainLayout.setLeft(topRow.build());
        nameField.setPreferredHeight(Metrics.i);
        mainLayout.setTop(nameField);
        LinearLayout previewColumn = new ColumnLayout(0, Metrics.g);
        previewColumn.addChild(previewLabel);
        if (preview != null) {
            // A preview that reports zero size on both axes is given 2 h by 2 i instead.
            Vector2 size = preview.getBytes();
            if (size.x == 0 && size.y == 0) {
                size.x = Metrics.h * 2;
                size.y = Metrics.i * 2;
            }
            previewColumn.addChild(preview);
        }
        mainLayout.center = previewColumn.build();
        mainLayout.build().layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void setColors(Color2[] colors) {
        // Stores the array as given; ColorEditor passes copies, so the buffer is not tied to the
        // colors being edited.
        this.colors = colors;
    }

    @Override
    public final Color2[] getColors() {
        return colors;
    }

    private void showEntry(String s, Value f) {
        parametersList.list.clearItems();
        Pair<String, Value>[] components;
        // A value without components is edited as a whole and stored back under its key in the
        // current group.
        if ((components = f.getComponents()).length == 0) {
            Action.Action1<Value> listener = f1 -> {
                currentGroup.put(s, f1);
                refreshLibrary();
            };
            showEditChoice(s, wrapEditor(listener, f), listener, f);
        } else {
            for (Pair<String, Value> component : components) {
                // Components are listed as name plus CSS text, and selecting one edits only that
                // component.
                parametersList.list.addValue(component.first + "\n" + component.second.toCss());
            }

            parametersList.list.selectionListener = (i) -> {
                Pair<String, Value> component = components[i];
                Action.Action1<Value> listener = f12 -> {
                    f.setComponent(i, f12);

                    // A constant AlphaValue is stored back in the group as the equivalent
                    // ColorValue.
                    if (f instanceof AlphaValue && ((AlphaValue) f).isConstant()) {
                        ColorValue newVal = ((AlphaValue) f).toColorValue();
                        currentGroup.put(s, newVal);
                    }
                    refreshLibrary();
                };
                showEditChoice(s, wrapEditor(listener, component.second), listener, component.second);
            };
        }
    }

    private Action.Action1<Value> wrapEditor(Action.Action1<Value> editor, Value element) {
        // For a variable, the shared editor assigns the new value to that variable in the library,
        // where every element that uses it sees the change; other values keep the given editor.
        if (element instanceof VarValue) {
            final VarValue value = (VarValue) element;
            return property -> {
                value.assign(library, property);
                refreshLibrary();
            };
        }
        return editor;
    }


    private void showEditChoice(String title, Action.Action1<Value> shared, Action.Action1<Value> inline, Value element) {
        if (element instanceof VarValue) {
            VarValue varVal = (VarValue) element;
            String[] labels = new String[]{
                    "Edit only for this UI type (recommended)",
                    "Edit parameter " + varVal.name + " (affects multiple UI elements)"
            };
            // Option 1 edits the variable's own value; option 0 edits a copy and stores it for
            // this property only, through the inline editor.
            OptionPopup choice = new OptionPopup(screenMgr, title, labels, which -> {
                if (which == 1) {
                    showEditor(varVal.name, shared, varVal.value);
                } else {
                    showEditor(title, inline, varVal.value.copy());
                }
            });
            choice.show();
        } else {
            showEditor(title, shared, element);
        }
    }

    private void showEditor(String title, Action.Action1<Value> shared, Value element) {
        if (element instanceof ColorValue) {
            final ColorValue value = (ColorValue) element;
            // The editor works on the value's color array; when it reports back, the array is
            // wrapped in a new ColorValue and passed to the chosen editor action.
            Color2[] colors = value.getValue();
            DataAdapter<Color2[]> dm = DataAdapter.of(colors);
            ColorEditor colorEditor = new ColorEditor(screenMgr, this, dm);
            colorEditor.setTitle(title);
            colorEditor.setListener((s1) -> {
                shared.exec(new ColorValue(dm.getValue()));
                updatePreview();
                // Re-sets stateIndex to its current value with this panel as source so the
                // properties can reload from the updated group; the list state is read before and
                // restored after.
                Vector2 state = propertiesList.list.getState();
                stateIndex.setValue(stateIndex.getValue(), this);
                propertiesList.list.setState(state);
            });
            colorEditor.show();
        } else if (element instanceof FloatValue) {
            final FloatValue value = (FloatValue) element;
            float[] f = value.getValue();
            // Float values are edited with a slider from 0 to 20 in steps of 0.01, seeded from the
            // first float only; the result is wrapped as a single-value FloatValue.
            LinearAxis axis = new LinearAxis(0f, 20f, 0.01f, "", 2, title, 0);
            NumberAdapter<Float> model = DataAdapter.ofNumber(f[0], axis);
            ToggleParameterPanel helper = new ToggleParameterPanel(screenMgr);
            helper.setTitle(title);
            helper.bind(model);

            helper.setListener((p) -> {
                shared.exec(new FloatValue(model.getValue()));
                updatePreview();
                Vector2 state = propertiesList.list.getState();
                stateIndex.setValue(stateIndex.getValue(), this);
                propertiesList.list.setState(state);
            });
            helper.show();
        }
    }

    private void refreshLibrary() {
        try {
            // The cache is reset and resolved again after each edit so dependent values follow; a
            // resolve failure shows an error dialog and leaves the edit in place.
            library.reset();
            library.resolveAll();
        } catch (DevsonException e) {
            MessageDialog.createError(screenMgr, "Error", "Could not resolve: " + e.getMessage()).show();
        }
    }

    private void loadEntries(Integer i) {
        if (stateGroup == null) return;
        RecordCache.Values s = null;
        // Index 0 is the record's own values and index k is child state k - 1, matching the row
        // order built in bind; nothing loads before bind sets stateGroup.
        if (i == 0) {
            s = stateGroup.values;
        } else {
            s = stateGroup.children.get(i - 1);
        }
        currentGroup = s;
        entries.clear();
        entries.addAll(s.entries.entrySet());
        // Sorting ignores case, so "background", "Border" and "color" stay in that order.
        Collections.sort(entries, (com1, com2) -> com1.getKey().compareToIgnoreCase(com2.getKey()));

        propertiesList.list.clearItems();
        parametersList.list.clearItems();
        int j = 0;
        for (Map.Entry<String, Value> entry1 : entries) {
            String name = entry1.getKey() + "\n";
            Value value = entry1.getValue();
            float brightness = 0f;
            Object cValue = value.getValue();
            name += value.toCss();
            if (cValue instanceof Color2[]) {
                Color2[] cs;
                // A property's bar level comes from its first color, and stays 0 for non-color or
                // empty values.
                if ((cs = (Color2[]) cValue).length > 0) {
                    brightness = Colors.packToFloat(cs[0]);
                }
            }
            ColorBarButton button = new ColorBarButton(screenMgr, name);
            // clickIndex follows the sorted order, so it matches positions in entries.
            button.clickIndex = j++;
            button.setLevel(brightness);
            propertiesList.list.addItem(button);
        }

        // A selected property with components stays selected across reloads, because it is
        // re-notified with this panel as source. Otherwise the selection is cleared to -1 with a
        // null source, which the listener ignores.
        if (propertyIndex.getValue() >= 0 && propertyIndex.getValue() < entries.size()) {
            if (entries.get(propertyIndex.getValue()).getValue().getComponents().length > 0) {
                propertyIndex.notifyChanged(this);
            } else {
                propertyIndex.setValue(-1, null);
            }
        }
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        Integer i = (Integer) value;

        loadEntries(i);
    }
}
