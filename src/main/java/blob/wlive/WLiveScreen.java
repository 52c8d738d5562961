/*
 * Shows the two SD card slots of a WLIVE expansion card, with transport buttons, session and
 * marker lists, card status and capacity for each slot. On load the screen looks up the mixer's
 * CardSet and builds or reuses one CardPanel, which binds each of its two SlotPanels to one entry
 * of wLiveCards. The CardSet's linkEnabled model is shared by the screen's "Link" menu item, which
 * toggles it, and by CardPanel, which listens to it to hide or show the second slot and retitle
 * the first. Each listener added during binding is removed again when the panel that added it is
 * disposed on unload.
 */
package blob.wlive;

import blob.scene5.Actor;
import blob.base2.BinaryOperation;
import blob.base2.DecimalText;
import blob.base2.FormattedStringBinding;
import blob.base2.IntMatchBinding;
import blob.anim.Button;
import blob.devices2.CardSet;
import blob.mixer4.DragSlider;
import blob.mixer4.TransportButton;
import blob.adapter2.DataAdapter;
import blob.popup.MessageDialog;
import blob.popup.PopupBuilder;
import blob.factory6.BaseComponent;
import blob.selection2.LayoutGroup;
import blob.widget.Indicator;
import blob.validation.NullOption;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.tree.SelectableList;
import blob.geom.Vector2;
import blob.menu3.MenuItem;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.widget3.ActorPanel;
import blob.element.LayoutItem;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.sdcard.SdCardSlots;
import blob.widgets.TextLabel;
import blob.buttons.ToggleButton;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;

public final class WLiveScreen extends BaseComponent {
    /**
     * Set on every load, so the menu handlers read whatever CardSet the locator returned last.
     */
    private CardSet wliveCard;
    private CardPanel cardPanel;

    public WLiveScreen(DesktopScreen owner) {
        // 108 is the same key that FeatureScreenFactory maps to this screen.
        super(owner, 108);
    }

    @Override
    public void handleMenu(MenuItem menu) {
        // The item is enabled or disabled through the linkEnabled model itself, so it follows the
        // card's state without extra code here.
        menu.addItem(0, "Link", "link",0).enabledBinding = wliveCard.linkCard.linkEnabled;
    }

    @Override
    public boolean onMenuItem(int id, Actor actor) {
        switch (id) {
            case 0: {
                Model<Boolean> link = wliveCard.linkCard.linkEnabled;
                // Toggling the model also notifies CardPanel, which collapses or expands the
                // second slot in response.
                link.setValue(!link.getValue(), this);
                break;
            }
            default:
                // Returning false lets ids other than 0 be handled elsewhere.
                return false;
        }
        return true;
    }

    @Override
    public void load() {
        this.wliveCard = mixer.locator.get(CardSet.class);
        // Only a card whose type state reads exactly "WLIVE" gets the panel; any other type shows
        // an error dialog and closes the layout.
        if (wliveCard.typeState.getValue().equals("WLIVE")) {
            layout.showMessage("WLive");
            layout.showWarning("");
            // The panel is created once and kept across loads until unload disposes it; each load
            // rebinds it to the current CardSet.
            if (cardPanel == null) cardPanel = new CardPanel(layout);
            cardPanel.bind(wliveCard);
            layout.handleSelectionOf(cardPanel);
        } else {
            MessageDialog.createError(layout, "Wrong card", "No WLIVE card detected in mixer").show();
            layout.close();
        }
    }

    @Override
    public void unload() {
        if (cardPanel != null) {
            cardPanel.dispose();
            cardPanel = null;
        }
    }

    /**
     * Holds the two slot panels and shows either both side by side or only the first, depending on
     * whether the cards are linked.
     */
    static final class CardPanel extends ActorPanel implements DataListener {
        private final SlotPanel slotList = new SlotPanel(screenMgr, 0);
        private final SlotPanel trashSlot = new SlotPanel(screenMgr, 1);
        /**
         * Kept so that dispose can detach this listener from the same model it was attached to.
         */
        private Model<Boolean> linkModel;

        public CardPanel(ScreenManager owner) {
            super(owner);
            // The second slot always shows its own single-card title, for example "SD Card 2".
            trashSlot.updateTitle(false);

            addChild(slotList);
            addChild(trashSlot);
        }

        /**
         * Binds wLiveCards[0] to the first slot and wLiveCards[1] to the second, then applies the
         * current link state immediately so the panel starts in the right shape.
         */
        public void bind(CardSet card) {
            linkModel = card.linkCard.linkEnabled;
            card.linkCard.linkEnabled.addListener(this);
            slotList.bind(card.wLiveCards[0]);
            trashSlot.bind(card.wLiveCards[1]);
            setExpanded(card.linkCard.linkEnabled.getValue());
        }

