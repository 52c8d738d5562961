/*
 * Builds an OpenAPI 3 document as JSON from a router's routes. generate registers the error type
 * and adds shared response components. It then walks the routes sorted by path, turning each
 * annotated handler into an operation and recording every parameter or result type in a
 * name-to-class map that rejects two classes with the same name. Afterwards, schemas are built for
 * the recorded classes. This recurses into field types through a class-to-schema cache that also
 * stops cycles, and each schema is added under its name. Subclasses supply title and other
 * metadata through customize.
 */
package blob.openapi;

import static blob.reflect.TypeUtils.fieldTypeArguments;
import static blob.reflect.TypeUtils.isAssignable;
import static blob.reflect.TypeUtils.toPrimitive;

import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.error.ErrorBody;
import blob.devson.annotation.FieldInfo;
import blob.routing26.Route;
import blob.routing26.Router;
import blob.server2.ApiOperation;
import blob.server2.Name;

import io.swagger.v3.oas.models.Components;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.BooleanSchema;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.IntegerSchema;
import io.swagger.v3.oas.models.media.MapSchema;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.NumberSchema;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.media.StringSchema;
import io.swagger.v3.oas.models.parameters.PathParameter;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A class that generates an OpenApi v3 spec from the routes of a router.
 * Types used by the annotated handler methods are included automatically.
 */
public abstract class OpenApiGenerator {
    /**
     * Registered first for every document; its schema backs the apiError and apiNotFound
     * responses.
     */
    private final Class<?> handlerClass = ErrorBody.class;

    /**
     * Generates an OpenApi v3 spec for the routes of the given router.
     *
     * @return String containing the OpenApi v3 spec in Json.
     */
    public final String generate(Router router) throws OpenApiException {
        var info = new OpenAPI();
        // Runs before components and paths are set, so the components and paths assigned below
        // replace any the subclass put there.
        customize(info);

        // Global objects
        var classes = new HashMap<String, Class<?>>(); // to prevent name collisions

        // Keys are names from typeName; a later registration of a different class with the same
        // name makes registerType throw.
        String errorType = registerType(handlerClass, classes);

        // Shared responses that operations point to by name: apiError and apiNotFound use the
        // error schema, unhandledError is plain text, and noResponse has no content.
        var components = new Components()
                .addResponses("apiError", new ApiResponse()
                        .description("API error")
                        .content(new Content()
                                .addMediaType("application/json", new MediaType()
                                        .schema(new Schema<>().$ref(errorType)))))
                .addResponses("apiNotFound", new ApiResponse()
                        .description("Item not found")
                        .content(new Content()
                                .addMediaType("application/json", new MediaType()
                                        .schema(new Schema<>().$ref(errorType)))))
                .addResponses("unhandledError", new ApiResponse()
                        .description("Unhandled error")
                        .content(new Content()
                                .addMediaType("text/plain", new MediaType()
                                        .schema(new StringSchema()))))
                .addResponses("noResponse", new ApiResponse()
                                .description("No response"));
        info.components(components);

        var paths = new Paths();
        info.paths(paths);

        // Parse handlers
        var routes = new ArrayList<>(router.routes);
        // The router's list is copied before sorting, so its own order is left unchanged; routes
        // are then handled in order of their path string.
        routes.sort(Comparator.comparing(r -> r.path));
        for (var route : routes)
            addOperation(route, paths, classes);

        // Filled only after all routes ran, because buildSchema also adds the types it reaches
        // through fields, which were never registered by name.
        var schemas = new HashMap<Class<?>, Schema<?>>();

        // Parse classes
        for (var type : classes.values()) {
            // Types already built by an earlier recursive call come back from the cache rather
            // than being built twice.
            buildSchema(type, schemas);
        }

        // schemas
        for (var schema : schemas.values()) {
            // Each schema is stored under its typeName, the same name used in the $ref values of
            // operations and fields.
            info.schema(schema.getName(), schema);
        }

        // Save
        try {
            // The second argument asks for indented, human-readable JSON.
            return DevsonMapper.toJson(info, true);
        } catch (DevsonException e) {
            // A serialization failure yields null rather than an exception, so callers receive
            // null instead of a spec.
            return null;
        }
    }

    /**
     * Called with the {@code io.swagger.v3.oas.models.OpenAPI} instance to customize the documentation
     * (title, version, ...).
     *
     * @param info OpenAPI instance to customize
     */
    protected abstract void customize(OpenAPI info);

