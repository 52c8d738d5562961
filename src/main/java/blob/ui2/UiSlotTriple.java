/*
 * Firmware part that UiModule uses for firmware index 2. It accepts versions 3.3, 3.4 and 3.5 and
 * builds a BaseProcessor as its mixer.
 */
package blob.ui2;

import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class UiSlotTriple extends blob.device10.PartBase
{   
    public UiSlotTriple( Mixer mixerArg, int index )
    {
        super( mixerArg, index );
    }
    
    @Override
    public final MixerBase<?> createMixer()
    {
        return new blob.processor2.BaseProcessor( this );
    }
    
    @Override
    public final VersionNumber[] getVersions()
    {
        return new VersionNumber[] {
            DottedVersion.of( 3, 3 ), DottedVersion.of( 3, 4 ),
            DottedVersion.of( 3, 5 ), };
    }
}