        @Override
        public void onBoundsChanged() {
            // The whole layout is rebuilt on every call, so a change to the second slot's
            // visibility is picked up the next time bounds are applied.
            DockLayout dock = new DockLayout(Metrics.smallGap);
            ColumnLayout topLayout = new ColumnLayout(0, Metrics.smallGap);
            dock.setTop(topLayout.build());
            LinearLayout2 center = new LinearLayout2(1);
            center.gap = Metrics.smallGap;
            center.addWeightedChild(slotList, 1f);
            // the second slot only takes space while the cards aren't linked
            if (trashSlot.isVisible()) {
                center.addWeightedChild(trashSlot, 1f);
            }
            dock.center = center;
            dock.build().layout(originX, originY, boundsWidth, boundsHeight);
        }

        /**
         * Linked means one combined slot: the first title becomes "SD Card 1 / 2" and the second
         * slot is hidden.
         */
        private void setExpanded(Boolean linked) {
            boolean collapsed = !linked;
            slotList.updateTitle(linked);
            trashSlot.setVisible(collapsed);
            // Before the panel has ever been given a width there is nothing to lay out; the first
            // bounds change will build the layout instead.
            if (boundsWidth > 0) {
                onBoundsChanged();
            }
        }

        @Override
        public void dataChanged(Object older, Object newer) {
            // Runs on every change of linkEnabled, reshaping the panel while it is visible.
            setExpanded((Boolean) older);
        }

        @Override
        public void dispose() {
            super.dispose();
            // Null when bind was never called, so there is no listener to remove.
            if (linkModel != null) {
                linkModel.removeListener(this);
            }
        }
    }

    /**
     * Shows one SD card slot: the status row at the top, the session and marker lists in the
     * centre, and the track view, transport row and remaining-space label at the bottom.
     */
    static final class SlotPanel extends ActorPanel {
        private final int slotIndex;
        private final Label titleLabel = new Label(screenMgr, "");
        private final Label capacityLabel = new Label(screenMgr, "");
        private final Label remainingLabel = new Label(screenMgr, "");
        private final Label channelsLabel = new Label(screenMgr, "");
        private final DragSlider levelSlider = new DragSlider(screenMgr);
        private final SdCardSlots trackView = new SdCardSlots(screenMgr, levelSlider);
        private final SessionsPanel sessionsPanel = new SessionsPanel(screenMgr);
        private final MarkersPanel markersPanel = new MarkersPanel(screenMgr);
        private final TransportButton playButton = new TransportButton(screenMgr);
        private final TransportButton stopButton = new TransportButton(screenMgr);
        private final TransportButton eraseButton = new TransportButton(screenMgr);
        private final TransportButton armButton = new TransportButton(screenMgr);
        private final TransportButton monitorButton = new TransportButton(screenMgr);
        private final TextLabel markLabel = new TextLabel(screenMgr, "new", "Mark");
        private final StatusPanel statusPanel = new StatusPanel(screenMgr);
        private final Button firstButton = new Button(screenMgr);
        private final Button secondButton = new Button(screenMgr);

        public SlotPanel(ScreenManager context, int slotIndex) {
            super(context);
            this.eraseButton.onText("red");
            this.slotIndex = slotIndex;
            addChild(secondButton);
            addChild(firstButton);
            addChild(titleLabel);
            addChild(trackView);
            addChild(eraseButton);
            addChild(armButton);
            addChild(monitorButton);
            addChild(stopButton);
            addChild(playButton);
            addChild(channelsLabel);
            addChild(capacityLabel);
            addChild(remainingLabel);
            addChild(statusPanel);
            addChild(markLabel);
            addChild(sessionsPanel);
            addChild(markersPanel);

            // give the mark button the preferred size of a transport button
            Vector2 buttonSize = playButton.getPreferredSize();
            // Read after construction, so the mark label takes whatever preferred size the play
            // button reports at that moment.
            markLabel.setPreferredSize(buttonSize.x, buttonSize.y);
        }

        /**
         * With slotIndex 0, shared gives "SD Card 1 / 2" and unshared gives "SD Card 1"; with
         * slotIndex 1, unshared gives "SD Card 2".
         */
        final void updateTitle(boolean shared) {
            if (shared) {
                titleLabel.setText("SD Card " + (slotIndex + 1) + " / " + (slotIndex + 2));
            } else {
                titleLabel.setText("SD Card " + (slotIndex + 1));
            }
        }

