package blob.common;

/**
 * A mutable pair of values. The no-argument constructor leaves both fields null.
 */
public class Pair<A, B> {
   public A first;
   public B second;

   public Pair() {
   }

   public Pair(A first, B second) {
      this.first = first;
      this.second = second;
   }
}
