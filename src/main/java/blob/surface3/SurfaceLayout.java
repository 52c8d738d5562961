/*
 * Defines a MIDI control surface with sixteen channel strips, a main strip, layer buttons and
 * transport buttons. accepts builds the physical controls, each with a string id and a MIDI
 * number. The nested bindings class puts entries in the pending map under the same ids and
 * attaches mixer actions to them. setup creates those bindings and refreshes them, while
 * createResult sends two SysEx setup messages on a timer and only then completes its promise.
 */
package blob.surface3;

import blob.util2.Promise;
import blob.control3.Control;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.mixer13.ParamKeys;
import blob.mixer34.PathUtil;
import blob.mixservice.ServiceContext;
import blob.module.SurfaceModule;
import blob.press.PressTimer;
import blob.surface.ControlBinding;
import blob.surface.SurfaceBase;
import blob.timeout.PeriodicTask;
import blob.util.StringUtils;
import blob.util.Supplier;
import blob.colorsurface.ColorSelector;
import blob.colorsurface.LcdDisplay;
import blob.colorsurface.LevelFader;
import blob.colorsurface.StaticControl;
import blob.lcdpanel.Button;

import java.util.ArrayList;
import java.util.List;

public final class SurfaceLayout extends SurfaceBase {
	/**
	 * Maps control ids to mixer actions, using registry lookups and the config, registry, pending
	 * and name members inherited from ControlBinding.
	 */
	static final class ControlBindings extends ControlBinding {
		/**
		 * Each of these three arrays holds 17 entries: slots 0 to 15 are the channel strips and
		 * slot 16 is the main strip.
		 */
		final String[] qlrKnobKeys = new String[17];
		final String[] qlrKnobPressKeys = new String[17];
		final String[] selectKeys = new String[17];
		/**
		 * Gives the knob path for each channel on page 1. Slots 0 to 8 hold gate parameters and
		 * slots 9 to 15 hold dynamics parameters, and a null slot leaves that channel without one.
		 */
		final String[] apaTypeKeys = {PathUtil.join("gate", ParamKeys.DynamicsParams.thr), PathUtil.join("gate", ParamKeys.DynamicsParams.range), null, PathUtil.join("gate", ParamKeys.DynamicsParams.attack), PathUtil.join("gate", ParamKeys.DynamicsParams.hold), PathUtil.join("gate", ParamKeys.DynamicsParams.release), null, null, null, PathUtil.join("dyn", ParamKeys.DynamicsParams.thr), PathUtil.join("dyn", ParamKeys.DynamicsParams.ratio), PathUtil.join("dyn", ParamKeys.gain), null, PathUtil.join("dyn", ParamKeys.DynamicsParams.attack), PathUtil.join("dyn", ParamKeys.DynamicsParams.hold), PathUtil.join("dyn", ParamKeys.DynamicsParams.release)};
		/**
		 * Each supplier is called only when a knob press is assigned, so its control is built at
		 * that point. Only slots 0 (gate on) and 9 (dynamics on) return a real layer, and every
		 * other slot returns the dummy.
		 */
		final Supplier<blob.control4.Control>[] apaValueProviders = new Supplier[]{
		        () -> config.loadActionLayer(PathUtil.join("gate", ParamKeys.on), -1),
		        config::getDummy,
		        config::getDummy,
		        config::getDummy,
		        config::getDummy,
		        config::getDummy,
		        config::getDummy,
		        config::getDummy,
		        config::getDummy,
		        () -> config.loadActionLayer(PathUtil.join("dyn", ParamKeys.on), -1),
		        config::getDummy,
		        config::getDummy,
		        config::getDummy,
		        config::getDummy,
				config::getDummy,
				config::getDummy};
		/**
		 * Knob paths for EQ page 4, indexed by channel. It is filled in the constructor to exactly
		 * 16 entries.
		 */
		final List<String> pprc = new ArrayList<>(16);
		/**
		 * Knob-press paths for EQ, indexed by channel. Like pprc it ends up with 16 entries.
		 */
		final List<String> eqPrms = new ArrayList<>(16);

