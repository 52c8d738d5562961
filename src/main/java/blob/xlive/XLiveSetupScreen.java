/*
 * Shows the recorder setup page: routing and playback choices, a USB channel-mode selector, SD
 * slot and card controls, and a format button. XLiveSetupScreen.load creates the view on first
 * use, clears the content and stops when no Recorder is found, and otherwise binds the view to it;
 * unload disposes the view and drops it. onBoundsChanged lays out two equal columns of weighted
 * rows, and onClick asks for confirmation before requesting a format of the selected SD card.
 */
package blob.xlive;

import blob.anim.Button;
import blob.factory6.BaseComponent;
import blob.buttons.ActionButton;
import blob.buttons.ButtonGroup;
import blob.popup.MessageDialog;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;
import blob.recorder.Recorder;
import blob.screen.DesktopScreen;
import blob.sdcard.SdCardSelectControl;
import blob.sdcard.SdCardsPanel;
import blob.sdcard.SdRecordingControl;
import blob.selectors.SignalBase;
import blob.ui.tabs.Spacer;
import blob.ui.ClickListener;
import blob.ui.Metrics;

public final class XLiveSetupScreen extends BaseComponent {
    public XLiveSetupScreen(DesktopScreen desktop) {
        super(desktop, 124);
    }

    private XLiveSetupView view;

    @Override
    public final void load() {
        layout.showMessage("XLive");
        layout.showWarning("Setup");

        // The view is created before the recorder check, so it can exist unbound when no recorder
        // is found.
        if(view == null) {
            view = new XLiveSetupView(layout);
        }

        Recorder recorder = mixer.locator.get(Recorder.class);

        if(recorder == null) {
            layout.clearContent();
            return;
        }

        view.bind(recorder);

        layout.handleSelectionOf(view);
    }

    @Override
    public final void unload() {
        if(view == null) {
            return;
        }
        view.dispose();
        // Cleared so the next load constructs a new view.
        view = null;
    }

    /**
     * The view is its own click listener, and only formatSelector is pointed at it.
     */
    static final class XLiveSetupView extends ActorPanel implements ClickListener {

        private final Button sourceLabel = new Button(screenMgr);
        private final Button usbInterfaceSelector = new Button(screenMgr);
        private final Label channelRouting = new Label(screenMgr, "Channel routing");
        private final Button channelLabel = new Button(screenMgr);
        private final Label playbackLabel = new Label(screenMgr, "Playback");
        private final Label usbInterfaceLabel = new Label(screenMgr, "USB-Interface");
        private final ActionButton formatSelector = new ActionButton(screenMgr, "Format", 0);
        private final ButtonGroup routingSwitch = new ButtonGroup(screenMgr);
        private final ButtonGroup channelRoutingList = new ButtonGroup(screenMgr);
        private final SignalBase usbInterface = new SignalBase(screenMgr);
        private final SdCardSelectControl sampleRate = new SdCardSelectControl(screenMgr, 2);
        private final SdCardsPanel slotIndicator = new SdCardsPanel(screenMgr);
        private final SdRecordingControl channelCount = new SdRecordingControl(screenMgr, 2);
        /**
         * Assigned only in bind; onClick reads it, so it depends on bind having run.
         */
        private Recorder device;

        public XLiveSetupView(ScreenManager screenManager) {
            super(screenManager);

            addChild(sourceLabel);
            addChild(channelLabel);
            addChild(usbInterfaceSelector);

            addChild(playbackLabel);
            addChild(routingSwitch);
            addChild(sampleRate);
            addChild(formatSelector);

            addChild(channelRouting);
            addChild(channelRoutingList);

            addChild(usbInterfaceLabel);
            addChild(usbInterface);

            addChild(slotIndicator);
            addChild(channelCount);
            formatSelector.clickListener = this;
        }

        protected final void bind(Recorder recorder) {
            this.device = recorder;
            sampleRate.attach(recorder);
            slotIndicator.bind(recorder);
            channelCount.attach(recorder);

            // Each group pairs a recorder property with its option labels: two for routing, three
            // for playback and six for usbMode.
            routingSwitch.setOptions(recorder.routing, new String[]{"SD-Card", "USB"});
            channelRoutingList.setOptions(recorder.playback, new String[]{"Recording", "Playback", "Automatic"});
            usbInterface.bindSource(recorder.usbMode, new String[]{"32in / 32out", "16in / 16out", "32in / 8out", "8in / 32out", "8in / 8out", "2in / 2out"});
        }

        @Override
        public final void onBoundsChanged() {
            // Rebuilt on each bounds change: two columns of weight 1 each, so they split the space
            // evenly.
            LinearLayout2 listPanel = new LinearLayout2(2);

            LinearLayout2 content = new LinearLayout2(1);

            // Rows are five units apart, and the weights add up to 12 + 25 + 25 + 25 + 12 = 99, so
            // each row gets 25/99 of the space left after gaps, with equal spacers above and
            // below.
            content.gap = Metrics.UNIT * 5f;
            content.addWeightedChild(new Spacer(screenMgr), 12f);

            HeaderFooterLayout headerRow;

            (headerRow = new HeaderFooterLayout(playbackLabel, sourceLabel, routingSwitch))
                    .crossSizeMode = 1;

            content.addWeightedChild(headerRow.build(), 25f);

            content.addWeightedChild(slotIndicator, 25);

            // Sample rate and the format button stack with a two-unit gap and count as one row of
            // weight 25.
            LinearLayout panel = new ColumnLayout(0, Metrics.UNIT * 2.0f);

            panel.crossSizeMode = 1;

            panel.addChild(sampleRate);
            panel.addChild(formatSelector);
            content.addWeightedChild(panel.build(), 25);

            content.addWeightedChild(new Spacer(screenMgr), 12);

            listPanel.addWeightedChild(content.build(), 1f);

            // The second column repeats the 12/25/25/25/12 pattern for channel routing, the USB
            // interface mode and the channel count.
            content = new LinearLayout2(1);

            content.gap = Metrics.UNIT * 5f;
            content.addWeightedChild(new Spacer(screenMgr), 12f);
            (headerRow = new HeaderFooterLayout(channelRouting, channelLabel, channelRoutingList))
                    .crossSizeMode = 1;
            content.addWeightedChild(headerRow.build(), 25f);
            (headerRow = new HeaderFooterLayout(usbInterfaceLabel, usbInterfaceSelector, usbInterface))
                    .crossSizeMode = 1;
            content.addWeightedChild(headerRow.build(), 25f);
            content.addWeightedChild(channelCount, 25);
            content.addWeightedChild(new Spacer(screenMgr), 12);
            listPanel.addWeightedChild(content.build(), 1);
            listPanel.build().layout(originX, originY, boundsWidth, boundsHeight);
        }

        @Override
        public final void onClick(int i) {
            // The click index is ignored, and the title numbers the card from 1, so sdSelect 0
            // gives "Format SD-1?".
            MessageDialog dlg;
            (dlg = new MessageDialog(screenMgr)).setTitle("Format SD-" + (device.sdSelect.getValue().intValue() + 1) + "?");
            dlg.setBodyText("All data will be erased!");
            // The No button gets a null action; only the Yes button writes TRUE to formatCard.
            dlg.setPositiveButton("No", null);
            dlg.setDefaultButton("Yes", option -> device.formatCard.setValue(Boolean.TRUE, this));
            dlg.show();
        }
    }
}
