/*
 * Builds a ring or arc around the origin as a strip of quads. Each quad runs between the outer
 * radius and an inner radius that is thickness smaller. The segment count is set by arc length,
 * and buildRing draws a full circle with quality 6.
 */
package blob.shape;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.math.MathUtils;

public final class RingBuilder {

    private final MeshList segments = new MeshList();

    public static n buildRing(float outerRadius, float thickness, ae attributes) {
        return buildArc(outerRadius, thickness, 360, attributes, 6);
    }

    public static n buildArc(float residentRadius, float thickness, float angle, ae attributes, int quality) {
        // Roughly one segment per 'quality' units of arc length, at least four.
        final int segments = Math.max(4, (int) (angle / (angle * quality / (6.2831855F * residentRadius * (angle / 360.0)))));
        // Capacity segments + 1 fits the quads from the loop plus the closing quad.
        final QuadMeshBuilder builder = new QuadMeshBuilder(segments + 1);

        final float a = 0;
        final float b = 0;

        float theta = 0;
        float r = residentRadius;
        float w = residentRadius - thickness;

        // The sin/cos pair is used as the y and x factors around the circle; theta is in radians.
        float lastOuterY = a + r * MathUtils.sin(theta);
        float lastInnerY = b + w * MathUtils.sin(theta);
        float lastOuterX = a + r * MathUtils.cos(theta);
        float lastInnerX = b + w * MathUtils.cos(theta);

        // On the first pass the last and current corners are equal, so that quad has no area.
        // Later passes join consecutive angles.
        for (int i = 0; i < segments; i++) {
            final float outerX = a + r * MathUtils.cos(theta);
            final float innerX = b + w * MathUtils.cos(theta);

            final float outerY = a + r * MathUtils.sin(theta);
            final float innerY = b + w * MathUtils.sin(theta);

            builder.addQuad(
                    lastOuterX, lastOuterY,
                    outerX, outerY,
                    innerX, innerY,
                    lastInnerX, lastInnerY
            );

            lastOuterX = outerX;
            lastInnerX = innerX;

            lastOuterY = outerY;
            lastInnerY = innerY;
            theta = (float) (theta + 6.2831855F / segments * (angle / 360.0));
        }

        // The loop's last quad stops one step short of angle, so this closing quad reaches the
        // exact end angle, converted here from degrees to radians.
        float beta = angle + 0;
        beta *= 0.017453292F;

        final float outerX = a + r * MathUtils.cos(beta);
        final float innerX = b + w * MathUtils.cos(beta);

        final float outerY = a + r * MathUtils.sin(beta);
        final float innerY = b + w * MathUtils.sin(beta);
        builder.addQuad(
                lastOuterX, lastOuterY,
                outerX, outerY,

                innerX, innerY,
                lastInnerX, lastInnerY);
        return builder.build(attributes);
    }
}
