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

import g.o;
import g.s.c.b_2;
import g.s.d.i_2;
import g.s.d.p;

import java.io.File;
import java.util.Arrays;

public final class DownloadDialog extends Dialog
{
    private final b_2<String, o> onCompleteListener;
    private final b_2<Throwable, o> onErrorListener;
    private final DownloadUseCase downloader = new DownloadUseCase();
    private final String url;
    private final String fileName;

    public DownloadDialog(Context context, String url, String fileName,
                          b_2<? super String, o> onCompleteListener, b_2<? super Throwable, o> onErrorListener)
    {
        super(context, R.style.common_dialog);
        i_2.b(context, "context");
        i_2.b(url, "url");
        i_2.b(fileName, "fileName");
        i_2.b(onCompleteListener, "onCompleteListener");
        i_2.b(onErrorListener, "onErrorListener");
        this.url = url;
        this.fileName = fileName;
        this.onCompleteListener = (b_2<String, o>) onCompleteListener;
        this.onErrorListener = (b_2<Throwable, o>) onErrorListener;
    }

    private String getDownloadDir()
    {
        String path;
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
                dismiss();
            }
        });
        Button enterButton = findViewById(ViewIds.btn_partial_dialog_header_right);
        enterButton.setVisibility(View.INVISIBLE);
        ProgressBar progressBar = findViewById(ViewIds.pb_dialog_download_progress);
        progressBar.setMax(100);
    }

    private void startDownload()
    {
        String filePath = getDownloadDir() + "/" + fileName;

        downloader.execute(new DownloadCallback(filePath),
                DownloadUseCase.DownloadParams.Companion.of(url, filePath));
    }

    @Override
    public void dismiss()
    {
        downloader.dispose();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_download);

        initialize();
    }

    private final class DownloadCallback extends DefaultObserver
    {
        private final String filePath;

        public DownloadCallback(final String path)
        {
            i_2.b(path, "path");
            filePath = path;
        }

        @Override
        public void onComplete()
        {
            super.onComplete();

            onCompleteListener.a(filePath);

            dismiss();
        }

        public void updateProgress(final int progress)
        {
            super.onNext(progress);

            ProgressBar progressBar = findViewById(ViewIds.pb_dialog_download_progress);
            progressBar.setProgress(progress);
            TextView progressText = findViewById(ViewIds.tv_dialog_download_progress);
            p stringCompanion = p.a;
            String string = getContext().getString(R.string.caption_downloading_progress);
            i_2.a(string, "context.getString(R.stri…ion_downloading_progress)");

            Object[] objArr = new Object[]{progress};
            String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
            i_2.a(format, "java.lang.String.format(format, *args)");

            progressText.setText(format);
        }

        @Override
        public void onNext(final Object value)
        {
            updateProgress(((Number) value).intValue());
        }

        @Override
        public void onError(final Throwable throwable)
        {
            i_2.b(throwable, "throwable");
            super.onError(throwable);

            onErrorListener.a(throwable);

            dismiss();
        }
    }
}
