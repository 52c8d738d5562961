/*
 * Edits headamp gain and phantom power for eight inputs at a time, plus two global headamp flags.
 * A SignalBase selector writes a bank index from 0 to 15 into gainModeBinding. The panel listens
 * to that model, and on each change it disposes the eight gain bar and phantom button pairs and
 * rebinds them to the eight MicInputs of the chosen bank. bind stores the mixer, names the banks
 * and maps two bits of the preferences' haFlags onto the "HA Gain Split" and "Lock Stagebox"
 * toggles. Clicking "HA Gain Split" reaches HeadampPage.onClick, which asks for confirmation
 * before flipping that bit.
 */
package blob.headamp;

import blob.widget3.AssetRefs;
import blob.base2.BitFlagBinding;
import blob.buttons.PhantomPowerButton;
import blob.buttons.ToggleButton;
import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.mixer33.ParameterProvider;
import blob.factory6.BaseComponent;
import blob.tabpanel.LayoutPanel;
import blob.popup.MessageDialog;
import blob.screen.DesktopScreen;
import blob.selectors.SignalBase;
import blob.mixer26.MixerSettingsPage;
import blob.aec.BarSlider;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;

public final class HeadampPage extends BaseComponent implements ClickListener {
	private HeadampPanel mixerPanel;
	private MixerSettingsPage headampState;
	
	static final class HeadampPanel extends LayoutPanel implements DataListener {
		private final Button gainHeader = new Button(screenMgr), gainFooter = new Button(screenMgr);
		private final SignalBase gainSlider;
		/**
		 * Both arrays hold eight entries: one gain bar and one phantom power button per channel of
		 * the current bank.
		 */
		private final BarSlider[] channelStrips = new BarSlider[8];
		private final ToggleButton[] stripLabels = new ToggleButton[8]; // 48V buttons
		
		private final Label globalOptions;
		private final ToggleButton lockStagebox;
		private final ToggleButton haGainSplit;
		
		private MixerBase<?> source;
		
		/**
		 * Selected bank index, starting at 0, which is "Local 1-8". The selector writes it and
		 * showBankGains reads it.
		 */
		private final Model<Integer> gainModeBinding = DataAdapter.of(0);
		private final AssetRefs sourceList;

		HeadampPanel(ScreenManager screen, HeadampPage parent) {
			super(screen);
			
			sourceList = new AssetRefs(screen);
			layout.setTabs(sourceList.atlas.session.noMessages());
			
			// Global header
			gainSlider = new SignalBase(screen);
			// Makes the bank selector twice its default width.
			gainSlider.setPreferredWidth(gainSlider.getSize().x * 2.0f);
			
			addChild(gainFooter);
			addChild(gainHeader);
			addChild(gainSlider);
			
			for(int i = 0; i < channelStrips.length; ++i) {
				BarSlider gainBar = new BarSlider(screen);
				PhantomPowerButton b = new PhantomPowerButton(screen);
				b.setPreferredHeight(b.getSize().y * 0.5f);
				
				addChild(gainBar);
				addChild(b);
				
				channelStrips[i] = gainBar;
				stripLabels[i] = b;
			}
			
			// Global options
			{
				globalOptions = new Label(screen, "Global Options");
				lockStagebox = new ToggleButton(screen, "Lock Stagebox");
				haGainSplit = new ToggleButton(screen, "HA Gain Split");
				haGainSplit.setMode(3);
				// Clicks go to the page, whose onClick asks for confirmation before the flag
				// changes.
				haGainSplit.onClickListener = parent;
				
				addChild(globalOptions);
				addChild(lockStagebox);
				addChild(haGainSplit);
			}
			
			// Registered once in the constructor, so every change of the bank index triggers a
			// full rebind of the strips through dataChanged.
			gainModeBinding.addListener(this);
		}
		
