/*
 * Builds one ChannelModeEffect per requested index and binds it to the configuration model through
 * an IntMatchBinding. The monoMode flag set at construction decides the binding's last argument.
 */
package blob.channelmode;

import blob.base2.IntMatchBinding;
import blob.control.SignalGroupBase;
import blob.model3.Model;
import blob.panels.PanelBase;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final
class ChannelModeFactory
    extends SignalGroupBase
{

    @Override
    public final
    PanelBase createItem (
            ScreenManager screen,
            Model config,
            int index)
    {
        // Passes the raw Model from the caller on to the typed helper.
        return createModePanel(screen, config, index);
    }

    private
    ChannelModeEffect createModePanel (
            final ScreenManager screen,
            final Model<Integer> config,
            final int value)
    {
        // The panel's meter is built from the sounds.sounds.console reference of a fresh
        // AssetRefs.
        final AssetRefs sounds = new AssetRefs(screen);
        final ChannelModeEffect panel =
            new ChannelModeEffect(screen, sounds.sounds.console);
        // With monoMode set, every panel gets -1 as the binding's last argument; otherwise it gets
        // its own index twice, e.g. index 2 binds as (config, 2, 2).
        if ( this.monoMode )
            panel.bind(new IntMatchBinding(config, value, -1));
        else
            panel.bind(new IntMatchBinding(config, value, value));
        return panel;
    }

    private final boolean monoMode;

    public
    ChannelModeFactory (
            final ScreenManager screen,
            final boolean monoMode)
    {
        super(screen);
        this.monoMode = monoMode;
    }
}
