package blob.platform.kind;

/**
 * Stand-in for the libGDX fork's renamed application type: libGDX's
 * {@link com.badlogic.gdx.Application.ApplicationType}, with the same constants.
 */
public enum PlatformType {
	Android, Desktop, HeadlessDesktop, Applet, WebGL, iOS;

	/** The constant of the same name as the libGDX application type. */
	public static PlatformType of(com.badlogic.gdx.Application.ApplicationType type) {
		return valueOf(type.name());
	}
}
