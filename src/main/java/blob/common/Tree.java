/*
 * Ordered tree node holding a value and a mutable child list; leaves are nodes with no children.
 */
package blob.common;

import java.util.ArrayList;
import java.util.List;

public final class Tree<T> {
   public List<Tree<T>> children;
   public T value;

   public Tree() {
      this.children = new ArrayList();
   }

   public Tree(T value) {
      this.children = new ArrayList();
      this.value = value;
   }

   /**
    * Returns this parent, not the new child, so chained calls add siblings.
    */
   public final Tree<T> addChild(T value) {
      Tree child = new Tree(value);
      this.children.add(child);
      return this;
   }

   public final Tree<T> addChild(Tree<T> child) {
      this.children.add(child);
      return this;
   }

   public final boolean hasChildren() {
      return !this.children.isEmpty();
   }

   /**
    * Follows the last child at every level down to a leaf; a node with no children returns itself.
    */
   public final Tree<T> getDeepestLast() {
      Tree parent = this;

      while(!parent.children.isEmpty()) {
         parent = (Tree)parent.children.get(parent.children.size() - 1);
      }

      return parent;
   }

   // Returns the first leaf found at the greatest depth.
   public final Tree<T> getBestValue() {
      return this.findBestPath(0).first;
   }

   /**
    * Pairs the deepest leaf under this node with its depth. Strict greater-than keeps the earlier
    * child on ties, so for children A (a leaf) and B with one child C, the result is C at depth 2.
    */
   private Pair<Tree<T>, Integer> findBestPath(int depth) {
      if(this.children.isEmpty()) {
         return new Pair<>(this, depth);
      } else {
         Pair<Tree<T>, Integer> best = null;

         for(Tree<T> child : this.children) {
            Pair<Tree<T>, Integer> entry = child.findBestPath(depth + 1);
            if(best == null || entry.second.intValue() > best.second.intValue()) {
               best = entry;
            }
         }

         return best;
      }
   }
}
