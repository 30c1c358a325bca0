/*
 * Sends receipt jobs to a network printer as an RxJava Observable of per-copy progress. Each
 * subscription opens its own socket and connects. It writes every copy of every job as converted
 * byte chunks, emits a PrintResult after each copy, and then completes. A connect or write failure
 * ends it with a PrintException listing the jobs not yet finished. The socket is closed on every
 * exit path, and PrintParams carries the target and jobs into buildUseCaseObservable.
 */
package app.print.network;

import app.interactor.UseCase;
import app.interactor.executor.JobExecutor;
import app.interactor.executor.PostExecutionThread;
import app.print.PrintResult;
import app.print.convert.JobConverter;
import app.print.error.PrintException;
import app.receipt.Receipt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;

public final class SocketPrintUseCase extends UseCase<PrintResult, SocketPrintUseCase.PrintParams> {
    /**
     * Turns a job's lines into the byte chunks that are written; it is called anew for each copy.
     */
    private final JobConverter converter;

    @Override
    public Observable<PrintResult> buildUseCaseObservable(final PrintParams params) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        Observable<PrintResult> observable = Observable.create(new ObservableOnSubscribe<PrintResult>() {
            @Override
            public final void subscribe(ObservableEmitter<PrintResult> emitter) throws IOException, IllegalAccessException, InvocationTargetException {
                Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                timber.log.Timber.d("buildUseCaseObservable(): Connecting " + params.getAddress() + ":" + params.getPort());
                // A new socket is made per subscription, so nothing is shared between batches.
                Socket s = new Socket();
                Throwable failure = null;

                try {
                    InetSocketAddress address = new InetSocketAddress(params.getAddress(), params.getPort());
                    // Breaking out of done skips the error; leaving failed emits error through
                    // emitter.onError.
                    done: {
                        PrintException error;
                        failed: {
                            try {
                                // The read timeout is 2000 ms, and connecting waits at most 3000
                                // ms.
                                s.setSoTimeout(2000);
                                s.connect(address, 3000);
                            } catch (Exception connectError) {
                                // When emitter.isDisposed() no error is emitted; otherwise every
                                // job is reported as failed.
                                if (!emitter.isDisposed()) {
                                    // Mask 2 with a null message yields "Print Failed"; the full
                                    // job list is reported because nothing was written.
                                    error = new PrintException(params.getJobs(), null, connectError, 2, null);
                                    break failed;
                                }
                                // If the subscriber has already disposed, ending silently avoids
                                // handing RxJava an undeliverable error.
                                break done;
                            }

                            timber.log.Timber.d("buildUseCaseObservable(): Connected " + params.getAddress() + ":" + params.getPort());

                            try {
                                // A short pause follows connecting, before any writing; an
                                // interruption is only logged and writing goes on.
                                Thread.sleep(100L);
                            } catch (InterruptedException interrupted) {
                                interrupted.printStackTrace();
                            }

                            // Work on a copy so that removing printed jobs leaves the caller's
                            // list untouched.
                            List jobs = CollectionsKt.toMutableList(params.getJobs());
                            timber.log.Timber.d("buildUseCaseObservable(): Job count = " + jobs.size());

                            try {
                                OutputStream outputStream = s.getOutputStream();
                                Iterator jobIterator = jobs.iterator();

                                while(jobIterator.hasNext()) {
                                    Receipt job = (Receipt)jobIterator.next();
                                    timber.log.Timber.d("buildUseCaseObservable(): Printing " + job);
                                    int copies = job.getCopies();

                                    // Example: a job with 2 copies is converted and written twice,
                                    // emitting PrintResult(job, 1) and then PrintResult(job, 2);
                                    // with 0 copies nothing is written, but the job still counts
                                    // as printed.
                                    for(int i = 1; i <= copies; ++i) {
                                        // The flush in the loop update runs after each chunk is
                                        // written.
                                        for (Iterator iterator = converter.convert(job.getLines()).iterator(); iterator.hasNext(); outputStream.flush()) {
                                            byte[] data = (byte[]) iterator.next();
                                            outputStream.write(data);
                                        }

                                        PrintResult result = new PrintResult(job, i);
                                        emitter.onNext(result);
                                    }

                                    // Drop printed jobs so a later failure only reports the remaining ones.
                                    jobIterator.remove();
                                }

                                // Completes only after every job has been written and removed.
                                emitter.onComplete();
                                break done;
                            } catch (IOException writeError) {
                                // A write error is swallowed if the subscriber is gone.
                                if (emitter.isDisposed()) {
                                    break done;
                                }

                                // jobs now holds only unfinished ones: if job A is done and job B
                                // fails mid-copy, only B is reported, and a retry would send all
                                // of B's copies again.
                                error = new PrintException(jobs, null, writeError, 2, null);
                            }
                        }

                        // Reached from both failure paths with error set.
                        emitter.onError(error);
                    }
                } catch (Throwable thrown) {
                    // Other throwables, such as runtime errors from the converter, escape to
                    // Observable.create, which reports them as plain errors, so QueueSubscriber
                    // does not requeue their jobs.
                    failure = thrown;
                    throw thrown;
                } finally {
                    // Closes the socket; when a throwable is escaping, a close failure is added to
                    // it as suppressed instead of replacing it.
                    kotlin.io.CloseableKt.closeFinally(s, failure);
                }

            }
        });
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create { emit…}\n            }\n        }");
        return observable;
    }

    public SocketPrintUseCase(JobConverter converter, PostExecutionThread postExecutionThread) {
        // The executor is created per use case, so each NetworkPrinter gets its own.
        super(new JobExecutor(0L, 0, null, 7, null), postExecutionThread);
        Intrinsics.checkParameterIsNotNull(converter, "converter");
        Intrinsics.checkParameterIsNotNull(postExecutionThread, "postExecutionThread");
        this.converter = converter;
    }

    /**
     * Target host, port and jobs for one subscription; the jobs list is stored as passed, not
     * copied.
     */
    public static final class PrintParams {
            private final String address;
        private final int port;
            private final List<Receipt> jobs;

            public final String getAddress() {
                return this.address;
            }

            public final int getPort() {
                return this.port;
            }

            public final List<Receipt> getJobs() {
                return this.jobs;
            }

            public PrintParams(String address, int port, List<? extends Receipt> jobs) {
                Intrinsics.checkParameterIsNotNull(address, "address");
                Intrinsics.checkParameterIsNotNull(jobs, "jobs");
                this.address = address;
                this.port = port;
                this.jobs = (List<Receipt>) jobs;
            }
        }
    }