        public void bind(CardSet.WLiveCard card) {
            this.sessionsPanel.bind(card);
            this.markersPanel.bind(card);
            // The mark label's state follows setMarker compared against 1, rather than the raw
            // value.
            this.markLabel.setStateValue(new IntMatchBinding(card.setMarker, 1));
            this.playButton.setSource(card.playState);
            this.stopButton.setSource(card.stopState);
            this.eraseButton.setSource(card.recordState);
            this.armButton.setSource(card.skipBackState);
            this.monitorButton.setSource(card.skipForwardState);
            this.levelSlider.bind(card);
            // The lambda reads card.sampleCache at the moment the track view asks for an index, so
            // it always sees the current array contents.
            this.trackView.bind(card.markers, card.sessionLength, i -> card.sampleCache[i]);
            this.statusPanel.bindState(card.sdState);

            this.channelsLabel.setDataSource(new FormattedStringBinding("%s ch", card.tracks));
            this.capacityLabel.setDataSource(new FormattedStringBinding("%s GB", card.sdSize));
            // The free-space value is divided by 1000 before it is formatted as decimal text and
            // suffixed with "remaining".
            this.remainingLabel.setDataSource(new FormattedStringBinding("%s remaining", new DecimalText(new BinaryOperation.QuotientOperation(card.sdFree, DataAdapter.of(1000)))));
        }

        /**
         * The bottom area nests the transport row paired with firstButton and the remaining label
         * inside a column, and then pairs that column with secondButton.
         */
        @Override
        public LayoutItem createScene() {
            DockLayout dock = new DockLayout(Metrics.smallGap);

            LinearLayout2 row = new LinearLayout2(1);
            row.addWeightedChild(sessionsPanel, 1f);
            row.addWeightedChild(markersPanel, 1f);
            dock.center = row.build();

            // status and card info row at top of panel
            HorizontalLayout deviceState = new HorizontalLayout(4, Metrics.smallGap);
            // Fixes the status indicator to one row height so the top info row keeps a constant
            // height.
            statusPanel.setPreferredHeight(Metrics.rowHeight);
            deviceState.addChild(statusPanel);
            deviceState.addChild(titleLabel);
            deviceState.addChild(channelsLabel);
            deviceState.addChild(capacityLabel);
            deviceState.addChild(new Spacer(screenMgr, statusPanel));
            dock.setTop(deviceState.build());

            ColumnLayout positionRows = new ColumnLayout(0, Metrics.smallGap);
            positionRows.crossSizeMode = 1;
            positionRows.addChild(trackView);
            HorizontalLayout buttonRow = new HorizontalLayout(0, Metrics.smallGap);
            buttonRow.addChild(stopButton);
            buttonRow.addChild(playButton);
            buttonRow.addChild(armButton);
            buttonRow.addChild(monitorButton);
            buttonRow.addChild(eraseButton);
            buttonRow.addChild(markLabel);
            positionRows.addChild(new PairLayout(new PaddedNode(buttonRow.build()).build(), firstButton).build());
            positionRows.addChild(remainingLabel);
            dock.setBottom(new PairLayout(new PaddedNode(positionRows.build()).build(), secondButton).build());

            return dock;
        }
    }

    /**
     * Turns the card's string state into a coloured status text and an on or off indicator state.
     */
    static final class StatusPanel extends Indicator {
        private Model<String> listener;
        private final StatusListener statusListener = new StatusListener();

        public StatusPanel(ScreenManager owner) {
            super(owner, "");
        }

        /**
         * The listener is attached before the current value is shown, and the value is applied at
         * once so the indicator is correct without waiting for a change.
         */
        public void bindState(Model<String> card) {
            listener = card;
            card.addListener(statusListener);
            showStatus(card.getValue());
        }

        final class StatusListener implements DataListener {

            @Override
            public void dataChanged(Object older, Object newer) {
                onStatus((String) older);
            }

            private void onStatus(String status) {
                showStatus(status);
            }
        }

        /**
         * A null status throws NullPointerException from the string switch; an unrecognised string
         * is shown the same as "ERASE", as red "Erase".
         */
        final void showStatus(final String status) {
            switch (status) {
                case "ERROR":
                    onText("red");
                    bar.setText("Error");
                    updateState(true);
                    break;
                case "READY":
                    onText("");
                    bar.setText("Ready");
                    updateState(true);
                    break;
                case "NONE":
                    onText("");
                    bar.setText("No card");
                    // "NONE" is the only status that turns the indicator state off.
                    updateState(false);
                    break;
                case "ERASE":
                default:
                    onText("red");
                    bar.setText("Erase");
                    updateState(true);
                    break;
            }
        }

        @Override
        public void dispose() {
            super.dispose();
            // Null when bindState was never called.
            if (listener != null) {
                listener.removeListener(statusListener);
            }
        }
    }

