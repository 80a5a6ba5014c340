// Stand-in for the js_pdf PDF renderer view: a plain WebView that loads the PDF's URL as it is,
// leaving the display to the WebView.
package com.demon.js_pdf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the given URL; a null URL loads nothing. */
    public void LoadPDF(String url) {
        if (url != null) {
            loadUrl(url);
        }
    }
}
