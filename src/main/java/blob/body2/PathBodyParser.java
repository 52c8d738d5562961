/*
 * Fills a new instance of the requested class, made through its no-argument constructor, from a
 * WebSocket request whose body is already parsed JSON. Construction or mapping failures become
 * RuntimeExceptions, and their message names the request path.
 */
package blob.body2;

import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.http.WsRequest;

import java.lang.reflect.InvocationTargetException;

public final class PathBodyParser implements BodyParser<WsRequest> {

    @Override
    public final Object parse(WsRequest request, Class classType) {
        return parseRequest(request, (Class<?>) classType);
    }

    public static Object parseRequest(WsRequest req, Class<?> classType) {
        Object result;
        try {
            result = classType.getConstructor().newInstance();
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException("At path: " + req.request.path, e);
        }
        try {
            return DevsonMapper.parse(result, req.request.body, true);
        } catch (DevsonException e) {
            throw new RuntimeException("At path: " + req.request.path, e);
        }
    }

}
