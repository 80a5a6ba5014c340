/*
 * Opens a PDF from a URL passed in the Intent inside a DWebView under a custom title bar with a
 * back button. The title view is inflated before the base setup so that initView can look up its
 * back button and title, and the back button finishes the screen with a slide-out animation.
 */
package com.jalveza.sh.acs.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.demon.js_pdf.view.DWebView;
import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;

public class PdfActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys that callers use to pass the document name and URL.
     */
    public static String PDF_NAME = "pdf_name";
    public static String PDF_URL = "pdf_url";

    private DWebView dWebView;
    private TextView tv_title;
    private ImageView iv_back;

    private View titleView;
    private String pdfUrl;
    private String pdfName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Inflated before super.onCreate so that titleView already exists when initView looks up
        // iv_back and tv_title in it.
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();
        iv_back = titleView.findViewById(R.id.iv_back);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_title.setText("");

        dWebView = (DWebView) findViewById(R.id.dWebView);

        Intent i = getIntent();
        pdfUrl = i.getStringExtra(PDF_URL);
        pdfName = i.getStringExtra(PDF_NAME);

        // Hands the URL from the PDF_URL extra straight to DWebView to load and render.
        dWebView.LoadPDF(pdfUrl);


    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the screen exits with the left-to-right slide.
        overridePendingTransition(0, R.anim.activity_left_right_out);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the back button is wired to this listener, and any other id just shows a toast.
        if (i == R.id.iv_back) {
            finish();

        } else {
            showToast("未知操作");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf;
    }
}
