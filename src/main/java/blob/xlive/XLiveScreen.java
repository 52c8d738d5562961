/*
 * Shows a session browser for a recorder card: lists of named sessions and markers, position
 * labels, SD card controls, transport buttons and a timeline strip. XLiveScreen.load looks up the
 * Recorder and stops with a logged message when it is missing or its card type is neither 10 nor
 * 12. Otherwise it creates the view once and binds it to the recorder and the mixer preferences.
 * bind wires each widget to recorder properties and installs list adapters that number rows from
 * 1. It also registers listeners, so recorder positions drive list selection, while user
 * selections and long-press popups write 1-based numbers back to recorder properties. dispose
 * unregisters those listeners from the bound recorder, so it must follow bind.
 */
package blob.xlive;

import blob.scene5.Actor;
import blob.base2.FormattedStringBinding;
import blob.base2.IntTextBinding;
import blob.base2.IntegerText;
import blob.base2.ItemLabelBinding;
import blob.anim.Button;
import blob.observable.ObservableList;
import blob.factory6.BaseComponent;
import blob.buttons.ToggleButton;
import blob.controller.ScreenController;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.popup.OptionPopup;
import blob.format.Formats;
import blob.widget2.Label;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.tree.Binder;
import blob.tree.ListPanel;
import blob.tree.SelectableList;
import blob.screen2.ScreenManager;
import blob.menu3.MenuItem;
import blob.log3.Log;
import blob.mixer37.PrefKeys;
import blob.widget3.ActorPanel;
import blob.recorder.Recorder;
import blob.recorder.RecorderDataSource;
import blob.screen.DesktopScreen;
import blob.sdcard.SdCardSelectControl;
import blob.sdcard.SdCardSlider;
import blob.sdcard.SdCardSlots;
import blob.sdcard.SdCardsPanel;
import blob.sdcard.SdRecordingControl;
import blob.mixer26.MixerSettingsPage;
import blob.player2.DisplayText;
import blob.atlas.ControlPanel;
import blob.player.PlaySwitch;
import blob.mixer4.TransportButton;
import blob.ui.LongClickListener;
import blob.ui.Metrics;

public final class XLiveScreen extends BaseComponent {

    public XLiveScreen(DesktopScreen desktop) {
        super(desktop, 123);
    }

    private XLiveSessionView view;

    @Override
    public final void load() {
        layout.showMessage("XLive");
        layout.showWarning((String) null);

        Recorder recorder = mixer.locator.get(Recorder.class);

        // A null lookup and an unsupported card both clear the content and log a message, leaving
        // view as it was.
        if(recorder == null) {
            layout.clearContent();
            Log.log(layout, "Firmware does not support this card", 0);
            return;
        }

        // Only card types 10 and 12 get past this check; any other value ends load here.
        int value = recorder.cardType.getValue();
        if(value != 10 && value != 12) {
            layout.clearContent();
            Log.log(layout, "No XLive Card detected", 0);
            return;
        }
        MixerSettingsPage mixerSettings = (MixerSettingsPage) mixer.document.getParam(PrefKeys.PREFERENCES);

        // The view is built only after both checks pass, so if they fail on the first load, view
        // stays null and unload skips dispose.
        if(view == null) {
            view = new XLiveSessionView(layout);
        }

        // bind runs on every successful load, on the same view instance when one already exists.
        view.bind(recorder, mixerSettings);

        layout.handleSelectionOf(view);
    }

    @Override
    public final void unload() {
        if(view == null) {
            return;
        }
        // The view is disposed but kept, so the next load rebinds this same instance.
        view.dispose();
    }

    @Override
    public final boolean handleEvent(int i, Actor actor) {
        if(i == 5) {
            // On event 5 opens the screen with id 124, the id XLiveSetupScreen passes to its
            // superclass; the method returns false in every case.
            layout.setScreen(context.create(124));
        }
        return false;
    }

    @Override
    public final void handleMenu(MenuItem menuItem) {
        // Id 5 is the event id handleEvent reacts to.
        menuItem.addItem(5, "Setup", "gear", 0);
    }

    /**
     * Receives session position changes through its own dataChanged; marker position changes go to
     * the separate clockListener.
     */
    static final class XLiveSessionView extends ActorPanel implements DataListener {

