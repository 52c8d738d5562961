/*
 * Edits the connection settings and mix access of one MixerEntry for a given Mixer. setEntry
 * copies the entry into observable models: search-or-direct mode, mixer address, a full-access
 * flag and one check model per mixer channel label. AccessModeSelector and MixSelectionDialog then
 * change those models, and apply() validates them, writes them back into the entry and calls the
 * onSettingsChanged hook. getScene rebuilds the whole layout from the current visibility flags and
 * model values, and a change of connection mode triggers a re-layout. setEntry must run before
 * getScene, apply or selectedMixIndices, because those read routingConfig and mixCheckStates.
 */
package blob.pages4;

import blob.slots2.SlotList;
import blob.config5.MixerEntry;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.FlowLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.widgets.TextLabel;
import blob.anim.Button;
import blob.controls.TextInputDialog;
import blob.widget2.Label;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.atlas.ControlPanel;
import blob.geom.Vector2;
import blob.format.IndexMapper;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.choice.Holder;
import blob.devson.InvalidInputException;
import blob.adapter2.DataAdapter;
import blob.base2.CachedValueBinding;
import blob.base2.NotBinding;
import blob.mixer15.Brand;
import blob.mixer15.Mixer;

import java.util.ArrayList;
import java.util.List;

public class AccessModePanel extends ActorPanel {

    private final Button helpLabel = new Button(screenMgr);

    private final Label statusLabel = new Label(screenMgr, "");

    private final Label accessModeLabel = new Label(screenMgr, "Access Mode", 1);
    private final AccessModeSelector accessModeSelector = new AccessModeSelector(screenMgr);

    private final Label mixerAddressField = new Label(screenMgr, "Mixer IP / Hostname", 1);
    private final TextInputDialog mixerAddressInput = new TextInputDialog(screenMgr, "Mixer IP / Hostname");

    private final Label connectionModeLabel = new Label(screenMgr, "Connection Mode", 1);
    private final ToggleButton directConnectButton = new ToggleButton(screenMgr, "Direct connect");
    private final ToggleButton searchButton = new ToggleButton(screenMgr, "Search");

    /**
     * True means full access, which is stored in the entry as a mixAccess list holding only -1.
     */
    protected final Model<Boolean> fullMixSelected = DataAdapter.of(Boolean.FALSE);

    private final Model<String> mixerAddress = DataAdapter.ofString("");
    /**
     * True means search mode and false means direct connect to mixerAddress. The two toggle
     * buttons are bound to this value and to its negation, so they always show opposite states.
     */
    protected final Model<Boolean> connectedState = DataAdapter.of(Boolean.FALSE);

    /**
     * Holds one model per entry of mixes, matched by position. setEntry replaces the whole array
     * on every call.
     */
    private Model<Boolean>[] mixCheckStates;
    private Holder<String>[] mixes;

    private MixerEntry routingConfig;

    public AccessModePanel(ScreenManager context) {
        super(context);

        addChild(helpLabel);

        statusLabel.setFontSize(ControlPanel.SIZE_SMALL);
        statusLabel.setPreferredSize(250 * Metrics.density, 40 * Metrics.density);
        addChild(statusLabel);

        addChild(accessModeLabel);

        addChild(accessModeSelector);

        addChild(mixerAddressField);

        mixerAddressInput.setPreferredHeight(40f * Metrics.density);
        mixerAddressInput.setPreferredWidth(250f * Metrics.density);
        mixerAddressInput.bindTo(mixerAddress);
        addChild(mixerAddressInput);

        directConnectButton.bind(new NotBinding(connectedState));
        searchButton.bind(connectedState);

        addChild(connectionModeLabel);
        addChild(directConnectButton);
        addChild(searchButton);

        // setEntry loads the stored hostname with a null origin, so this listener skips it and the
        // current mode stays. An address change that carries any other origin switches to direct
        // connect.
        mixerAddress.addListener((v, o) -> {
            if (o == null) return;
            connectedState.setValue(Boolean.FALSE, AccessModePanel.this);
        });
        // Re-lays out only after the panel has a width, because getScene shows the address fields
        // only in direct mode.
        connectedState.addListener((v, d) -> {
            if (boundsWidth > 0) onBoundsChanged();
        });
    }

