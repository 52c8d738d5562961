package blob.buffers;

import org.lwjgl.PointerBuffer;

/**
 * Stand-in for the fork's buffer of native handles (LWJGL's {@link PointerBuffer}).
 */
public final class HandleBuffer {
	private final PointerBuffer buffer;

	public HandleBuffer(PointerBuffer buffer) {
		this.buffer = buffer;
	}

	public int limit() {
		return buffer.limit();
	}

	public long get(int index) {
		return buffer.get(index);
	}
}
