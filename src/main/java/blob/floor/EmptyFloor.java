/*
 * Floor variant that reports an empty string for both its summary and its label.
 */
package blob.floor;

final class EmptyFloor extends FloorBase {
    @Override
    final Object getSummary() {
        return "";
    }

    @Override
    final Object getLabel() {
        return "";
    }
}
