package blob.floor;

/**
 * Base of a floor entry of the decoder: each kind gives a summary and a label to show for it.
 */
abstract class FloorBase {
    abstract Object getSummary();

    abstract Object getLabel();
}
