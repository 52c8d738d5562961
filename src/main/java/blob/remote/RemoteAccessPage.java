/*
 * Shows a scrollable onboarding page for remote mixer access: a headline, a description and a
 * numbered sequence of step cards. The constructor picks the steps by login state, adding a
 * subscription step first and a login step last when logged out, or a final mixing step when
 * logged in, and numbers them as it goes. onBoundsChanged measures each card at the page height,
 * flows the cards into rows under the header and sizes the scroll pane to the page. Each
 * RemoteStep turns touches into a press, hit test and release on its TouchButton.
 */
package blob.remote;

import blob.widget3.ActorPanel;
import blob.anim.Button;
import blob.api3.BackendApi;
import blob.boxcast.BoxcastClient;
import blob.screen2.ScreenManager;
import blob.image.Widget;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.FlowLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.screen.Launcher;
import blob.element.LayoutItem;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.style.TextStyle;
import blob.gesture.TouchButton;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

public final class RemoteAccessPage extends ActorPanel {
  private final Label title = new Label(screenMgr, "Mixing Station Anywhere");
  private final Label description = new Label(screenMgr, "Mixing Station Anywhere allows you to remotely control your mixer including realtime audio and video streaming.");
  private final List<RemoteStep> steps = new ArrayList<>();
  private final ScrollPane scroller = new ScrollPaneY(screenMgr);

  /**
   * boxCast supplies the agent download link and api the subscription link; isLoggedIn chooses the
   * steps, and loginListener is used only by the login card.
   */
  public RemoteAccessPage(ScreenManager context, BoxcastClient boxCast, BackendApi api, boolean isLoggedIn, ClickListener loginListener) {
    super(context);
    this.title.onText(TextStyle.HEADLINE);
    this.addChild(this.scroller);
    this.scroller.addChild(this.title);
    this.scroller.addChild(this.description);
    // Numbering follows the steps actually added: logged out gives Subscribe 1, Install 2,
    // Configure 3, Login 4; logged in gives Install 1, Configure 2, Mix 3.
    int stepNumber = 1;
    if (!isLoggedIn) {
      this.steps.add(new RemoteStep(context, "cloud", "Step 1: Subscribe To BoxCast", "You'll need an active BoxCast subscription", (ClickListener) (value -> {
        Launcher launcher = context.game.launcher;
        String url = api.getBcSubscriptionUrl();
        Launcher.AccountType accountType = Launcher.AccountType.ACCOUNT_RELATED;
        launcher.openUrl(url);
      })));
      ++stepNumber;
    }

    this.steps.add(new RemoteStep(context, "import", new StringBuilder("Step ").append(stepNumber).append(": Install Agent").toString(), "Get 'Mixing Station Agent' - an app that works on Mac or PC. It runs in the background on a computer that's in the same network as your mixing console.", (ClickListener) (value) -> {
      Launcher launcher = context.game.launcher;
      String url = boxCast.getAppUrl();
      Launcher.AccountType accountType = Launcher.AccountType.REGULAR;
      launcher.openUrl(url);
    }));
    ++stepNumber;
    // The configure card gets a null listener for its touch handler.
    this.steps.add(new RemoteStep(context, "gear", new StringBuilder("Step ").append(stepNumber).append(": Configure").toString(), "Configure the agent to send an audio and (optional) video feed. You can create a connection that allows access to your mixer over the internet", null));
    ++stepNumber;
    if (isLoggedIn) {
      // The logged-in final card's listener is empty, so tapping it does nothing.
      this.steps.add(new RemoteStep(context, "wing_ch_0005", new StringBuilder("Step ").append(stepNumber).append(": Mix From Anywhere").toString(), "You're now able to mix from anywhere! Simply return to this screen to access your connected mixing console, or use Mixing Station Web in your browser", (ClickListener) ((value) -> {
      })));
    } else {
      this.steps.add(new RemoteStep(context, "wing_ch_0005", new StringBuilder("Step ").append(stepNumber).append(": Login").toString(), "Click here to login with your BoxCast account to continue", loginListener));
    }

    // Cards go into the scroller after the title and description, so they scroll with them.
    for (RemoteStep step : this.steps) {
      this.scroller.addChild(step);
    }

  }

