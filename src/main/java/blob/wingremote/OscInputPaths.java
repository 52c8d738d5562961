/*
 * Overrides only inputName; index 0 gives "io.in.OSC.1.osc".
 */
package blob.wingremote;

public final class OscInputPaths extends DefaultPaths {
    @Override
    public final String inputName(int idx) {
        return ("io.in.OSC." + (idx + 1) + ".osc");
    }
}
