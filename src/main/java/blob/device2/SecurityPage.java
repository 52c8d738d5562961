/*
 * Edits console security: one password field and one lock toggle per routed slot, plus a final
 * toggle for the main channel. load checks the capability flag first and shows a restricted error
 * if it is off. Next it navigates back and logs if channelDsp is null. Only then does it build the
 * SecuritySection once and fill it from mixer.scope. onSelected reads each lock's state from the
 * OptionSource, and dispose writes the password and the chosen ids back via matches. dispose needs
 * onSelected to have run first, because it uses securitySource.
 */
package blob.device2;

import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

public final class SecurityPage extends blob.factory6.BaseComponent {
    private SecuritySection securityView;

    public SecurityPage(blob.screen.DesktopScreen screen) {
        super(screen, 103);
    }
    
    @Override
    public final void load() {
        // The capability check runs before the channelDsp check, so the restricted error wins when
        // both conditions fail.
        if (!mixer.config.capability.getValue()) {
			blob.actions.AppActions.showRestrictedError(layout);
            blob.actions.AppActions.applyPanelMode(layout, layout.getScreen(15));
        } else if (mixer.channelDsp == null) {
            layout.navigateBack();
            blob.log3.Log.log(layout, "Firmware too old", 0);
        } else {
            layout.showMessage("Security");
            layout.showWarning("Console security");
            
			blob.filter3.OptionSource security = mixer.scope;
            // The section is reused if it still exists, but onSelected always reloads its state
            // from the current source.
            if (securityView == null) {
                securityView = new SecuritySection(layout, mixer, security);
            }
            securityView.onSelected(security);
            layout.activate(securityView);
        }
    }

    @Override
    public final void unload() {
        if (securityView != null) { 
            securityView.dispose();
            securityView = null;
        }
    }

    static final class SecuritySection extends blob.tabpanel.LayoutPanel {
        private final blob.widget2.Label       securityLabel;
        private final blob.controls.TextInputDialog securityPassword;
        private blob.filter3.OptionSource securitySource;

        private final blob.widget2.Label         channelLocksLabel;
        private final blob.buttons.ToggleButton[] channelLocks;
		private final blob.adapter2.DataAdapter<Boolean>[] channelLocksModel;
        private final blob.model3.Model<String> channelPassword;
        private final ArrayList<blob.choice.Holder<blob.controls3.MixerControl>> lockedChannels;

        @SuppressWarnings({ "unchecked", "rawtypes" })
        public SecuritySection(blob.screen2.ScreenManager manager,
                blob.mixer37.MixerBase<?> mixer,
                blob.filter3.OptionSource security) {
            super(manager);

            this.securityLabel = new blob.widget2.Label(screenMgr, "Password", 1, 0);
            this.securityPassword = new blob.controls.TextInputDialog(screenMgr, "Password");
            this.channelPassword = blob.adapter2.DataAdapter.ofString("");
            this.channelLocksLabel = new blob.widget2.Label(screenMgr, "Locked busses", 1, 0);

			blob.widget3.AssetRefs assets = new blob.widget3.AssetRefs(manager);
			layout.setTabs(assets.atlas.session.noMessages());

            addChild(securityLabel);
            addChild(securityPassword);
            addChild(channelLocksLabel);

            securityPassword.addValidator(new blob.validation.NullOption());
            // The password's maximum length comes from security.getCount().
            securityPassword.addValidator(new blob.validation.MaxLengthValidator(security.getCount()));
            blob.choice.Holder<blob.controls3.MixerControl>[] channels = mixer.slots;
            lockedChannels = new ArrayList<>();
            for (blob.choice.Holder<blob.controls3.MixerControl> channel : channels) {
                // Only routed slots get a lock toggle.
                if (channel.get().isRouted()) lockedChannels.add(channel);
            }
            // The main channel, taken at mainType.start, is always appended last with index -1.
            // onSelected relies on this position.
            lockedChannels.add(blob.choice.Holder.of(mixer.channels[mixer.model.mainType.start], -1));

            // Toggle i, model i and lockedChannels entry i all refer to the same channel.
            channelLocks = new blob.buttons.ToggleButton[lockedChannels.size()];
            channelLocksModel = new blob.adapter2.DataAdapter[channelLocks.length];

            for (int i = 0; i < channelLocksModel.length; i++) {
            	// Models start false. Their real state is set in onSelected.
            	channelLocksModel[i] = blob.adapter2.DataAdapter.of(Boolean.FALSE);
                channelLocks[i] = new blob.buttons.ToggleButton(manager, lockedChannels.get(i).get().getName().getText());
                addChild(channelLocks[i]);
            }
        }

