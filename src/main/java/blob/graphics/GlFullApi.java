/*
 * Adds no members to GlExtApi.
 */
package blob.graphics;

public interface GlFullApi extends GlExtApi {

}
