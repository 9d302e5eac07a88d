package com.raldator.wechat_watermark.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import f.d.e.e.ToolUtils;

/**
 * Lets the user pick a local image (extra "type" = "local") through the system picker and
 * returns its path as "path" with result code 121; nothing when the pick is cancelled.
 */
public class WechatPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = ToolUtils.getPathFromUri(this, data.getData());
            if (path != null) setResult(121, new Intent().putExtra("path", path));
        }
        finish();
    }
}
