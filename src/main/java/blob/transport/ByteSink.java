package blob.transport;

/**
 * Write-only byte destination that Transport extends, so every transport accepts whole arrays.
 */
public interface ByteSink {
  void write(byte[] data);
}
