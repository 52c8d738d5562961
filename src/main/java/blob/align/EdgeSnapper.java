/*
 * Snaps a dragged or resized ResizableFrame to alignment guides and to repeated gaps, and records
 * for each axis the offset to apply and the geometry of the guide that was hit. snapEdges reads
 * the mask to decide which edges move. A plain move first tries to line up the item's start,
 * centre or end with the start, centre or end of the container bounds or of any other actor. For
 * each axis on which that finds nothing, it falls back to gap matching through a SnapStrategy.
 * Results are stored in the public horizontal and vertical fields, and the passed rectangle is
 * shifted or resized in place.
 */
package blob.align;

import blob.geom.Rect;
import blob.scene5.Actor;
import blob.selection2.ResizableFrame;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/// Edge alignment snapping engine.
///
/// Contains the two snap strategies ([HorizontalSnap] and [VerticalSnap]) along with
/// [EdgeSnapper], which coordinates snap lookups across all items and produces candidates
/// for both move and resize operations.
public final class EdgeSnapper {

    /**
     * Does gap snapping along x. As an inner class it reads the enclosing bounds, so its strip
     * always spans the full container width.
     */
    final class HorizontalSnap implements SnapStrategy {
        @Override
        public Rect frameOf(ResizableFrame item) {
            // The strip is one unit tall at the item's vertical centre, so findOverlapping gathers
            // only the actors that cross the item's row.
            float y = item.getBounds().getCenterY();
            return new Rect(bounds.x, y, bounds.width, 1);
        }

        @Override
        public void sortItems(List<Actor> items) {
            // The comparator compares originX as floats, so items are ordered even when their
            // origins differ by less than 1.
            Collections.sort(items, (a, b) -> Float.compare(a.originX, b.originX));
        }

        /**
         * Items arrive sorted by originX, so prev ends as the last actor starting left of the
         * item, which is the one at the smallest distance. The loop stops at the first actor
         * starting at or past the item's right end. Actors starting inside the item's span become
         * neither neighbour, and either slot may be null. bestDist starts at Integer.MAX_VALUE so
         * that any real distance beats it.
         */
        @Override
        public Actor[] findNeighbors(List<Actor> items, ResizableFrame item) {
            Actor prev = null, next = null;
            float bestDist = Integer.MAX_VALUE;
            for (Actor neighbor : items) {
                if (neighbor.originX < item.originX) {
                    float dist = item.originX - neighbor.originX;
                    if (dist < bestDist) {
                        bestDist = dist;
                        prev = neighbor;
                    }
                }
                if (neighbor.originX >= item.originX + item.boundsWidth) {
                    next = neighbor;
                    break;
                }
            }
            return new Actor[]{prev, next};
        }

        @Override
        public float gapBetween(Actor a, Actor b) {
            // Measures from the end of whichever actor starts first to the start of the other. For
            // example, a at 0 with width 30 and b at 50 gives 20. Overlapping actors give a
            // negative gap.
            if (a.originX < b.originX) return b.originX - (a.originX + a.boundsWidth);
            return a.originX - (b.originX + b.boundsWidth);
        }

        @Override
        public void applySnap(SnapResult result, ResizableFrame item, Rect rect, GapPair pair, Actor neighbor, Rect strip) {
            // The candidate keeps the first actor of the matched pair as its rectangle, and the
            // strip's y (the row's centre line) as its position.
            Candidate here = new Candidate(pair.first.getBounds(), strip.y);
            result.changed = true;
            // When the neighbour is on the left, offset is how much the gap must grow. For
            // example, a matched gap of 20 against a current gap of 17 gives +3, which moves the
            // item right so its gap also reads 20. edge spans from the neighbour's end to the
            // item's shifted start, and extent spans the reference gap between the matched pair.
            if (neighbor.originX < rect.x) {
                float offset = pair.gap - gapBetween(item, neighbor);
                result.place(offset, here);
                result.edge.x = neighbor.getBounds().getRight();
                result.edge.y = strip.y;
                result.edge.width = rect.x - result.edge.x + offset;
                result.extent.x = pair.first.getBounds().getRight();
                result.extent.y = strip.y;
                result.extent.width = pair.second.originX - result.extent.x;
            } else {
                // When the neighbour is on the right, moving the item right shrinks the gap, so
                // the subtraction is reversed. A current gap of 25 against a matched gap of 20
                // gives +5.
                float offset = gapBetween(item, neighbor) - pair.gap;
                result.place(offset, here);
                result.edge.x = rect.getRight() + offset;
                result.edge.y = strip.y;
                result.edge.width = neighbor.originX - result.edge.x;
                result.extent.x = pair.first.getBounds().getRight();
                result.extent.y = strip.y;
                result.extent.width = pair.second.originX - result.extent.x;
            }
        }
    }

