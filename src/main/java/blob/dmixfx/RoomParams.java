/*
 * Same parameters and category as ReverbParams, listed under the name "Room".
 */
package blob.dmixfx;

public final class RoomParams extends ReverbParams {
    protected RoomParams(ReverbModule bank) {
        super(bank);
    }

    @Override
    public final String getModuleName() {
        return "Room";
    }
}
