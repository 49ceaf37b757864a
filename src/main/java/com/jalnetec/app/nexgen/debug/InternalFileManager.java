/*
 * Browses the app's private data directory, which is the parent of getFilesDir, as a list, with a
 * ".." row to go up and a per-entry menu to open, delete, or copy to external storage. currentDir
 * holds the directory on screen; openDirectory updates it along with the title and the adapter,
 * and each action that changes files calls it again to refresh the list. The options menu's Import
 * File item shows a path dialog, and its Ok button copies the typed path into currentDir.
 * FileListAdapter maps row positions to names through a Hashtable built by populateList and
 * resolves each name against currentDir to choose an icon.
 */
package com.jalnetec.app.nexgen.debug;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvedor.Generic.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Hashtable;

public class InternalFileManager extends ListActivity
{

    /**
     * Set only by openDirectory; null until onCreate opens rootDir.
     */
    private File      currentDir = null;
    /**
     * populateList omits the ".." row when currentDir equals this, so the list gives no way to
     * climb above it.
     */
    private File      rootDir    = null;

    final static String PARENT_DIR_NAME    = "..";
    /**
     * ".." takes row 0 when shown, so files start at FIRST_ITEM_INDEX; at the root the files start
     * at 0 instead.
     */
    final static int  PARENT_INDEX       = 0;
    final static int  FIRST_ITEM_INDEX   = 1;

    private final static int    DIALOG_PATH_ENTRY = 1;
    private final static int    MENU_IMPORT_ID  = 1000000;

    /**
     * Does nothing when currentDir is the filesystem root; otherwise openDirectory swaps in the
     * parent and rebuilds the list.
     */
    private void navigateUp()
    {
        if (currentDir.getParent() != null)
        {
            openDirectory(currentDir.getParentFile());
        }
    }

    /**
     * Builds a map from position to name. For example, a subdirectory holding a and b gives
     * {0:"..", 1:"a", 2:"b"}, while rootDir holding the same files gives {0:"a", 1:"b"}. files
     * must be non-null.
     */
    private void populateList(File[] files)
    {
        Hashtable<Integer, String> content = new Hashtable<Integer, String>();

        int index = FIRST_ITEM_INDEX;
        if (!currentDir.equals(rootDir) && currentDir.getParent() != null)
        {
            content.put(PARENT_INDEX, PARENT_DIR_NAME);
        }
        else
        {
            index = PARENT_INDEX;
        }

        for (int i = 0; i < files.length; i++)
        {
            content.put(index, files[i].getName());
            index++;
        }
        setListAdapter(new FileListAdapter(this, content));
    }

    /**
     * Non-directories leave currentDir, the title and the list unchanged and return false, so
     * choosing Open on a plain file does nothing.
     */
    private boolean openDirectory(File f)
    {
        if (f.isDirectory())
        {
            currentDir = f;
            setTitle(f.getAbsolutePath());
            populateList(f.listFiles());
            return true;
        }
        return false;
    }

    /**
     * Works depth-first so that children are removed before their directory, since File.delete
     * fails on a non-empty directory; delete results are ignored.
     */
    void deleteRecursively(File f)
    {
        if (f.isDirectory())
        {
            String[] filelist = f.list();
            File tmp;
            for (int i = 0; i < filelist.length; i++)
            {
                tmp = new File(f, filelist[i]);
                deleteRecursively(tmp);
            }
        }
        f.delete();
    }


    /**
     * Copies to destDir + "/" + name, so copying a file a.txt into /sdcard yields /sdcard/a.txt.
     * Directories are created if absent and their children are recursed into with the new path as
     * destination. I/O errors are printed and the copy carries on.
     */
    void copyRecursively(File toCopy, String destDir)
    {
        String dest = destDir + "/" + toCopy.getName();
        File copy = new File(dest);
        if (!toCopy.isDirectory())
        {
            FileChannel src = null;
            FileChannel dst = null;
            try
            {
                src = (new FileInputStream(toCopy)).getChannel();
                dst = (new FileOutputStream(copy)).getChannel();
                // Copies the whole source in one transfer, from position 0 for src.size() bytes.
                dst.transferFrom(src, 0, src.size());
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Both channels are closed in finally even if opening the second stream threw;
                // closing a stream's channel also closes the stream.
                closeQuietly(src);
                closeQuietly(dst);
            }
        }
        else
        {
            if (!copy.exists())
            {
                copy.mkdir();
            }

            File[] filelist = toCopy.listFiles();
            for (int i = 0; i < filelist.length; i++)
            {
                copyRecursively(filelist[i], dest);
            }
        }
    }

