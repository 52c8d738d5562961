/*
 * Builds address strings for numbered inputs, mixes and inputs under a parent.
 */
package blob.wingremote;

public interface AddressFormat {
    String inputName(int idx);

    String mixName(int idx);

    String inputNameFor(String parent, int idx);
}
