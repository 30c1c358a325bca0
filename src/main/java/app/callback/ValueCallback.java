/*
 * Callback interface through which a single long value is delivered.
 */
package app.callback;

public interface ValueCallback {
    public void onValue(long value);
}
