/*
 * Offers a single MIDI clock parameter control with uid "midi-clock", returns type id 0, reports
 * itself as not enabled, and keeps the base class's no-op setup, start and stop.
 */
package blob.surface;

import blob.aad.ClockTimeParam;
import blob.control3.Control;
import blob.device.MidiDevice2;
import blob.mixservice.ServiceContext;

import java.util.ArrayList;
import java.util.List;

public final class ClockSurface extends SurfaceBase
{
	public ClockSurface(MidiDevice2 context)
	{super(context);}

	@Override
	public final boolean isEnabled()
	{return false;}

	@Override
	public final int getTypeId()
	{return 0;}

	@Override
	public final List<Control> accepts(ServiceContext exec)
	{
		List<Control> int_set = new ArrayList<>();

		int_set.add(new ClockTimeParam(exec, context, "midi-clock"));

		return int_set;
	}
}
