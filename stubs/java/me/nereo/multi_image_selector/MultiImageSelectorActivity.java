package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for nereo multi-image-selector's MultiImageSelectorActivity: an image picker in single
 * mode (the mode both callers ask for). It lists the pictures (jpg, jpeg, png) in the device's
 * Pictures and DCIM folders; tapping one returns its path as the string list extra
 * "select_result" with RESULT_OK.
 */
public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> images = new ArrayList<>();

    /**
     * No intent extra is read here, so the select mode, count, show-camera flag and preselected
     * list are ignored and exactly one path is always returned, unlike the library, which reads
     * those extras and can return several.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, images));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                result.add(images.get(position));
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_RESULT, result);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }

    private void findImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file.getAbsolutePath());
            }
        }
    }
}
