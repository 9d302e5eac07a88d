package com.raldator.wechat_watermark.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.raldator.wechat_watermark.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.io.IOException;

import app.modules.wechat.callback.WechatApplyListener;
import f.d.e.e.ToolUtils;

/**
 * The watermark module's entry: asks the host for storage through its apply listener, then lets
 * the user pick the background photo and opens the editor on it.
 */
public class WechatWatermarkActivity extends BFYBaseActivity {
    /** The host's listener, kept from startActivity until the screen asks. */
    private static WechatApplyListener applyListener;

    public static void startActivity(Context context, String appKey, WechatApplyListener listener) {
        applyListener = listener;
        Intent intent = new Intent(context, WechatWatermarkActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_wechat_watermark;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        if (savedInstanceState != null) return;
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        applyListener.onApply(this, "com.raldator.wechat_watermark", "wechat_watermark", permissions,
                () -> startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1));
    }

    @Override
    public void initAnylayerShow() {
    }

    /** The picked photo becomes the editor's background; a cancelled pick just closes this. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = resultCode == RESULT_OK && data != null && data.getData() != null
                ? ToolUtils.getPathFromUri(this, data.getData()) : null;
        if (path != null) {
            PreferenceUtil.put("customBg", path);
            startActivity(new Intent(this, WaterPhotoActivity.class).putExtra("degree", degree(path)));
        }
        finish();
    }

    /** 90 for a photo stored turned a quarter (EXIF orientation 90 or 270), else 0. */
    private static int degree(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees() % 180 == 90 ? 90 : 0;
        } catch (IOException e) {
            return 0;
        }
    }
}
