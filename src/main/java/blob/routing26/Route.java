package blob.routing26;

import blob.handler.Handler;
import blob.handler.ParamBinder;
import blob.http.Request;
import blob.http.Response;
import blob.model3.Model;
import blob.reflect.LambdaHandle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Route implements Handler {

    public final String path;

    public final String method;

    public final Handler handler;

    public final LambdaHandle handlerMethod;

    private Pattern pattern;

    Model<?> observable;

    public boolean streaming;

    private final List<String> paramNames = new ArrayList<>();

    private final List<Integer> paramGroups = new ArrayList<>();

    /**
     * Splits "regex: name" at the first colon that is followed by whitespace, so the regex itself
     * may contain colons.
     */
    private static final Pattern PARAM_PATTERN = Pattern.compile("^(.+?):\\s+(.+)$");

    public Route(String method, String path, ParamBinder handler, LambdaHandle handlerMethod) {
        this.method = method;
        this.path = path;
        this.handler = handler;
        this.handlerMethod = handlerMethod;
        compilePattern(path);
    }

    /**
     * Processa a rota URL permitindo definição de parâmetros dentro de chaves no formato {RegExp: nome}. <br>
     * Ex.: <pre>/controller/{\d+: id}/{\w+: outro}</pre>
     */
    private void compilePattern(String path) {
        // Paths without braces keep a null pattern and are matched by plain string equality.
        if (path.indexOf('{') == -1) return;
        var definitions = path.split("\\{");
        var rx = new StringBuilder();
        var nextGroup = 1;
        for (var part : definitions) {
            // An empty fragment appears when the path starts with a brace.
            if (part.isEmpty()) continue;
            if (part.indexOf('}') == -1) {
                rx.append(Pattern.quote(part));
                /* Fragmento estático, apenas escapa as expressões para evitar erros das eventuais RegExp */
                continue;
            }
            // Limit 2 keeps any later '}' in the static suffix, which is then quoted literally.
            var args = part.split("}", 2);
            var m = PARAM_PATTERN.matcher(args[0]);
            // A definition that does not match "regex: name" adds no group, and its text is
            // dropped from the pattern.
            if (m.matches()) {
                // Each definition becomes one capture group; groups inside the user regex are
                // skipped by recording the group number of each parameter.
                rx.append("(").append(m.group(1)).append(")");
                paramNames.add(m.group(2));
                paramGroups.add(nextGroup);
                nextGroup += 1 + Pattern.compile(m.group(1)).matcher("").groupCount();
            }
            if (args.length > 1) {
                rx.append(Pattern.quote(args[1]));
            }
        }
        pattern = Pattern.compile(rx.toString());
    }

    @Override
    public final Response handle(Request r) {
        return handler.handle(r);
    }

    public final boolean matchesRequest(Request req) {
        if (!method.equals(req.getMethod())) return false;
        /* metodo */
        if (pattern == null && path.equals(req.getPath())) return true;
        /* request matche diretamente */
        if (pattern == null) return false;
        /* request não matche diretamente e não tem parâmetros */
        try {
            // The path is decoded before matching, so "%20" matches a literal space in the
            // pattern.
            final var decoded = URLDecoder.decode(req.getPath(), "utf-8");
            final Matcher m = pattern.matcher(decoded);
            if (m.matches()) {
                /* populate parameters */
                var groups = paramNames.size();
                // Captured values are stored as request headers under the parameter name, where
                // ParamBinder later reads them.
                for (var i = 0; i < groups; ++i) {
                    var p = paramNames.get(i);
                    var group = m.group(paramGroups.get(i));
                    req.setHeader(p, group);
                }
                return true;
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return false;
        }
        return false;
    }

}
