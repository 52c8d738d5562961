/*
 * Serves metadata about the current mixer, such as categories, users, channel layout, sinks and
 * data path trees, and reads, writes and converts single values addressed by path. Path routes go
 * through requireExposed, which finds the node under the context and rejects it unless every level
 * up to the root is visible. requireValueAt also demands a default binding. Values are read and
 * written through one BindingAccessor using the 'val' or 'norm' format, and conversions use the
 * scale attached to the binding.
 */
package blob.api2;

import blob.auth2.AuthStateHandler;
import blob.server2.Name;
import blob.server2.Route;
import blob.params5.CategoryList;
import blob.params5.ChannelLayout;
import blob.params5.DefinitionMap;
import blob.params5.FormattedValue;
import blob.params5.ParamEntry;
import blob.params5.ParamNode;
import blob.errors.ApiException;
import blob.http.Request;
import blob.http.Response;
import blob.http.WsRequest;
import blob.mixer37.MixerBase;
import blob.mixer34.Node2;
import blob.protocol5.TargetsConfig;
import blob.exception.NotFoundException;
import blob.scale.BaseScale;
import blob.auth3.Credentials;
import blob.auth3.LoginResult;
import blob.auth3.UserList;
import blob.filter3.Option;
import blob.rhythm.MathUtil;
import lombok.SneakyThrows;

public final class MixerEndpoints extends ApiBase
{
    /**
     * Shared accessor that turns a binding into a value in the requested format, and a value back
     * into a binding write.
     */
    private final blob.subscription.BindingAccessor values = new blob.subscription.BindingAccessor();

    @Route(path = "Returns all data categories.", type = CategoryList.class)
    public Response getCategories(Request request)
    {
        CategoryList list = new CategoryList(blob.console6.ConsoleNode.createTree());
        return request.response().json(list);
    }

    @Route(path = "Returns the security details about this mixer", type = UserList.class)
    public Response getSecurity(Request request)
    {
        MixerBase mixer;

        if ((mixer = settings.console) == null)
            requireConsole();

        UserList list = new UserList();

        // Without a scope, the user list stays empty.
        if (mixer.scope != null)
        {
            for (Option option : mixer.scope.filterOptions(mixer.config))
                list.users.add(option.getText());
        }

        return request.response().json(list);
    }

    @Route(path = "Logs in to the mixer using the given credentials.", type = LoginResult.class)
    public Response login(Request request, Credentials credentials)
    {
        MixerBase mixer;

        if ((mixer = settings.console) == null)
            requireConsole();

        LoginResult result = new LoginResult();

        // Only the first option whose text equals the user name is checked, and the loop stops
        // there whether or not the password matches. Only on a match is success set and the auth
        // state handler called; otherwise success stays as the LoginResult was constructed.
        if (mixer.scope != null)
        {
            for (Option option : mixer.scope.filterOptions(mixer.config))
            {
                if (option.getText().equals(credentials.user))
                {
                    if (mixer.scope.matchesOption(credentials.password, option))
                    {
                        result.success = true;
                        AuthStateHandler.handleState(settings.eventQueue, this);
                    }

                    break;
                }
            }
        }

        return request.response().json(result);
    }

    @Route(path = "Returns details about the channel architecture of this mixer.", type = ChannelLayout.class)
    public Response getChannelLayout(Request request)
    {
        requireConsole();
        // The channel layout, like the sinks below, is built from the shared console field after
        // the console check.
        return request.response().json(new ChannelLayout(console));
    }

    @Route(path = "Returns all signal sinks which can be used as mix target for the channels", type = TargetsConfig.class)
    public Response getSinks(Request request)
    {
        requireConsole();
        TargetsConfig sinks = new TargetsConfig(console.slots);
        return request.response().json(sinks);
    }

    @Route(path = "Returns all data paths available for the current mixer", type = ParamNode.class)
    public Response getDataPaths(Request request)
    {
        requireConsole();
        // The tree is built inside a bus task and awaited, so the request thread blocks until it
        // is done, whereas getSubPath builds its subtree on the request thread.
        ParamNode tree = settings.bus.submitValue(() -> new ParamNode(context)).await();
        return request.response().json(tree);
    }

    @Route(path = "Returns a sub-path", type = ParamNode.class)
    public Response getSubPath(Request request, @Name("path") String path)
    {
        requireConsole();
        Node2 node = requireExposed(path);
        // Builds the subtree from the exposed node on the request thread.
        ParamNode tree = new ParamNode(node);
        return request.response().json(tree);
    }

    @Route(path = "Returns the data definitions for the given path", type = DefinitionMap.class, required = true)
    @Deprecated
    public Response getDataDefinitions(Request request, @Name("path") String path)
    {
        requireConsole();
        DefinitionMap definitions = new DefinitionMap();
        Node2 value = requireValueAt(path);
        // Definitions are keyed by the path string exactly as the caller gave it.
        definitions.add(path, value.getDefaultBinding());
        return request.response().json(definitions);
    }