    /**
     * Skips null so it can be called when a stream failed to open before its channel was assigned.
     */
    private static void closeQuietly(FileChannel c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle afile)
    {
        super.onCreate(afile);
        // The parent of getFilesDir is the app's data directory, which becomes both the start and
        // the top of browsing.
        rootDir = new File(getFilesDir().getParent());
        openDirectory(rootDir);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case DIALOG_PATH_ENTRY:
                LayoutInflater factory = LayoutInflater.from(this);
                final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
                return new AlertDialog.Builder(InternalFileManager.this).setTitle("File Path Entry Dialog").setView(textEntryView)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                EditText editText = (EditText) textEntryView.findViewById(R.id.filepath_edit);
                                File file = new File(editText.getText().toString());
                                copyRecursively(file, currentDir.getPath());
                                // Reopening currentDir rebuilds the list so the copied entry
                                // appears.
                                openDirectory(currentDir);
                                Toast.makeText(InternalFileManager.this, "Copy to SDCard", Toast.LENGTH_SHORT).show();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                            }
                        }).create();
        }
        return null;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // getItem returns the name stored for this position in the adapter's Hashtable.
        final String itemname = (String) l.getAdapter().getItem(position);
        if (itemname.equals(PARENT_DIR_NAME))
        {
            navigateUp();
            return;
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                File f = new File(currentDir.getAbsolutePath() + "/" + itemname);
                String toastString = null;
                // Cases follow the order of the items array below: 0 Open, 1 Delete, 2 Copy.
                switch (item)
                {
                    case 0:
                        openDirectory(f);
                        break;
                    case 1:
                        deleteRecursively(f);
                        // Reopening the same path rebuilds the listing without the deleted entry.
                        openDirectory(new File(currentDir.getAbsolutePath()));
                        toastString = "Deleted";
                        break;
                    case 2:
                        // Copies go to the root of external storage.
                        String destDir = Environment.getExternalStorageDirectory().toString();
                        copyRecursively(f, destDir);
                        toastString = "Copy to SDCard";
                        break;
                    default:
                        return;
                }
                if (toastString != null)
                {
                    Toast.makeText(InternalFileManager.this, toastString, Toast.LENGTH_SHORT).show();
                }
            }
        };

        String[] items =
        { "Open", "Delete", "Copy" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, listener);
        // show() returns the created dialog, so its list background can be set after it is
        // displayed.
        builder.show().getListView().setBackgroundColor(Color.WHITE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case MENU_IMPORT_ID:
                showDialog(DIALOG_PATH_ENTRY);
                break;
        }

        // Always defers to the superclass, even after handling the import item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        // Clearing first keeps the menu from gaining a duplicate item each time it is prepared.
        menu.clear();

        menu.add(0, MENU_IMPORT_ID, 1, "Import File");
        return super.onPrepareOptionsMenu(menu);
    }

    class FileListAdapter extends BaseAdapter
    {
        /**
         * Keys run contiguously from 0, as populateList assigns them, so size() equals the row
         * count.
         */
        private Hashtable<Integer, String> entries;
        private Context                 context;

        public FileListAdapter(Context context, Hashtable<Integer, String> entries)
        {
            super();
            this.entries = entries;
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return entries.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns null for a position that has no key.
            return entries.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            String fileName = entries.get(position);
            File file;
            if (fileName.equals(PARENT_DIR_NAME))
            {
                // The ".." row resolves to currentDir itself, so it always gets the directory
                // icon.
                file = new File(currentDir.getAbsolutePath());
            }
            else
            {
                file = new File(currentDir.getAbsolutePath() + "/" + fileName);
            }

            // The trailing separator is removed for display only; the File was already resolved
            // above.
            if (fileName.endsWith(File.separator))
            {
                fileName = new String(fileName.substring(0, fileName.length() - 1));
            }

            if (convertView == null)
            {
                // Inflates a new row only when there is no recycled view to reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.find_cate_item, null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.fc_icon);
            TextView tv = (TextView) convertView.findViewById(R.id.fc_text);

            tv.setText(fileName);
            if (file.isDirectory())
            {
                iv.setBackgroundResource(R.drawable.ic_menu_archive);
            }
            else
            {
                iv.setBackgroundResource(R.drawable.ic_menu_compose);
            }
            return convertView;
        }

    }
}
