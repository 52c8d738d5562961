/*
 * Firmware part that UiModule uses for firmware index 0. It accepts version 1.0 and builds a
 * Processor as its mixer.
 */
package blob.ui2;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class UiSlotZero extends blob.device10.PartBase
{   
    public UiSlotZero( Mixer mixerArg, int index )
    {
        super( mixerArg, index );
    }
    
    @Override
    public final MixerBase<?> createMixer()
    {
        return new blob.processor2.Processor( this );
    }
    
    @Override
    public final VersionNumber[] getVersions()
    {
        return new VersionNumber[] {
            DottedVersion.of( 1, 0 ), };
    }
}
