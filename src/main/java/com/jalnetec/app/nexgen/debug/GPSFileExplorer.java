package com.jalnetec.app.nexgen.debug;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses external storage for recorded track files (".gps"). A tap on a folder opens it, a tap
 * on a file hands its full path to the listener; goUp returns to the parent folder until the
 * storage root is reached. It starts in the folder of the current file, or at the root.
 */
public class GPSFileExplorer extends ListView {

    public interface GPSFileListener {
        void onFileSelected(String file);
    }

    private final File root = Environment.getExternalStorageDirectory();
    private final List<File> entries = new ArrayList<File>();
    private final ArrayAdapter<String> adapter;
    private File current;
    private GPSFileListener listener;

    public GPSFileExplorer(Context context, String currentPath) {
        super(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
        File start = currentPath == null ? null : new File(currentPath).getParentFile();
        show(start != null && start.isDirectory() ? start : root);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else if (listener != null) {
                    listener.onFileSelected(file.getAbsolutePath());
                }
            }
        });
    }

    public void setGPSFileListener(GPSFileListener listener) {
        this.listener = listener;
    }

    public boolean canGoUp() {
        return !current.equals(root) && current.getParentFile() != null;
    }

    public void goUp() {
        show(current.getParentFile());
    }

    private void show(File dir) {
        current = dir;
        entries.clear();
        adapter.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory() || f.getName().endsWith(".gps")) {
                    entries.add(f);
                    adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
                }
            }
        }
    }
}
