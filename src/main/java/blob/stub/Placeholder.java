package blob.stub;

/**
 * Debug hook of the renderer ({@link blob.renderer.RenderConfig#logger}): while one is set, the
 * popup layer wraps its content in a queue overlay that prints the heap and queue figures.
 */
public final class Placeholder {
}
