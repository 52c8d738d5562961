/*
 * Concrete EntityInfo adding nothing; its distinct type is what one registry key maps to.
 */
package blob.encoder;

public final class MobEntityInfo extends EntityInfo {
    public MobEntityInfo() {
    }
}
