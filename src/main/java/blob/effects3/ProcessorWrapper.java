/*
 * Wraps a Route as a TriangleKind through the superclass constructor, reporting format 0x8000 and
 * size 0x8001.
 */
package blob.effects3;

import blob.prim.TriangleKind;
import blob.app.Route;

public final class ProcessorWrapper extends TriangleKind {

	public ProcessorWrapper(final Route i) {
		super(i);
	}

	@Override
	public final int getFormatTriangles() {
		return 0x8000;
	}

	@Override
	public final int getSizeTriangles() {
		return 0x8001;
	}

}
