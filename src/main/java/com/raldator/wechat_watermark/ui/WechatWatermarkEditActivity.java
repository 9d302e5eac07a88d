package com.raldator.wechat_watermark.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.raldator.wechat_watermark.R;

import f.d.e.b.WatermarkType;
import f.d.e.e.ToolUtils;

/**
 * Edits the text of the watermark type given as "wechat_watermark_id"; done draws the watermark
 * to a PNG and returns its path as "path" with result code 111.
 */
public class WechatWatermarkEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark_edit);
        WatermarkType type = new WatermarkType(getIntent().getIntExtra("wechat_watermark_id", 0));
        EditText text = findViewById(R.id.et_text);
        text.setText(type.getText());
        findViewById(R.id.tv_done).setOnClickListener(v -> {
            String path = ToolUtils.saveBitmap(draw(type, text.getText().toString()));
            setResult(111, new Intent().putExtra("path", path));
            finish();
        });
    }

    /** The text in white on the type's colour; the corners (square, rounded, round) differ too. */
    private static Bitmap draw(WatermarkType type, String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(SizeUtils.sp2px(20f));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int padding = SizeUtils.dp2px(12f);
        int width = (int) paint.measureText(text) + 2 * padding;
        int height = (int) (metrics.descent - metrics.ascent) + 2 * padding;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float radius = height / 4f * (type.getId() % 3);
        paint.setColor(type.getColor());
        canvas.drawRoundRect(0, 0, width, height, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, padding, padding - metrics.ascent, paint);
        return bitmap;
    }
}
