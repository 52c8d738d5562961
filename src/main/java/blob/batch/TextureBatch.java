/*
 * Textured batch that also points the u_texture sampler at texture unit 0 whenever the projection
 * matrix is set, reusing the basic six-float layout.
 */
package blob.batch;

import blob.render.BatchContext;

import com.badlogic.gdx.math.Matrix4;

/**
 * Normal texture batch
 * <p>
 * Per vertex: pos, texcoord, color
 */
public class TextureBatch extends BasicTextureBatch {
    public TextureBatch(BatchContext owner, int vertexCapacity, int indexCapacity) {
        super(owner, vertexCapacity, indexCapacity);
    }

    @Override
    public void setProjectionMatrix(Matrix4 matrix4) {
        super.setProjectionMatrix(matrix4);
        owner.shader.setUniformi("u_texture", 0);
    }
}
