package blob.buffers;

import org.lwjgl.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Stand-in for the fork's direct buffer allocator (LWJGL's {@link BufferUtils}).
 */
public final class BufferAllocator {
	private BufferAllocator() {
	}

	public static FloatBuffer floatBuffer(int size) {
		return BufferUtils.createFloatBuffer(size);
	}

	/** A buffer for one int. */
	public static IntBuffer intBuffer() {
		return BufferUtils.createIntBuffer(1);
	}
}