		public ControlBindings(MidiDevice2 module, SurfaceModule context) {
			super(module, context);
			// The loop runs to 16 inclusive, so it also looks up "knb-ch-16"-style ids, but slot
			// 16 is overwritten just below with the main strip ids.
			for (int i = 0; i < qlrKnobKeys.length; i++) {
				qlrKnobKeys[i] = registry.findUuid("knb-ch-" + i);
				qlrKnobPressKeys[i] = registry.findUuid("knb-ch-btn-" + i);
				selectKeys[i] = registry.findUuid("ch-sel-" + i);
			}
			qlrKnobKeys[16] = registry.findUuid("knb-main");
			qlrKnobPressKeys[16] = registry.findUuid("knb-main-btn");
			selectKeys[16] = registry.findUuid("btn-user");
			// The leading null shifts the band parameters to start at channel 1, so channel 0 gets
			// no EQ knob path.
			pprc.add(null);
			// Channel 0's knob press gets the overall EQ on switch, which keeps eqPrms aligned
			// with pprc.
			eqPrms.add(PathUtil.join("peq", ParamKeys.on));
			String[] peqBands = new String[5];
			for (int i = 0; i < 4; i++) {
				peqBands[i] = PathUtil.join("peq", "bands", i);
			}
			// The fifth entry addresses the selected band instead of a fixed band index.
			peqBands[4] = PathUtil.join("peq", "selBand");
			// Each band adds three entries to each list. For example, band 1 (the second) fills
			// pprc slots 4, 5 and 6 with freq, q and gain, and eqPrms slots 4, 5 and 6 with on,
			// type and null.
			for (String v : peqBands) {
				pprc.add(PathUtil.join(v, ParamKeys.freq.name));
				pprc.add(PathUtil.join(v, ParamKeys.q.name));
				pprc.add(PathUtil.join(v, ParamKeys.gain.name));
				eqPrms.add(PathUtil.join(v, ParamKeys.on.name));
				eqPrms.add(PathUtil.join(v, ParamKeys.type.name));
				eqPrms.add(null);
			}
		}