    public void setEntry(MixerEntry entry, Mixer mixer) {
        routingConfig = entry;
        setStatusText(mixer);
        // Connection mode is offered only for an enabled mixer whose entry has no TM tag.
        // Otherwise the toggles are hidden and direct mode is forced.
        if (mixer.isEnabled() && !entry.hasTmTag()) {
            // Search mode is chosen when no hostname is stored or the entry is marked searchable.
            // For example, hostname null with searchable false still gives search mode.
            connectedState.setValue(entry.hostname == null || entry.searchable, null);
            searchButton.setVisible(true);
            directConnectButton.setVisible(true);
            connectionModeLabel.setVisible(true);
        } else {
            directConnectButton.setVisible(false);
            searchButton.setVisible(false);
            connectionModeLabel.setVisible(false);
            connectedState.setValue(false, this);
        }
        // A missing hostname leaves the address text as it was, rather than clearing it.
        if (entry.hostname != null) {
            mixerAddress.setValue(entry.hostname, null);
        }
        mixes = mixer.getChannelLabels();
        // The check models start all false, and applyMixSelection sets them from the entry
        // afterwards.
        mixCheckStates = new Model[mixes.length];
        for (int i = 0; i < mixCheckStates.length; i++) {
            mixCheckStates[i] = DataAdapter.of(Boolean.FALSE);
        }
        // A mixer with no channel labels hides the selector and forces full access. The return
        // skips bind, because the selector's onClick and the dialog index the first mix.
        if (mixes.length == 0) {
            accessModeSelector.setVisible(false);
            accessModeLabel.setVisible(false);

            fullMixSelected.setValue(Boolean.TRUE, this);
            return;
        } else {
            applyMixSelection(entry);
        }

        accessModeSelector.bind(mixer, mixes, fullMixSelected, mixCheckStates);
    }

    /**
     * Puts the brand name in front of the mixer name when the mixer reports a brand.
     */
    private void setStatusText(Mixer mixer) {
        Brand brand;
        if ((brand = mixer.getBrand()) == null) {
            statusLabel.setText(mixer.getName());
        } else {
            statusLabel.setText(brand.name + " " + mixer.getName());
        }
    }

    /**
     * Sets fullMixSelected and the check models from entry.mixAccess. An empty list changes
     * nothing, and a list holding only -1 means full access. Any other values are translated by
     * IndexMapper into positions within mixes, and results outside the array are skipped. For
     * example, [3, 5] checks the two positions the mapper returns for 3 and 5, if both are in
     * range.
     */
    private void applyMixSelection(MixerEntry entry) {
        if (entry.mixAccess.isEmpty()) return;

        if (entry.mixAccess.size() == 1 &&
                entry.mixAccess.get(0) == -1) {
            fullMixSelected.setValue(true, this);
            return;
        }
        fullMixSelected.setValue(false, this);
        IndexMapper mapper = new IndexMapper();
        mapper.setChannels(mixes);
        for (Integer i : entry.mixAccess) {
            int si = mapper.toLocalIndex(i);
            if (si < 0 || si >= mixes.length) continue;
            mixCheckStates[si].setValue(Boolean.TRUE, AccessModePanel.this);
        }
    }

    /**
     * Throws only when the selector is bound, full access is off and no mix is checked. Otherwise
     * it copies the mode, the address and the selected indices into the entry, replacing the old
     * mixAccess contents.
     */
    public final void apply() throws InvalidInputException {
        if (!accessModeSelector.isValid()) {
            throw new InvalidInputException();
        }

        routingConfig.searchable = connectedState.getValue();
        routingConfig.hostname = mixerAddress.getValue();

        routingConfig.mixAccess.clear();
        routingConfig.mixAccess.addAll(selectedMixIndices());

        onSettingsChanged();
    }

    public void onSettingsChanged() {

    }

