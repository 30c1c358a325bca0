package app.print;

import e.a.c.a.k_2;

import g.s.d.i_2;

/**
 * Turns the outcome into a boolean reply: true on success, false on any error; progress is not
 * passed on.
 */
public final class PrintResultForwarder implements PrintListener {

    final k_2.d_2 result;

    PrintResultForwarder(k_2.d_2 result) {
        this.result = result;
    }

    @Override
    public void onProgress(PrintResult result) {
        i_2.b(result, "result");
    }

    @Override
    public void onSuccess() {
        this.result.a(true);
    }

    @Override
    public void onError(Throwable throwable) {
        i_2.b(throwable, "throwable");
        this.result.a(false);
    }
}
