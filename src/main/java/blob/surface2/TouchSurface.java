/*
 * Plugin-mode surface with type id 3. Its controls are only SurfaceBase's eight channel strips,
 * with the fader-touch controls sorted last, and the plain ChannelBinder binds them; it has none
 * of ButtonSurface's extra buttons, master fader or displays.
 */
package blob.surface2;

import blob.control3.Control;
import blob.device.MidiDevice2;
import blob.mixservice.ServiceContext;
import blob.surface.ControlBinding;

import java.util.ArrayList;
import java.util.List;

public class TouchSurface extends SurfaceBase {

    public TouchSurface(MidiDevice2 context) { super(context, SurfaceBase.MODE_PLUGIN); }

    @Override public ControlBinding createBinder(ServiceContext ctx) {
        return new ChannelBinder(context, ctx);
    }

    @Override public int getTypeId() { return 3; }

    @Override public List<Control> accepts(ServiceContext ctx) {
        List<Control> list = new ArrayList<>();
        addChannelControls(list, ctx);
        ButtonSurface.moveToEnd(list, "fdr-touch-");
        return list;
    }
}
