/*
 * Builds a channel's send group. create() empties the shared nodes1 list and makes a
 * ChannelRouting, then fills it in order: fader, on, pan and width, then up to four main sends,
 * then aux and fx sends gathered in nodes1, which becomes route.sends. Width and tap parameters
 * are added only when factory.hasChannel reports 15 or 18. The Channel overload of addSendList
 * makes ChannelPanState sends with their own pan and mute. The Segment overload makes plain
 * SendSlots.
 */
package blob.channelsends;

import blob.base2.NonNullBinding;
import blob.base2.NotBinding;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.choice.ChoiceScale;
import blob.od.ChoiceOption;
import blob.od.InvertedToggle;
import blob.model3.Model;
import blob.dynamics5.TapChangeListener;
import blob.mixer34.ListModel;
import blob.mixer34.DataModelNode;
import blob.nodes2.Node2;
import blob.mixer13.ParamKeys;
import blob.om.ChannelConfig;
import blob.om.TapParam;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendOutput;
import blob.sends.SendPoint;
import blob.sends.SendSlot;
import blob.effectbuild.EffectInstance;

import java.util.ArrayList;
import java.util.List;

public final class ChannelSendBuilder extends SendGroupBuilder<EffectInstance> {
  List<SendSlot> nodes1 = new ArrayList<>();

  public ChannelSendBuilder(EffectInstance a) {
    super(a);
  }

  @Override
  public final SendGroup create() {
    // nodes1 is a field kept across create calls, so clearing it keeps an earlier call's sends out
    // of this group.
    nodes1.clear();
    ChannelRouting route = new ChannelRouting();
    addOutputs(route);
    addMainSends(route);
    addAuxSends();
    addFxSends();
    // This must follow addAuxSends and addFxSends, which fill nodes1, so aux sends come before fx
    // sends. toArray takes a copy, so later changes to nodes1 do not reach route.sends.
    route.sends = nodes1.toArray(new SendSlot[0]);
    if (factory.hasChannel(15)) {
      route.setParam("w", floatParam(factory.controller.altWidthAddress(),
          io.getScale("wid")));
    }
    if (factory.hasChannel(18)) {
      Model tap =
          stringParam(factory.controller.tapPath(),
              "4");
      // The scale holds eight points, as many as the option strings given to tapP below.
      ChoiceScale tapScale = new ChoiceScale(
          "Tap", new SendPoint[] {
          new SendPoint("In", 0, 0, 0),
              new SendPoint("Post Filter", 0, 1, 1),
              new SendPoint("Post Proc 1", 2, 2, 2),
              new SendPoint("Post Proc 2", 3, 3, 3),
              new SendPoint("Post Proc 3", 4, 4, 4),
              new SendPoint("Pre Fader", 4, 5, 5),
              new SendPoint("Post Fader", 5, 6, 6),
              new SendPoint("Post Ins.", 7, 7, 7)

          });
      ChoiceOption tapP =
          new ChoiceOption(tap, new String[] { "IN",
              "FILT", "" + 3, "" + 4, "" + 5,
              "PFL", "AFL", "POST" }, tapScale);
      route.setParam(ParamKeys.RoutingParams.tap, tapP).setMirrored();
      // The listener is built only for what its constructor does. No reference to it is kept.
      new TapChangeListener(tapP, route);
    }
    return route;
  }

  private void addOutputs(ChannelRouting n) {
    n.setFader(floatParam(factory.controller.horizontalLine(),
        io.levelScale));

    Model pan = boolParam(factory.controller.mainSwitchAddress(), false);
    Model on = boolParam(factory.controller.mainOnAddress(), false);
    // For group 8, on is just the negated main switch. No mode, pan or width is set, so level
    // keeps its default.
    if (factory.channel.group == 8) {
      n.setOn(new NotBinding(pan));
    } else {
      // Otherwise on is derived from the switch, the on flag and the main mode model, and the mode
      // model is added to the registry as a handler.
      Model pt = paramSource.forInt(factory.controller.mainModeAddress(), 0);
      registry.addHandler(pt);
      Model w = new InvertedToggle(pan, on, pt);
      n.setOn(w);
      n.setPan(floatParam(factory.controller.lineTo(),
          io.pan));
      n.setLevel(floatParam(factory.controller.widthPath(),
          io.getScale("wid")));
    }
    if (bakeValues) {
      n.level = NonNullBinding.wrap(n.level);
    }
  }