    /**
     * Builds the mixAccess list to store. Full access gives [-1]. Otherwise each checked mix adds
     * its Holder index when it has one, or its position in mixes when it does not. For example,
     * checks [F, T, T], where mixes[1] has index 7 and mixes[2] has no index, give [7, 2]. If
     * nothing is checked, the result is also [-1].
     */
    protected final List<Integer> selectedMixIndices() {
        List<Integer> mixList = new ArrayList<>();
        if (fullMixSelected.getValue()) {
            mixList.add(-1);
            return mixList;
        }
        for (int i = 0; i < mixCheckStates.length; i++) {
            if (!mixCheckStates[i].getValue()) continue;
            Holder h = mixes[i];
            if (h.hasIndex()) {
                mixList.add(h.index);
            } else {
                mixList.add(i);
            }
        }
        if (mixList.isEmpty()) {
            mixList.add(-1);
            return mixList;
        }
        return mixList;
    }

    /**
     * Builds a new layout tree on each call. Under the status label, a padded column holds the
     * connection-mode group, a row with the address fields and any subclass mix widgets, and the
     * access-mode group. That column is paired with helpLabel.
     */
    @Override
    public final LayoutItem getScene() {
        ColumnLayout layout = new ColumnLayout(0, 1 * Metrics.density);
        layout.sizeMode = 1;
        layout.addChild(statusLabel);

        ColumnLayout vBox = new ColumnLayout(0, 20f * Metrics.density);
        vBox.sizeMode = 1;

        LinearLayout hBox = layoutSelector().createItem(1, 2, 20f * Metrics.density);
        hBox.sizeMode = 1;

        //connection mode selection
        ColumnLayout vBox2 = new ColumnLayout(0, 0);
        vBox2.sizeMode = 1;

        vBox2.addChild(connectionModeLabel);

        HorizontalLayout subHbox = new HorizontalLayout(2, 2 * Metrics.density);
        directConnectButton.setPreferredWidth(Metrics.buttonWidth * 1.2f);
        searchButton.setPreferredWidth(Metrics.buttonWidth * 1.2f);
        subHbox.addChild(directConnectButton);
        subHbox.addChild(searchButton);

        vBox2.addChild(subHbox.build());

        // The label's visibility was set in setEntry, so the whole connection-mode group is left
        // out when the mode cannot be chosen.
        if (connectionModeLabel.isVisible()) {
            vBox.addChild(vBox2.build());
        }

        //custom mixer address

        boolean showAddressSelection = !connectedState.getValue() && !routingConfig.hasTmTag();
        mixerAddressField.setVisible(showAddressSelection);
        mixerAddressInput.setVisible(showAddressSelection);

        if (showAddressSelection) {
            vBox2 = new ColumnLayout(0, 0);
            vBox2.sizeMode = 1;
            vBox2.addChild(mixerAddressField);
            vBox2.addChild(mixerAddressInput);
            vBox2.build();
            hBox.addChild(vBox2);
        }

        // This hook lets subclasses add their own widgets to the same row. It passes the address
        // input's getBytes() vector as the buttonSize argument.
        layoutMixes(hBox, mixerAddressInput.getBytes());

        // An empty row is left out, so that no spacing is added for it.
        if (!hBox.getChildren().isEmpty()) {
            vBox.addChild(hBox.build());
        }

        if (accessModeSelector.isVisible()) {
            ColumnLayout vAccess = new ColumnLayout(0, 1 * Metrics.density);
            vAccess.sizeMode = 1;
            vAccess.addChild(accessModeLabel);
            vAccess.addChild(accessModeSelector);
            vAccess.build();
            vBox.addChild(vAccess);
        }

        // When no group is visible, the scene contains only the status label.
        if (!vBox.getChildren().isEmpty()) {
            PaddedNode paddedNode = new PaddedNode();
            paddedNode.setMargins(8f * Metrics.density);
            paddedNode.child = vBox.build();
            paddedNode.build();

            layout.addChild(new PairLayout(paddedNode.build(), helpLabel));
        }

        return layout.build();
    }

    /**
     * The default adds nothing to the row.
     */
    protected void layoutMixes(LinearLayout hBox, Vector2 buttonSize) {
        // nop
    }


    /**
     * Popup with one button per mix, where each button's click value is its index in mixes. Clicks
     * change CachedValueBinding copies of the check models, and commit pushes those copies back to
     * the real models. In non-exclusive mode this happens only through Save. In exclusive mode a
     * MixChangeListener on each copy keeps one mix selected and commits straight away, so the Save
     * button is hidden.
     */
    static final class MixSelectionDialog extends AbstractPopup implements ClickListener {