    /**
     * Adds one route as an operation on its path. Summary, description and deprecation come from
     * the handler's Route annotation. Parameters become path parameters when named and a JSON
     * request body otherwise, and the annotation's result type chooses the response set.
     */
    private static void addOperation(Route route, Paths paths, Map<String, Class<?>> classes) throws OpenApiException {
        var handler = route.handlerMethod.implMethod;

        var op = handler.getAnnotation(blob.server2.Route.class);
        // Routes whose handler has no Route annotation are left out of the spec.
        if (op == null) return;

        var path = route.path;

        var personInfoOp = new Operation();
        personInfoOp.summary(op.path());
        personInfoOp.description(op.name());
        personInfoOp.deprecated(op.deprecated());

        var params = handler.getParameters();

        // Params
        for (int i = 1; i < params.length; i++) {
            var paramDef = params[i].getAnnotation(Name.class);
            if (paramDef != null) {
                // URL param
                var paramName = paramDef.value();
                // Matches a segment written as {pattern: name}; for name "id", "/users/{[0-9]+:
                // id}" becomes "/users/{id}". The pattern part may not contain braces and must be
                // followed by a colon and one space.
                var paramPattern = Pattern.compile("\\{[^{}]+: " + Pattern.quote(paramName) + "}");
                var paramMatcher = paramPattern.matcher(path);
                // A named parameter that does not appear in the path adds nothing.
                if (paramMatcher.find()) {
                    path = paramMatcher.replaceAll("{" + paramName + "}");

                    var param = new PathParameter()
                            .name(paramName)
                            .schema(new StringSchema());
                    personInfoOp.addParametersItem(param);
                }
            } else { // body param
                var type = params[i].getType();
                // With several unnamed parameters, each requestBody call replaces the previous
                // one, so the last parameter is the documented body.
                var typeName = registerType(type, classes);

                var requestBody = new RequestBody()
                        .content(new Content()
                                .addMediaType("application/json", new MediaType()
                                        .schema(new Schema<>().$ref(typeName))));
                personInfoOp.requestBody(requestBody);
            }
        }

        // Responses
        var resultType = op.type();
        // A result type of Object.class means no documented result, and the operation gets only a
        // 204 pointing at noResponse.
        if (resultType != Object.class) {
            String resultTypeStr = registerType(resultType, classes);
            var responses = buildResponses(resultTypeStr);
            // SUCCESSES
            personInfoOp.responses(responses);
        } else {
            personInfoOp.responses(new ApiResponses()
                    .addApiResponse("204", new ApiResponse()
                            .$ref("noResponse")));
        }

        // Reuses the item from an earlier route on the same rewritten path, so a GET and a POST on
        // one path share a PathItem; the item is put back either way.
        var pathItem = paths.getOrDefault(path, new PathItem());
        // Only POST is told apart; any other method is stored as the path's GET operation,
        // replacing one set earlier.
        switch (route.method) {
            case "POST":
                pathItem.post(personInfoOp);
                break;
            case "GET":
            default:
                pathItem.get(personInfoOp);
                break;
        }

        paths.addPathItem(path, pathItem);
    }

    /**
     * Success returns the given type as JSON. The 400, 404 and 500 entries refer to components
     * added in generate, so those names must match.
     */
    private static ApiResponses buildResponses(String typeName) {
        var responses = new ApiResponses();
        responses.addApiResponse("200", new ApiResponse()
                .description("Success")
                .content(new Content()
                        .addMediaType("application/json", new MediaType()
                                .schema(new Schema<>().$ref(typeName)))));

        //ERROR
        responses.addApiResponse("400", new ApiResponse().$ref("apiError"));
        responses.addApiResponse("404", new ApiResponse().$ref("apiNotFound"));
        responses.addApiResponse("500", new ApiResponse().$ref("unhandledError"));
        return responses;
    }

    /**
     * Records the type under its dashed name and returns that name; for example a.b.C gives
     * "a-b-C". Registering the same class again is allowed, but a different class with an equal
     * name throws, after the map already holds the new class.
     */
    private static String registerType(Class<?> type, Map<String, Class<?>> classes) throws OpenApiException {
        final var name = typeName(type);
        var conflict = classes.put(name, type);
        if (conflict != null && conflict != type) {
            throw new OpenApiException("The type " + conflict.getCanonicalName() + " has the same name as " + type.getCanonicalName());
        }
        return name;
    }

    /**
     * Builds an object schema from the public fields of type, including inherited ones. The schema
     * is cached before its fields are walked, so a field that refers back to type gets a reference
     * instead of recursing forever.
     */
    private Schema<?> buildSchema(Class<?> type, Map<Class<?>, Schema<?>> schemas) {
        var schema = schemas.get(type);
        if (schema != null)
            return schema;

        schema = new ObjectSchema();
        schema.name(typeName(type));
        schemas.put(type, schema);

        for (var prop : type.getFields()) {
            // Default fields
            if (Modifier.isStatic(prop.getModifiers()) || Modifier.isFinal(prop.getModifiers()))
                continue;

            // Custom fields
            var propName = prop.getName();
            var annotation = prop.getAnnotation(FieldInfo.class);
            // A non-empty FieldInfo label renames the property; an empty label keeps the Java
            // field name.
            if (annotation != null && !annotation.label().isEmpty())
                propName = annotation.label();

            schema.addProperty(propName, fieldSchema(prop, schemas));
        }
        return schema;
    }

