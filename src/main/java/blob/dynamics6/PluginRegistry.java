/*
 * Merges the gate list with the compressor list, keeping a compressor only if no entry already
 * kept has the same description. It then inserts four extra entries, each placed after the first
 * entry with a given index, and populates the catalog with the result.
 */
package blob.dynamics6;

import blob.util.CollectionUtils;
import java.util.List;

public final class PluginRegistry extends ModelCatalog {
    public PluginRegistry() {
        // buildGateList must return a modifiable list, since compressors and extra entries are
        // added to it.
        List gates = buildGateList();
        for (Entry comp : buildCompList()) {
            boolean exists = false;
            // Compressors already added are searched too, so a later compressor whose description
            // matches an earlier one is also dropped.
            for (Entry gate : (List<Entry>) gates) {
                if (gate.description.equals(comp.description)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                gates.add(comp);
            }
        }

        CollectionUtils.insertAfterFirstMatch(gates, e -> e.index == 0x1B, new Entry("Dual Dynamic EQ", 0x21, 0, "DEQ2", unit -> new MultiBand(unit, 2)));
        CollectionUtils.insertAfterFirstMatch(gates, e -> e.index == 0x01, new Entry("Even 88 Comp", 0x22, 0, "E88C", ThreeStageGate::new));
        // Must run after the line that inserts index 0x22, since this entry is placed after that
        // one.
        CollectionUtils.insertAfterFirstMatch(gates, e -> e.index == 0x22, new Entry("One Knob Comp", 0x24, 0, "ONEC", AutoGainCompressor::new));
        CollectionUtils.insertAfterFirstMatch(gates, e -> e.index == 0x08, new Entry("Limit Comp", 0x23, 0, "LMT", TransientShaper::new));
        populate(gates);
    }
}
