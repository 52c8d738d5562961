/*
 * Probe view for sends. When the channel refreshes and the current signal is a ChannelPanState, it
 * notifies its content holder. A click opens a new SendSetupPanel popup for the current channel,
 * bound to the current signal and the data source's main mix. The popup groups a mute-mode toggle,
 * a pan-link toggle, the send tap, and a channel-tap slider and selector, then lays them out in
 * two rows inside a fixed five-column by five-row area.
 */
package blob.send;

import blob.base2.NotBinding;
import blob.track.Track;
import blob.buttons.ActionDispatcher;
import blob.buttons.ToggleButton;
import blob.model3.Model;
import blob.selection2.LayoutGroup;
import blob.percent.KnobPanel;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.channelsends.ChannelPanState;
import blob.mixer13.ParamKeys;
import blob.popup.AbstractPopup;
import blob.mixer3.ProbeView;
import blob.screen2.ScreenManager;
import blob.sends.SendGroup;
import blob.sends.SendSlot;
import blob.config5.SettingsAccess;
import blob.selectors.SignalBase;
import blob.aec.BarSlider;
import blob.ui.ClickListener;
import blob.ui.Metrics;

public final class SendSetupScreen extends ProbeView implements ClickListener {
    public SendSetupScreen(
            ScreenManager screenManager,
            MixerBase<?> mixer,
            SettingsAccess settings,
            ActionDispatcher dispatcher,
            KnobPanel.Options options
    ) {
        super(screenManager, mixer, settings, dispatcher, options);
    }

    @Override
    public final void refreshChannel() {
        super.refreshChannel();

        // Only ChannelPanState signals trigger the selection callback; any other signal just gets
        // the base refresh.
        if (this.currentSignal instanceof ChannelPanState) {
            this.contentHolder.onSelected(this);
        }
    }

    @Override
    public final void onClick(int i) {
        // Each click builds a new popup; the click index is not used.
        SendSetupPanel panel = new SendSetupPanel(this.screenMgr, this.currentChannel);
        AbstractPopup popup = panel;
        panel.bind(this.currentSignal, this.currentDataSource.mainMix);
        popup.show();
    }

    static final class SendSetupPanel extends AbstractPopup {
        private final LayoutGroup panModeGroup = new LayoutGroup(screenMgr, "Pan Mode");
        private final ToggleButton linkedToggle = new ToggleButton(screenMgr, "Linked to Channel Pan");
        private final LayoutGroup sendTapGroup = new LayoutGroup(screenMgr, "Send Tap");
        protected final SignalBase sendTap = new SignalBase(screenMgr);
        private final LayoutGroup channelTapGroup = new LayoutGroup(screenMgr, "Channel Tap");
        protected final SignalBase channelTap = new SignalBase(screenMgr);
        private final BarSlider channelTapSlider = new BarSlider(screenMgr);
        private final LayoutGroup muteModeGroup = new LayoutGroup(screenMgr, "Mute Mode");
        private final ToggleButton ignoreToggle = new ToggleButton(screenMgr, "Ignore CH mute\n(Tap only)");

        SendSetupPanel(ScreenManager screenManager, Track track) {
            super(screenManager);

            // track.toString() is called directly, so a null track throws here.
            this.setTitle("Send Setup " + track.toString());

            this.muteModeGroup.addChild(ignoreToggle);
            this.addChild(muteModeGroup);

            this.panModeGroup.addChild(linkedToggle);
            this.addChild(panModeGroup);

            // Both tap selectors are refreshed at construction, before bind gives them a source.
            this.sendTap.refresh();
            this.sendTapGroup.addChild(sendTap);
            this.addChild(sendTapGroup);

            this.channelTap.refresh();
            // The slider and the channel tap selector share one group, so hiding the group hides
            // both.
            this.channelTapGroup.addChild(channelTapSlider);
            this.channelTapGroup.addChild(channelTap);
            this.addChild(channelTapGroup);
        }

        public final void bind(SendSlot slot, SendGroup group) {
            // A missing tap binding hides the whole channel tap group. The slider is still
            // attached to the group's "w" binding below.
            Model tapModel = group.getBinding(ParamKeys.MeterParams.tap);
            if (tapModel == null) {
                this.channelTapGroup.setVisible(false);
            } else {
                this.channelTap.setSource(tapModel);
                this.channelTapGroup.setVisible(true);
            }

            this.sendTap.setSource(slot.tap);

            this.channelTapSlider.attachSource(group.getBinding("w"));
            Model pan = slot.getBinding(ChannelPanState.panParam);
            // The link toggle is bound through a NotBinding wrapper around the pan binding, not to
            // the pan binding itself.
            this.linkedToggle.bindValue(new NotBinding(pan));

            Model onParam = slot.getBinding(ChannelPanState.onParam);
            // The mute-mode toggle is bound straight to the slot's on parameter.
            this.ignoreToggle.bindValue(onParam);
        }

        @Override
        public final float contentWidthFor(float f) {
            // Width is five columns whatever width is offered.
            return Metrics.columnWidth * 5f;
        }

        @Override
        public final float contentHeightFor(float f1, float f2) {
            // Height is five rows whatever size is offered.
            return Metrics.rowHeight * 5f;
        }

        @Override
        public final void layoutContent(float f, float f1, float f2, float f3) {
            // Preferred widths are set before the rows are built, so the layout below uses 1.5
            // columns for these three controls.
            this.channelTap.setPreferredWidth(Metrics.columnWidth * 1.5f);
            this.sendTap.setPreferredWidth(Metrics.columnWidth * 1.5f);
            this.linkedToggle.setPreferredWidth(Metrics.columnWidth * 1.5f);

            LinearLayout outer = new ColumnLayout(0, Metrics.spacing);

            // Groups in a row are spaced ten times the base spacing.
            LinearLayout row1 = new HorizontalLayout(0, Metrics.spacing * 10f);
            row1.crossAlign = 1;
            row1.addChild(channelTapGroup);
            row1.addChild(panModeGroup);
            row1.addChild(muteModeGroup);
            outer.addChild(row1.build());

            LinearLayout row2 = new HorizontalLayout(0, Metrics.spacing * 10f);
            row2.addChild(sendTapGroup);
            row2.crossAlign = 1;
            outer.addChild(row2.build());

            // The column of rows is placed into the rectangle this method receives.
            new AlignedLayout(outer.build()).build().layout(f, f1, f2, f3);
        }
    }
}
