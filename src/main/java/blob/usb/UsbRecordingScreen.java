/*
 * Screen component for USB play and record, created with id 107. load takes the mixer's first
 * plugin as recorder and the second as player, looks up the USB status service, and builds a
 * ControlPanel once, reusing it on later loads. The panel then gets fresh bindings and is
 * activated. ControlPanel docks a stick status strip at the top over an equal split of player view
 * and recorder panel. RecorderPanel follows the recorder's action state. StickStatus turns the
 * stick state string into a colour, a text and an on/off state.
 */
package blob.usb;

import blob.base2.FormattedStringBinding;
import blob.base2.IntegerText;
import blob.anim.Button;
import blob.factory6.BaseComponent;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen.DesktopScreen;
import blob.player2.PlayerDevice;
import blob.selection2.LayoutGroup;
import blob.widget.Indicator;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.devices2.UsbPlayer;
import blob.devices2.UsbRecorder;
import blob.devices2.UsbStatus;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.ui.tabs.Spacer;
import blob.mixer4.MixerView;
import blob.mixer4.TransportButton;
import blob.ui.Metrics;

public final class UsbRecordingScreen extends BaseComponent {
    private ControlPanel controls;

    public UsbRecordingScreen(DesktopScreen desktop) {
        super(desktop, 107);
    }

    @Override
    public final void load() {
        this.layout.showMessage("USB");
        this.layout.showWarning("Play / Record");

        PlayerDevice[] devices = this.mixer.plugins;
        // The plugin order is fixed: fewer than two plugins throws an index error, and other types
        // throw a ClassCastException.
        UsbRecorder recorder = (UsbRecorder) devices[0];
        UsbPlayer player = (UsbPlayer) devices[1];
        UsbStatus status = this.mixer.locator.get(UsbStatus.class);

        // Built only on the first load and kept in the field across unloads.
        if (this.controls == null) {
            this.controls = new ControlPanel(this.layout);
        }

        this.controls.update(status, player, recorder);
        // update runs before activate, so the panel is activated already bound.
        this.layout.activate(this.controls);
    }

    @Override
    public final void unload() {
        // unload before any load does nothing.
        if (this.controls == null) {
            return;
        }

        this.controls.dispose();
    }

    static final class ControlPanel extends ActorPanel {
        private final RecorderPanel recorderPanel = new RecorderPanel(screenMgr);
        private final MixerView mixerView = new MixerView(screenMgr);
        private final LayoutGroup titleGroup = new LayoutGroup(screenMgr, "");
        private final StickPanel stickPanel = new StickPanel(screenMgr);

        ControlPanel(ScreenManager screenManager) {
            super(screenManager);

            this.titleGroup.addChild(mixerView);
            this.addChild(recorderPanel);
            this.addChild(titleGroup);
            this.addChild(stickPanel);
        }

        public final void update(UsbStatus status, UsbPlayer player, UsbRecorder recorder) {
            // The player's name becomes the title of the group that wraps the mixer view.
            this.titleGroup.titleBar.setText(player.getName());
            this.mixerView.applyState(player);
            this.recorderPanel.bind(recorder);
            this.stickPanel.update(status);
        }

        @Override
        public final void onBoundsChanged() {
            // The stick panel is docked at the top, and the remaining centre holds the stacked
            // groups, three base spacings apart.
            DockLayout dock = new DockLayout(Metrics.spacing * 3.0f);
            dock.setTop(stickPanel);

            this.mixerView.setPreferredSize(-1f, -1f);

            LinearLayout2 stack = new LinearLayout2(1);
            // Equal weights of 1 give the player group and the recorder panel half of the centre
            // each.
            stack.addWeightedChild(titleGroup, 1f);
            stack.addWeightedChild(recorderPanel, 1f);

            dock.center = stack.build();

            dock.build().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        }
    }

    static final class RecorderPanel extends ActorPanel implements DataListener {
        private final Label titleLabel = new Label(screenMgr, "", 1, 1);
        private final Label statusLabel = new Label(screenMgr, "", 1, 1);
        private final TransportButton leftButton = new TransportButton(screenMgr);
        private final TransportButton rightButton = new TransportButton(screenMgr);
        private final Label label = new Label(screenMgr, "Recorder");
        private final Button button = new Button(screenMgr);
        private UsbRecorder recorder;

        RecorderPanel(ScreenManager screenManager) {
            super(screenManager);

            this.addChild(button);
            this.addChild(label);
            this.addChild(titleLabel);
            this.addChild(rightButton);
            this.addChild(leftButton);
            this.addChild(statusLabel);
        }

