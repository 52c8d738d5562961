/*
 * Fills a strip's entry list with one toggled filter per parameter area. Each toggle is a boolean
 * model that the device's adapter factory binds to a strip-specific path. The area filters keep
 * paths by prefix or exact match: headamp, preamp trim and filter, EQ, gate, dyn, mix level, mix
 * on, pan and delay. The six send-group toggles keep nothing themselves; they gate the on and
 * level parameters inside the per-send entries added at the end. Every toggle is then registered
 * with the device controller, and SendsController rebuilds the strip whenever one changes.
 */
package blob.strips4;

import blob.adapter2.AdapterFactory;
import blob.mixer14.Channel;
import blob.slmixer.MixerDevice;
import blob.mixaddress.OscPaths;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.paths.EventRouter;
import blob.mixer34.PathUtil;
import blob.track.ItemFilter;
import blob.nodes2.Node2;

public final class StripItems extends ChannelFilter {

	StripItems(int index, MixerDevice device, Channel[] refs, OscPaths paths) {
		// refs are the channel types whose blocks refresh scans for tracks to select.
		super(index, device, refs);
		EventRouter link = device.getController();
		AdapterFactory factory = (device.adapterFactory);
		this.entries.add(new FilterEntry("Gain",
				factory.forBoolean(paths.headAmpGainPath(index), true),
				new ItemFilter() {

					@Override
					public boolean excludeItem(String path, Node2 node) {
						ParamKeys.HeadampParams headamp = null;
						// Keeps only paths under the headamp name followed by a dot.
						if (!path.startsWith(headamp.headamp.name + ".")) {
							return true;
						}
						return false;
					}
				}));
		entries.add(new FilterEntry("Trim",
				factory.forBoolean(paths.channelGainPath(index), true),
				new ItemFilter() {

					@Override
					public boolean excludeItem(String path, Node2 node) {
						ParamKeys.InputParams channelGain = null;
						// An exact match, so only the trim path itself is kept and not paths below
						// it.
						if (!path.equals(PathUtil.join("preamp", channelGain.trim))) {
							return true;
						}
						return false;
					}
				}));
		entries.add(new FilterEntry("Hpf",
				factory.forBoolean(paths.filtersPath(index), true),
				new ItemFilter() {

					@Override
					public boolean excludeItem(String path, Node2 node) {
						if (!path.startsWith(PathUtil.join("preamp", "filter"))) {
							return true;
						}
						return false;
					}
				}));
		entries.add(new FilterEntry("EQ",
				factory.forBoolean(paths.eqPath(index), true),
				new ItemFilter() {

					@Override
					public boolean excludeItem(String path, Node2 node) {
						// Keeps any path starting with "peq" or "geq". There is no trailing dot,
						// so a longer name with the same letters also passes.
						if (!path.startsWith("peq") && !path.startsWith("geq")) {
							return true;
						}
						return false;
					}
				}));
		entries.add(new FilterEntry("Gate",
				factory.forBoolean(paths.gatePath(index), true),
				new ItemFilter() {

					@Override
					public boolean excludeItem(String path, Node2 node) {
						if (!path.startsWith("gate.")) {
							return true;
						}
						return false;
					}
				}));
		entries.add(new FilterEntry("Comp",
				factory.forBoolean(paths.compPath(index), true),
				new ItemFilter() {

					@Override
					public boolean excludeItem(String path, Node2 node) {
						if (!path.startsWith("dyn.")) {
							return true;
						}
						return false;
					}
				}));
		// Shared toggles: each FX entry below receives fxOn as its on gate and fxSend as its level
		// gate. Clearing FX Send On therefore hides the on parameter of every FX send, even when
		// that send's own entry is enabled.
		final Model<Boolean> fxSend = factory.forBoolean(paths.fxSendPath(index), true);
		final Model<Boolean> fxOn = factory.forBoolean(paths.fxOnPath(index), true);
		entries.add(new FilterEntry("FX Send", fxSend, new ItemFilter() {

			@Override
			public boolean excludeItem(String path, Node2 node) {
				// Always excludes, so this entry acts only through the per-send filters below; the
				// same holds for the other five send-group entries.
				return true;
			}
		}));
		entries.add(new FilterEntry("FX Send On", fxOn, new ItemFilter() {

			@Override
			public boolean excludeItem(String path, Node2 node) {
				return true;
			}
		}));
		// Same pattern as the FX pair: mixOn gates the on parameter and mixSend gates the level of
		// every mix send entry.
		final Model<Boolean> mixSend = factory.forBoolean(paths.mixSendPath(index), true);
		final Model<Boolean> mixOn = factory.forBoolean(paths.mixOnPath(index), true);
		entries.add(new FilterEntry("Mix Send", mixSend, new ItemFilter() {

			@Override
			public boolean excludeItem(String path, Node2 node) {
				return true;
			}
		}));
		entries.add(new FilterEntry("Mix Send On", mixOn, new ItemFilter() {

			@Override
			public boolean excludeItem(String path, Node2 node) {
				return true;
			}
		}));
		// matrixOn and matrixSend gate the on and level parameters of every matrix send entry.
		final Model<Boolean> matrixSend = factory.forBoolean(paths.matrixSendPath(index), true);
		final Model<Boolean> matrixOn = factory.forBoolean(paths.matrixOnPath(index), true);
		entries.add(new FilterEntry("Matrix Send", matrixSend, new ItemFilter() {

			@Override
			public boolean excludeItem(String path, Node2 node) {
				return true;
			}
		}));
		entries.add(new FilterEntry("Matrix Send On", matrixOn, new ItemFilter() {

			@Override
			public boolean excludeItem(String path, Node2 node) {
				return true;
			}
		}));
		entries.add(new FilterEntry("Fader",
				factory.forBoolean(paths.faderPath(index), true),
				new ItemFilter() {

					@Override
					public boolean excludeItem(String path, Node2 node) {
						// An exact match on the mix level path, so send levels under the sends key
						// are not caught here.
						if (!path.equals(PathUtil.join(ParamKeys.mix,
								ParamKeys.level))) {
							return true;
						}
						return false;
					}
				}));
		entries.add(new FilterEntry("Mute",
				factory.forBoolean(paths.channelOnPath(index), true),
				new ItemFilter() {

					@Override
					public boolean excludeItem(String path, Node2 node) {
						ParamKeys.MeterParams common = null;
						if (!path.equals(PathUtil.join(ParamKeys.mix, common.rawOn))) {
							return true;
						}
						return false;
					}
				}));
		entries.add(new FilterEntry("Mute Groups",
				factory.forBoolean(paths.muteAssignmentPath(index), true),
				new ItemFilter() {

					@Override
					public boolean excludeItem(String path, Node2 node) {
						// Always excludes, so enabling this entry keeps no path.
						return true;
					}
				}));
		// Added only when the device config enables pan routing, so the number and order of
		// entries depend on the device.
		if (device.config.panRouting.isEnabled()) {
			entries.add(new FilterEntry("Pan/Routing",
					factory.forBoolean(paths.panRoutingPath(index), true),
					new ItemFilter() {

						@Override
						public boolean excludeItem(String path, Node2 node) {
							ParamKeys.MeterParams common = null;
							if (!path.equals(PathUtil.join(ParamKeys.mix, common.pan))) {
								return true;
							}
							return false;
						}
					}));
		}
		entries.add(new FilterEntry("Delay",
				factory.forBoolean(paths.delayPath(index), true),
				new ItemFilter() {

					@Override
					public boolean excludeItem(String path, Node2 node) {
						// A prefix match on the delay name with no trailing dot.
						if (!path.startsWith(ParamKeys.delay.name)) {
							return true;
						}
						return false;
					}
				}));
		// One entry per FX send. With the yamaha-dm profile, FX 1 and FX 2 map to flat send
		// positions 6 and 7, after the six mix routes.
		for (int i = 0; i < device.model.fxSendType.length; i++) {
			entries.add(new FilterEntry("FX " + (i + 1),
					factory.forBoolean(paths.toFxOnPath(index, i), true),
					new SendItemFilter(device.model.inputType, device.model.fxSendType, i, fxOn, fxSend)));
		}
		// With the yamaha-dm profile, Mix 1 to Mix 6 map to flat positions 0 to 5, since mix is
		// the first input route.
		for (int i = 0; i < device.model.mixType.length; i++) {
			entries.add(new FilterEntry("Mix " + (i + 1),
					factory.forBoolean(paths.toMixOnPath(index, i), true),
					new SendItemFilter(device.model.inputType, device.model.mixType, i, mixOn, mixSend)));
		}
		// With the yamaha-dm profile, Matrix 1 and 2 map to positions 8 and 9.
		for (int i = 0; i < device.model.matrixType.length; i++) {
			entries.add(new FilterEntry("Matrix " + (i + 1),
					factory.forBoolean(paths.toMatrixOnPath(index, i), true),
					new SendItemFilter(device.model.inputType, device.model.matrixType, i, matrixOn, matrixSend)));
		}
		// register every toggle with the device controller
		for (FilterEntry f : entries) {
			// Runs after every entry, including the conditional and per-send ones, has been added,
			// so no toggle is missed.
			link.addHandler(f.enabled);
		}
	}

}
