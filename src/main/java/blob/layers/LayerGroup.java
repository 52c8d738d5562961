/*
 * Splits a collection of extents into groups whose summed piece width stays at or below a limit,
 * and names each group after its pieces. GroupBuilder cuts each extent into pieces that fill the
 * current group. It closes a group when the group is full, when an extent could fit whole into a
 * fresh group, or, unless full is set, when adding a piece would make the group's name longer than
 * 10 characters or mix extent kinds. The groups and current fields persist across calls, so a
 * second build call also returns the earlier groups.
 */
package blob.layers;

import blob.mixer14.Channel;
import blob.mixer14.Extent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LayerGroup<T extends Extent> {

	public String name;

	public final List<Channel.Piece<T>> items = new ArrayList<>();


	/**
	 * The sum of piece widths serves as the group's fill level.
	 */
	public final int getWeight() {
		int s = 0;
		for(Channel.Piece<T> piece : items)
			s += piece.width;
		return s;
	}


	public static final class GroupBuilder<T extends Extent> {

		private final List<LayerGroup<T>> groups = new ArrayList<>();

		private LayerGroup<T> current = new LayerGroup<>();

		/**
		 * When set, groups are not split on name length or kind, and a group left holding two
		 * pieces after an extent is not closed.
		 */
		public boolean full;


		public final List<LayerGroup<T>> build(Collection<T> collection, int maxItems) {

			for(T info : collection) {

				int position = 0;

				while (position < info.getLength()) {

					int count = fitCount(info, position, maxItems);

					Channel.Piece<T> piece = new Channel.Piece<>(info);
					piece.offset = position;
					piece.width = count;

					// The count is recomputed after closing, because the new group is empty and
					// has the full maxItems of room.
					if (shouldSplit(piece)) {
						closeGroup();
						count = fitCount(info, position, maxItems);
						piece = new Channel.Piece<>(info);
						piece.offset = position;
						piece.width = count;
					}

					// channel wont fit completely in current group and could fit in the next, push it to the next
					int remaining = info.getLength() - position;
					// Example with maxItems 8: a group holding 5 leaves room for 3, so an extent
					// of length 6 gets count 3. Since 3 < 6 <= 8, the group closes and the whole
					// extent goes into the next one.
					if(count < remaining && remaining <= maxItems) {
						closeGroup();

						count = fitCount(info, position, maxItems);
						piece = new Channel.Piece<>(info);
						piece.offset = position;
						piece.width = count;
					}

					current.items.add(piece);

					position += count;

					// A full group is closed at once, so the next piece starts a fresh group.
					if (current.getWeight() >= maxItems) {
						closeGroup();
					}
				}

				if (current.items.size() == 2 && !full) {
					closeGroup();
				}
			}

			// Flushes the last partial group; an empty collection yields an empty list.
			if (!current.items.isEmpty()) {
				closeGroup();
			}

			return groups;
		}

		private void closeGroup() {
			current.name = describeGroup(current.items);
			groups.add(current);
			current = new LayerGroup<>();
		}

		private boolean shouldSplit(Channel.Piece<T> piece) {
			if (current.items.isEmpty()) return false;
            if (full) return false;

			List<Channel.Piece<T>> tmp = new ArrayList<>(current.items);
			tmp.add(piece);

			// A name longer than 10 characters forces a new group.
			if (describeGroup(tmp).length() > 10) {
				return true;
			}

			for (Channel.Piece<T> existing : current.items) {
				if (existing.source.getKind() != piece.source.getKind()) {
					return true;
				}
			}

			return false;
		}
		
		
		/**
		 * Adds a label only when a piece's source group differs (by !=) from the previous piece's,
		 * so consecutive pieces from one group fold into the first label. A piece covering its
		 * whole extent is named plainly; otherwise it gets a 1-based range, so offset 4 and width
		 * 3 give "Name 5-7". Labels are joined with "/".
		 */
		private static String describeGroup(List items) {

			List<String> p = new ArrayList<>();
			Channel.Piece prev = null;

			for (Object item : items) {
				Channel.Piece<?> piece = (Channel.Piece<?>) item;

				if(prev == null || prev.source.getGroup() != piece.source.getGroup()) {
					prev = piece;
					if (piece.width == piece.source.getLength()) {
						p.add(piece.source.getName());
					} else {
						p.add(piece.source.getName() + " "
								+ (piece.offset + 1) + "-" + (piece.offset + piece.width));
					}

					continue;
				}

				prev = piece;
			}
			return blob.util.StringUtils.join("/", p);
		}

		/**
		 * Example: an extent of length 12 at position 4, with a group weighing 5 under maxItems 8,
		 * gives min(8, 3) = 3.
		 */
		private int fitCount(Extent info, int position, int maxItems) {
			final int remaining = info.getLength() - position;
			final int currentWeight = current.getWeight();
			final int currentRemaining = maxItems - currentWeight;
			return Math.min(remaining, currentRemaining);
		}
	}
}
