/*
 * Opens the system picker with multi-select, turns each returned Uri into a file path and trims
 * the list to the add_number preference. When the isJigsaw preference is set, it opens
 * CutPicActivity with those paths and the stored template style. Once the picker returns, the
 * screen always finishes, whatever the result.
 */
package com.vr9.cv62.tvl.aiface;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vr9.cv62.tvl.aijigsaw.CutPicActivity;
import com.vr9.cv62.tvl.fragment.TemplateFragment;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.PrefsHelper;
import f.d.e.e.ToolUtils;

/**
 * The photo picker of the grid jigsaw: lets the user pick up to add_number photos with the
 * system picker and, for the jigsaw, hands their paths (and a chosen template style) to the editor.
 */
public class AllPhotoActivity extends AppCompatActivity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so a recreated activity waits for the pending result
        // instead of opening a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        // The template style belongs to this session only, whatever the user picks.
        int style = PrefsHelper.getInt(TemplateFragment.KEY_TEMPLATE_STYLE, -1);
        PrefsHelper.put(TemplateFragment.KEY_TEMPLATE_STYLE, -1);
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // A multi-select answer arrives as ClipData, while a single pick may only set getData,
            // hence both branches.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<String> paths = new ArrayList<>();
        // The cap comes from preferences and defaults to 3. With five photos picked and add_number
        // at 3, only the first three Uris that resolve to a path are kept; Uris that give no path
        // do not count toward the cap.
        int max = PrefsHelper.getInt("add_number", 3);
        for (Uri uri : uris) {
            if (paths.size() == max) break;
            String path = uri == null ? null : ToolUtils.getPathFromUri(this, uri);
            if (path != null) paths.add(path);
        }
        if (!paths.isEmpty() && PrefsHelper.getBoolean("isJigsaw", false)) {
            startActivity(new Intent(this, CutPicActivity.class)
                    .putStringArrayListExtra(CutPicActivity.EXTRA_PATHS, paths)
                    .putExtra(CutPicActivity.EXTRA_STYLE, style));
        }
        finish();
    }
}
