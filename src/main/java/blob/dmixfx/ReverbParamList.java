/*
 * A rack created with eight module places through initModules(8).
 */
package blob.dmixfx;

import blob.rack2.Rack;

public final class ReverbParamList extends Rack<ReverbModule> {
    public ReverbParamList() {
        this.initModules(8);
    }
}