        private final ListPanel<DisplayText, PlaySwitch> sessions = new ListPanel<>(screenMgr, new SelectableList<>(screenMgr), "Sessions");
        private final ListPanel<Model<Integer>, ToggleButton> markers = new ListPanel<>(screenMgr, new SelectableList<>(screenMgr), "Markers");
        private final Button titleLabel = new Button(screenMgr);
        private final Label dateLabel = new Label(screenMgr, "02h 22m 22s 22", 1);
        private final Label sessionLabel = new Label(screenMgr, "Session 98: 161130-17:15:56", 1);
        private final Label sdLabel = new Label(screenMgr, "SD-2 Session: 1", 1);
        private final Label formatLabel = new Label(screenMgr, "48kHz, 32 tracks", 1);
        private final Label durationLabel = new Label(screenMgr, "25h 12m 12s", 1);
        private final SdCardsPanel transportButtons = new SdCardsPanel(screenMgr);
        private final SdRecordingControl meterLeftView = new SdRecordingControl(screenMgr, 1);
        private final SdCardSelectControl meterRightView = new SdCardSelectControl(screenMgr, 1);
        private final TransportButton levelA = new TransportButton(screenMgr);
        private final TransportButton levelB = new TransportButton(screenMgr);
        private final TransportButton levelC = new TransportButton(screenMgr);
        private final TransportButton levelD = new TransportButton(screenMgr);
        private final TransportButton levelE = new TransportButton(screenMgr);
        private final ToggleButton addMarkerButton = new ToggleButton(screenMgr, "+");
        private final Button clock = new Button(screenMgr);
        private final SdCardSlider sessionCounter = new SdCardSlider(screenMgr);
        private final SdCardSlots sessionTrack = new SdCardSlots(screenMgr, sessionCounter);
        private final MarkerChangeListener clockListener = new MarkerChangeListener();
        /**
         * Set by bind and read by dispose, selectSession and both long-click popups, so those rely
         * on bind having run.
         */
        private Recorder device;

        public XLiveSessionView(ScreenManager screenManager) {
            super(screenManager);
            levelB.onText("red");
            dateLabel.setFontSize(ControlPanel.SIZE_SMALL);

            addChild(clock);
            addChild(titleLabel);
            addChild(dateLabel);
            addChild(sessionLabel);
            addChild(formatLabel);
            addChild(durationLabel);
            addChild(sdLabel);
            addChild(transportButtons);
            addChild(meterRightView);
            addChild(meterLeftView);
            addChild(levelB);
            addChild(levelC);
            addChild(levelA);
            addChild(levelD);
            addChild(levelE);
            addChild(addMarkerButton);
            addChild(sessionTrack);
            addChild(sessions);
            addChild(markers);
        }

