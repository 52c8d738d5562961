/*
 * Registry for a device with a de-esser. It builds screens through DeEsserBlockFactory, adds a
 * DeEss entry to the function list, and swaps in gate and send views plus a send strip for type 0
 * requests. Other types go to the parent or to the shared gate-entry builder.
 */
package blob.deesser;

import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.deesserproc.DeEsserBlockFactory;
import blob.fxdynamics.GateSection;
import blob.effect7.BaseEffect;
import blob.panels2.PanelType;
import blob.menu.MixerMenu;
import blob.menu2.ItemListPanel;
import blob.mixersetup2.MixerSetupDescriptor;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.modules3.ModuleBase;
import blob.processors.ProcessorEntry;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.send2.SendEffectProcessor;
import blob.send2.SendStripProcessor;
import blob.plot.view.BaseView;

import java.util.List;

public final class DeEsserStripFactory extends ModuleRegistry {
	public DeEsserStripFactory(final DesktopScreen p, final Compressor o) {
		super(new DeEsserBlockFactory(p), o);
	}
	
	@Override
	public final MixerMenu createMenu(final ScreenManager p) {
		return new MixerSetupDescriptor(p);
	}
	
	@Override
	public final List<PanelType> listFunctions() {
		// The parent list must be mutable and hold at least five entries, since the DeEss entry is
		// inserted at index 5. A shorter list makes add throw IndexOutOfBoundsException.
		final List<PanelType> m = super.listFunctions();
		// only shown for tracks that have a de-esser node
		m.add(5, new PanelType(0x65, 8, "DeEss", t -> t.host.findChild("deesser") != null) {
			@Override
			public final ModuleBase createView(final ScreenManager p) {
				// No view is built here. Id 0x65 is the one DeEsserBlockFactory maps to
				// DeEsserProcessor.
				return null;
			}
		});
		return m;
	}
	
	@Override
	public final ProcessorEntry<BaseView<BaseEffect>> createGateProcessor(final Holder<String> p, final int type) {
		if(type == 0)
			return new ProcessorEntry<BaseView<BaseEffect>>(null) {
				private GateSection buildGate(final ScreenManager s) {
					return new GateSection(s, p);
				}
				
				@Override
				public final BaseView<BaseEffect> createProcessor(final ScreenManager p) {
					return buildGate(p);
				}
			};
		else return buildGateEntry(type, "gate", Holder.of("", 0));
	}
	
	@Override
	public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(final Holder<String> p, final int type) {
		if(type == 0)
			return new ProcessorEntry<BaseView<BaseEffect>>(null) {
				private SendEffectProcessor buildSend(final ScreenManager s) {
					return new SendEffectProcessor(s, p);
				}
				
				@Override
				public final BaseView<BaseEffect> createProcessor(final ScreenManager p) {
					return buildSend(p);
				}
			};
		else return super.createDynamics(p, type);
	}
	
	@Override
	public final ItemListPanel createScene(final ScreenManager p) {
		return new SendStripProcessor(p);
	}
	
	@Override
	public final ParamHandler createListener() {
		return null;
	}
}