		@Override
		public void populate() {
			// Registers eight layer buttons, matching the "btn-layer-" controls made in accepts.
			for (int i = 0; i < 8; i++) {
				pending.put("btn-layer-" + i, new IndexedAssignable(i) {
					@Override
					public void assign(Control l) {
						l.dispatchToFirstSlot(config.getSelectLayer(index));
					}
				});
			}
			// Registers one binding per channel strip for each per-channel control id. Each
			// anonymous class reads its channel from index.
			for (int i = 0; i < 16; i++) {
				pending.put("fdr-ch" + i, new IndexedAssignable(i) {
					@Override
					public void assign(Control l) {
						l.dispatchToFirstSlot(config.getLayerChannel(index));
					}
				});
				pending.put("ch-sel-" + i, new IndexedAssignable(i) {
					@Override
					public void assign(Control l) {
						l.dispatchToFirstSlot(config.getSelectCh(index));
						// A disabled select action is added after the channel select binding.
						l.dispatchToFirstSlot(config.selectAction(index).disable());
					}
				});
				pending.put("ch-mute-" + i, new IndexedAssignable(i) {
					@Override
					public void assign(Control l) {
						l.dispatchToFirstSlot(config.getLayerChannelOn(index));
					}
				});
				pending.put("ch-solo-" + i, new IndexedAssignable(i) {
					@Override
					public void assign(Control l) {
						l.dispatchToFirstSlot(config.getLayerChannelOff(index));
					}
				});
				pending.put("lcd-ch-" + i, new IndexedAssignable(i) {
					@Override
					public void assign(Control l) {
						// The display takes labels from the select, knob-press and knob controls
						// of the same channel, using the slot numbers passed here.
						l.dispatchToFirstSlot(config.getMidiLabel(name, selectKeys[index], 1));
						l.dispatchToFirstSlot(config.getLayerChannelOn(index));
						l.dispatchToFirstSlot(config.getMidiLabel(name, qlrKnobPressKeys[index], 3));
						l.dispatchToFirstSlot(config.getMidiLabel(name, qlrKnobKeys[index], 1));
						l.dispatchToFirstSlot(config.getMidiLabel(name, qlrKnobKeys[index], 2));
					}
				});
				pending.put("knb-ch-" + i, new IndexedAssignable(i) {
					@Override
					public void assign(Control l) {
						// The pan, dynamics, headamp gain and EQ bindings are each tagged with a
						// page: 2, 1, 0 and 4. All but pan are disabled.
						l.dispatchToFirstSlot(config.loadLayer(index, PathUtil.join(ParamKeys.mix, ParamKeys.MeterParams.pan)).onPage(2));
						l.dispatchToFirstSlot(config.loadActionLayer(apaTypeKeys[index], -1).disable().onPage(1));
						l.dispatchToFirstSlot(config.loadLayer(index, ParamKeys.HeadampParams.headamp.name + "." + ParamKeys.gain.name).disable().onPage(0));
						// For channel 0 this passes the null from pprc, and for channel 15 it
						// passes the selected band's gain.
						l.dispatchToFirstSlot(config.loadActionLayer(pprc.get(index), -1).disable().onPage(4));
					}
				});
				pending.put("knb-ch-btn-" + i, new IndexedAssignable(i) {
					@Override
					public void assign(Control l) {
						l.dispatchToFirstSlot(config.getDummy());
						// Dummies sit around the dynamics and EQ bindings.
						l.dispatchToFirstSlot(apaValueProviders[index].get().disable());
						l.dispatchToFirstSlot(config.getDummy());
						l.dispatchToFirstSlot(config.loadActionLayer(eqPrms.get(index), -1).disable());

						// Long clicks get two dummies and then the disabled phantom power binding,
						// in that order.
						l.processActionMessage(config.getDummy(), "longClick");
						l.processActionMessage(config.getDummy(), "longClick");
						l.processActionMessage(config.loadLayer(index, PathUtil.join(ParamKeys.HeadampParams.headamp, ParamKeys.phantom)).disable(), "longClick");

					}
				});
			}
			pending.put("btn-flip", new Assignable() {
				@Override
				public void assign(Control l) {
					// Flip first changes the action layer for the "Select-" controls with argument
					// 1, then toggles flip.
					l.dispatchToFirstSlot(config.getActionLayerChange("Select-", 1));
					l.dispatchToFirstSlot(config.flip());
				}
			});
			pending.put("util-knob", new Assignable() {
				@Override
				public void assign(Control l) {
					// The utility knob resets both the channel knobs and the knob presses to their
					// default action layer.
					l.dispatchToFirstSlot(config.getActionLayerChangeDefault("Ch knob-"));
					l.dispatchToFirstSlot(config.getActionLayerChangeDefault("Knob Press-"));
				}
			});
			pending.put("fdr-main", new Assignable() {
				@Override
				public void assign(Control l) {
					l.dispatchToFirstSlot(config.getChannelRef());
				}
			});
			pending.put("main-solo", new Assignable() {
				@Override
				public void assign(Control l) {
					l.dispatchToFirstSlot(config.getFxRef());
				}
			});
			pending.put("main-mute", new Assignable() {
				@Override
				public void assign(Control l) {
					l.dispatchToFirstSlot(config.getCurrentValueRef());
				}
			});
			pending.put("tap", new Assignable() {
				@Override
				public void assign(Control l) {
					l.dispatchToFirstSlot(config.tap());
				}
			});
			pending.put("btn-spill", new Assignable() {
				@Override
				public void assign(Control l) {
					l.dispatchToFirstSlot(config.getSpill());
				}
			});
			pending.put("lcd-main", new Assignable() {
				@Override
				public void assign(Control l) {
					// Mirrors the channel display layout, using slot 16 (the main strip ids) and a
					// dummy instead of a channel on binding.
					l.dispatchToFirstSlot(config.getMidiLabel(name, selectKeys[16], 1));
					l.dispatchToFirstSlot(config.getCurrentValueRef());
					l.dispatchToFirstSlot(config.getDummy());
					l.dispatchToFirstSlot(config.getMidiLabel(name, qlrKnobKeys[16], 1));
					l.dispatchToFirstSlot(config.getMidiLabel(name, qlrKnobKeys[16], 2));

				}
			});
			pending.put("knb-main", new Assignable() {
				@Override
				public void assign(Control l) {
					l.dispatchToFirstSlot(config.mainKnob());
				}
			});
		}
	}

	public SurfaceLayout(MidiDevice2 module) {
		super(module);
	}

	/**
	 * The surface always reports itself as not enabled.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public int getTypeId() {
		return 7;
	}

	/**
	 * The returned promise is pending until the timer listener runs, so callers waiting on it also
	 * wait for the setup messages.
	 */
	@Override
	public Promise<Void> createResult(MidiSender sender) {
		final Promise<Void> r = new Promise<>();
		// Send the setup SysEx messages after a short delay
		PeriodicTask timer = new PressTimer(sender.isRelative() ? 50 : 5000, (byte) 0);
		// Both messages are framed with SysEx start (f0) and end (f7) bytes and sent in this order
		// before completion.
		timer.listener = () -> {
			sender.sendBytes(StringUtils.fromHex("f0000074 3c1a03 0140 00006600250002000e001600200000010400000040000400160050002c0004000a000a003800380000003000040002000000160048000b00480048002e007f01200108002400240038006c007a0000000001460012002200060039002e0120002600080050001600060002002101420100005a000000000076003e0170002c00020006006b007f01000009000e00090010013a0000001901000019012c001a002c007c001a0020001b001b000400100007000a002200060018000d0008006c00 f7"));
			sender.sendBytes(StringUtils.fromHex("f0000074 3c1a02 00020374 f7"));
			r.complete(null);
		};
		timer.start();
		return r;
	}

