package blob.protocol;

/**
 * Parameter paths of a channel's gate, as a channel view's handler gives them to the modules that
 * bind the gate's parameters.
 */
public interface ParameterHandler {

    /** Path of the gate on switch. */
    String gateOn();

    String gateAttack();

    String gateHold();

    String gateRelease();

    String gateThreshold();

    String gateRange();

    /** Path prefix of the gate's side-chain filter. */
    String gateFilter();

    /** Path of the expander ratio, read by the expander modes of the dynamics module. */
    String expanderRatio();

    String expanderOn();

    /** Path of the lower threshold of the dual threshold expander. */
    String lowerThreshold();

    String speed();
}
