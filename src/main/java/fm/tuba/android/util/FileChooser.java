/*
 * Shows a full-screen dialog listing the readable subdirectories and files of one directory,
 * starting at the external storage root, with files optionally filtered by name suffix. refresh
 * rebuilds the list for a directory and stores it as currentPath. The list entries are bare names
 * that getChosenFile and the adapter resolve against currentPath. Tapping a directory or ".."
 * lists it in place; tapping a file hands it to the listener once, clears the listener and
 * dismisses the dialog. Setters return this for chaining.
 */
package fm.tuba.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fm.tuba.android.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

public class FileChooser
{
    private final Dialog dialog;
    private final ListView list;

    private FileSelectedListener fileListener;
    private File currentPath;

    /**
     * Listed first in any directory that has a parent; getChosenFile maps it to the parent of
     * currentPath.
     */
    private static final String PARENT_DIR = "..";
    private String extension = null;

    public interface FileSelectedListener
    {
        void fileSelected(File file);
    }

    /**
     * Both the extension and the file name are lowercased and matched as a suffix. So "MP3"
     * accepts "Song.mp3", and also "clipmp3" since no dot is required; null turns filtering off.
     */
    public FileChooser setExtension(String extension)
    {
        this.extension = (extension == null) ? null :
                extension.toLowerCase();
        return this;
    }

    public FileChooser setFileListener(FileSelectedListener fileListener)
    {
        this.fileListener = fileListener;
        return this;
    }

    public FileChooser(final Activity activity)
    {
        dialog = new Dialog(activity);
        list = new ListView(activity);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int which, long id)
            {
                String fileChosen = (String) list.getItemAtPosition(which);
                File chosenFile = getChosenFile(fileChosen);
                if(chosenFile.isDirectory())
                {
                    refresh(chosenFile, activity);
                }
                else
                {
                    if(fileListener != null)
                    {
                        fileListener.fileSelected(chosenFile);
                        // Cleared after one use, so a later file pick on this chooser calls
                        // nothing until setFileListener runs again.
                        fileListener = null;
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(list);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The first listing is built here, before setExtension can be called on the new object, so
        // a filter set later applies from the next navigation.
        refresh(Environment.getExternalStorageDirectory(), activity);
    }

    public void showDialog()
    {
        dialog.show();
    }

    private void refresh(File path, Activity activity)
    {
        this.currentPath = path;
        // A missing path leaves the dialog's list and title as they were.
        if (path.exists())
        {
            File[] dirs = path.listFiles(new FileFilter()
            {
                public boolean accept(File file)
                {
                    // Unreadable directories are hidden; files go through the second filter.
                    return (file.isDirectory() && file.canRead());
                }
            });
            File[] files = path.listFiles(new FileFilter()
            {
                public boolean accept(File file)
                {
                    if (!file.isDirectory())
                    {
                        //noinspection RedundantIfStatement
                        if (!file.canRead())
                        {
                            return false;
                        }
                        else if (extension == null)
                        {
                            return true;
                        }
                        else
                        {
                            return file.getName().toLowerCase().endsWith(extension);
                        }
                    }
                    else
                    {
                        return false;
                    }
                }
            });

            // listFiles returns null on an I/O error or when path is not a directory, so both
            // arrays become empty.
            if (dirs == null) dirs = new File[0];
            if (files == null) files = new File[0];

            // convert to an array
            int i = 0;
            String[] fileList = null;
            File parent = path.getParentFile();
            // The filesystem root has no parent and so gets no ".." entry. For example, 3
            // directories and 2 files under a non-root path give 6 slots: ".." at 0, directories
            // at 1 to 3, files at 4 and 5.
            if (parent == null)
            {
                fileList = new String[dirs.length + files.length];
            }
            else
            {
                fileList = new String[dirs.length + files.length + 1];
                fileList[i++] = PARENT_DIR;
            }
            // File ordering compares paths; since all entries share this parent, that sorts them
            // by name, case-sensitively on Unix.
            Arrays.sort(dirs);
            Arrays.sort(files);
            for (File dir : dirs)
            {
                fileList[i++] = dir.getName();
            }
            for (File file : files)
            {
                fileList[i++] = file.getName();
            }

            // refresh the user interface
            dialog.setTitle(currentPath.getPath());
            list.setAdapter(new SimpleImageListAdapter(activity, fileList));
        }
    }

    private File getChosenFile(String fileChosen)
    {
        if (fileChosen.equals(PARENT_DIR))
        {
            return currentPath.getParentFile();
        }
        else
        {
            return new File(currentPath, fileChosen);
        }
    }

    /**
     * Binds each name to a row holding the name and a thumbnail, reusing rows through a
     * FileViewHolder stored as the view tag.
     */
    private class SimpleImageListAdapter extends ArrayAdapter<String>
    {
        public SimpleImageListAdapter(Context context, String[] items)
        {
            super(context, R.layout.file_chooser_item, items);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            FileViewHolder holder = null;

            if (convertView == null)
            {
                final LayoutInflater inflater = LayoutInflater.from(getContext());

                convertView = inflater.inflate(R.layout.file_chooser_item, parent, false);

                holder = new FileViewHolder();
                holder.mPath = convertView.findViewById(R.id.filechooser_textview);
                holder.mThumbnail = convertView.findViewById(R.id.filechooser_imageview);

                convertView.setTag(holder);
            }
            else
            {
                holder = (FileViewHolder) convertView.getTag();
            }

            String item = getItem(position);

            holder.mPath.setText(item);

            // Resolved against currentPath when the row is bound, so the adapter relies on refresh
            // having set currentPath to the listed directory.
            File file = new File(currentPath, item);

            // Glide decodes the entry as a bitmap into the thumbnail; a new load into a recycled
            // ImageView replaces any earlier request on that view.
            Glide.with(getContext()).load(file).asBitmap().into(holder.mThumbnail);

            return convertView;
        }

        private class FileViewHolder
        {
            ImageView mThumbnail;
            TextView mPath;
        }
    }
}
