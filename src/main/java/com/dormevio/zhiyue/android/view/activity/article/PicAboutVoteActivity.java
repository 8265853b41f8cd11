/*
 * Shows one pan-and-zoom image whose location string arrives in the launching intent, rendered by
 * a subsampling scale view.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.guanquan.R;
import com.davemorrissey.labs.subscaleview.ImageSource;

public class PicAboutVoteActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_about_vote);
        SubsamplingScaleImageView img_vote = (SubsamplingScaleImageView) findViewById(R.id.img_vote);
        // Callers must put the image location under the imgSource extra; it is read once, at
        // creation.
        String imgSource = getIntent().getStringExtra("imgSource");
        img_vote.setImage(ImageSource.uri(imgSource));
    }
}
