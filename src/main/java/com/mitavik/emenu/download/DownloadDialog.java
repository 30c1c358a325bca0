/*
 * Modal dialog that downloads a URL into the app's download directory while showing percentage
 * progress, then passes the saved path or the error to two Kotlin callbacks. onCreate inflates the
 * layout, wires the header and starts a DownloadUseCase. The header's close button reports a
 * cancellation, and its right button is hidden. The DownloadUseCase observer, DownloadCallback,
 * updates the bar and caption on each onNext item. Completion, error and the close button each
 * invoke their listener and then dismiss, and dismiss disposes the download.
 */
package com.mitavik.emenu.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.interactor.DefaultObserver;

import com.mitavik.emenu.R;
import com.mitavik.emenu.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.concurrent.CancellationException;

public final class DownloadDialog extends Dialog
{
    /**
     * Receives the full path of the saved file once the download completes.
     */
    private final Function1<String, Unit> onCompleteListener;
    /**
     * Receives the download error, or a CancellationException when the user closes the dialog.
     */
    private final Function1<Throwable, Unit> onErrorListener;
    private final DownloadUseCase downloader = new DownloadUseCase();
    private final String url;
    private final String fileName;

    public DownloadDialog(Context context, String url, String fileName,
                          Function1<? super String, Unit> onCompleteListener, Function1<? super Throwable, Unit> onErrorListener)
    {
        super(context, R.style.common_dialog);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(onCompleteListener, "onCompleteListener");
        Intrinsics.checkParameterIsNotNull(onErrorListener, "onErrorListener");
        this.url = url;
        this.fileName = fileName;
        this.onCompleteListener = (Function1<String, Unit>) onCompleteListener;
        this.onErrorListener = (Function1<Throwable, Unit>) onErrorListener;
    }

    private String getDownloadDir()
    {
        String path;
        // Prefers the app-specific Downloads folder on external storage. getExternalFilesDir
        // returns null when that storage is unavailable, and then the external storage root is
        // used.
        File file = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file != null)
            path = file.getPath();
        else
            path = Environment.getExternalStorageDirectory().getPath();
        return path;
    }

    private void initialize()
    {
        initViews();

        // Views are set up first because DownloadCallback looks up the progress views by ID as
        // soon as the first progress value arrives.
        startDownload();
    }

    private void initViews()
    {
        TextView titleTextView = findViewById(ViewIds.tv_partial_dialog_header_title);
        titleTextView.setText(R.string.caption_downloading);
        Button closeButton = findViewById(ViewIds.btn_partial_dialog_header_left);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(final View v)
            {
                // Closing counts as a failure: the error listener receives a
                // CancellationException, and dismiss then disposes the download.
                onErrorListener.invoke(new CancellationException());
                dismiss();
            }
        });
        Button enterButton = findViewById(ViewIds.btn_partial_dialog_header_right);
        enterButton.setVisibility(View.INVISIBLE);
        ProgressBar progressBar = findViewById(ViewIds.pb_dialog_download_progress);
        // Progress values are treated as percentages from 0 to 100.
        progressBar.setMax(100);
    }

    private void startDownload()
    {
        // With a Downloads folder <dir> and the name flutter_emenu.apk, the target becomes
        // <dir>/flutter_emenu.apk, and the same string is later handed to the complete listener.
        String filePath = getDownloadDir() + "/" + fileName;

        downloader.execute(new DownloadCallback(filePath),
                DownloadUseCase.DownloadParams.Companion.of(url, filePath));
    }

    @Override
    public void dismiss()
    {
        // Every dismissal disposes the download, whether it comes from completion, an error or the
        // close button.
        downloader.dispose();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so the header's close button
        // is the only user exit and it always reports a cancellation.
        setCancelable(false);
        setContentView(R.layout.dialog_download);

        initialize();
    }

    /**
     * Observer for the download stream: onNext items are progress numbers, and onComplete and
     * onError each end the dialog after notifying their listener.
     */
    private final class DownloadCallback extends DefaultObserver
    {
        private final String filePath;

        public DownloadCallback(final String path)
        {
            Intrinsics.checkParameterIsNotNull(path, "path");
            filePath = path;
        }

        @Override
        public void onComplete()
        {
            super.onComplete();

            // The path passed on is the one fixed when the download started, not a value taken
            // from the stream.
            onCompleteListener.invoke(filePath);

            dismiss();
        }

        public void updateProgress(final int progress)
        {
            // Passes the raw progress to the base observer, then sets the bar and a caption
            // formatted with the progress as its only argument.
            super.onNext(progress);

            ProgressBar progressBar = findViewById(ViewIds.pb_dialog_download_progress);
            progressBar.setProgress(progress);
            TextView progressText = findViewById(ViewIds.tv_dialog_download_progress);
            String string = getContext().getString(R.string.caption_downloading_progress);
            Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…ion_downloading_progress)");

            String format = String.format(string, progress);
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");

            progressText.setText(format);
        }

        @Override
        public void onNext(final Object value)
        {
            // Accepts any Number; a value of 42.7 would show as 42 because intValue truncates.
            updateProgress(((Number) value).intValue());
        }

        @Override
        public void onError(final Throwable throwable)
        {
            Intrinsics.checkParameterIsNotNull(throwable, "throwable");
            super.onError(throwable);

            onErrorListener.invoke(throwable);

            dismiss();
        }
    }
}