        protected final void bind(Recorder recorder, MixerSettingsPage settings) {
            device = recorder;
            transportButtons.bind(recorder);
            meterLeftView.attach(recorder);
            meterRightView.attach(recorder);
            sessionCounter.attachProject(recorder);
            // The timeline gets the marker limit, the session length, and a lookup that reads the
            // time of marker n from recorder.markerTimes each time it is called.
            sessionTrack.bind(recorder.markerMax, recorder.sessionLength, index -> recorder.markerTimes.get(index).getValue());

            // Each transport button mirrors one recorder state: A skip back, B play, E record, C
            // skip forward, D stop.
            addMarkerButton.setStateValue(recorder.addMarker);
            levelA.setSource(recorder.skipBackState);
            levelB.setSource(recorder.playState);
            levelE.setSource(recorder.recordState);
            levelC.setSource(recorder.skipForwardState);
            levelD.setSource(recorder.stopState);

            // The SD label is "SD-" followed by the labels of the selected slot and of the session
            // span, separated by a space.
            ItemLabelBinding sdSlot = new ItemLabelBinding(recorder.sdSelect);
            ItemLabelBinding sessionIndex = new ItemLabelBinding(recorder.sessionSpan);
            FormattedStringBinding sdText = new FormattedStringBinding("SD-%s %s", sdSlot, sessionIndex);

            sdLabel.setDataSource(sdText);

            dateLabel.setDataSource(new IntegerText(recorder.elapsedSeconds));
            // The duration label shows sessionLength with showSign set, while dateLabel shows
            // elapsedSeconds.
            IntegerText totalText = new IntegerText(recorder.sessionLength);

            totalText.showSign = true;
            durationLabel.setDataSource(totalText);

            // Joins the preference sample-rate label with the track count, so a count of 32 gives
            // "<rate>, 32 tracks".
            sdText = new FormattedStringBinding("%s, %s tracks",
                    new ItemLabelBinding(settings.sampleRate),
                    new IntTextBinding(recorder.tracks)
            );

            formatLabel.setDataSource(sdText);

            // The adapter makes a PlaySwitch per session in create and relabels an existing one in
            // bind; both use describeSession, so the text matches.
            sessions.list.adapter = new Binder() {

                @Override
                public final void bind(Object manager, Object item, int index) {
                    bindSession((PlaySwitch) manager, (DisplayText) item, index);
                }

                @Override
                public final ToggleButton create(ScreenManager manager, Object item, int index) {
                    return createSession(manager, (DisplayText) item, index);
                }

                private static PlaySwitch createSession(ScreenManager manager, DisplayText c, int index) {
                    return new PlaySwitch(manager, new DisplayText.StaticText(describeSession(c, index)));
                }

                private static void bindSession(PlaySwitch strip, DisplayText c, int index) {
                    strip.setText(describeSession(c, index));
                }

                private static String describeSession(DisplayText c, int index) {
                    // Rows are numbered from 1: the item at index 0 with text T shows as "1 - T".
                    index = index + 1;
                    return index + " - " + c.getText();
                }
            };

            // The list is emptied before refilling, since bind can run again on the same view.
            sessions.list.clearItems();
            // The double cast treats namedSessions as a list of DisplayText; its elements must be
            // DisplayText, or the adapter's casts fail.
            sessions.list.addAll((ObservableList<DisplayText>) (ObservableList) recorder.namedSessions);

            markers.list.adapter = new Binder() {

                @Override
                public final void bind(Object manager, Object item, int index) {
                    bindMarker((ToggleButton) manager, (Model) item, index);
                }

                @Override
                public final ToggleButton create(ScreenManager manager, Object item, int index) {
                    return createMarker(manager, (Model) item, index);
                }

                private static ToggleButton createMarker(ScreenManager manager, Model<Integer> item, int index) {
                    return new ToggleButton(manager, markerLabel(item.getValue().intValue(), index));
                }

                private static void bindMarker(ToggleButton button, Model<Integer> item, int index) {
                    button.setText(markerLabel(item.getValue().intValue(), index));
                }

                // Marker times are milliseconds: index 2 with 90000 yields "3 - " followed by
                // Formats' text for 90000 ms.
                private static String markerLabel(int millis, int index) {
                    index = index + 1;
                    return index + " - " + Formats.formatDurationMillis(millis);
                }
            };
            markers.list.clearItems();
            markers.list.addAll(recorder.filledMarkers);

            // User selections go back as 1-based numbers: picking row 0 sets selectSession or
            // selectMarker to 1, with this view as the second argument.
            sessions.list.selectionListener = index -> recorder.selectSession.setValue(Integer.valueOf(index + 1), this);
            markers.list.selectionListener = index -> recorder.selectMarker.setValue(Integer.valueOf(index + 1), this);

            markers.list.setListener(new MarkerLongClickListener());
            sessions.list.setListener(new SessionLongClickListener());

            // The view listens for session positions and clockListener for marker positions;
            // dispose removes both from device.
            recorder.sessionPosition.addListener(this);
            recorder.markerPosition.addListener(clockListener);

            // Applies the current positions at bind time instead of waiting for a change event.
            clockListener.selectMarker(recorder.markerPosition.getValue());
            selectSession(recorder.sessionPosition.getValue());
            sessionLabel.setDataSource(new RecorderDataSource(recorder));
        }

        @Override
        public final void dispose() {
            // Uses device, so dispose must not run before bind.
            super.dispose();
            device.markerPosition.removeListener(clockListener);
            device.sessionPosition.removeListener(this);
        }

        // Session numbers are 1-based; anything out of range clears the selection.
        private void selectSession(Integer index) {
            // Example: position 1 selects row 0, while position 0, or one past the session count,
            // leads to select(-1).
            int value = index.intValue() - 1;
            if(value < 0 || value >= device.namedSessions.size()) {
                sessions.list.select(-1);
                return;
            }
            sessions.list.select(value);
        }

        @Override
        public final void dataChanged(Object value, Object value2) {
            // The Integer new value of a session position event is read as a 1-based session
            // number.
            selectSession((Integer) value);
        }

