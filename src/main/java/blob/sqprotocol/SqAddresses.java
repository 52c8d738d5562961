package blob.sqprotocol;

/**
 * The message codes the source routing of this console family is sent and received under: one
 * for setting a route, one for clearing it. The codes are numbers, written as the first part of
 * the slash-separated address. Implementations hold the console's codes.
 */
public interface SqAddresses {
    int getRouteAddress();

    int getClearAddress();
}
