package com.raldator.wechat_watermark.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.modules.wechat.callback.WechatApplyListener;

/**
 * The watermark module's entry (shell: filled by the editor entries' issue).
 */
public class WechatWatermarkActivity extends AppCompatActivity {

    public static void startActivity(Context context, String appKey, WechatApplyListener listener) {
    }
}
