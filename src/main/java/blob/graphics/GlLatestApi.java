/*
 * Adds no members to GlFullApi.
 */
package blob.graphics;

public interface GlLatestApi extends GlFullApi {

}
