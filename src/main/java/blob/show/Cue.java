package blob.show;

/**
 * One entry of a cue list: a displayed number such as 12.05 and the scene slot it recalls; the
 * cue of {@link CueManager.Cue}, under the name the cue list model uses.
 */
public final class Cue extends CueManager.Cue {

    public Cue(int index) {
        super(index);
    }
}
