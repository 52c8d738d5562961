/*
 * Hands Adapter a blob.wing2.WingDevice and, in createNode, builds a blob.wingdevice.WingDevice
 * from the given screen and getMeterConfig().
 */
package blob.console;

import blob.adapter3.Adapter;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;
import blob.wingdevice.WingDevice;

public final class WingConsoleFactory extends Adapter
{
    public WingConsoleFactory()
    {
        super(new blob.wing2.WingDevice());
    }

    @Override
    public final ModuleRegistry createNode(DesktopScreen screen)
    {
        return new WingDevice(screen, getMeterConfig());
    }
}
