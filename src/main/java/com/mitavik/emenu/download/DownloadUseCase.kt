/*
 * Downloads a URL to a local file and reports progress as an Observable of integer percentages.
 * DownloadParams carries the source URL and target path. buildUseCaseObservable opens an
 * HttpURLConnection and copies the body in 1024-byte chunks into a FileOutputStream, emitting a
 * percent after each read when the length is known. It then completes, stops early on disposal, or
 * ends with onError.
 */
package com.mitavik.emenu.download

import app.interactor.UseCase
import app.interactor.executor.JobExecutor
import app.interactor.executor.PostExecutionThread
import app.interactor.executor.ThreadExecutor
import app.interactor.executor.UiThread
import io.reactivex.Observable
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Both executors have defaults, so callers can build it with no arguments; they go unchanged to
 * the UseCase base.
 */
class DownloadUseCase(threadExecutor: ThreadExecutor = JobExecutor(0L, 0, null, 7, null),
                      postExecutionThread: PostExecutionThread = UiThread.instance) : UseCase<Int, DownloadUseCase.DownloadParams>(threadExecutor, postExecutionThread) {

    companion object {

    }

    /**
     * FileOutputStream opens mPath without append, so an existing file at that path is
     * overwritten.
     */
    class DownloadParams(val mUrl: String, val mPath: String) {

        companion object {
            fun of(url: String, path: String): DownloadParams {
                return DownloadParams(url, path)
            }
        }
    }

    // Emits the download progress in percent while writing the file
    override fun buildUseCaseObservable(params: DownloadParams): Observable<Int> {
        return Observable.create { emitter ->
            try {
                val connection = URL(params.mUrl).openConnection() as HttpURLConnection
                connection.connect()

                // contentLength is -1 when the server sends no length, so no progress is emitted
                // and only completion is seen.
                val length = connection.contentLength
                val input = connection.inputStream
                val output = FileOutputStream(params.mPath)

                val buffer = ByteArray(1024)
                var total: Long = 0

                var count = input.read(buffer)
                while (count != -1) {
                    total += count
                    // Multiplying by 1.0 forces floating-point division so the percent doesn't
                    // truncate to 0. For example, 512 of 2048 bytes gives 25. Progress is emitted,
                    // when the length is known, before the chunk is written.
                    if (length > 0) emitter.onNext((total * 1.0 / length * 100).toInt())
                    output.write(buffer, 0, count)
                    count = input.read(buffer)

                    // The check comes after the next read, so a disposed subscriber stops the copy
                    // within one more chunk, with no onComplete or onError.
                    if (emitter.isDisposed) {
                        output.close()
                        input.close()
                        connection.disconnect()

                        return@create
                    }
                }

                // Reached only when read returns -1 at end of stream.
                output.flush()
                output.close()
                input.close()

                connection.disconnect()

                emitter.onComplete()
            } catch (ex: Exception) {
                // Failures while connecting, opening the file, reading or writing all end the
                // stream here.
                emitter.onError(ex)
            }
        }
    }
}
