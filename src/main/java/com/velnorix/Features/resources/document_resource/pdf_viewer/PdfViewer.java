/*
 * Shows a PDF from a URL passed in the launching Intent. onCreate binds the views and builds the
 * loader dialog, reads the "doc_url" extra, then starts downloadPDF. That task shows the loader,
 * reads the whole response body into memory on a background thread, then on the main thread
 * dismisses the loader and hands the bytes to the PDFView. The order in onCreate matters: the task
 * uses both loader and doc_url, so both must be set before it is executed.
 */
package com.velnorix.Features.resources.document_resource.pdf_viewer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.velnorix.R;
import com.velnorix.utils.SweepDialog_Blue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfViewer extends AppCompatActivity {

    WebView wb_view;
    ImageView iv_back;
    /**
     * Stays "" when the extra is absent; new URL("") then throws MalformedURLException, which is
     * an IOException, so the download ends with no bytes.
     */
    String doc_url = "";
    PDFView pv_pdf;
    SweepDialog_Blue loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);
        initView();
        getDataIntent();
        setDataInWebview();
    }

    public void initView() {
        pv_pdf = findViewById(R.id.pv_pdf);
        iv_back = findViewById(R.id.iv_back);
        loader=new SweepDialog_Blue(PdfViewer.this);
        iv_back.setOnClickListener(view -> finish());

    }

    public void getDataIntent() {
        if (getIntent().hasExtra("doc_url")) {
            doc_url = getIntent().getStringExtra("doc_url");
        }
    }

    void setDataInWebview() {
       new  downloadPDF().execute();
    }

    /**
     * One instance is created and executed per onCreate, and its fields live only for that run.
     */
    private class downloadPDF extends AsyncTask<Void, Void, Void> {

        HttpURLConnection connection;
        /**
         * Null until the full body has been read, and still null after any IOException;
         * onPostExecute treats null as the failure signal.
         */
        byte[] pdfBytes;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loader.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            InputStream in = null;
            try {
                URL url = new URL(doc_url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at end of stream, and only the first read bytes of each
                // 8192-byte chunk are copied, so a short last chunk adds no stale bytes.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                pdfBytes = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before the null check so the loader closes even when there is nothing to
            // show.
            loader.dismiss();
            // On failure the view stays empty and no message is shown.
            if (pdfBytes != null) {
                // The bytes are wrapped in a fresh stream because PDFView is fed from a stream
                // here rather than from the array.
                pv_pdf.fromStream(new ByteArrayInputStream(pdfBytes))
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .load();
            }
        }
    }
}
