/*
 * Keeps four boolean link options from /config/linkcfg (preamp, eq, dyn, fader mute) in models
 * that start as true. The constructor creates and dispatches each model, then registers one
 * ParamHelper on the parent path with this object as listener, so a reply for /config/linkcfg is
 * split into items that itemParsed routes by position.
 */
package blob.mixer23;

import blob.xair.mixers.MixerCore;
import blob.model3.Model;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.paths.EventRouter;

public final class LinkConfig
        implements ItemListener
{
    public Model<Boolean> preamp, eq, dyn, fdrMute;

    public LinkConfig(final EventRouter r, final MixerCore core)
    {
        preamp = core.adapterFactory.forBoolean("/config/linkcfg/preamp", true);
        r.dispatch(preamp, 1);
        eq = core.adapterFactory.forBoolean("/config/linkcfg/eq", true);
        r.dispatch(eq, 1);
        dyn = core.adapterFactory.forBoolean("/config/linkcfg/dyn", true);
        r.dispatch(dyn, 1);
        fdrMute = core.adapterFactory.forBoolean("/config/linkcfg/fdrmute", true);
        r.dispatch(fdrMute, 1);

        r.addHandler(new ParamHelper("/config/linkcfg", this));

    }

    @Override
    public final void itemParsed(final int i, final String value)
    {
        // Positions 1 to 4 follow the order preamp, eq, dyn, fdrmute; any other position is
        // ignored and leaves every model unchanged.
        switch (i)
        {
            case 1:
            {// preamp
                preamp.setValue(ParamHelper.parseBoolean(value), null);
                break;
            }
            case 2:
            {// eq
                eq.setValue(ParamHelper.parseBoolean(value), null);
                break;
            }
            case 3:
            {// dyn
                dyn.setValue(ParamHelper.parseBoolean(value), null);
                break;
            }
            case 4:
            {// fdrmute
                fdrMute.setValue(ParamHelper.parseBoolean(value), null);
                break;
            }
        }
    }
}
