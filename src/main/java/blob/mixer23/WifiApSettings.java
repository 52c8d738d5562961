/*
 * Binds the access-point preferences under /-prefs/ap (security, SSID, key, channel) to models and
 * updates them from parsed replies in itemParsed. The security model's choice list comes from
 * getConverter, which subclasses override to offer more modes.
 */
package blob.mixer23;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ek.ConverterProvider;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.xair.mixers.MixerCore;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.scale.BaseScale;
import blob.validation.MinLengthValidator;
import blob.validation.Validator;

/**
 * Hosts AP mode settings.
 */
public class WifiApSettings implements ConverterProvider, ItemListener {
  public Model<Integer> security;
  public Model<String> ssid;
  public Model<String> key;
  public Model<Integer> channel;

  public WifiApSettings(final EventRouter router, final MixerCore mixer) {
    router.addHandler(new ParamHelper("/-prefs/ap", this));

    /*
     Configure model.
     */
    security = mixer.adapterFactory.forIntConverter("/-prefs/ap/security", 3 /*WPA2*/, this);
    router.dispatch(security, 1);

    ssid = mixer.adapterFactory.forString("/-prefs/ap/ssid", "", new Validator[0]);
    router.dispatch(ssid, 1);

    // Unlike the SSID, the key goes through a MinLengthValidator.
    key = mixer.adapterFactory.forString("/-prefs/ap/key", "", new MinLengthValidator());
    router.dispatch(key, 1);

    channel = mixer.adapterFactory.forInt("/-prefs/ap/channel", 1);
    router.dispatch(channel, 1);
  }

  @Override
  public void itemParsed(final int arg, final String path) {
    switch (arg) {
      case 1: {
        // Matches the reply text against the choice labels without regard to case, so "wep" sets
        // 1. Text that matches no label sets 0, the Open choice.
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
        // Non-numeric text makes Integer.parseInt throw NumberFormatException.
        channel.setValue(Integer.parseInt(path), null);
        break;
      }
    }
  }

  @Override
  public BaseScale getConverter() {
    // The base list offers only Open (0) and WEP (1).
    return new ChoiceScale("Security", new TextChoice[]{new TextChoice("Open", 0, 0), new TextChoice("WEP", 1, 1),});
  }

}
