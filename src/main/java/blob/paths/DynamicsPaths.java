package blob.paths;

/**
 * Parameter addresses of a channel's dynamics section: its on switch and its amount.
 */
public interface DynamicsPaths {
    String dynamicsEnabledPath();

    String dynamicsAmountPath();
}
