package blob.platform.host;

import blob.platform.kind.PlatformType;
import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the libGDX fork's renamed application global: hands on to libGDX's {@link Gdx#app}.
 */
public final class Host {
	private Host() {
	}

	/** The kind of platform the application runs on, as Gdx.app.getType(). */
	public static PlatformType getType() {
		return PlatformType.of(Gdx.app.getType());
	}
}
