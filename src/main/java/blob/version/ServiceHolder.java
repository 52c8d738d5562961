/*
 * Gives access to one service object of the chosen type.
 */
package blob.version;

public interface ServiceHolder<SERVICE> {

  SERVICE getService();

}
