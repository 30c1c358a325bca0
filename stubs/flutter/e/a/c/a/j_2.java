// Stand-in for Flutter's method call (Flutter's Android embedding is served by no registry):
// the method's name in field a and its arguments, read by key through a(key).
package e.a.c.a;

import java.util.Map;

public final class j_2 {
    /** The method's name. */
    public final String a;
    public final Object arguments;

    public j_2(String method, Object arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    /** The argument under key when the arguments are a map; null otherwise. */
    @SuppressWarnings("unchecked")
    public <T> T a(String key) {
        return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
    }

    @Override
    public String toString() {
        return a + " " + arguments;
    }
}
