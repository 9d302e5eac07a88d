/*
 * Result screen of the watermark editor: shows the image at BitmapHolder.imagePath and goes back
 * home when the home text is tapped.
 */
package com.raldator.wechat_watermark.ui;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.raldator.wechat_watermark.R;

import org.greenrobot.eventbus.EventBus;

import f.d.e.e.BitmapHolder;
import f.d.e.e.MessageEvent;

/**
 * Shows the picture the editor saved last; return-home closes the editor (event type 4) and this.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_we);
        // BitmapHolder.imagePath is static shared state, so it has to be set before this screen
        // starts. Glide loads it into iv_result asynchronously.
        Glide.with(this).load(BitmapHolder.imagePath).into((ImageView) findViewById(R.id.iv_result));
        findViewById(R.id.tv_home).setOnClickListener(v -> {
            EventBus.getDefault().post(new MessageEvent(4));
            finish();
        });
    }
}
