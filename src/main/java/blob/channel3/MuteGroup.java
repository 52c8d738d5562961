package blob.channel3;

import blob.mixservice.ServiceContext;

/**
 * The mute group control as the control registry builds it under the key "mutegroup".
 */
public final class MuteGroup extends MuteGroupControl
{
    public MuteGroup(ServiceContext context)
    {
        super(context);
    }
}
