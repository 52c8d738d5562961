/*
 * Builds an object of the requested class through its public no-argument constructor, then fills
 * it from the HTTP request body parsed as JSON. A failed construction, an I/O error or a JSON
 * mapping failure each surfaces as a RuntimeException wrapping the cause. One static JSON parser
 * is shared by all calls.
 */
package blob.body2;

import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.http.HttpRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;

public final class BodyReader implements BodyParser<HttpRequest> {

    private static final JsonParser mapper = new JsonParser();

    @Override
    public final Object parse(HttpRequest request, Class classType) {
        return parseBody(request, (Class<?>) classType);
    }

    private static Object parseBody(HttpRequest req, Class<?> classType) {
        Object result;
        try {
            result = classType.getConstructor().newInstance();
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        try {
            // The reader decodes the body as UTF-8, the standard encoding for JSON text.
            BufferedReader is = new BufferedReader(new InputStreamReader(req.getBody(), StandardCharsets.UTF_8));
            JsonObject json = mapper.parseReader(is);
            return DevsonMapper.parse(result, json, true);
        } catch (IOException | DevsonException e) {
            throw new RuntimeException(e);
        }
    }
}