  private void addMainSends(ChannelRouting n) {
    // Without route 6, attachedMainSends stays empty and ChannelRouting.createDevices falls back
    // to the group's default devices.
    if (!factory.channel.hasRouteTo(6)) {
      return;
    }
    Channel ch = context.model.mainType;
    SendOutput[] mainSends = new SendOutput[4];
    DataModelNode list = new ListModel();
    Node2 props = list.getProperties();
    props.key = "mainSends";
    props.name = "Main Sends";
    // Each of the four sends is numbered from ch.start and addressed by (ch, i, 0). MainSend
    // labels index 0 as "M1" and index 3 as "M4".
    for (int i = 0; i < mainSends.length; i++) {
      MainSend send = new MainSend(ch.start + i, i);
      send.setOn(boolParam(factory.controller.addPoint(ch, i, 0), false));
      send.setLevel(floatParam(factory.controller.cubicTo(ch, i, 0), io.levelScale));
      send.setTap(intParam(factory.controller.addCorner(ch, i, 0), 0, io.getScale("busToBusTap")));
      mainSends[i] = send;
      list.addChild(send, false);
    }
    n.addChild(list, false);
    // The same four sends are placed both under the "mainSends" list child and in
    // attachedMainSends, which createDevices returns.
    n.attachedMainSends = mainSends;
  }

  private void addAuxSends() {
    if (factory.channel.hasRouteTo(4)) {
      // Which addSendList overload runs depends on the static type returned by findRoute or
      // mixType.
      if (factory.channel.group == 4) {
        addSendList(factory.channel.findRoute(4));
      } else {
        addSendList(context.model.mixType);
      }
    }
  }

  private void addFxSends() {
    if (factory.channel.hasRouteTo(7)) {
      // Groups 4 and 6 take their fx sends from their own route 7. All other groups use the
      // model's matrix type.
      if (factory.channel.group == 4 || factory.channel.group == 6) {
        addSendList(factory.channel.findRoute(7));
      } else {
        addSendList(context.model.matrixType);
      }
    }
  }

  private void addSendList(Channel chgroup) {
    // io must be a ChannelConfig, or this cast throws.
    ChannelConfig o = (ChannelConfig) io;
    for (int i = 0; i < chgroup.length; i++) {
      ChannelPanState send = new ChannelPanState(chgroup.start + i);
      send.setOn(boolParam(factory.controller
          .addPoint(chgroup, i, 0), true));
      send.setLevel(floatParam(factory.controller
          .cubicTo(chgroup, i, 0), o.levelScale));
      send.setPan(floatParam(factory.controller
          .addPointIndexed(chgroup, i), o.pan));

      Model p = boolParam(factory.controller
          .plinkPath(chgroup, i), false);
      // The stored plink value is negated, so panParam is true while plink is false.
      // ChannelEnabler reads this negated value.
      send.setParam(ChannelPanState.panParam,
          new NotBinding(p)).name = "Ind. Pan";

      Model on1 =
          paramSource.forBoolean(factory.controller
              .ponPath(chgroup, i), false);
      send.setParam(ChannelPanState.onParam, on1)
          .name = "Ind. Mute";

      // Unlike the params built with boolParam, the mute model is added to the registry as a
      // handler.
      registry.addHandler(on1);
      Model tap = stringParam(factory.controller
          .addCorner(chgroup, i, 0), "PRE");
      send.setTap(new ChoiceOption(tap,
          new String[] { "PRE", "POST", "GRP" },
          new TapParam()));

      nodes1.add(send);
    }
  }

  private void addSendList(Segment chgroup) {
    for (int i = 0; i < chgroup.getLength(); i++) {
      // Segment sends get no pan or independent settings. Their tap is an integer formatter
      // defaulting to 1, also added to the registry.
      SendSlot send = new SendSlot(
          chgroup.channel.start + i);
      send.setOn(boolParam(factory.controller
          .addPoint(chgroup.channel, i, 0), true));
      send.setLevel(floatParam(factory.controller
          .cubicTo(chgroup.channel, i, 0), io.levelScale));

      Model w = paramSource.forIntFormatter(factory.controller
          .addCorner(chgroup.channel, i, 0), 1,
          io.getScale("busToBusTap"));
      registry.addHandler(w);
      send.setTap(w);
      nodes1.add(send);
    }
  }

  /**
   * Keeps the send's position among the main sends apart from its slot number, and uses that
   * position for its label.
   */
  static final class MainSend extends SendOutput {

    private final int index;

    public MainSend(int slot, int sendIndex) {
      super(slot);
      index = sendIndex;
    }

    @Override
    public final String getLabel() {
      return "M" + (index + 1);
    }

  }

}