    // -- VerticalSnap strategy -------------------------------------------

    final class VerticalSnap implements SnapStrategy {
        @Override
        public Rect frameOf(ResizableFrame item) {
            // Mirrors the horizontal strip on y. It is one unit wide at the item's horizontal
            // centre and spans the bounds height, so it collects the actors in the item's column.
            float x = item.getBounds().getCenterX();
            return new Rect(x, bounds.y, 1, bounds.height);
        }

        @Override
        public void sortItems(List<Actor> items) {
            // Origins are compared as floats, as in the horizontal sort.
            Collections.sort(items, (a, b) -> Float.compare(a.originY, b.originY));
        }

        /**
         * Uses the same sorted search as the horizontal version, along originY and boundsHeight.
         */
        @Override
        public Actor[] findNeighbors(List<Actor> items, ResizableFrame item) {
            Actor prev = null, next = null;
            float bestDist = Integer.MAX_VALUE;
            for (Actor neighbor : items) {
                if (neighbor.originY < item.originY) {
                    float dist = item.originY - neighbor.originY;
                    if (dist < bestDist) {
                        bestDist = dist;
                        prev = neighbor;
                    }
                }
                if (neighbor.originY >= item.originY + item.boundsHeight) {
                    next = neighbor;
                    break;
                }
            }
            return new Actor[]{prev, next};
        }

        @Override
        public float gapBetween(Actor a, Actor b) {
            if (a.originY < b.originY) return b.originY - (a.originY + a.boundsHeight);
            return a.originY - (b.originY + b.boundsHeight);
        }

        @Override
        public void applySnap(SnapResult result, ResizableFrame item, Rect rect, GapPair pair, Actor neighbor, Rect strip) {
            Candidate here = new Candidate(pair.first.getBounds(), strip.x);
            result.changed = true;
            // The signs follow the horizontal case: a neighbour starting before the item makes the
            // gap grow, and a neighbour after it makes the gap shrink.
            if (neighbor.originY < item.originY) {
                float offset = pair.gap - gapBetween(item, neighbor);
                result.place(offset, here);
                result.edge.x = strip.x;
                result.edge.y = neighbor.getBounds().getTop();
                result.edge.height = rect.y - result.edge.y + offset;
                result.extent.x = strip.x;
                result.extent.y = pair.first.getBounds().getTop();
                result.extent.height = pair.second.originY - result.extent.y;
            } else {
                float offset = gapBetween(item, neighbor) - pair.gap;
                result.place(offset, here);
                result.edge.x = strip.x;
                result.edge.y = rect.getTop() + offset;
                result.edge.height = neighbor.originY - result.edge.y;
                result.extent.x = strip.x;
                result.extent.y = pair.first.getBounds().getTop();
                result.extent.height = pair.second.originY - result.extent.y;
            }
        }
    }

    // -- State -----------------------------------------------------------

    public static final class Candidate {
        /**
         * Holds the rectangle a guide was taken from (the bounds or another actor) and that
         * guide's coordinate on the snap axis. The constructor is private, so only EdgeSnapper
         * creates candidates.
         */
        public final Rect rect;
        public final float position;

        private Candidate(Rect r, float p) { rect = r; position = p; }
    }

    public static final class SnapResult {
        public Candidate snapped;
        public final Rect edge = new Rect();
        public final Rect extent = new Rect();
        /**
         * Stays 0 when nothing snapped, so callers such as snapEdges can add it without checking
         * found.
         */
        public float offset = 0;
        public boolean found = false;
        /**
         * Only applySnap sets this, so results from alignment snapping leave it false.
         */
        public boolean changed;

        /**
         * Records the signed distance which, added to the sampled coordinate, lands exactly on the
         * snap position. A later call overwrites an earlier one.
         */
        public void place(float distance, Candidate snap) {
            offset = distance;
            snapped = snap;
            found = true;
        }

    }

    /**
     * Holds two consecutive actors in sort order and the gapBetween value between them. The gap is
     * negative if they overlap.
     */
    public static final class GapPair {
        public final Actor first, second;
        public final float gap;

        public GapPair(Actor a, Actor b, float g) { first = a; second = b; gap = g; }
    }

    /**
     * snapEdges replaces these for each axis it processes. An axis that a call does not touch
     * keeps its previous result.
     */
    public SnapResult horizontal = new SnapResult();
    public SnapResult vertical = new SnapResult();
    /**
     * The container rectangle. Its start, centre and end are always offered as guides, and the gap
     * strips span it.
     */
    final Rect bounds;

