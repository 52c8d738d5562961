/*
 * Picks a module's layout container from its runtime type. A Geq31 gets an InputSection; Peq8,
 * Portico5033 and Equalizer601 each get an OutputSection.
 */
package blob.channel16;

import blob.screen2.ScreenManager;
import blob.effect6.Equalizer601;
import blob.effect6.Portico5033;
import blob.geq.Geq31;
import blob.geq.Peq8;
import blob.mixer10.ContentLayout;
import blob.mixer10.DeviceListPanel;
import blob.rack2.Module;
import blob.registry.LayoutProvider;
import blob.sections3.InputSection;
import blob.sections3.OutputSection;

// maps a module to its layout container
final class LayoutFactory implements LayoutProvider {
	@Override
	public ContentLayout createLayout( Module< ? > item, ScreenManager c ) {
		if( item instanceof Geq31 ) return new InputSection(c);
		if( item instanceof Peq8 ) return new OutputSection(c);
		if( item instanceof Portico5033 ) return new OutputSection(c);
		if( item instanceof Equalizer601 ) return new OutputSection(c);
		// Any other module type, such as a multi-band compressor, falls back to a DeviceListPanel.
		return new DeviceListPanel(c);
	}
}
