/*
 * Shared base for effect modules, tying each one to the EffectSlot whose parameter bindings it
 * uses.
 */
package blob.effect5;

import blob.effect5.EffectBank.EffectSlot;
import blob.rack2.Module;

public abstract class EffectBase extends Module<EffectSlot>
{
    protected EffectBase( EffectSlot rack )
    {
        super( rack );
    }
}
