/*
 * Keeps four boolean link switches under /config/linkcfg (preamp, EQ, dynamics and fader/mute),
 * and each one defaults to true. The constructor creates each model through the mixer's adapter
 * factory and registers it with the dispatcher. It then adds one ParamHelper for the whole
 * /config/linkcfg path, which reports parsed fields back through itemParsed.
 */
package blob.mixer26;

import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.locator.Singleton;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.paths.Dispatcher;

@Singleton(value="linkSet")
public final class LinkSettings
implements ItemListener {
    public final Model<Boolean> preampLink;
    public final Model<Boolean> eqLink;
    public final Model<Boolean> dynamicsLink;
    public final Model<Boolean> faderMuteLink;
    private static final String configPath = "/config/linkcfg";

    public LinkSettings(MixerBase<?> model, Dispatcher dispatcher) {
        this.preampLink = model.adapterFactory.<Boolean>forBoolean("/config/linkcfg/hadly", true);
        dispatcher.dispatch(this.preampLink, 1);
        this.eqLink = model.adapterFactory.<Boolean>forBoolean("/config/linkcfg/eq", true);
        dispatcher.dispatch(this.eqLink, 1);
        this.dynamicsLink = model.adapterFactory.<Boolean>forBoolean("/config/linkcfg/dyn", true);
        dispatcher.dispatch(this.dynamicsLink, 1);
        this.faderMuteLink = model.adapterFactory.<Boolean>forBoolean("/config/linkcfg/fdrmute", true);
        dispatcher.dispatch(this.faderMuteLink, 1);
        dispatcher.addHandler(new ParamHelper("/config/linkcfg", this));
    }

    @Override
    public final void itemParsed(int x, String value) {
        switch (x) {
            case 1: {
                this.preampLink.setValue(ParamHelper.parseBoolean(value), null);
                break;
            }
            case 2: {
                this.eqLink.setValue(ParamHelper.parseBoolean(value), null);
                break;
            }
            case 3: {
                this.dynamicsLink.setValue(ParamHelper.parseBoolean(value), null);
                break;
            }
            case 4: {
                this.faderMuteLink.setValue(ParamHelper.parseBoolean(value), null);
            }
        }
    }
}
