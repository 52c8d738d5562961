/*
 * Wraps a node and its group as a text choice: the text comes from Item.describeWithLabel, the
 * value is the node index, and toNamed exposes the node's source channel, if set, as a member.
 */
package blob.routing17;

import blob.devson.annotation.FieldInfo;
import blob.choice.NamedId;
import blob.choice.TextChoice;
import blob.member.Member;

public class RouteItem extends TextChoice {
 public final Item node;
 public final Track<Item> group;

 public RouteItem(
  final Track<Item> group,
  final Item node,
  final int idx) {
  super(null, idx, node.index);
  this.node = node;
  this.group = group;
 }


 private String formatName() {
  return Item.describeWithLabel(node, group);
 }

 @Override
 public final NamedId toNamed() {
  return new ItemInfo(this);
 }

 public static class ItemInfo extends NamedId {
  public ItemInfo(final RouteItem t) {
   super(t);
   if (t.node.source != null) channel = Member.of(t.node.source);
  }

  @FieldInfo public Member channel;
 }

 @Override
 public final String get() {
  return formatName();
 }
}