		public final void bind(MixerBase<?> mixer) {
			source = mixer;
			
			// The sixteen names follow the index ranges used by showBankGains: 0–3 are local, 4–9
			// are AES50 A and 10–15 are AES50 B.
			gainSlider.bindSource(gainModeBinding, new String[]{
					"Local 1-8", "Local 9-16",  "Local 17-24",  "Local 25-32",
					"AES50 A 1-8","AES50 A 9-16","AES50 A 17-24","AES50 A 25-32","AES50 A 33-40","AES50 A 41-48",
					"AES50 B 1-8","AES50 B 9-16","AES50 B 17-24","AES50 B 25-32","AES50 B 33-40","AES50 B 41-48"
			});
			
			// The first bind shows the bank already held in gainModeBinding, which is 0 on a new
			// panel.
			showBankGains(gainModeBinding.getValue());
			
			MixerSettingsPage settings;
			// Flag 2 drives gain split and flag 1 drives stagebox lock; 2 is the same value
			// onClick tests. Without a flags model both toggles just show off.
			if((settings = (MixerSettingsPage) mixer.document.getParam(PrefKeys.PREFERENCES)).haFlags != null) {
				haGainSplit.bind(new BitFlagBinding(settings.haFlags, 2));
				lockStagebox.bind(new BitFlagBinding(settings.haFlags, 1));
			} else {
				haGainSplit.applyValue(false);
				lockStagebox.applyValue(false);
			}
		}
		
		/**
		 * Strips are released first, so the controls are detached from the old bank before
		 * showBankGains attaches them to the new one.
		 */
		private void onGainModeChanged(Integer m) {
			// Release & clear strips
			clearStrips();
			
			// Reattach gain sliders to current patch
			showBankGains(m);
		}
		
		private void showBankGains(int gainMode) {
			// number of the first channel of the selected bank, counted within its source
			int gainOffset = 0;
			
			// Example: mode 5 is in the AES50 A range and gives 1 + ((5 - 4) << 3) = 9, so the
			// labels read "Gain 9" to "Gain 16". A mode outside 0–15 keeps 0.
			switch(gainMode) {
			case 0:
			case 1:
			case 2:
			case 3:
				gainOffset = 1 + (gainMode << 3);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				gainOffset = 1 + ((gainMode - 4) << 3);
				break;
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				gainOffset = 1 + ((gainMode - 10) << 3);
				break;
			}
			
			// show
			int baseIndex = gainMode << 3;
			for(int i = 0; i < channelStrips.length; ++i) {
				MicInput gainInfo = source.headamps.get(i + baseIndex);
				BarSlider gainBar = channelStrips[i];
				gainBar.attachSourceLabelled(gainInfo.gain, "Gain " + (gainOffset + i));
				stripLabels[i].bind(gainInfo.phantom);
			}
		}
		
		private void clearStrips() {
			for(BarSlider elem : channelStrips) {
				elem.dispose();
			}
			
			for(ToggleButton b : stripLabels) {
				b.dispose();
			}
		}
		
