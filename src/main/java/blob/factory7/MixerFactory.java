/*
 * Adapter built on a DLiveDescriptor whose createNode returns a new Mixer for the given screen on
 * each call.
 */
package blob.factory7;

import blob.adapter3.Adapter;
import blob.models.DLiveDescriptor;
import blob.screen.DesktopScreen;
import blob.registry.ModuleRegistry;
import blob.mixer35.Mixer;

public final class MixerFactory extends Adapter
{
	public MixerFactory()
	{
		super(new DLiveDescriptor());
	}

	@Override
	public final ModuleRegistry createNode(DesktopScreen screen)
	{
		return new Mixer(screen);
	}
}
