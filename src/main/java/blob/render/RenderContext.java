package blob.render;

/**
 * Supplies the batch contexts used for drawing.
 */
public interface RenderContext {
    /**
     * Context for textured drawing.
     */
    BatchContext getTextureBatch();

    /**
     * Context for shape drawing.
     */
    BatchContext getShapeBatch();
}