    /**
     * Maps one field to a schema. Arrays, Maps and Lists get an item or value schema from their
     * element type. Numeric, char and boolean types become number, integer or boolean, and String
     * becomes string. Any other type becomes a $ref to that type's schema, built on first use. A
     * FieldDoc annotation becomes the description.
     */
    private Schema<?> fieldSchema(Field prop, Map<Class<?>, Schema<?>> schemas) {
        var propType = prop.getType();
        var annotation = prop.getAnnotation(ApiOperation.FieldDoc.class);

        if (propType.isArray()) {
            // Array items use the component type; for example int[] gives an array of integers.
            var childClass = propType.getComponentType();
            var array = new ArraySchema();
            applyDescription(array, annotation);
            array.items(itemSchema(childClass, schemas));
            return array;

        } else if (isAssignable(propType, Map.class)) {
            var map = new MapSchema();
            applyDescription(map, annotation);
            // The second type argument describes the values, for example Foo in Map<String, Foo>.
            // When fewer than two arguments are found, the map has no value schema.
            var typeArgs = fieldTypeArguments(prop);
            if (typeArgs.children.size() < 2)
                return map;
            var childClass = typeArgs.children.get(1).value;
            map.additionalProperties(itemSchema(childClass, schemas));
            return map;

        } else if (isAssignable(propType, List.class)) {
            var typeArgs = fieldTypeArguments(prop);

            var array = new ArraySchema();
            applyDescription(array, annotation);

            // Without a type argument the array is returned with no items schema.
            if (typeArgs.children.isEmpty())
                return array;

            var childClass = typeArgs.children.get(0).value;
            array.items(itemSchema(childClass, schemas));

            return array;
        } else {
            var primitive = toPrimitive(propType);
            if (primitive != null) {
                if (primitive == float.class || primitive == double.class) {
                    var number = new NumberSchema();
                    applyDescription(number, annotation);
                    return number;
                } else if (primitive == int.class || primitive == long.class
                        || primitive == short.class || primitive == byte.class || primitive == char.class) {
                    var integer = new IntegerSchema();
                    applyDescription(integer, annotation);
                    return integer;
                } else if (primitive == boolean.class) {
                    var bool = new BooleanSchema();
                    applyDescription(bool, annotation);
                    return bool;
                }
            }
            if (propType == String.class) {
                var string = new StringSchema();
                applyDescription(string, annotation);
                return string;
            }

            {
                // A type already in the cache, possibly still being filled by an outer buildSchema
                // call, is referenced rather than rebuilt.
                var stored = schemas.get(propType);
                if (stored != null) {
                    var ref = new Schema().$ref(stored.getName());
                    applyDescription(ref, annotation);
                    return ref;
                }
            }

            var newSchema = buildSchema(propType, schemas);
            // The field description goes on the reference, not on the shared schema for that type.
            var newRef = new Schema().$ref(newSchema.getName());
            applyDescription(newRef, annotation);
            return newRef;
        }
    }

    /**
     * Schema for an array, list or map element. String, numeric and boolean types map directly,
     * and anything else becomes a $ref to its built or cached schema. Element schemas never get a
     * description.
     */
    private Schema<?> itemSchema(Class<?> type, Map<Class<?>, Schema<?>> schemas) {
        if (type == String.class)
            return new StringSchema();
        var primitive = toPrimitive(type);
        if (primitive == float.class || primitive == double.class)
            return new NumberSchema();
        if (primitive == int.class || primitive == long.class
                || primitive == short.class || primitive == byte.class || primitive == char.class)
            return new IntegerSchema();
        if (primitive == boolean.class)
            return new BooleanSchema();
        return new Schema<>().$ref(buildSchema(type, schemas).getName());
    }

    /**
     * Leaves the schema without a description when the field has no FieldDoc annotation.
     */
    private static void applyDescription(Schema<?> propertySchema, ApiOperation.FieldDoc propInfo) {
        if (propInfo == null)
            return;
        propertySchema.description(propInfo.value());
    }

    private static String typeName(Class<?> type) {
        // Dots become dashes, so java.lang.String gives "java-lang-String"; a nested class keeps
        // its "$" separator.
        return type.getName().replace('.', '-');
    }
}
