/*
 * Contract for objects that produce, through build, the layout to be placed.
 */
package blob.abs;

public interface LayoutProvider
{
    BaseLayout build();
}
