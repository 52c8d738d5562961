/*
 * Default address scheme: numbered inputs sit under cfg.osc, mix 0 maps to cfg.amix.x and every
 * other mix index to cfg.amix.y.
 */
package blob.wingremote;

public class DefaultPaths implements AddressFormat {
    @Override
    public String inputName(int idx) {
        return ("cfg.osc." + (idx + 1));
    }

    @Override
    public final String mixName(int idx) {
        return (idx == 0) ? "cfg.amix.x" : "cfg.amix.y";
    }

    @Override
    public final String inputNameFor(String parent, int idx) {
        return ("io.in." + parent + "." + (idx + 1));
    }
}