        private final ActionButton saveButton = new ActionButton(screenMgr, "Save", 0);
        private final ActionButton[] optionButtons;

        private final ScrollPane scrollPane = new ScrollPaneY(screenMgr);

        private final List<CachedValueBinding<Boolean>> cachedValues = new ArrayList<>();
        private final List<MixChangeListener> listeners = new ArrayList<>();

        private boolean exclusive;

        public MixSelectionDialog(ScreenManager context, Holder<String>[] mixes) {
            super(context);

            optionButtons = new ActionButton[mixes.length];
            for (int i = 0; i < optionButtons.length; i++) {
                ActionButton button = new ActionButton(context, mixes[i].get(), i);
                button.clickListener = MixSelectionDialog.this;
                scrollPane.addChild(button);
                optionButtons[i] = button;
            }

            saveButton.clickListener = i -> {
                commit();
            };

            addChild(scrollPane);
            addChild(saveButton);
        }

        /**
         * Must be called before setMixStates, which reads this flag to trim extra selections and
         * to decide whether to attach listeners.
         */
        public final void setExclusive(boolean exclusive) {
            this.exclusive = exclusive;
            if (exclusive) {
                saveButton.setVisible(false);
            }
        }

        /**
         * Call once per dialog, because the copies are added to cachedValues without clearing it
         * first. checkStates must have the same length as optionButtons, since both come from the
         * same mixes array.
         */
        public final void setMixStates(Model<Boolean>[] checkStates) {
            int count = 0;
            for (Model<Boolean> state : checkStates) {
                if (state.getValue()) {
                    count++;
                }
                // In exclusive mode every checked state after the first is cleared on the source
                // model itself. For example, [T, F, T] becomes [T, F, F] when count reaches 2 at
                // the third state.
                if (exclusive && count > 1 && state.getValue()) {
                    state.setValue(false, MixSelectionDialog.this);
                }
                cachedValues.add(new CachedValueBinding<>(state));
            }
            for (int i = 0; i < optionButtons.length; i++) {
                optionButtons[i].setSelected(cachedValues.get(i).getValue());
            }
            if (exclusive) {
                for (CachedValueBinding r : cachedValues) {
                    MixChangeListener l = new MixChangeListener(r);
                    listeners.add(l);
                    r.addListener(l);
                }
            }

        }

        /**
         * In exclusive mode the clicked copy is set to true with a null origin. Its listener then
         * clears the others and commits, so every button is refreshed afterwards. In non-exclusive
         * mode only the clicked copy is toggled, and the real models stay unchanged until Save.
         */
        @Override
        public final void onClick(int value) {
            CachedValueBinding<Boolean> model = cachedValues.get(value);
            if (exclusive) {
                model.setValue(true, null);
                for (int i = 0; i < optionButtons.length; i++) {
                    optionButtons[i].setSelected(cachedValues.get(i).getValue());
                }
                return;
            }
            model.setValue(!model.getValue(), null);
            optionButtons[value].setSelected(model.getValue());
        }

        /**
         * listeners and cachedValues match by position, because setMixStates adds a listener for
         * every copy in order. In non-exclusive mode listeners is empty and the loop does nothing.
         */
        @Override
        public final void dispose() {
            super.dispose();
            for (int i = 0; i < listeners.size(); i++) {
                CachedValueBinding r = cachedValues.get(i);
                MixChangeListener l = listeners.get(i);
                r.removeListener(l);
            }
            listeners.clear();
            cachedValues.clear();

        }

        /**
         * An empty selection is never pushed: the first mix is checked instead. Every copy is then
         * written to its source model with the dialog as origin, which triggers the
         * AccessModeSelector's listeners on those models.
         */
        final void commit() {
            if (noneChecked()) {
                cachedValues.get(0).setValue(true, MixSelectionDialog.this);
            }
            for (CachedValueBinding r : cachedValues) {
                r.pushToSource(MixSelectionDialog.this);
            }
            requestFocus();
        }

        private boolean noneChecked() {
            for (Model<Boolean> state : cachedValues) {
                if (state.getValue()) return false;
            }
            return true;
        }

