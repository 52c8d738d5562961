/*
 * Builds a filled arrow of seven vertices and three triangles inside the box at x, y with the
 * given width and height. Type 0 points up, type 1 points down, and any other type points right.
 */
package blob.shape;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.n;

public final class MarkerBuilder {

    public static n buildMarker(ae attributes, float x, float y, float width, float height, int type) {
        final float[] vertices;
        final short[] indices;
        if (type == 0 || type == 1) {
            // Vertical arrow: type 0 points up, type 1 points down.
            final float stemY, tipY;
            if (type == 0) {
                stemY = y;
                tipY = y + height;
            } else {
                stemY = y + height;
                tipY = y;
            }
            final float right = x + width;
            final float stemLeft = x + width / 3f;
            final float stemRight = x + width * 2f / 3f;
            final float midY = y + height * 0.5f;
            final float midX = x + width * 0.5f;

            vertices = new float[]{
                    stemLeft, stemY,
                    stemRight, stemY,
                    stemRight, midY,
                    right, midY,
                    midX, tipY,
                    x, midY,
                    stemLeft, midY
            };

            // Triangles 0-1-2 and 0-2-6 form the stem across the middle third of the width, from
            // stemY to midY. Triangle 5-3-4 is the full-width head from midY to the tip. With x 0
            // and width 3, the stem spans 1 to 2 and the tip is at 1.5.
            indices = new short[]{0, 1, 2, 0, 2, 6, 5, 3, 4};
        } else {
            // Arrow pointing right.
            float midY = y + height * 0.5f;
            float right = x + width;
            float midX = x + width * 0.5f;
            float top = y + height;
            float stemBottom = y + height / 3f;
            float stemTop = y + height * 2f / 3f;

            vertices = new float[]{
                    x, stemBottom,
                    midX, stemBottom,
                    midX, y,
                    right, midY,
                    midX, top,
                    midX, stemTop,
                    x, stemTop
            };

            // The first two triangles form the stem across the middle third of the height, and
            // triangle 2-3-4 is the head from midX to right.
            indices = new short[]{6, 0, 1, 5, 6, 1, 2, 3, 4};
        }

        return new n(attributes, vertices, indices);
    }
}