  @Override
  public final void onBoundsChanged() {
    LinearLayout header;
    (header = new ColumnLayout(0, Metrics.gap)).crossSizeMode = 1;
    header.addChild(this.title);
    header.addChild(this.description);
    DockLayout dock;
    (dock = new DockLayout(Metrics.dp * 15.0F)).setTop(header.build());
    FlowLayout flow;
    (flow = new FlowLayout(2)).verticalGap = Metrics.dp * 5.0F;
    for (RemoteStep step : steps) {
      // Each card is given the page height before it measures itself, since refreshStep lays it
      // out at that height.
      step.boundsHeight = this.boundsHeight;
      step.refreshStep();
      flow.addChild(step);
    }

    flow.splitIntoRows(this.boundsWidth);
    dock.center = flow.build();
    // Content is laid out against a fixed 5000-unit height instead of the page height, and the
    // scroll pane then gets the page's real bounds.
    dock.build().layout(this.originX, this.originY, this.boundsWidth, 5000.0F);
    this.scroller.setBounds(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
  }

  /**
   * A step card: a padded column of icon, heading and body over a background button, tappable
   * through clickHandler.
   */
  static final class RemoteStep extends ActorPanel {
    private final Label heading;
    private final Label body;
    private final Widget icon;
    private final TouchButton clickHandler;
    private final Button background = new Button(screenMgr);

    public RemoteStep(ScreenManager context, String iconName, String header, String description, ClickListener listener) {
      super(context);
      this.addChild(this.background);
      this.clickHandler = new TouchButton(this, listener, null);
      this.icon = new Widget(context, iconName);
      this.addChild(this.icon);
      this.heading = new Label(context, header);
      this.heading.onText(TextStyle.HEADLINE);
      // The heading's preferred width sets the card width, since refreshStep lays the card out at
      // heading.getBytes().x.
      this.heading.setPreferredSize(Metrics.dp * 400.0F, Metrics.rowHeight);
      this.addChild(this.heading);
      this.body = new Label(context, description);
      this.addChild(this.body);
    }

    public final void refreshStep() {
      // lay out once to measure the body text, then again with its measured height
      this.body.setPreferredHeight(Metrics.textHeight);
      this.scene = this.createScene();
      this.scene.layout(this.originX, this.originY, this.heading.getBytes().x, this.boundsHeight);
      // The body's glyph height from the first pass becomes its preferred height for the second.
      this.body.setPreferredHeight(this.body.getGlyphMetrics().height);
      this.scene = this.createScene();
      this.scene.layout(this.originX, this.originY, this.heading.getBytes().x, this.boundsHeight);
      // The card reports the second pass's size so the page's flow layout uses the measured
      // height.
      this.setPreferredSize(this.scene.getBounds().width, this.scene.getBounds().height);
    }

    @Override
    public final LayoutItem createScene() {
      LinearLayout column;
      (column = new ColumnLayout(0, Metrics.gap)).crossSizeMode = 1;
      this.icon.setPreferredHeight(Metrics.rowHeight);
      column.addChild(this.icon);
      column.addChild(this.heading);
      column.addChild(this.body);
      column.build();
      PaddedNode padded = new PaddedNode(column);
      padded.padding = Metrics.gap * 2.0F;
      return new PairLayout(padded.build(), this.background).build();
    }

    @Override
    public final boolean onDown(int screenX, int screenY, int pointer, int button) {
      return handleDown(screenX, screenY, pointer, button);
    }

    @Override
    public final boolean onUp(int screenX, int screenY, int pointer, int button) {
      return handleUp(screenX, screenY, pointer, button);
    }

    @Override
    public final boolean onDragged(int screenX, int screenY, int pointer) {
      return handleDrag(screenX, screenY, pointer);
    }

    @Override
    public final boolean touchDown(float x, float y, int pointer) {
      this.clickHandler.press();
      return true;
    }

    @Override
    public final void touchDragged(float x, float y) {
      // Dragging hit-tests the touch point; lifting releases the handler.
      this.clickHandler.hitTest(x, y);
    }

    @Override
    public final void touchUp(float x, float y, int pointer) {
      this.clickHandler.release();
    }
  }
}
