// Stand-in for the host mod's render pass: a named shader pass and the uniforms it sets.
package cyou.rimuru.shootingstardemo.client.render;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class e {
    public final String name;
    public final Map<String, Object> uniforms = new LinkedHashMap<>();

    public e(String name, Consumer<e> setup) {
        this.name = name;
        setup.accept(this);
    }

    public void a(String name, String value) { uniforms.put(name, value); }
    public void a(String name, float x, float y, float z) { uniforms.put(name, new float[] {x, y, z}); }
    public void a(String name, float x, float y, float z, float w) { uniforms.put(name, new float[] {x, y, z, w}); }
}