    @Route(path = "Returns the data definitions for the given paths", type = ParamEntry.class)
    public Response getDataDefinitionsForPaths(Request request, @Name("path") String path)
    {
        requireConsole();
        ParamEntry entry = new ParamEntry();
        entry.set(requireExposed(path));
        return request.response().json(entry);
    }

    @Route(path = "Returns the current value at the given path.", name= "Format can be 'val' or 'norm' representing the actual value or a normalized value ranging from 0-1", type = FormattedValue.class)
    public Response getValue(Request request, @Name("path") String path, @Name("format") String format)
    {
        // The path must be exposed and have a binding, and the format defaults to val.
        Node2 node = requireValueAt(path);

        if (format == null)
            format ="val";

        Object value;
        
        try
        {
            // Only an ApiException from the read becomes a 400 with its message; other failures
            // propagate.
            value = values.read(node.getDefaultBinding(), format);
        }
        catch (ApiException ex)
        {
            return request.response().badRequest("Could not access value: " + ex.getMessage());
        }

        return request.response().json(new FormattedValue(value, format));
    }

    @Route(path = "Sets the value at the given path.", name = "See 'get' for format parameter description. If the given numeric value isn't supported by the mixer it will be rounded to the closest matching value.", type = FormattedValue.class)
    public Response setValue(Request request, @Name("path") String path, @Name("format") String format, FormattedValue value)
    {
        Node2 node = requireValueAt(path);

        if (format == null)
            format = "val";

        // The value that write returns, not the submitted one, is what HTTP callers get back.
        Object writeVal = values.write(node.getDefaultBinding(), format, value.value);

        // Websocket callers get a bare reply, while HTTP callers get the written value echoed in
        // the requested format.
        if (request instanceof WsRequest)
            return request.reply();
        else
            return request.response().json(new FormattedValue(writeVal, format));
    }
    
    @Route(path = "Converts from normalized to unit format.", name= "Converts the given normalized value using the convertion used at the given path to the actual value", type = FormattedValue.class)
    public Response normalizedToUnit(Request request, @Name("path") String path, @Name("val") String value)
    {
        BaseScale converter = getConverter(path);
        // The input is clamped to 0..1 before conversion, so 1.7 is treated as 1 and -0.2 as 0.
        float norm = parseFloatValue(value);
        norm = MathUtil.clamp01(norm);

        // fractionToRaw maps the clamped fraction onto the raw units of the scale.
        float raw = converter.fractionToRaw(norm);
        
        FormattedValue response = new FormattedValue(raw, "val");
        return request.response().json(response);
    }
    
    @Route(path = "Converts from a unit value to a normalized value.", name= "Converts the given unit value using the convertion used at the given path to a normalized value", type = FormattedValue.class)
    public Response unitToNormalized(Request request, @Name("path") String path, @Name("val") String value)
    {
        BaseScale converter = getConverter(path);
        float unit = parseFloatValue(value);

        // Here the clamp applies after conversion, to the normalized result, and the unit input
        // itself is passed in unclamped.
        unit = converter.valueToPosition(unit);
        unit = MathUtil.clamp01(unit);
        
        FormattedValue response = new FormattedValue(unit, "norm");
        return request.response().json(response);
    }

    @SneakyThrows
    private BaseScale getConverter(String path)
    {
        Node2 node = requireValueAt(path);
        BaseScale converter;
        
        // The scale comes from the default binding's info, and a binding without one is reported
        // as an ApiException.
        if ((converter = node.getDefaultBinding().getInfo()) != null)
            return converter;
        else
            throw new ApiException("Value has no converter");
    }

    private Node2 requireValueAt(String path)
    {
        Node2 node = requireExposed(path);

        if (node.getDefaultBinding() == null)
            throw new NotFoundException("Path exists has no value assigned");

        return node;
    }

    private Node2 requireExposed(String path)
    {
        requireConsole();
        Node2 node;

        // The lookup is relative to the context, and a missing node and a hidden node both produce
        // NotFoundException, each with its own message.
        if ((node = context.findChild(path)) == null)
            throw new NotFoundException("No data found at path");

        // Visibility is checked on the node's properties object and its parent chain, not on the
        // Node2 itself.
        if (!isExposedPath(node.getProperties()))
            throw new NotFoundException("Path not exposed");

        return node;
    }

    // Walks up to the root; every level on the way must be exposed
    private static boolean isExposedPath(blob.nodes2.Node2 node)
    {
        // Loops until the root (parent == null). A hidden node at any level, including the
        // starting node, makes the path unexposed.
        for (;; node = node.parent)
        {
            if (!node.isVisible())
                return false;
            else if (node.parent == null)
                return true;
        }
    }

    @SneakyThrows
    private static float parseFloatValue(String value)
    {
        try
        {
            // The message of a NumberFormatException is passed on in an ApiException.
            return Float.parseFloat(value);
        }
        catch (NumberFormatException ex)
        {
            throw new ApiException(ex.getMessage());
        }
    }
}
