/*
 * Shows a single local PDF with swipe paging. onCreate inflates the layout, binds the views
 * through the generated binder, reads the file path from the "fileName" intent extra and hands
 * that path to PDFView. ProgramFragment builds that path from FileUtliClass.ALBUM_PATH plus the
 * file's name. Tapping the back image closes the screen.
 */
package com.norralio.menuandnews;

import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;

import java.io.File;

public class PDFViewActivity extends BaseActivity implements OnLoadCompleteListener, OnDrawListener, OnPageChangeListener {

    /**
     * These fields are package-private because the generated binder assigns them directly.
     */
    @Bind(R.id.image_back)
    ImageView imageBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.pdfView)
    PDFView pdfView;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        // This must follow setContentView, since binding searches the inflated layout; titleText
        // and pdfView stay null until it runs.
        ButterKnife.bind(this);
        fileName = getIntent().getStringExtra("fileName");
        titleText.setText("办事流程");
        initView();
    }

    private void initView() {
        try {
            // Loading opens at page 0 with swiping on, and registers this activity as the
            // page-change, load and draw listener.
            pdfView.fromFile(new File(fileName))
                    .defaultPage(0)
                    .onPageChange(this)
                    .onLoad(this)
                    .onDraw(this)
                    .enableSwipe(true)
                    .load();
        }catch (Exception e){

        }
    }


    @OnClick(R.id.image_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

}
