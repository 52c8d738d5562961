/*
 * Loads the "btn" default and other named shader pairs from lib/shaders, deciding whether to
 * compile the sources as written or convert them to legacy GLSL. detectCapabilities reads the
 * driver's GLSL version once and sets modernGlsl. compileShader consults modernGlsl each time it
 * reads, version-fixes, optionally converts and compiles a pair. loadDefault is the only place
 * that flips modernGlsl to false after a failed compile, so every later convertible load goes
 * through the legacy conversion as well.
 */
package blob.any;

import blob.telemetry.Analytics;
import blob.telemetry.AnalyticsEvent;
import blob.atlas.Assets;
import blob.settings3.SystemProperties;
import blob.core.Gdx;
import blob.util.OsUtils;
import blob.util.StringUtils;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Loads GLSL shaders. Rewrites the version directive where needed and
 * converts the sources to legacy GLSL (attribute/varying, gl_FragColor,
 * texture2D) when the driver only reports an older GLSL version.
 */
public final class ShaderLoader {
    /**
     * Guards detectCapabilities so the version query and the property lookup happen once per
     * loader.
     */
    private boolean shadersChecked = false;
    private boolean modernGlsl;
    /**
     * Stays empty when there is no GL context. It is only used in analytics and error text.
     */
    private String glslVersion = "";

    public ShaderProgram loadDefault() throws ShaderException {
        detectCapabilities();

        // If the first modern attempt fails, the failure is reported with the version string and
        // error text, and the same shader is retried with conversion allowed.
        if (modernGlsl) {
            try {
                return loadShader("btn", false);
            } catch (ShaderException x) {
                Analytics.getInstance().track(
                        new AnalyticsEvent("screen", "shader")
                                .put("gles200", String.valueOf(modernGlsl))
                                .put("shaderVersion", glslVersion)
                                .put("error", x.getMessage()));
                // fall back to converted shaders from now on
                modernGlsl = false;
            }
        }
        return loadShader("btn", true);
    }

    /**
     * Loads a fragment/vertex shader pair sharing the same name.
     */
    public ShaderProgram loadShader(String name, boolean allowTranspile) throws ShaderException {
        // The name expands to name.frag and name.vert. Passing allowTranspile as false compiles
        // the sources as written, even on legacy drivers.
        return compileShader(String.format("%s.frag", name),
                String.format("%s.vert", name), allowTranspile);
    }

    /**
     * Load shader with a different vertex shader
     */
    public ShaderProgram loadShaderWithVertex(String fragment,
                                              String vertex) throws ShaderException {
        return compileShader(String.format("%s.frag", fragment),
                String.format("%s.vert", vertex), true);
    }


    private ShaderProgram compileShader(String fragmentFile,
                                        String vertexFile,
                                        boolean canConvert) throws ShaderException {
        // Both files are read as UTF-8. fixVersion runs before conversion, so the Mac directive
        // rewrite applies whether or not conversion follows.
        String vertexSource = Assets.resolve("lib/shaders/" + vertexFile).readString("UTF-8");
        String fragmentSource = Assets.resolve("lib/shaders/" + fragmentFile).readString("UTF-8");

        String vertexFixed = fixVersion(vertexSource);
        String fragmentFixed = fixVersion(fragmentSource);
        if (canConvert && !modernGlsl) {
            vertexFixed = toLegacyVertex(vertexFixed);
            fragmentFixed = toLegacyFragment(fragmentFixed);
        }
        ShaderProgram obj = new ShaderProgram(vertexFixed, fragmentFixed);
        // On failure the program is disposed before throwing. The message carries the driver log
        // plus the first line of each processed source, which shows the version directive actually
        // sent.
        if (!obj.isCompiled()) {
            String message =
                    "Compilation failed. Version: " + glslVersion +
                            ", shader: " + vertexFile + ", " + fragmentFile + ":\n" + obj.getLog() +
                            "\n" + String.format("%s, %s", vertexFixed.split("\n")[0], fragmentFixed.split("\n")[0]);
            obj.dispose();
            throw new ShaderException(message);
        }
        return obj;
    }


    /**
     * Converts a fragment shader using in/out to legacy GLSL.
     */
    private static String toLegacyFragment(String s) {
        // The fragColor declaration is removed before the rename; otherwise the rename pattern
        // would turn it into "out vec4 gl_FragColor;". The rename needs a non-word character on
        // each side, so "fragColor = c;" becomes "gl_FragColor = c;" while "myfragColor" is left
        // alone. The texture pattern needs a space before the call, so "= texture(" becomes "=
        // texture2D(".
        return StringUtils.regexReplace("(.+ )texture\\(", "$1texture2D(",
                StringUtils.regexReplace("^#version.+$", "",
                        StringUtils.regexReplace("^in ", "varying ",
                                StringUtils.regexReplace("(^|[\\W]+)fragColor([\\W]+)", "$1gl_FragColor$2",
                                        s.replace("out vec4 fragColor;", "")
                                ))));
    }

    /**
     * Converts a vertex shader using in/out to legacy GLSL.
     */
    private static String toLegacyVertex(String s) {
        // Inputs become attributes, outputs become varyings, and the version directive is
        // stripped.
        return StringUtils.regexReplace("^#version.+$", "",
                StringUtils.regexReplace("^out ", "varying ",
                        StringUtils.regexReplace("^in ", "attribute ", s)));
    }


    private void detectCapabilities() {
        if (shadersChecked) return;
        boolean modern = true;
        if (Gdx.gl != null) {
            glslVersion = Gdx.gl.glGetString(GL20.GL_SHADING_LANGUAGE_VERSION);
            // Legacy is chosen when the version string mentions GLSL ES 1 or 2, or starts with
            // "1." or "2.", unless it contains the nvidia cg compiler text. For example, "1.20"
            // gives legacy, while "4.60" and "OpenGL ES GLSL ES 3.00" stay modern. Without a GL
            // context the choice stays modern.
            if (glslVersion != null &&
                    !glslVersion.toLowerCase().contains("nvidia via cg compiler") &&
                    (glslVersion.contains("GLSL ES 1.") ||
                            glslVersion.contains("GLSL ES 2.") ||
                            glslVersion.startsWith("1.") ||
                            glslVersion.startsWith("2.")
                    )) {
                modern = false;
            }
        }
        // The legacyShaders system property forces legacy regardless of what the driver reports.
        if (SystemProperties.getBoolean("legacyShaders", false)) {
            modern = false;
        }
        shadersChecked = true;
        modernGlsl = modern;
    }

    /**
     * Replaces the #version directive with "330 core" when OsUtils.isMac() holds.
     */
    private static String fixVersion(String source) {
        // Sources without a leading directive pass through unchanged.
        if (!source.startsWith("#version"))
            return source;
        if (OsUtils.isMac()) {
            source = source.replaceFirst("#version.+", "#version 330 core");
        }
        return source;
    }
}
