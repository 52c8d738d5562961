package blob.pafl;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.mixer18.ConsoleSettings;
import blob.mixer31.ConsoleSpec;
import blob.mixerlist.BaseMixerChannels;

public final class PaflPlugin extends ChannelLayout {

	public PaflPlugin() {
		this.root = new Channel("PAFL", "PAFL", -1, 4, true);
		this.root.width = 1;
		// The main stereo channel shares main's routes, as does main sub. Group shares mix's
		// routes; aux, FX send and mix aux share DCA's routes. A route added to one owner is
		// therefore seen by every channel that shares it.
		this.mainStereo.parent = mainBus;
		this.mainStereo.stereo = true;
		this.mainBus.width = 44;
		this.mainStereo.width = 2;
		this.extraBus.width = 16;
		
		mainBus.addRoute(fxSendBus);
		mainBus.addRoute(mixAuxBus);
		mainBus.addRoute(mixBus);
		mainBus.addRoute(groupBus);
		mainBus.addRoute(fxReturnBus);
		mainBus.addRoute(fxBus);
		mainBus.addRoute(dcaBus);
		this.mainStereo.routes = this.mainBus.routes;
		this.mainSub.routes = this.mainBus.routes;
		
		mixBus.addRoute(fxSendBus);
		mixBus.addRoute(mixAuxBus);
		mixBus.addRoute(matrixBus);
		mixBus.addRoute(matrixAuxBus);
		mixBus.addRoute(dcaBus);
		groupBus.routes = mixBus.routes;
		
		dcaBus.fixedWidth = 2;
		dcaBus.addRoute(matrixBus);
		dcaBus.addRoute(matrixAuxBus);
		this.auxBus.routes = dcaBus.routes;
		this.fxSendBus.routes = dcaBus.routes;
		this.mixAuxBus.routes = dcaBus.routes;
		
		table = new ChannelListProvider(this);
		table.initialize();
		configureDefaults();
	}

	@Override
	public final String getName() {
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
	public final int buildBusMap() {
		return 30;
	}

	@Override
	public final SizedPort[] sendSlots() {
		return new SizedPort[0];
	}

	@Override
	public final int groupCount() {
		return this.extraBus.width;
	}

	@Override
	public final int matrixCount() {
		return 8;
	}

	@Override
	public final int monitorCount() {
		return 3;
	}
	
	public final void applySettings(ConsoleSettings format) {
		this.fxReturnBus.width = format.mixFader;
		this.fxBus.width = format.sendFader;
		// The main sub width is the FX return width plus the FX width. For example, 4 plus 4 gives
		// 8, which matches the defaults.
		this.mainSub.width = this.fxReturnBus.width + this.fxBus.width;
		this.mixBus.width = format.mixGain;
		this.groupBus.width = format.sendGain;
		this.fxSendBus.width = format.mixMute;			
		this.mixAuxBus.width = format.sendMute;
		this.matrixBus.width = format.mixMatrixAssign;
		this.matrixAuxBus.width = format.sendMatrixAssign;
		// DCA and aux widths are reset to 0, then set to 1 by mode: mode 1 gives aux only, and
		// mode 2 or higher gives both.
		this.dcaBus.width = 0;
		this.auxBus.width = 0;
		this.mode = format.mixCount;
		if(this.mode == 1) {
			this.auxBus.width = 1;
		}
		if(this.mode > 1) {
			this.dcaBus.width = 1;
			this.auxBus.width = 1;
		}
		
		// Only mode 3 links stereo and routes main and mix to DCA. The DCA route is removed first
		// so it is never added twice.
		this.stereoLinked = this.mode == 3;
		this.mainBus.removeRoute(this.dcaBus);
		this.mixBus.removeRoute(this.dcaBus);
		if(this.stereoLinked) {
			this.mainBus.addRoute(this.dcaBus);
			this.mixBus.addRoute(this.dcaBus);
		}
		
		this.refreshRoutes();
	}

	@Override
	public final ConsoleSpec createSpec() {
		return new BaseMixerChannels();
	}
	
	private void configureDefaults() {
		this.mainSub.width = 8;
		this.mixBus.width = 2;
		this.groupBus.width = 2;
		this.fxReturnBus.width = 4;
		this.fxBus.width = 4;
		this.fxSendBus.width = 4;
		this.mixAuxBus.width = 1;
		this.matrixBus.width = 2;
		this.matrixAuxBus.width = 1;
		this.stereoLinked = true;
		this.dcaBus.width = 1;
		this.auxBus.width = 1;
		this.refreshRoutes();
	}
}
