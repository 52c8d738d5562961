package blob.paths;

/**
 * The delay addresses of a channel, its on switch and its time: the part of a {@link PathBuilder}
 * that the track's delay panel keeps.
 */
public interface DynamicsPaths {
    String getStartPoint();

    String toPathString();
}
