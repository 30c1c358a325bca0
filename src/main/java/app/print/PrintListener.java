/*
 * Callbacks for a print request: progress per printed copy, then success or error.
 */
package app.print;

public interface PrintListener {

    public void onProgress(PrintResult result);

    public void onSuccess();

    public void onError(Throwable throwable);
}
