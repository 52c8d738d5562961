/*
 * Callback that receives each FinderResponse a finder decodes from a reply.
 */
package blob.finder;

public interface ResponseListener {
    void onResponse(FinderResponse response);
}