    /**
     * Lists marker names bound to the card's marker index, with two header icons that act on the
     * selected marker.
     */
    static final class MarkersPanel extends LayoutGroup implements ClickListener {
        private final TextLabel undo = new TextLabel(screenMgr, "undo", "");
        private final TextLabel trash = new TextLabel(screenMgr, "trash", "");
        private final SelectableList<String, ToggleButton> markerList = new SelectableList<>(screenMgr);
        private CardSet.WLiveCard card;

        public MarkersPanel(ScreenManager context) {
            super(context, "Markers");
            undo.label.setVisible(false);
            trash.label.setVisible(false);
            undo.onClickListener = this;
            // The trash icon reports click index 1, so onClick can tell it apart from the undo
            // icon, whose click index is left at its default.
            trash.clickIndex = 1;
            trash.onClickListener = this;
            addChild(undo);
            addChild(trash);
            addChild(markerList);
        }

        public void bind(CardSet.WLiveCard card) {
            this.card = card;
            markerList.addAll(card.markerNames);
            markerList.bindSelection(card.markerIndex);
        }

        @Override
        public LayoutItem createScene() {
            DockLayout dock = new DockLayout(0f);
            dock.setLeft(undo);
            dock.center = titleBar;
            dock.setRight(trash);
            dock.setPreferredSize(-1, Metrics.rowHeight);

            HeaderFooterLayout headerSnap = new HeaderFooterLayout(dock, divider, markerList);
            headerSnap.crossSizeMode = 1;
            return headerSnap.build();
        }

        @Override
        public void onClick(int index) {
            int markerIndex = this.card.markerIndex.getValue();
            // With no valid selection, for example an index of -1 or one past the end of the list,
            // both icons do nothing.
            if (markerIndex < 0 || markerIndex >= this.card.markerNames.size()) return;
            String name = this.card.markerNames.get(markerIndex);
            if (index == 0) {
                this.card.editMarker(markerIndex);
            } else if (index == 1) {
                // The marker index is captured when the icon is clicked, so confirming deletes the
                // marker that was selected at that moment.
                new MessageDialog(screenMgr, "Delete marker " + name + "?").setPositiveButton("No", null)
                        .setDefaultButton("Yes", actor -> this.card.deleteMarker(markerIndex)).show();
            }
        }
    }

    /**
     * Lists the card's sessions by LabelPair, bound to the card's session index, with a labels
     * icon for renaming and a trash icon for deleting the selected session.
     */
    static final class SessionsPanel extends LayoutGroup implements ClickListener {
        private final SelectableList<CardSet.LabelPair, ToggleButton> sessionList = new SelectableList<>(screenMgr);
        private final TextLabel labels = new TextLabel(screenMgr, "labels", "");
        private final TextLabel trash = new TextLabel(screenMgr, "trash", "");
        private CardSet.WLiveCard card;

        public SessionsPanel(ScreenManager context) {
            super(context, "Sessions");
            labels.label.setVisible(false);
            trash.label.setVisible(false);
            labels.onClickListener = this;
            trash.clickIndex = 1;
            trash.onClickListener = this;
            addChild(labels);
            addChild(trash);
            addChild(sessionList);
        }

        public void bind(CardSet.WLiveCard card) {
            this.card = card;
            sessionList.addAll(card.sessionNames);
            sessionList.bindSelection(card.sessionIndex);
        }

        @Override
        public LayoutItem createScene() {
            DockLayout dock = new DockLayout(0f);
            dock.setLeft(labels);
            dock.center = titleBar;
            dock.setRight(trash);
            dock.setPreferredSize(-1, Metrics.rowHeight);


            HeaderFooterLayout headerSnap = new HeaderFooterLayout(dock, divider, sessionList);
            headerSnap.crossSizeMode = 1;
            return headerSnap.build();
        }

        @Override
        public void onClick(int index) {
            int session = this.card.sessionIndex.getValue();
            // Same guard as for markers: an out-of-range session index ignores the click.
            if (session < 0 || session >= this.card.sessionNames.size()) return;
            CardSet.LabelPair selected = this.card.sessionNames.get(session);
            if (index == 0) {
                // The rename popup is titled with the session's main text, shows its sub text as
                // the message, and hands the entered name to setSessionName; returning true from
                // the action accepts the input.
                PopupBuilder popup = new PopupBuilder(screenMgr, screenMgr.game.launcher);
                popup.title = "Rename " + selected.mainText;
                popup.addAction(new NullOption());
                popup.addIconAction(19);
                popup.message = selected.subText;
                popup.addAction(name ->  {
                    this.card.setSessionName(name);
                    return true;
                });
            } else if (index == 1) {
                // As with markers, the dialog deletes the session index captured at click time.
                new MessageDialog(screenMgr, "Delete session " + selected + "?").setPositiveButton("No", null)
                        .setDefaultButton("Yes", actor -> this.card.deleteSession(session)).show();
            }
        }
    }
}
