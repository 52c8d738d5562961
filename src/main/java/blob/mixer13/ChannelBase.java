/*
 * Abstract channel base over ParamFactory, built around a mixer host.
 */
package blob.mixer13;

import blob.mixer37.MixerBase;

public abstract class ChannelBase<TYPE, C extends MixerBase> extends ParamFactory<C> {
    public ChannelBase(C host) {
        super(host);
    }
}