        @Override
        public final void onBoundsChanged() {

            // Rebuilt on every bounds change: session and marker lists side by side on top with
            // weight 0.35, and the info column below with weight 0.65.
            LinearLayout2 content = new LinearLayout2(1);

            LinearLayout2 listRow = new LinearLayout2(2);

            listRow.addWeightedChild(sessions, 1f);
            // Equal weights give the two lists the same share of the row.
            listRow.addWeightedChild(markers, 1f);

            content.addWeightedChild(listRow.build(), 0.35f);

            LinearLayout infoColumn = new ColumnLayout(0, Metrics.UNIT);

            infoColumn.crossSizeMode = 1;
            DockLayout infoRow = new DockLayout(Metrics.UNIT);
            LinearLayout _nav = new ColumnLayout(0, 0f);
            _nav.crossSizeMode = 1;
            _nav.addChild(sdLabel);
            _nav.addChild(sessionLabel);
            _nav.addChild(formatLabel);
            _nav.addChild(durationLabel);
            // dateLabel and titleLabel frame the four stacked info labels.
            HeaderFooterLayout header;

            (header = new HeaderFooterLayout(dateLabel, titleLabel, _nav.build()))
                    .crossSizeMode = 1;

            infoRow.center = header.build();
            // The variable is reused for the right-hand column of SD controls docked beside the
            // info block.
            _nav = new ColumnLayout(0, Metrics.UNIT);
            _nav.crossSizeMode = 2;
            _nav.addChild(transportButtons);
            _nav.addChild(meterRightView);
            _nav.addChild(meterLeftView);

            infoRow.setRight(_nav.build());

            infoRow.computePreferredHeight();

            infoColumn.addChild(infoRow.build());
            infoColumn.addChild(sessionTrack);

            LinearLayout timeline = new HorizontalLayout(0, Metrics.UNIT);

            // The row order is record, skip back, skip forward, stop, play, whatever order
            // addChild used.
            timeline.addChild(levelE);
            timeline.addChild(levelA);
            timeline.addChild(levelC);
            timeline.addChild(levelD);
            timeline.addChild(levelB);

            // The "+" marker button is sized from levelE.getBytes(), so it matches the button
            // bound to recordState.
            addMarkerButton.setPreferredSize(levelE.getBytes().x, levelE.getBytes().y);
            timeline.addChild(addMarkerButton);
            // The button row is padded and paired with the clock, then aligned within the column.
            infoColumn.addChild(
                    new AlignedLayout(
                            new PairLayout(
                                    new PaddedNode(timeline.build()).build(),
                                    clock
                            ).build()
                    ).build()
            );
            // The info column is padded with zero vertical margins and takes weight 0.65.
            content.addWeightedChild(
                    new PaddedNode(infoColumn.build())
                            .setVerticalMargins(0f)
                            .build(),
                    0.65f
            );
            content.build().layout(originX, originY, boundsWidth, boundsHeight);
        }

        final class SessionLongClickListener implements LongClickListener {
            SessionLongClickListener() {}

            @Override
            public final void onLongClick(int i) {
                // Long-pressing row i offers Delete, which sends session number i + 1 to
                // deleteSession, so row 0 deletes session 1; inside the lambda, this is the
                // listener object, not the view.
                new OptionPopup(
                        screenMgr,
                        "Session " + (i + 1),
                        new String[]{"Delete"}, (v) -> device.deleteSession.setValue(Integer.valueOf(i + 1), this)
                ).show();
            }
        }

        final class MarkerLongClickListener implements LongClickListener {
            MarkerLongClickListener() {}

            @Override
            public final void onLongClick(int i) {

                // Option 0 (Update) writes i + 1 to saveMarker; any other option, here Delete,
                // writes it to deleteMarker.
                new OptionPopup(screenMgr, "Marker " + (i + 1),
                        new String[]{"Update", "Delete"},
                        (index) -> {
                            if(index == 0) {
                                device.saveMarker.setValue(Integer.valueOf(i + 1), this);
                            }else {
                                device.deleteMarker.setValue(Integer.valueOf(i + 1), this);
                            }
                        }
                ).show();
            }

        }

        /**
         * Marker positions are 1-based like sessions, but selectMarker passes position - 1 to
         * select without a range check, so position 0 becomes -1.
         */
        final class MarkerChangeListener implements DataListener {

            MarkerChangeListener() {}

            public final void selectMarker(Integer marker) {
                markers.list.select(marker.intValue() - 1);
            }

            @Override
            public final void dataChanged(Object newValue, Object oldValue) {
                selectMarker((Integer) newValue);
            }
        }
    }
}
