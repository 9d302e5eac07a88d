package com.raldator.wechat_watermark.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shell: filled by the watermark editor's issue.
 */
public class SaveActivity extends AppCompatActivity {
}