	@Override
	public List<Control> accepts(ServiceContext listener) {
		List<Control> list = new ArrayList<>();
		// Each channel adds eight controls, so the loop yields 128. The MIDI numbers for channel i
		// step from fixed bases. For example, i = 2 gives knob press 18, solo 34, mute 50 and
		// fader touch 98.
		for (int i = 0; i < 16; i++) {
			list.add(new LevelFader(listener, context, i, "fdr-ch" + i, 3));
			final ColorSelector select;
			list.add(select = new ColorSelector(listener, context, "ch-sel-" + i, "Select-" + (i + 1), i));
			select.active = true;
			list.add(new LcdDisplay(listener, context, i, "lcd-ch-" + i));
			list.add(new StaticControl(listener, context, i, "knb-ch-" + i, "Ch knob-" + (i + 1)));
			Button knobPress = new Button(listener, context, "knb-ch-btn-" + i, "Knob Press-" + (i + 1), 4, i + 0x10);
			// Knob presses and fader touches get output mode -1, unlike the solo and mute buttons.
			knobPress.outputMode = -1;
			list.add(knobPress);
			list.add(new Button(listener, context, "ch-solo-" + i, "Solo-" + (i + 1), 4, i + 0x20));
			list.add(new Button(listener, context, "ch-mute-" + i, "Mute-" + (i + 1), 4, i + 0x30));
			Button faderTouch = new Button(listener, context, "fdr-ch-touch-" + i, "Fader Touch-" + (i + 1), 4, i + 96);
			faderTouch.outputMode = -1;
			list.add(faderTouch);
		}
		// The main fader passes 15 and 6, where the channel faders pass their own index and 3. It
		// is renamed after it is built.
		LevelFader mainLevel = new LevelFader(listener, context, 15, "fdr-main", 6);
		mainLevel.name = "Fader-Main";
		list.add(mainLevel);
		list.add(new ColorSelector(listener, context, "btn-user", "User", 112));
		list.add(new LcdDisplay(listener, context, 126, "lcd-main"));
		list.add(new StaticControl(listener, context, 97, "knb-main", "Main Knob"));
		Button mainKnobPress = new Button(listener, context, "knb-main-btn", "Main Knob Press", 4, 113);
		mainKnobPress.outputMode = -1;
		list.add(mainKnobPress);
		list.add(new Button(listener, context, "main-solo", "Main Solo", 4, 114));
		list.add(new Button(listener, context, "main-mute", "Main Mute", 4, 115));
		Button mainFaderTouch = new Button(listener, context, "fdr-main-touch", "Main Fader Touch", 4, 127);
		mainFaderTouch.outputMode = -1;
		list.add(mainFaderTouch);
		// The tempo button gets index 6 and output mode 0 after it is built.
		ColorSelector tap = new ColorSelector(listener, context, "tap", "Tempo", 88);
		tap.index = 6;
		tap.outputMode = 0;
		list.add(tap);
		// The layer buttons take MIDI numbers 64 to 71.
		for (int i = 0; i < 8; i++) {
			list.add(new ColorSelector(listener, context, "btn-layer-" + i, "Layer " + (i + 1), i + 64));
		}
		final ColorSelector utilKnob;
		list.add(utilKnob = new ColorSelector(listener, context, "util-knob", "Utility Button", 80));
		utilKnob.active = true;
		// Play, stop, rec, new and cstm have no entry in populate, unlike flip and spill.
		list.add(new ColorSelector(listener, context, "btn-play", "Play", 81));
		list.add(new ColorSelector(listener, context, "btn-stop", "Stop", 82));
		list.add(new ColorSelector(listener, context, "btn-rec", "Rec", 83));
		list.add(new ColorSelector(listener, context, "btn-new", "New", 84));
		list.add(new ColorSelector(listener, context, "btn-cstm", "CSTM", 85));
		list.add(new ColorSelector(listener, context, "btn-flip", "Flip", 86));
		list.add(new ColorSelector(listener, context, "btn-spill", "Spil", 87));
		return list;
	}

	@Override
	public void setup(SurfaceModule context) {
		// Builds a fresh set of bindings from this surface and the given module and refreshes it.
		new ControlBindings(this.context, context).refresh();
	}
}
