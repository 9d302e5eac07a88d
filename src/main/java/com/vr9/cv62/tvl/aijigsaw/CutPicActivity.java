package com.vr9.cv62.tvl.aijigsaw;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The grid-jigsaw editor (shell: filled by its own issue).
 */
public class CutPicActivity extends AppCompatActivity {

    public void onLockedFilterClick(int position) {
    }

    public void onLockedStyleClick(int position) {
    }
}
