package blob.wingrequests;

import blob.devson.annotation.FieldInfo;

/**
 * A request ("nr") for the names of a list: the list's name under the label "k", the form in
 * which the clients send it (a wingsettings.Config).
 */
public class NameRequest {
    @FieldInfo(label = "k")
    public String name;
}
