/*
 * Groups the mixer's network preferences: LAN settings plus one Wi-Fi access-point object and one
 * Wi-Fi station object. The concrete Wi-Fi classes are chosen once, at construction, from the
 * stored "newAp" flag. applyUpdate writes 1 to the /-action/updnet model with this object as
 * owner.
 */
package blob.mixer23;

import blob.values.IpAddressEditor;
import blob.xair.mixers.MixerCore;
import blob.locator.Singleton;
import blob.model3.Model;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.paths.EventRouter;

@Singleton("netSet")
public class NetworkSettings
{
    public final LanSettings lan;
    public final WifiApSettings clientNet;
    public final WifiStationSettings netStatus;
    private final Model<Integer> updateAction;

    public NetworkSettings(final EventRouter r, final MixerCore core)
    {
        updateAction = core.adapterFactory.forInt("/-action/updnet", 0);
        lan = new LanSettings(r, core);

        // The flag defaults to false, which gives the plain WifiApSettings and
        // WifiStationSettings; because both fields are final, changing the stored flag later has
        // no effect on an existing instance.
        boolean newAp = core.getContext().getSettings().getBoolean("newAp", false);
        if (newAp)
        {
            clientNet = new WifiApSettingsWpa2(r, core);
            netStatus = new WifiStationSettingsWpa3(r, core);
        }
        else
        {
            clientNet = new WifiApSettings(r, core);
            netStatus = new WifiStationSettings(r, core);
        }
    }

    public final void applyUpdate()
    {
        updateAction.setValue(1, this);
    }


    public static final class LanSettings implements ItemListener
    {
        public Model<Integer> mode;
        public IpAddressEditor addr, mask, gateway;

        public LanSettings(EventRouter r, MixerCore core)
        {
            // The ParamHelper on /-prefs/lan feeds itemParsed, while mode is also registered
            // directly as a handler for its own path.
            r.addHandler(new ParamHelper("/-prefs/lan", this));
            mode = core.adapterFactory.forInt("/-prefs/lan/mode", 0);
            r.addHandler(mode);
            addr = new IpAddressEditor("/-prefs/lan/addr", r, core);
            mask = new IpAddressEditor("/-prefs/lan/mask", r, core);
            gateway = new IpAddressEditor("/-prefs/lan/gateway", r, core);
        }

        @Override
        public final void itemParsed(final int i, final String value)
        {
            switch (i)
            {
                // Exact string matches: STATIC gives 0, DHCP gives 1 and DHCPS gives 2, so DHCPS
                // is not caught by the DHCP test; any other text leaves mode as it was.
                case 1:
                {// mode enum
                    if (value.equals("STATIC"))
                    {
                        mode.setValue(0, null);
                    }
                    else if (value.equals("DHCP"))
                    {
                        mode.setValue(1, null);
                    }
                    else if (value.equals("DHCPS"))
                    {
                        mode.setValue(2, null);
                    }
                    break;
                }
            }
        }
    }
}
