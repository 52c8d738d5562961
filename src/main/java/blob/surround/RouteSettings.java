/*
 * Holds the enabled flag and the members naming the front and back channels. valid needs both
 * members, and equals and hashCode cover all three fields so SurroundPanner can skip a route that
 * has not changed.
 */
package blob.surround;

import blob.devson.annotation.FieldInfo;
import blob.member.Member;

import java.util.Objects;

/**
 * Settings for the surround panner.
 * @see SurroundPanner
 */
public class RouteSettings {
	@FieldInfo public boolean enabled;
	@FieldInfo public Member front, back;

	public boolean valid() {
		return front != null && back != null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		RouteSettings that = (RouteSettings) o;
		return enabled == that.enabled &&
				Objects.equals(front, that.front) &&
				Objects.equals(back, that.back);
	}

	@Override
	public int hashCode() {
		return Objects.hash(enabled, front, back);
	}
}
