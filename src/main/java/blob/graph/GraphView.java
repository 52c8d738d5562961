package blob.graph;

import blob.effect7.BaseEffect;
import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;

//
//GraphView
//. a view that shows one band graph and binds it to the effect it is given
//
public class GraphView extends BaseView<BaseEffect>
{
  protected final BandGraph graph;

  public GraphView( ScreenManager context, BandGraph graph )
  {
    super(context);
    this.graph = graph;
    addChild(graph);
  }

  @Override
  public LayoutItem createScene()
  { return graph; }

  @Override
  public void bindItem( BaseEffect item, Track track, MixerBase<?> context )
  { graph.bindModel(item, track, context); }

  //
  //EnabledGraphView
  //. a graph view whose bands can be dragged only while the view is enabled
  //
  public static final class EnabledGraphView extends GraphView
  {
    public EnabledGraphView( ScreenManager context, BandGraph graph )
    { super(context, graph); }

    @Override
    public void onEnabledChanged( boolean enabled )
    { graph.enabled = enabled; }
  }
}