        /**
         * The Save button is docked at the bottom only while it is visible, which is the
         * non-exclusive case.
         */
        @Override
        public final void layoutContent(float x, float y, float width, float height) {
            FlowLayout grommet = new FlowLayout();
            for (ActionButton button : optionButtons) {
                grommet.addChild(button);
            }
            DockLayout dl = new DockLayout(Metrics.gap);
            PairLayout content = new PairLayout(grommet.build(), scrollPane);
            content.mirror = true;
            dl.center = content;
            if (saveButton.isVisible()) {
                dl.setBottom(saveButton);
            }
            dl.layout(x, y, width, height);
        }

        final class MixChangeListener implements DataListener<Boolean> {

            private final Model<Boolean> model;

            MixChangeListener(Model<Boolean> model) {
                this.model = model;
            }

            private void onValueChanged(Object origin) {
                // Changes made by the dialog itself are ignored. Without this check, clearing the
                // other copies below would call back into this listener and commit again.
                if (origin == MixSelectionDialog.this) {
                    return;
                }
                if (exclusive) {
                    // only one mix may stay selected
                    for (Model<Boolean> c : cachedValues) {
                        if (c != model && c.getValue()) {
                            c.setValue(false, MixSelectionDialog.this);
                        }
                    }
                    commit();
                }
            }

            @Override
            public final void dataChanged(Boolean source, Object origin) {
                onValueChanged(origin);
            }
        }

    }


    /**
     * Offers three options: Full, Personal Monitoring and Custom, with click values 0, 1 and 2.
     * The highlighted option comes from the bound models, not from the last click. Full is
     * highlighted when modeState is true, Personal when exactly one mix is checked, and Custom
     * when more than one is checked. Full and Custom are hidden for legacy mixers.
     */
    public static final class AccessModeSelector extends ActorPanel implements ClickListener, DataListener<Boolean> {

        private Holder<String>[] mixes;

        private Model<Boolean> modeState;
        private Model<Boolean>[] checks;

        private final TextLabel fullOption = new TextLabel(screenMgr, "wing_ch_0523", "Full");
        private final TextLabel personalOption = new TextLabel(screenMgr, "wing_ch_0520", "Personal Monitoring");
        private final TextLabel customOption = new TextLabel(screenMgr, "routing", "Custom");

        private final Label statusField = new Label(screenMgr, "");

        public AccessModeSelector(ScreenManager context) {
            super(context);
            personalOption.label.wrapMode = 2;
            fullOption.onClickListener = AccessModeSelector.this;
            personalOption.onClickListener = AccessModeSelector.this;
            customOption.onClickListener = AccessModeSelector.this;
            fullOption.clickIndex = 0;
            personalOption.clickIndex = 1;
            customOption.clickIndex = 2;
            statusField.setVisible(false);
            addChild(fullOption);
            addChild(personalOption);
            addChild(customOption);
            addChild(statusField);
        }

        /**
         * Before bind, modeState is null and the selector counts as valid. The short-circuit also
         * keeps countChecked from running while checks is unset.
         */
        public final boolean isValid() {
            if (modeState != null && !modeState.getValue() && countChecked() <= 0) {
                return false;
            }
            return true;
        }

        /**
         * Listens to the mode model and to every check model, then calls dataChanged once so the
         * option highlights and status match the current state.
         */
        public final void bind(Mixer mixer, Holder<String>[] mixes, Model<Boolean> modeState, Model<Boolean>[] checks) {
            this.mixes = mixes;
            this.modeState = modeState;
            this.checks = checks;
            if (mixer.isLegacy()) {
                fullOption.setVisible(false);
                customOption.setVisible(false);
            }
            modeState.addListener(AccessModeSelector.this);
            for (Model<Boolean> check : checks) {
                check.addListener(AccessModeSelector.this);
            }
            dataChanged(false, null);
        }

        @Override
        public final void dispose() {
            super.dispose();
            // No listeners were added if bind never ran.
            if (modeState == null) return;
            modeState.removeListener(AccessModeSelector.this);
            for (Model<Boolean> check : checks) {
                check.removeListener(AccessModeSelector.this);
            }
        }