		// Layout
		@Override
		public final void layoutBounds(float x, float y, float w, float h) {
			// The center holds a column with the selector row, strips 0–3 and strips 4–7. The
			// global options sit on the right after a gap of twice the spacing. Margins go all
			// round.
			float spacing = Metrics.spacing;
			
			DockLayout area = new DockLayout(0.0f);
			
			LinearLayout row1 = new ColumnLayout(2, spacing);
			row1.crossSizeMode = 1;
			{
				LinearLayout row1col1 = new HorizontalLayout(0, 0.0f);
				row1col1.addChild(gainSlider);
				row1col1.build();
				row1.addChild(row1col1);
			}
			
			LinearLayout row2 = new HorizontalLayout(4, spacing);
			for(int i = 0; i < 4; ++i) {
				LinearLayout colStrip = new ColumnLayout(4, spacing);
				colStrip.crossSizeMode = 1;
				colStrip.addChild(channelStrips[i]);
				colStrip.addChild(stripLabels[i]);
				colStrip.build();
				
				row2.addChild(colStrip);
			}
			row2.build();
			row1.addChild(row2);
			
			LinearLayout row3 = new HorizontalLayout(4, spacing);
			for(int i = 4; i < 8; ++i) {
				LinearLayout colStrip = new ColumnLayout(4, spacing);
				colStrip.crossSizeMode = 1;
				colStrip.addChild(channelStrips[i]);
				colStrip.addChild(stripLabels[i]);
				colStrip.build();
				
				row3.addChild(colStrip);
			}
			row3.build();
			row1.addChild(row3);
			row1.build();
			area.center = row1;

			LinearLayout globalConfigBar = new HorizontalLayout(0, spacing);
			globalConfigBar.crossSizeMode = 1;
			LinearLayout col1 = new ColumnLayout(0, spacing);
			col1.addChild(globalOptions);
			col1.addChild(haGainSplit);
			col1.addChild(lockStagebox);
			col1.build();
			
			globalConfigBar.addChild(new Spacer(screenMgr, spacing * 2.0f));
			globalConfigBar.addChild(col1);
			globalConfigBar.build();
			
			area.setRight(globalConfigBar);
			area.build();
			
			PaddedNode paddedNode = new PaddedNode(area);
			paddedNode.setMargins(Metrics.spacing);
			paddedNode.layout(x, y, w, h);
			
			// This must run after layout, so the header and footer buttons frame the strip column
			// and the options column at their final positions.
			gainHeader.setBoundsAround(row1);
			gainFooter.setBoundsAround(col1);
		}

		@Override
		public final void dataChanged(Object caller, Object arg) {
			// The first argument is taken as the new bank index.
			onGainModeChanged((Integer) caller);
		}
	}

	public HeadampPage(DesktopScreen screen) {
		super(screen, 126);
	}

	@Override
	public final void load() {
		layout.showMessage("Mixer Setup");
		layout.showWarning("Headamps");
		
		if(mixerPanel == null) {
			mixerPanel = new HeadampPanel(layout, this);
		}
		
		ParameterProvider p;
		// If the preferences are not a MixerSettingsPage, the panel is created but neither bound
		// nor shown, and headampState keeps its old value.
		if(!((p = mixer.document.getParam(PrefKeys.PREFERENCES)) instanceof MixerSettingsPage)) {
			return;
		}
		// Kept for onClick, which reads and writes haFlags through it.
		headampState = (MixerSettingsPage) p;
		
		mixerPanel.bind(mixer);
		layout.handleSelectionOf(mixerPanel);
	}

	@Override
	public final void unload() {
		if(mixerPanel != null) {
			mixerPanel.dispose();
			mixerPanel = null;
		}
	}

	@Override
	public final void onClick(int arg) {
		// Without a flags model the toggle only shows unchecked (see bind), so there is nothing to set.
		if(headampState.haFlags == null) return;
		MessageDialog msg = new MessageDialog(layout);
		msg.setTitle("HA Gain Split");
		msg.setPositiveButton("No", null);
		
		// A set value-2 bit means gain split is active, so the dialog offers to turn it off;
		// otherwise it offers to turn it on.
		if((headampState.haFlags.getValue() & 2) == 2) {
			msg.setBodyText("Deactivate headamp gain split mode?");
			msg.setDefaultButton("Yes", (v) -> {
				// The flags are read again inside the callback, so other bits changed while the
				// dialog was open are kept. Only bit 2 is cleared, with the page as origin.
				int oldValue = headampState.haFlags.getValue();
				headampState.haFlags.setValue(oldValue & ~2, HeadampPage.this);
			});
		} else {
			msg.setBodyText("Activate headamp gain split mode?");
			msg.setDefaultButton("Yes", (v) -> {
				// Same re-read as above, but this callback ORs in 2, turning gain split on and
				// leaving the other bits unchanged.
				int oldValue = headampState.haFlags.getValue();
				headampState.haFlags.setValue(oldValue | 2, HeadampPage.this);
			});
		}
		
		msg.show();
	}

}
