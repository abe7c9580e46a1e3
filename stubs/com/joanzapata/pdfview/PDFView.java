// Stand-in for android-pdfview's com.joanzapata.pdfview.PDFView (a PDF renderer not served by any
// registry): a plain view that keeps the file and settings it was given and shows the file's name
// and the page instead of rendering the pages.
package com.joanzapata.pdfview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import java.io.File;

public class PDFView extends TextView {

    private File file;
    private int currentPage;

    public PDFView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The file last loaded, null before load(). */
    public File getFile() {
        return file;
    }

    /** The page shown, counted from 1. */
    public int getCurrentPage() {
        return currentPage;
    }

    public class Configurator {

        private final File file;
        private int defaultPage = 1;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** The page overview; the stand-in draws none. */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        /** Swiping between pages; the stand-in shows one page. */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            currentPage = defaultPage;
            setText(file.getName() + "\n" + currentPage);
        }
    }
}
