package blob.channel3;

import blob.mixservice.ServiceContext;

/**
 * The channel select control as the control registry builds it under the key "selectCh".
 */
public final class SelectChannel extends SelectChannelControl
{
    public SelectChannel(ServiceContext context)
    {
        super(context);
    }
}