    /**
     * Every element must be a ResizableFrame, or the cast in candidates throws ClassCastException.
     * The item itself may appear here; it is skipped by identity.
     */
    private final List<Actor> others;
    // Snapping tolerance
    private final float tolerance = Metrics.density * 11;

    public EdgeSnapper(Rect bounds, List<Actor> others) {
        this.bounds = bounds;
        this.others = others;
    }

    /**
     * Clears only the found flags. Offsets, edges and snapped candidates remain until the next
     * snapEdges call.
     */
    public void reset() {
        horizontal.found = false;
        vertical.found = false;
    }

    /// Snaps all active edges (derived from `mask`) against candidate guides and items, then
    /// applies the resulting offset to the corresponding rectangle edge.
    public void snapEdges(ResizableFrame item, Rect orig, int mask) {
        // Alignment to guides takes priority, and gap matching runs per axis only when alignment
        // found nothing. When nothing snaps, offset is 0, so the additions below change nothing.
        if (mask == 0) { // move
            horizontal = snapToSamples(item, orig, orig.x, true);
            vertical = snapToSamples(item, orig, orig.y, false);
            if (!horizontal.found) horizontal = snapWith(item, orig, new HorizontalSnap());
            if (!vertical.found) vertical = snapWith(item, orig, new VerticalSnap());
            orig.x += horizontal.offset;
            orig.y += vertical.offset;
        } else if (mask == 1) { // left
            // Width shrinks by the same amount x moves, so the opposite edge stays put. For
            // example, x 100 with width 50 and a guide at 104 gives offset 4, x 104 and width 46.
            horizontal = snapToGuides(item, orig, orig.x, true);
            orig.x += horizontal.offset;
            orig.width -= horizontal.offset;
        } else if (mask == 3) { // bottom
            vertical = snapToGuides(item, orig, orig.y, false);
            orig.y += vertical.offset;
            orig.height -= vertical.offset;
        } else if (mask == 2) { // right
            // Only the width changes here, so x and the left edge stay fixed.
            horizontal = snapToGuides(item, orig, orig.getRight(), true);
            orig.width += horizontal.offset;
        } else if (mask == 4) { // top
            vertical = snapToGuides(item, orig, orig.getTop(), false);
            orig.height += vertical.offset;
        } else if (mask == 5) { // bottom-left
            // Corner masks run the vertical edge first and then the horizontal one. Each writes a
            // different result field, so both results survive. Any mask value outside 0 to 8
            // leaves orig and both results untouched.
            snapEdges(item, orig, 3);
            snapEdges(item, orig, 1);
        } else if (mask == 7) { // bottom-right
            snapEdges(item, orig, 3);
            snapEdges(item, orig, 2);
        } else if (mask == 8) { // top-right
            snapEdges(item, orig, 4);
            snapEdges(item, orig, 2);
        } else if (mask == 6) { // top-left
            snapEdges(item, orig, 4);
            snapEdges(item, orig, 1);
        }
    }

    // Single-edge snap

    /// Snaps a single value to the nearest guide.
    private SnapResult snapToGuides(ResizableFrame item, Rect target, float pos, boolean horizontal) {
        SnapResult result = new SnapResult();
        // dist is the guide minus pos, so adding it puts the edge on the guide. The strict
        // comparison keeps the first-found guide when distances tie.
        float best = tolerance;
        for (Candidate guide : candidates(item, horizontal)) {
            float dist = guide.position - pos;
            if (Math.abs(dist) < best) {
                best = Math.abs(dist);
                result.place(dist, guide);
            }
        }
        // Builds the guide segment only when a guide was found.
        clampResult(result, target, horizontal);
        return result;
    }

    // Multi-sample snap — uses all three frame positions

    /// Samples start, center, and end of the dragged rect, then finds the closest guide across all three.
    private SnapResult snapToSamples(ResizableFrame item, Rect target, float pos, boolean horizontal) {
        SnapResult result = new SnapResult();
        float best = tolerance;
        // The sample size comes from the item's own bounds, not from target. For example, pos 50
        // with size 40 samples 50, 70 and 90. A guide at 88 then gives offset -2, shifting the
        // whole rectangle so its end lands on 88. Ties go to the earlier sample.
        float size = horizontal ? item.boundsWidth : item.boundsHeight;
        float[] samples = {pos, pos + size / 2, pos + size};
        List<Candidate> guides = candidates(item, horizontal);
        for (float sample : samples) {
            for (Candidate guide : guides) {
                float dist = guide.position - sample;
                if (Math.abs(dist) < best) {
                    best = Math.abs(dist);
                    result.place(dist, guide);
                }
            }
        }
        clampResult(result, target, horizontal);
        return result;
    }

    // Gap-aware snap — matches the gap to a neighbour against the gaps between other items

