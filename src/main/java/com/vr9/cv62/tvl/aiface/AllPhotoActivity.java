package com.vr9.cv62.tvl.aiface;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The photo picker of the grid jigsaw (shell: filled by its own issue).
 */
public class AllPhotoActivity extends AppCompatActivity {
}
