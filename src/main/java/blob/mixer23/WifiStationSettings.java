/*
 * Binds the station-mode preferences under /-prefs/is to models. Security, SSID, key and
 * addressing mode are set in itemParsed, while address, netmask and gateway each get their own
 * IpAddressEditor on its own path. Security choices come from getConverter, so subclasses can
 * extend the list.
 */
package blob.mixer23;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ek.ConverterProvider;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.values.IpAddressEditor;
import blob.xair.mixers.MixerCore;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.scale.BaseScale;
import blob.validation.Validator;

/**
 * Hosts station mode settings
 */
public class WifiStationSettings implements ConverterProvider, ItemListener {
  public final Model<Integer> security;
  public final Model<String> ssid;
  public final Model<String> key;
  public final Model<Integer> mode;
  public final IpAddressEditor address;
  public final IpAddressEditor netmask;
  public final IpAddressEditor gateway;

  public WifiStationSettings(final EventRouter router, final MixerCore mixer) {
    router.addHandler(new ParamHelper("/-prefs/is", this));

    /*
     Configure model.
     */
    security = mixer.adapterFactory.forIntConverter("/-prefs/is/security", 3 /*WPA2*/, this);
    router.dispatch(security, 1);

    ssid = mixer.adapterFactory.forString("/-prefs/is/ssid", "", new Validator[0]);
    router.dispatch(ssid, 1);

    key = mixer.adapterFactory.forString("/-prefs/is/key", "", new Validator[0]);
    router.dispatch(key, 1);

    // 0 means manual addressing and 1 means DHCP, matching the mapping in itemParsed.
    mode = mixer.adapterFactory.forInt("/-prefs/is/mode", 0 /*manual*/);
    router.dispatch(mode, 1);

    // The three address editors are built with the router and mixer and are not handled by the
    // switch in itemParsed.
    address = new IpAddressEditor("/-prefs/is/addr", router, mixer);
    netmask = new IpAddressEditor("/-prefs/is/mask", router, mixer);
    gateway = new IpAddressEditor("/-prefs/is/gateway", router, mixer);
  }

  @Override
  public void itemParsed(final int arg, final String path) {
    switch (arg) {
      case 1: {
        // Matches labels without regard to case, so "wpa2" yields 3; text that matches no label
        // sets 0.
        for (final TextChoice c : security.getInfo().getChoices()) {
          if (c.get().equalsIgnoreCase(path)) {
            security.setValue(Integer.valueOf(c.choiceValue), null);
            return;
          }
        }
        security.setValue(0, null);
        break;
      }
      case 2: {
        ssid.setValue(path, null);
        break;
      }
      case 3: {
        key.setValue(path, null);
        break;
      }
      case 4: {
        // Only the exact, case-sensitive text DHCP selects 1; "dhcp" or any other text falls back
        // to manual 0.
        if ("DHCP".equals(path)) {
          mode.setValue(Integer.valueOf(1), null);
        } else {
          mode.setValue(Integer.valueOf(0), null);
        }
        break;
      }
    }
  }

  @Override
  public BaseScale getConverter() {
    // The base station list already includes WPA and WPA2, so the default of 3 resolves to WPA2.
    return new ChoiceScale("Security", new TextChoice[]{new TextChoice("Open", 0, 0), new TextChoice("WEP", 1, 1), new TextChoice("WPA", 2, 2), new TextChoice("WPA2", 3, 3),});
  }

}
