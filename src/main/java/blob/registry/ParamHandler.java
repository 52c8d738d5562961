/*
 * Callback that receives a selection on a slot panel, with its context, a source reference and the
 * mixer model.
 */
package blob.registry;

import blob.screen2.ScreenManager;
import blob.mixer37.MixerBase;
import blob.screens.SlotPanel;

public interface ParamHandler {
	void handleSelection( ScreenManager context, SlotPanel screen, int sourceRef, MixerBase model );
}