        public final void bind(UsbRecorder recorder1) {
            // The recorder is kept so dispose can remove the listener. dispose therefore needs
            // bind to have run first, or it throws on the null field.
            this.recorder = recorder1;
            recorder1.actionState.addListener(this);

            this.leftButton.setSource(recorder1.stopState);
            this.rightButton.setSource(recorder1.recordState);

            // The title shows the recorder's number, passed through IntegerText and formatted with
            // %s.
            FormattedStringBinding text = new FormattedStringBinding(
                    "%s",
                    new IntegerText(recorder1.getNumber())
            );
            this.titleLabel.setDataSource(text);
            // The status label is bound straight to the action state, and applyStatus only
            // overrides the text for "ERROR".
            this.statusLabel.setDataSource(recorder1.actionState);
        }

        @Override
        public final void dispose() {
            this.recorder.actionState.removeListener(this);
        }

        @Override
        public final void onBoundsChanged() {
            LinearLayout column = new ColumnLayout(0, Metrics.spacing);
            column.crossSizeMode = 2;
            this.statusLabel.setPreferredWidth(Metrics.columnWidth * 2.5f);
            column.addChild(new Spacer(screenMgr, this.statusLabel));
            column.addChild(this.statusLabel);
            column.addChild(this.titleLabel);

            // The record and stop buttons sit side by side under the labels.
            LinearLayout row = new HorizontalLayout(4, Metrics.spacing);
            row.addChild(rightButton);
            row.addChild(leftButton);
            column.addChild(row.build());

            // The recorder label is the header, the button is the footer and the column fills the
            // space between.
            new HeaderFooterLayout(label, button, column.build())
                    .build()
                    .layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        }

        private void applyStatus(String s) {
            // Only "ERROR" rewrites the label. A null value throws a NullPointerException.
            if (s.equals("ERROR")) {
                this.statusLabel.setText("Error");
            }
        }

        @Override
        public final void dataChanged(Object o, Object o1) {
            this.applyStatus((String) o);
        }
    }

    static final class StickStatus extends Indicator {
        private Model<String> model;

        /**
         * A separate listener object is kept in a field, so dispose removes the same instance that
         * bindState added.
         */
        private final StatusListener listener = new StatusListener();

        public StickStatus(ScreenManager screenManager) {
            super(screenManager, "");
        }

        public final void bindState(Model<String> model1) {
            this.model = model1;
            model1.addListener(this.listener);
            String state = model1.getValue();

            // The current state is shown at once instead of waiting for the first change.
            this.showState(state);
        }

        final void showState(String s) {
            // "IDLE", "BUSY" and "ERR" set the indicator on with no colour, yellow or red. Any
            // other string shows "No stick" and sets it off. A null value throws in the string
            // switch.
            switch (s) {
                case "IDLE":
                    this.onText("");
                    this.bar.setText("Idle");
                    this.updateState(Boolean.TRUE);
                    break;

                case "BUSY":
                    this.onText("yellow");
                    this.bar.setText("Busy");
                    this.updateState(Boolean.TRUE);
                    break;

                case "ERR":
                    this.onText("red");
                    this.bar.setText("Error");
                    this.updateState(Boolean.TRUE);
                    break;

                default:
                    this.onText("");
                    this.bar.setText("No stick");
                    this.updateState(Boolean.FALSE);
                    break;
            }
        }

        @Override
        public final void dispose() {
            super.dispose();
            // The model is null if bindState never ran, and then there is no listener to remove.
            if (this.model != null) {
                this.model.removeListener(this.listener);
            }
        }

        /**
         * Inner class, so each change goes back to its own StickStatus's showState.
         */
        final class StatusListener implements DataListener {
            private StatusListener() {
            }

            private void applyStatus(String s) {
                StickStatus.this.showState(s);
            }

            @Override
            public final void dataChanged(Object o, Object o1) {
                this.applyStatus((String) o);
            }
        }
    }

    static final class StickPanel extends ActorPanel {
        private final StickStatus stickStatus = new StickStatus(screenMgr);
        private final Label hintLabel = new Label(screenMgr, "");
        private final Label titleLabel = new Label(screenMgr, "USB Stick");
        private final Button button = new Button(screenMgr);

        public StickPanel(ScreenManager screenManager) {
            super(screenManager);

            this.addChild(this.button);
            this.addChild(this.titleLabel);
            this.addChild(this.stickStatus);
            this.addChild(this.hintLabel);

            // The panel's y position is set to 1.1 rows at construction.
            this.position.y = Metrics.rowHeight * 1.1f;
        }

        final void update(UsbStatus status) {
            // The indicator is bound to the stick state, and the hint label shows the volume name.
            this.stickStatus.bindState(status.usbState);
            this.hintLabel.setDataSource(status.volumeName);
        }

        @Override
        public final void onBoundsChanged() {
            DockLayout dock = new DockLayout(Metrics.spacing);

            // The status indicator is docked left, and the volume name fills the rest.
            dock.setLeft(this.stickStatus);
            dock.center = this.hintLabel;

            dock.build();

            // The "USB Stick" title is the header, the button is the footer and the dock fills the
            // middle.
            new HeaderFooterLayout(this.titleLabel, this.button, dock.build())
                    .build()
                    .layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        }
    }
}
