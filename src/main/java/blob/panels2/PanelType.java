/*
 * Describes one kind of track panel: its id, its order, its label, a feature check that decides
 * whether a track gets it, and a createView that builds its module. A keyed type's check looks up
 * its key among the children of the track's host and caches the node found in resolved. The static
 * factories each return an anonymous subclass with its own view. sortByPosition reorders the first
 * run of keyed types to follow a label list. Equality compares id, order, label, key and params,
 * and ignores position, feature and resolved.
 */
package blob.panels2;

import blob.modules3.AuxSendModule;
import blob.modules3.BasePanel;
import blob.modules3.ChoicePanel;
import blob.modules3.DeviceModule;
import blob.modules3.DynamicModule;
import blob.modules3.GateModule;
import blob.modules3.InsertModule;
import blob.modules3.ListPanel;
import blob.modules3.ModuleBase;
import blob.modules3.PreampPanel;
import blob.modules3.SendsPanel;
import blob.modules3.SimpleModule;
import blob.devson.JsonObject;
import blob.mapping2.Label;
import blob.mixer13.ParamKeys;
import blob.mixer34.Node2;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.effects11.Compressor;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class PanelType {

    /**
     * Ids are not unique per type. Every indexed type uses 68, so equals also relies on label, key
     * and params to tell them apart.
     */
    public final int id;
    public final int order;
    public final FeatureCheck feature;

    public final String label;
    /**
     * This is written only by sortByPosition and holds a label index or Integer.MAX_VALUE.
     */
    public int position;
    public JsonObject params;
    /**
     * A null key marks the type as unkeyed, and sortByPosition treats it as the end of the run it
     * reorders.
     */
    public String key;
    /**
     * This is overwritten on each feature check of a keyed type, so it holds the node found for
     * the track checked last, or null.
     */
    public Node2 resolved;

    public PanelType(int id, int order, String label, FeatureCheck feature) {
        super();
        this.id = id;
        this.order = order;
        this.label = label;
        this.key = null;
        this.feature = feature;
    }

    public PanelType(int id, int order, String label, String key) {
        super();
        this.id = id;
        this.order = order;
        this.label = label;
        this.key = key;
        // The lambda captures the constructor argument rather than the field. Reassigning key
        // later does not change which child is looked up. A check returns true exactly when that
        // lookup finds a node.
        this.feature = t -> {
            resolved = t.host.findChild(key);
            return resolved != null;
        };
    }

    public static PanelType overview() {
        return new PanelType(8, 6, "OVERVIEW", t -> !t.isAuxiliary()) {
            // An auxiliary track ranks 69, and any other track ranks at order 6.
            @Override public final int rankFor(Track track) {
                return track.isAuxiliary() ? 69 : super.rankFor(track);
            }

            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new AuxSendModule(windowTree, this);
            }
        };
    }

    public static PanelType config() {
        return new PanelType(9, 8, "CONFIG", t -> !t.isAuxiliary()) {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new PreampPanel(windowTree, this);
            }
        };
    }

    public static PanelType assignment() {
        // This type has no view: createView returns null. A track qualifies if it is auxiliary or
        // its route owner has children.
        return new PanelType(69, 8, "ASSIGNMENT", t -> !t.route.owner.children.isEmpty() || t.isAuxiliary()) {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return null;
            }
        };
    }

    public static PanelType indexed(int index, String label) {
        JsonObject p = new JsonObject();
        p.putInt("idx", index);
        // The key joins the insX name, a dot and the index, so index 2 yields the insX name
        // followed by ".2". The index is also stored in params under "idx".
        PanelType type = new PanelType(68, 8, label, ParamKeys.RackParams.insX.name + "." + index) {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new InsertModule(windowTree, this, index);
            }
        };
        type.params = p;
        return type;
    }

    public static PanelType gate() {
        return new PanelType(10, 8, "GATE", "gate") {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new GateModule<>(windowTree, this);
            }
        };
    }

    public static PanelType equal() {
        return new PanelType(11, 8, "EQ", "peq") {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new BasePanel<>(windowTree, this);
            }
        };
    }

    public static PanelType greaterOrEqual() {
        return new PanelType(40, 8, "EQ", "geq") {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new DeviceModule<>(windowTree, this);
            }
        };
    }

    public static PanelType dynamic() {
        // The label is taken from Compressor.nameOf(1) and converted to upper case, rather than
        // written as a literal.
        return new PanelType(12, 8, Compressor.nameOf(1).toUpperCase(), "dyn") {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new DynamicModule<>(windowTree, this);
            }
        };
    }

    public static PanelType limiter() {
        return new PanelType(72, 8, "Limiter", ParamKeys.HeadampParams.headamp.name) {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new ListPanel<>(windowTree, this);
            }
        };
    }

    public static PanelType sends() {
        // The check is the track's own hasMainMix, not a host child lookup.
        return new PanelType(13, 8, "SENDS", Track::hasMainMix) {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new SendsPanel(windowTree, this);
            }
        };
    }

    public static PanelType main() {
        return new PanelType(14, 8, "MAIN", t -> !t.isAuxiliary()) {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new ChoicePanel(windowTree, this);
            }
        };
    }

    /** The track's routing, shown where its host has a "routing" node. */
    public static PanelType routing() {
        return new PanelType(15, 8, "ROUTING", "routing") {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new SimpleModule(windowTree, this);
            }
        };
    }

    /** The track's meter settings, shown where its host has a "meter" node. */
    public static PanelType meters() {
        return new PanelType(16, 8, "METERS", ParamKeys.meter.toString()) {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new SimpleModule(windowTree, this);
            }
        };
    }

    /** The track's effects, shown where its host has an "fx" node. */
    public static PanelType effects() {
        return new PanelType(22, 8, "FX", "fx") {
            @Override public final ModuleBase createView(ScreenManager windowTree) {
                return new SimpleModule(windowTree, this);
            }
        };
    }

    /**
     * By default the rank is the fixed order for every track. The overview type overrides this.
     */
    public int rankFor(Track track) {
        return order;
    }

    // Orders the first run of keyed types by the position of their key in labels; unknown keys go last.
    public static void sortByPosition(List<PanelType> list, List<Label> labels) {
        // start is the index of the first keyed type, and end is the index of the first unkeyed
        // type after it. For keys [null, "gate", "peq", null, "fx"], start is 1 and end is 3, so
        // "fx" at index 4 is never moved.
        int start = -1;
        int end = -1;
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).key == null) {
                if (start != -1) {
                    end = i;
                    break;
                }
            } else {
                if (start == -1) {
                    start = i;
                }
            }
        }
        // A run that reaches the end of the list closes at its size.
        if (start != -1 && end == -1) {
            end = list.size();
        }
        // With no keyed types, start stays -1 and the list is left as it is.
        if (start != -1 && end != -1) {
            // subList is a view, so sorting it reorders the caller's list in place.
            List<PanelType> subList = list.subList(start, end);
            for (int i = 0; i < subList.size(); ++i) {
                PanelType type = subList.get(i);
                boolean found = false;
                for (int j = 0; j < labels.size(); ++j) {
                    // Keys in the run are non-null. If several labels have the same text, the
                    // first one sets the position.
                    if (type.key.equals(labels.get(j).text)) {
                        type.position = j;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    type.position = Integer.MAX_VALUE;
                }
            }
            // Every position is either 0 or more or exactly MAX_VALUE, so the subtraction cannot
            // overflow. The sort is stable, so types with equal positions, such as all unknown
            // keys, keep their relative order.
            Collections.sort(subList, (left, right) -> left.position - right.position);
        }
    }

    public abstract ModuleBase createView(ScreenManager windowTree);

    /**
     * hashCode is not overridden alongside this method. The feature lambda is left out of the
     * comparison, so two types built by the same factory with the same arguments compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PanelType)) return false;
        PanelType other = (PanelType) obj;
        if (id != other.id) return false;
        if (order != other.order) return false;
        if (!Objects.equals(label, other.label)) return false;
        if (!Objects.equals(key, other.key)) return false;
        if (!Objects.deepEquals(params, other.params)) return false;
        return true;
    }

    public interface FeatureCheck {
        boolean hasFeature(Track track);
    }
}
