/*
 * Builds the parameter safes page, a grid of toggle buttons in four groups: channel options, mix
 * sends, matrix options and console outputs. Each button is bound to one bit of a bank in the
 * show's BusRouting. layoutBounds arranges the groups into three weighted sections under their
 * headers. Reset calls release, which zeroes all four banks at once.
 */
package blob.cues;

import blob.base2.BitFlagBinding;
import blob.screen.DesktopScreen;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.screen2.ScreenManager;
import blob.shows.BusRouting;
import blob.shows.ShowController;
import blob.widget2.Label;
import blob.ui.Metrics;
import blob.buttons.ToggleButton;

public final class ChannelSafesScreen extends SafesBaseScreen {
	
	public ChannelSafesScreen(DesktopScreen screen) {
		// 115 matches the "Params" entry in SafesTableBase.TABS, so this page is the target of
		// that tab.
		super(screen, 115);
	}
	
	@Override
	public final void load() {
		layout.showWarning("Channel Safes");
		super.load();
	}

	@Override
	protected final SafesTableBase createTable(ShowController sceneData) {
		return newSafesTable(sceneData);
	}

	/**
	 * Table that is shown on this page.
	 */
	protected final static class ChannelSafesTable extends SafesTableBase {

		/**
		 * The routing is kept after construction because release writes zero into its banks.
		 */
		private final BusRouting routing;

		/**
		 * Section headers
		 */
		private final Label inputChannels, mixBuses, console;
		/**
		 * Button index i in each array is bound to mask 1<<i of its own bank, so array position
		 * and bit number must stay aligned.
		 */
		private final ToggleButton[] channelStrips, 
				sendStrips, matrixStrips, outputStrips;
		
		ChannelSafesTable(ScreenManager screen, ShowController data) {
			super(screen);
			this.routing = data.routing;
			inputChannels = new Label(screenMgr, "Input Channels");
			addChild(inputChannels);
			mixBuses = new Label(screenMgr, "Mix Buses");
			addChild(mixBuses);
			console = new Label( screenMgr, "Console");
			addChild(console);
			// Channels
			String[] channelStripOpts = {"Preamp", "Config", "EQ", "Gate/Comp", "Insert", "Groups", "Fader/Pan", "Mute"};
			// The array length must not exceed channelStripOpts; a ninth button would throw
			// ArrayIndexOutOfBoundsException when its label is read.
			channelStrips = new ToggleButton[8];
			for (int index=0; index<channelStrips.length; index++) {
				ToggleButton strip = new ToggleButton(screen, channelStripOpts[index]);
				// "Gate/Comp" is index 3, so its state follows mask 8, which is bit 3 of
				// inputBank.
				strip.setStateValue(new BitFlagBinding(routing.inputBank, 1<<index));
				addChild(strip);
				channelStrips[index] = strip;
			}
			// Sends
			sendStrips = new ToggleButton[16];
			// The labels count from 1 while the bits count from 0. "Mix 1 Send" uses mask 1 and
			// "Mix 16 Send" uses mask 1<<15 = 32768.
			for (int index=0; index<sendStrips.length; index++) {
				ToggleButton strip = new ToggleButton(screen, "Mix " + (index+1) + " Send");
				strip.setStateValue(new BitFlagBinding(routing.mxsendBank, 1<<index));
				addChild(strip);
				sendStrips[index] = strip;
			}
			// Matrix
			String[] matxOpts = {"Mtx Sends", "Config", "EQ", "Comp", "Insert", "Groups", "Fader/Pan", "Mute"};
			matrixStrips = new ToggleButton[8];
			for (int index=0; index<matrixStrips.length; index++) {
				ToggleButton strip = new ToggleButton(screen, matxOpts[index]);
				// Matrix options use their own bank, so "Config" here and "Config" in the channel
				// group are different bits.
				strip.setStateValue(new BitFlagBinding(routing.mxbusBank, 1<<index));
				addChild(strip);
				matrixStrips[index] = strip;
			}
			// output console
			String[] outputOpts = {"Config", "Solo", "Routing", "Out Patch"};
			outputStrips = new ToggleButton[4];
			for (int index=0; index<outputStrips.length; index++) {
				ToggleButton strip = new ToggleButton(screen, outputOpts[index]);
				// Only four bits of consoleBank are bound, masks 1 to 8.
				strip.setStateValue(new BitFlagBinding(routing.consoleBank, 1<<index));
				addChild(strip);
				outputStrips[index] = strip;
			}
		}
	
		@Override
		public final void layoutBounds(float x, float y, float w, float h) {
				
			// The whole layout tree is rebuilt on every call. Nothing is cached between resizes,
			// so adding a button only requires adding it to the matching loop.
			final float gap = Metrics.spacing;

			LinearLayout2 table = new LinearLayout2(1);
			
			// Mixer channels
			DockLayout layer1;
			(layer1 = new DockLayout(gap)).setTop(inputChannels);
			
			LinearLayout layer1b;
			(layer1b = new HorizontalLayout(2, gap)).crossSizeMode = 1;
			
			LinearLayout entries;
			(entries = new ColumnLayout(0, gap)).crossSizeMode = 1;
			for (ToggleButton widget : channelStrips) {
				entries.addChild(widget);
			}
			entries.build();
			layer1b.addChild(entries); 
	
			// Scene Sends
			LinearLayout layer2b;
			(layer2b = new ColumnLayout(0, gap)).crossSizeMode = 1;
			for (ToggleButton widget : sendStrips) {
				layer2b.addChild(widget);
			}
			layer2b.build();
			layer1b.addChild(layer2b); 
			
			layer1b.build();
			layer1.center = layer1b;
			layer1.build();
			// Weights 2:1:1 give the input section half of the table's main axis, and the mix bus
			// and console sections a quarter each.
			table.addWeightedChild (layer1, 2f);
	
			DockLayout layer2;
			(layer2 = new DockLayout(gap)).setTop(mixBuses);
			// Matrix
			LinearLayout layer2a;
			(layer2a = new ColumnLayout(0, gap)).crossSizeMode = 1;
			for (ToggleButton widget : matrixStrips) {
				layer2a.addChild(widget);
			}
			layer2a.build();
			layer2.center = layer2a;
			layer2.build();
			table.addWeightedChild (layer2, 1f);
			
			// Main & outputs
			DockLayout layer3;
			(layer3 = new DockLayout(gap)).setTop(console);
			
			LinearLayout layer3a;
			(layer3a = new ColumnLayout(0, gap)).crossSizeMode = 1;
			for (ToggleButton widget : outputStrips) {
				layer3a.addChild(widget);
			}
			
			layer3a.build();
			layer3.center = layer3a;
			layer3.build();
			table.addWeightedChild (layer3, 1f);
			
			// Only the root receives the bounds; each nested layout was built above and is
			// positioned through it.
			table.layout(x, y, w, h);
		}
	
		@Override
		public final void release() {
			// Writing 0 clears every bit, including any bits not bound to a button. This table is
			// passed as the agent of the change.
			routing.inputBank    .setValue(0, this);
			routing.mxsendBank   .setValue(0, this);
			routing.mxbusBank    .setValue(0, this);
			routing.consoleBank  .setValue(0, this);
		}


	}
	
	private ChannelSafesTable newSafesTable(ShowController data) {
		return new ChannelSafesTable(layout, data);
	}

}