        public final void onSelected(blob.filter3.OptionSource security) {
            this.securitySource = security;
            // The password text is seeded from the source's name before the field is bound to it.
            channelPassword.setValue(security.getName(), null);
            securityPassword.bindTo(channelPassword);

            for (int i = 0; i < channelLocks.length; i++) {
                List<Integer> allowedIds = new ArrayList<>();
                // The last toggle is always the main bus added last in the constructor. The others
                // query their Holder index.
                if (i == channelLocksModel.length - 1) { // the last entry uses slot id -1
                    allowedIds.add(-1);
                } else {
                    allowedIds.add(lockedChannels.get(i).index);
                }

                blob.slots2.Selection lockedItems = blob.slots2.Selection.fromSlots(
                	blob.slots2.SlotList.fromValues(allowedIds));
                // A toggle shows as locked when filtering the source by that single id returns any
                // options. For example, a non-empty result for id 3 turns on the toggle for the
                // slot with index 3.
                channelLocksModel[i].setValue(security.filterOptions(lockedItems).isEmpty() == false, this);
                channelLocks[i].setStateValue(channelLocksModel[i]);
            }
        }

		@Override
        public final void dispose() {
            super.dispose();
            // Collects the holder index of every toggle that is on, in toggle order. For example,
            // if toggles 0 and 2 are on, the result is [index of 0, index of 2], and the main
            // entry contributes its own holder index.
            List<Integer> lockedChannelList = new ArrayList<>();
            for (int i = 0; i < channelLocksModel.length; i++) {
                if (channelLocksModel[i].getValue()) {
                    lockedChannelList.add(lockedChannels.get(i).index);
                }
            }
            
            int[] lockedIds = new int[lockedChannelList.size()];
            for (int i = 0; i < lockedChannelList.size(); i++) {
                lockedIds[i] = (lockedChannelList.get(i)).intValue();
            }
            // Writes the current password text and the locked ids back to the source chosen in
            // onSelected.
            securitySource.matches(channelPassword.getValue(), lockedIds);
        }
        
		@Override
		public void layoutBounds(float x, float y, float w, float h) {
            final float gap      = Metrics.gap;
            final float buttonW    = Metrics.buttonWidth;
            final float buttonH    = Metrics.buttonHeight;
            final float rowHeight  = Metrics.rowHeight;

            float labelAngle = x + gap;
            float labelSpine = y + gap;
            float labelW     = buttonW * 4;
            
            // The password row has a label one button wide and the input field four buttons wide
            // beside it.
            securityLabel.layout(labelAngle, labelSpine, buttonW, buttonH);
            securityPassword.layout(labelAngle + buttonW, labelSpine, labelW, buttonH);
            labelAngle = x + gap;
            labelSpine += buttonH + gap;
            
            channelLocksLabel.layout(x + gap, labelSpine, labelW, rowHeight);
            labelSpine += rowHeight;

            // Eight toggles fit per row with nine gaps. With w=900 and gap=10, each toggle is
            // (900-90)/8 = 101.25 wide.
            labelW = (w - gap * 9) / 8;
            labelAngle = x + gap;
            for (int i = 0; i < channelLocks.length; i++) {
                channelLocks[i].layout(labelAngle, labelSpine, labelW, buttonH);
	            // Starts a new row after toggle indexes 7, 15, 23 and so on.
	            if (i > 0 && (i + 1) % 8 == 0) {
	                labelAngle = x + gap;
	                labelSpine += buttonH + gap;
	            } else {
	                labelAngle += labelW + gap;
	            }
            }
		}        
    }

}