    /// Strategy-driven gap snap. The strategy provides all axis-specific logic:
    /// frame computation, sorting, neighbor finding, and snap application.
    private SnapResult snapWith(ResizableFrame item, Rect target, SnapStrategy strategy) {
        SnapResult result = new SnapResult();
        Rect strip = strategy.frameOf(item);
        List<Actor> items;
        // Fewer than two actors in the strip means no reference gap exists, so an empty result
        // (found false, offset 0) is returned.
        if ((items = findOverlapping(item, strip)).size() < 2) return result;

        strategy.sortItems(items);

        List<GapPair> gaps = new ArrayList<>();
        // n sorted actors give n-1 reference gaps, measured only between neighbours in sort order.
        for (int i = 0; i < items.size() - 1; i++) {
            Actor prev = items.get(i);
            Actor next = items.get(i + 1);
            float gapSize = strategy.gapBetween(prev, next);
            gaps.add(new GapPair(prev, next, gapSize));
        }

        Actor[] neighbors = strategy.findNeighbors(items, item);
        float bestDist = tolerance;
        Actor bestNeighbor = null;
        GapPair matchGap = null;

        // Each non-null neighbour's current gap is compared with every reference gap, and the
        // smallest difference under tolerance wins. The matched pair may include that neighbour
        // itself.
        for (Actor neighbor : neighbors) {
            if (neighbor == null) continue;
            float threshold = strategy.gapBetween(item, neighbor);
            for (GapPair gp : gaps) {
                float d = Math.abs(gp.gap - threshold);
                if (d < bestDist) {
                    bestDist = d;
                    bestNeighbor = neighbor;
                    matchGap = gp;
                }
            }
        }

        if (bestNeighbor == null) return result;
        strategy.applySnap(result, item, target, matchGap, bestNeighbor, strip);
        return result;
    }

    // Helpers
    private List findOverlapping(ResizableFrame item, Rect strip) {
        List<Actor> items = new ArrayList<>();
        for (Actor item1 : others) {
            Actor other = item1;
            if (other == item) continue;
            if (other.getBounds().overlaps(strip)) {
                items.add(other);
            }
        }
        return items;
    }

    /**
     * For an x guide, the segment is a vertical line at the guide position. It runs from the lower
     * of the two rectangles' y values to the higher of their tops, so it reaches both the moving
     * rectangle and the guide's source. For a y guide the roles of the axes are swapped.
     */
    private static void clampResult(SnapResult result, Rect target, boolean horizontal) {
        if (result.snapped == null) return;
        if (horizontal) {
            result.edge.x = result.snapped.position;
            result.edge.y = Math.min(result.snapped.rect.y, target.y);
            result.edge.height = Math.max(result.snapped.rect.getTop(), target.getTop()) - result.edge.y;
        } else {
            result.edge.y = result.snapped.position;
            result.edge.x = Math.min(result.snapped.rect.x, target.x);
            result.edge.width = Math.max(result.snapped.rect.getRight(), target.getRight()) - result.edge.x;
        }
    }

    /**
     * Returns 3 + 3k candidates for k other actors: the bounds' start, centre and end, then the
     * same three for each actor on the chosen axis. List order only matters when distances tie.
     */
    private List<Candidate> candidates(ResizableFrame item, boolean horizontal) {
        List<Candidate> items = new ArrayList<>();
        float size = horizontal ? bounds.width : bounds.height;
        float start = horizontal ? bounds.x : bounds.y;
        items.add(new Candidate(bounds, start));
        items.add(new Candidate(bounds, start + size / 2));
        items.add(new Candidate(bounds, start + size));
        for (Actor item1 : others) {
            Actor other = item1;
            if (other == item) continue;
            Rect r = ((ResizableFrame) other).getBounds();
            if (horizontal) {
                items.add(new Candidate(r, r.x));
                items.add(new Candidate(r, r.getCenterX()));
                items.add(new Candidate(r, r.getRight()));
            } else {
                items.add(new Candidate(r, r.y));
                items.add(new Candidate(r, r.getCenterY()));
                items.add(new Candidate(r, r.getTop()));
            }
        }
        return items;
    }

    /**
     * snapWith calls these in order: frameOf, sortItems, gapBetween, findNeighbors, applySnap.
     * findNeighbors relies on sortItems having run first.
     */
    interface SnapStrategy {
        Rect frameOf(ResizableFrame item);

        void sortItems(List<Actor> items);

        Actor[] findNeighbors(List<Actor> items, ResizableFrame item);

        float gapBetween(Actor a, Actor b);

        void applySnap(SnapResult result, ResizableFrame item, Rect rect, GapPair pair, Actor neighbor, Rect strip);
    }
}
