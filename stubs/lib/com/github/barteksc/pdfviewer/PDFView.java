// Stand-in for android-pdf-viewer's PDFView (com.github.mhiew:android-pdf-viewer, package com.github.barteksc):
// its rendering is pdfium's native code, which the JVM host lacks, so the real view's load ends in an error.
// This view reads the document it is given, counts its pages and draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page[^s]");
    private volatile int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    /** The number of pages of the document loaded; 0 before a load or after one that failed. */
    public int getPageCount() {
        return pageCount;
    }

    /** A document to be read from stream, set up by the returned Configurator and loaded by its load(). */
    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        /** Reads the whole document, as the real view does before decoding it, and counts its page objects. */
        public void load() {
            try (InputStream in = stream) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                int pages = 0;
                for (Matcher page = PAGE.matcher(bytes.toString(StandardCharsets.ISO_8859_1.name())); page.find(); ) {
                    pages++;
                }
                pageCount = pages;
            } catch (IOException e) {
                pageCount = 0;
            }
        }
    }
}
