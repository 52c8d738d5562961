package blob.effectcore;

import blob.choice.TextChoice;
import blob.mapping2.Label;
import blob.mapping2.Target2;
import blob.mixer13.ParamKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class EffectLabels extends Target2 implements DataListener
{
  public EffectLabels(Track x)
  {
    super(x);
  }


  @Override
  public final int getCount()
  {
    return 4;
  }


  @Override
  public final String format(char symbol)
  {
    // Any character other than D, E or I, including G, labels as "Gate".
    switch(symbol)
      {
      case 'D':
        return "Dynamics";
      case 'E':
        return "EQ";
      case 'I':
        return "Insert 1";
      }
    return "Gate";
  }


  @Override
  public final void run()
  {
    Model procParam;
    // With a "proc" parameter the labels follow its order string and track its changes; without it
    // the default behaviour runs.
    if((procParam = output.host.getBinding("proc")) != null)
      {
      procParam.addListener(this);
      rebuild((String)procParam.getValue(),null);
      }

    else
      super.run();
  }


  private void rebuild(String present,Object old)
  {
    List<Label> list;
    list = new ArrayList<>();
    // Each known letter of the order string adds its parameter label in that order; unknown
    // letters are ignored.
    for(int i1 = 0;i1 < present.length();i1++)
      switch(present.charAt(i1))
        {
        case 'D':
          list.add(new Label("dyn"));
          break;
        case 'E':
          list.add(new Label("peq"));
          break;
        case 'G':
          list.add(new Label("gate"));
          break;
        case 'I':
          list.add(new Label(ParamKeys.RackParams.insX.name+".0"));
          break;
        }
    output.items.setValue(list,this);
    Model tapParam;
    if((tapParam = output.mainMix.getBinding(ParamKeys.MeterParams.tap)) != null)
      {
      TextChoice[] choices;
      // Fewer than four tap choices means there are no per-stage post entries to relabel.
      if((choices = tapParam.getInfo().getChoices()).length < 4)
        return;
      String tl;
      // The first two tap choices are fixed; the rest follow the processing order.
      for(int i1 = 0;i1 < present.length() && i1+2 < choices.length;i1++)
        {
        tl = format(present.charAt(i1));
        // For order "IGED", choices 2 to 5 become "Post Insert 1", "Post Gate", "Post EQ", "Post
        // Dynamics"; letters beyond choices length minus two are not relabelled.
        choices[i1+2].value = "Post "+tl;
        }
      tapParam.notifyChanged(old);
      }
  }


  @Override
  public final void dataChanged(Object previous,Object next)
  {
    // The first argument is the new order string (DataListener passes the value first); the
    // second, the sender, is passed on to the notification.
    rebuild((String)previous,next);
  }
}
