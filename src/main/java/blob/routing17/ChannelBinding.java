/*
 * Keeps a packed index model in step with two component models through a ChannelMapper. A packed
 * change is split into both components, and a sourced change of the second is combined and written
 * back.
 */
package blob.routing17;

import blob.common.Pair;
import blob.model3.Model;

public final class ChannelBinding {

 static public interface ChannelMapper {
  Pair<Integer, Integer> splitIndex(int indexPair);

  int combine(int first, int second);
 }

 public ChannelBinding(
  final Model<Integer> pack,
  final Model<Integer> first, final Model<Integer> second,
  final ChannelMapper mapping) {

  pack.addListener((combo, s) -> {
   var pair = mapping.splitIndex(combo);
   int left = pair.first;
   int right = pair.second;

   if (left != first.getValue()) {
    first.setValue(left, s);
   }
   if (right != second.getValue()) {
    second.setValue(right, s);
   }
  });
  second.addListener((v, s) -> {
   if (s == null) return;
   int comboIndex = mapping.combine(first.getValue(), second.getValue());
   pack.setValue(comboIndex, s);
  });
 }



}
