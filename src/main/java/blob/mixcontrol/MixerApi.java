package blob.mixcontrol;

import blob.paths.PathBuilder;

/**
 * Adds filter, port, link and role path builders to PathBuilder.
 */
public interface MixerApi extends PathBuilder {
    String getPortPath(int i);

    String hpfOnPath(int i, int i2);

    String lpfOnPath(int i, int i2);

    String inputChLinkAssignPath();

    String rolePath();

    /** The link mode of the channel (mono, stereo left or right) is its role. */
    @Override
    default String linkModePath() {
        return rolePath();
    }
}