        @Override
        public final LayoutItem createScene() {
            fullOption.scale = 2f;
            personalOption.scale = 2f;
            customOption.scale = 2f;
            HorizontalLayout hBox = new HorizontalLayout(2, Metrics.gap);
            hBox.sizeMode = 1;
            hBox.addChild(fullOption);
            hBox.addChild(personalOption);
            hBox.addChild(customOption);
            hBox.build();
            hBox.setPreferredHeight(Metrics.rowHeight * 1.5f);

            ColumnLayout vBox = new ColumnLayout(0, 0);
            vBox.sizeMode = 1;
            vBox.addChild(hBox);
            vBox.addChild(statusField);
            vBox.build();
            return vBox;
        }

        /**
         * Full (value 0) does nothing when full access is already on. When a restricted selection
         * exists, it asks for confirmation first: only the Yes button switches to full, and No
         * leaves everything as it is. Values 1 and 2 leave full mode and open the selection
         * dialog, which is exclusive for value 1.
         */
        @Override
        public final void onClick(int value) {
            int count = countChecked();
            if (value == 0) {
                if (!modeState.getValue()) {
                    if (count > 0) {
                        MessageDialog p = new MessageDialog(screenMgr, "Your access is currently limited.\n" +
                                "Please clarify with your FoH engineer first before changing the access mode!\n" +
                                "Are you sure you want to continue?");
                        p.setTitle("Change access mode?");
                        p.setDefaultButton("Yes", v -> {
                            modeState.setValue(true, AccessModeSelector.this);
                        });
                        p.setPositiveButton("No", v -> {
                        });
                        p.show();
                        return;
                    } else {
                        modeState.setValue(true, AccessModeSelector.this);
                    }
                }
            } else {
                modeState.setValue(false, AccessModeSelector.this);
                if (count == 0) {
                    // The first mix is checked when none are, so the state is valid before the
                    // dialog opens. checks is not empty here, because the panel binds the selector
                    // only when at least one mix exists.
                    checks[0].setValue(true, AccessModeSelector.this);
                }
                MixSelectionDialog popup = new MixSelectionDialog(screenMgr, mixes);
                if (value == 1) {
                    popup.setTitle("Select your monitor mix");
                } else {
                    popup.setTitle("Select the mixes that you want to use");
                }
                popup.setExclusive(value == 1);
                popup.setMixStates(checks);
                popup.show();
                // If the dialog leaves no mix checked, the selector falls back to full access.
                popup.setListener((c) -> {
                    if (countChecked() == 0) {
                        modeState.setValue(true, AccessModeSelector.this);
                    }
                });
            }
        }

        /**
         * In restricted mode the status line lists the checked positions as described by SlotList,
         * or shows an error-styled prompt when none are checked.
         */
        private void refreshLabels() {
            if (modeState.getValue()) {
                fullOption.applyValue(true);
                personalOption.applyValue(false);
                customOption.applyValue(false);
                setStatus(false);
            } else {
                int count = countChecked();
                fullOption.applyValue(false);
                personalOption.applyValue(count == 1);
                customOption.applyValue(count > 1);
                if (count == 0) {
                    statusField.setText("Please select an access mode");
                    statusField.onText("error");
                    setStatus(true);
                } else {
                    List<Integer> list = new ArrayList<>();
                    for (int i = 0; i < checks.length; i++) {
                        if (checks[i].getValue()) {
                            list.add(i);
                        }
                    }
                    String s = SlotList.describe(list, mixes);
                    statusField.setText(s);
                    statusField.onText("");
                    setStatus(true);
                }
            }
        }

        /**
         * The scene is rebuilt only when the status line's visibility actually changes and the
         * selector has already been laid out.
         */
        private void setStatus(boolean visible) {
            boolean notify = statusField.isVisible() != visible;
            statusField.setVisible(visible);
            if (notify) {
                if (boundsWidth > 0) resetScene();
            }
        }

        private int countChecked() {
            int count = 0;
            for (Model<Boolean> check : checks) {
                if (check.getValue()) count++;
            }
            return count;
        }

        @Override
        public final void dataChanged(Boolean source, Object origin) {
            refreshLabels();
        }

    }

}
