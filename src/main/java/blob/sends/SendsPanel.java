package blob.sends;

import blob.model3.Model;
import blob.nodes2.Node2;

/**
 * A track's send group with the switches of the track's send section: pre-fader, link and the
 * send trim, each published as a parameter of the group.
 */
public class SendsPanel extends SendGroup {

    public Model<Boolean> preFader;
    public Model<Boolean> linked;
    public Model<Float> trim;

    public final void setPreFader(Model<Boolean> preFader) {
        this.preFader= preFader;
        Node2 property= setParam("preFader", preFader);
        property.name= "Pre Fader";
    }

    public final void setLinked(Model<Boolean> linked) {
        this.linked= linked;
        Node2 property= setParam("linked", linked);
        property.name= "Link";
    }

    public final void setTrim(Model<Float> trim) {
        this.trim= trim;
        Node2 property= setParam("trim", trim);
        property.name= "Trim";
    }
}
