/*
 * A reverb variant that reuses ReverbEffect's parameter setup, replacing only the time scale and
 * reporting its name as "Room".
 */
package blob.effect5;

import blob.effect5.EffectBank.EffectSlot;
import blob.params10.ScaledParam;

public final class RoomEffect extends ReverbEffect
{
    public RoomEffect( EffectSlot bank )
    {
        super( bank );
    }
    
    @Override
    protected final ScaledParam createTimeParam()
    {
        return new ScaledParam( .01f, 100, 10.0f, "Time", " ms", 0, .5f );
    }

    @Override
    public final String getModuleName()
    {
        return "Room";
    }
}
