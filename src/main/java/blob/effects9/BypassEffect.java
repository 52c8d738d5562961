/*
 * Module with one parameter, named Bypass, bound to the host bank's enabled model.
 */
package blob.effects9;

import blob.rack2.EmptyRack;
import blob.fx4.ParamKeys;

public final class BypassEffect extends EmptyRack {
    public BypassEffect(EffectBase host) {
        super(host);
        this.setParam(ParamKeys.bypassKey, host.enabled).name = "Bypass";
    }
}
