package blob.pafl;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.mixer18.ConsoleSettings;
import blob.mixer31.ConsoleSpec;
import blob.mixerlist.BaseMixerChannels;

public final class PaflPlugin extends ChannelLayout {

	public PaflPlugin() {
		this.ufxExtra = new Channel("PAFL", "PAFL", -1, 4, true);
		this.ufxExtra.length = 1;
		// The main stereo channel shares main's routes, as does main sub. Group shares mix's
		// routes; aux, FX send and mix aux share DCA's routes. A route added to one owner is
		// therefore seen by every channel that shares it.
		this.mainStereo.parent = mainBus;
		this.mainStereo.stereo = true;
		this.mainBus.length = 44;
		this.mainStereo.length = 2;
		this.extraBus.length = 16;
		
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
		return this.extraBus.length;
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
		this.fxReturnBus.length = format.mixFader;
		this.fxBus.length = format.sendFader;
		// The main sub width is the FX return width plus the FX width. For example, 4 plus 4 gives
		// 8, which matches the defaults.
		this.mainSub.length = this.fxReturnBus.length + this.fxBus.length;
		this.mixBus.length = format.mixGain;
		this.groupBus.length = format.sendGain;
		this.fxSendBus.length = format.mixMute;			
		this.mixAuxBus.length = format.sendMute;
		this.matrixBus.length = format.mixMatrixAssign;
		this.matrixAuxBus.length = format.sendMatrixAssign;
		// DCA and aux widths are reset to 0, then set to 1 by mode: mode 1 gives aux only, and
		// mode 2 or higher gives both.
		this.dcaBus.length = 0;
		this.auxBus.length = 0;
		this.outputCount = format.mixCount;
		if(this.outputCount == 1) {
			this.auxBus.length = 1;
		}
		if(this.outputCount > 1) {
			this.dcaBus.length = 1;
			this.auxBus.length = 1;
		}
		
		// Only mode 3 links stereo and routes main and mix to DCA. The DCA route is removed first
		// so it is never added twice.
		this.stereoLinked = this.outputCount == 3;
		this.mainBus.removeRoute(this.dcaBus);
		this.mixBus.removeRoute(this.dcaBus);
		if(this.stereoLinked) {
			this.mainBus.addRoute(this.dcaBus);
			this.mixBus.addRoute(this.dcaBus);
		}
		
		this.reindex();
	}

	@Override
	public final ConsoleSpec createLayout() {
		return new BaseMixerChannels();
	}
	
	private void configureDefaults() {
		this.mainSub.length = 8;
		this.mixBus.length = 2;
		this.groupBus.length = 2;
		this.fxReturnBus.length = 4;
		this.fxBus.length = 4;
		this.fxSendBus.length = 4;
		this.mixAuxBus.length = 1;
		this.matrixBus.length = 2;
		this.matrixAuxBus.length = 1;
		this.stereoLinked = true;
		this.dcaBus.length = 1;
		this.auxBus.length = 1;
		this.reindex();
	}
}
