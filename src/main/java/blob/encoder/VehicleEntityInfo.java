package blob.encoder;

/**
 * Uses the shared EntityInfo layout with no extra fields.
 */
public final class VehicleEntityInfo extends EntityInfo {
    public VehicleEntityInfo() {
    }
}
