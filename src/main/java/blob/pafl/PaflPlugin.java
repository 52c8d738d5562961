/*
 * Defines a console channel layout. The constructor fixes the sizes of the PAFL extra, input, aux
 * and DCA blocks, wires which blocks route to which, installs a ChannelListProvider and applies
 * default bus sizes. applySettings later resizes the buses from a ConsoleSettings and recomputes
 * the main outputs and their routing. Both paths end with reindex, so positions follow the new
 * lengths.
 */
package blob.pafl;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.mixer18.ConsoleSettings;
import blob.mixer31.ConsoleSpec;
import blob.mixerlist.BaseMixerChannels;

public final class PaflPlugin extends ChannelLayout {

	/** The block whose first track is the console's master: the main. */
	public final Channel selectedGroup = mainType;

	public PaflPlugin() {
		// A single-track PAFL channel.
		this.ufxExtra = new Channel("PAFL", "PAFL", -1, 4, true);
		this.ufxExtra.length = 1;
		this.auxType.parent = inputType;
		this.auxType.stereo = true;
		this.inputType.length = 44;
		this.auxType.length = 2;
		this.dcaType.length = 16;
		// The mute groups are built per track of the route group: the DCAs, as a channel has one
		// mute switch per DCA.
		this.routeGroup = dcaType;
		
		inputType.addRoute(mixType);
		inputType.addRoute(stMix);
		inputType.addRoute(groupType);
		inputType.addRoute(stGroup);
		inputType.addRoute(fxSendType);
		inputType.addRoute(stFxSend);
		inputType.addRoute(mainType);
		// Aux and fx returns take the same routes object as the inputs, rather than routes of
		// their own.
		this.auxType.routes = this.inputType.routes;
		this.fxReturnType.routes = this.inputType.routes;
		
		groupType.addRoute(mixType);
		groupType.addRoute(stMix);
		groupType.addRoute(matrixType);
		groupType.addRoute(stMatrix);
		groupType.addRoute(mainType);
		stGroup.routes = groupType.routes;
		
		// Main is given a fixed width of 2.
		mainType.fixedWidth = 2;
		mainType.addRoute(matrixType);
		mainType.addRoute(stMatrix);
		this.stMain.routes = mainType.routes;
		// Mixes and stereo mixes share main's routes, which point to the matrices.
		this.mixType.routes = mainType.routes;
		this.stMix.routes = mainType.routes;
		
		// The table is installed and refreshed before configureDefaults sets the bus lengths.
		table = new ChannelListProvider(this);
		table.refresh();
		configureDefaults();
	}

	@Override
	public final String describe() {
		return "gld";
	}

	@Override
	public final int inputCount() {
		return 48;
	}

	@Override
	public final int busCount() {
		return 20;
	}

	@Override
	public final int fxCount() {
		return 1;
	}

	@Override
	public final int sendBusCount() {
		return 30;
	}

	@Override
	public final SizedPort[] sendSlots() {
		return new SizedPort[0];
	}

	@Override
	public final int groupCount() {
		// Follows the DCA block length, 16 as set in the constructor.
		return this.dcaType.length;
	}

	@Override
	public final int matrixCount() {
		return 8;
	}

	@Override
	public final int monitorCount() {
		return 3;
	}
	
	/**
	 * Resizes every bus block from the settings and derives the main outputs from mixCount, then
	 * reindexes.
	 */
	public final void applySettings(ConsoleSettings format) {
		this.fxSendType.length = format.mixFader;
		this.stFxSend.length = format.sendFader;
		// Fx returns are the sum of mono and stereo fx sends, for example 4 + 4 gives 8.
		this.fxReturnType.length = this.fxSendType.length + this.stFxSend.length;
		this.groupType.length = format.mixGain;
		this.stGroup.length = format.sendGain;
		this.mixType.length = format.mixMute;			
		this.stMix.length = format.sendMute;
		this.matrixType.length = format.mixMatrixAssign;
		this.stMatrix.length = format.sendMatrixAssign;
		this.mainType.length = 0;
		this.stMain.length = 0;
		this.outputCount = format.mixCount;
		// mixCount 0 leaves both mains at 0. mixCount 1 gives only stMain a length of 1. Any
		// higher count gives both mains 1, and 3 also turns on stereoLinked.
		if(this.outputCount == 1) {
			this.stMain.length = 1;
		}
		if(this.outputCount > 1) {
			this.mainType.length = 1;
			this.stMain.length = 1;
		}
		
		this.stereoLinked = this.outputCount == 3;
		// The main route is removed first and added back only when linked. Repeated calls
		// therefore do not add it twice, and unlinking drops it.
		this.inputType.removeRoute(this.mainType);
		this.groupType.removeRoute(this.mainType);
		if(this.stereoLinked) {
			this.inputType.addRoute(this.mainType);
			this.groupType.addRoute(this.mainType);
		}
		
		this.reindex();
	}

	@Override
	public final ConsoleSpec createLayout() {
		return new BaseMixerChannels();
	}
	
	private void configureDefaults() {
		// Defaults keep the fx return count equal to the 4 + 4 fx sends, and link the one main to
		// the one stereo main.
		this.fxReturnType.length = 8;
		this.groupType.length = 2;
		this.stGroup.length = 2;
		this.fxSendType.length = 4;
		this.stFxSend.length = 4;
		this.mixType.length = 4;
		this.stMix.length = 1;
		this.matrixType.length = 2;
		this.stMatrix.length = 1;
		this.stereoLinked = true;
		this.mainType.length = 1;
		this.stMain.length = 1;
		this.reindex();
	}
}
