package blob.platform;

/**
 * Holds a workspace's directory path; AppEnvironment sets it from getDataDirectory.
 */
public final class Workspace {
    public String path;
}
