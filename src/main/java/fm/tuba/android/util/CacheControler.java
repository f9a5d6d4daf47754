/*
 * Keeps downloaded bytes as files under an app directory on external storage, in three areas
 * chosen by CacheMode: the base directory, a "_session/" area that each initialize empties, and a
 * "_permanent/" area. Files that cacheFile writes in a non-permanent mode are tracked in
 * cashedFilesList, oldest first, with their sizes. The oldest are deleted once the total would
 * pass 5 MB. initialize must run before cacheFile, because loadState creates that list from JSON
 * in SharedPreferences and deletes untracked files on disk. Each change to the list schedules a
 * background save of the list back to those preferences.
 */
package fm.tuba.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Pair;

import fm.tuba.android.util.FileDownloader.CacheMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONArray;

public class CacheControler
{
    private static final String PERMANENT_DIRECTORY = "_permanent/";
    private static final String PER_SESSION_DIRECTORY = "_session/";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; the long suffix on the first factor makes the whole
     * product long arithmetic.
     */
    private static final long MAX_CACHE_SIZE = 1024l * 1024 * 5;//5MB

    private static final boolean DEBUG = false;

    /**
     * Sum of the sizes in cashedFilesList; cacheFile, removeFileFromCache and loadState adjust the
     * sum and the list together.
     */
    private long totalCacheSize;
    /**
     * Path and byte size of each tracked file in write order, so element 0 is evicted first; null
     * until loadState runs.
     */
    private Vector<Pair<String, Integer>> cashedFilesList = null;
    private String baseCasheDirPath = "/cache/TubaCore/.cached/";
    private boolean cacheDisabled = false;

    private final Context context;

    private final HashMap<String, String> urlToIdTable = new HashMap<>();

    public CacheControler(Context context)
    {
        this.context = context;
        // Without mounted external storage, cacheFile does nothing, yet the path is still set
        // because storePermanentFile, isFileCached and loadFileFromCache do not check
        // cacheDisabled.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            baseCasheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/.cached/";
        }
        else
        {
            cacheDisabled = true;
            baseCasheDirPath = "/Android/data/" + context.getPackageName() + "/.cached/";
        }
    }

    public synchronized void initialize()
    {
        if(!new File(baseCasheDirPath).exists())
        {
            new File(baseCasheDirPath).mkdirs();
        }

        //clean old per session files
        cleanSessionCacheFiles();

        // Runs after the session directory has been renamed away, so listed session paths fail the
        // exists check and drop out of the reloaded list.
        loadState();
    }

    /**
     * Permanent mode writes straight to the permanent area with no tracking or size limit. Other
     * modes evict first, then replace any file of the same name, write the new file and record it.
     * A failed write is swallowed and leaves the list unchanged, but a state save is still
     * requested.
     */
    public synchronized void cacheFile(String fileURL, byte[] contets, CacheMode mode) throws IOException
    {
        if(cacheDisabled || mode == CacheMode.MODE_NO_CACHE)
        {
            return;
        }

        if(mode == CacheMode.MODE_PERMANENT)
        {
            storePermanentFile(fileURL, contets);
            return;
        }

        // With 4.5 MB tracked and a 1 MB file, 5.5 MB exceeds the cap, so entries go until the sum
        // fits; a file over 5 MB empties the list and is still written.
        while(	cashedFilesList.size() > 0 &&
                totalCacheSize + contets.length > MAX_CACHE_SIZE)
        {
            try{ new File(cashedFilesList.firstElement().first).delete(); }
            catch(Throwable th) { }

            // The size is subtracted even if the delete failed, so the count follows the list, not
            // the disk.
            totalCacheSize -= cashedFilesList.firstElement().second;
            cashedFilesList.removeElementAt(0);
        }

        String filePath = getFilePathFromName(fileURL, mode);

        createPathIfNotExists(filePath);

        // Drops an older copy of this name and its list entry before writing; this runs after
        // eviction, so the old copy's size still counted while evicting.
        removeFileFromCache(fileURL, mode);
        try
        {
            File fc = new File(filePath);

            FileOutputStream fos = new FileOutputStream(fc);
            try
            {
                fos.write(contets);
                fos.flush();
            }
            finally
            {
                fos.close();
            }

            cashedFilesList.add(new Pair<String, Integer>(filePath, contets.length));
            totalCacheSize += contets.length;

        }catch(Throwable th)
        {
        }

        //request saving list to preferences
        requestSaveState();
    }

    /**
     * Retries mkdirs up to 100 times and stops as soon as the parent exists, for example when
     * another thread creates it in between; a path with no parent throws inside the try and is
     * only printed.
     */
    private void createPathIfNotExists(String filePath)
    {
        //try to create directory for file
        try
        {
            File fc = new File(filePath);
            if(!fc.getParentFile().exists())
            {
                int counter = 0;
                while(!fc.getParentFile().exists() && !fc.getParentFile().mkdirs() && counter < 100)
                {
                    counter++;
                }
            }
        }catch (Throwable th)
        {
            th.printStackTrace();
        }
    }

    public void storePermanentFile(String fileName, ByteArrayOutputStream byteStream) throws IOException
    {
        storePermanentFile(fileName, byteStream.toByteArray());
    }

    public void storePermanentFile(String fileName, byte[] b) throws IOException
    {
        // Not synchronized and not tracked: permanent files do not count toward the 5 MB limit,
        // ignore cacheDisabled and are skipped by removeLostFilesFromDir. An existing file is
        // overwritten.
        String filePath = baseCasheDirPath + PERMANENT_DIRECTORY + fileName;

        createPathIfNotExists(filePath);

        File fc = new File(filePath);
        fc.createNewFile();

        FileOutputStream fos = new FileOutputStream(filePath);
        try
        {
            fos.write(b);
            fos.flush();
        }
        finally
        {
            fos.close();
        }
    }

    /**
     * Checks only the disk, not cashedFilesList, so permanent files also count.
     */
    public synchronized boolean isFileCached(String fileName, CacheMode mode)
    {
        String filePath = getFilePathFromName(fileName, mode);
        return new File(filePath).exists();
    }

    public byte[] loadFileFromCache(String fileName, CacheMode mode)
    {
        if(!isFileCached(fileName, mode))
            return null;

        // The file can be deleted between the check and this read, since this method is not
        // synchronized.
        return FileReader.read(getFilePathFromName(fileName, mode));
    }

    /**
     * Any mode other than per-session or permanent, including MODE_CACHE and MODE_NO_CACHE, maps
     * to the base directory itself.
     */
    private String getFilePathFromName(String fileName, CacheMode mode)
    {
        String filePath;
        if(mode == CacheMode.MODE_CACHE_PER_SESSION)
        {
            filePath = baseCasheDirPath + PER_SESSION_DIRECTORY + fileName;
        }
        else if(mode == CacheMode.MODE_PERMANENT)
        {
            filePath = baseCasheDirPath + PERMANENT_DIRECTORY + fileName;
        }
        else
        {
            filePath = baseCasheDirPath + fileName;
        }
        return filePath;
    }

    public void removeFileFromCache(String fileName)
    {
        this.removeFileFromCache(fileName, CacheMode.MODE_CACHE);
    }

    public synchronized void removeFileFromCache(String fileName, CacheMode mode)
    {
        if(!isFileCached(fileName, mode))
        {
            return;
        }

        String fileToRemove = getFilePathFromName(fileName, mode);

        new File(fileToRemove).delete();

        // Leaving the loop right after remove keeps the for-each from touching the changed Vector,
        // which would throw ConcurrentModificationException; only the first matching entry goes.
        for (Pair<String, Integer> pair : cashedFilesList)
        {
            if(pair.first.equals(fileToRemove))
            {
                cashedFilesList.remove(pair);
                totalCacheSize -= pair.second;
                break;
            }
        }
    }

    /**
     * Expects cacheJson as [[path, size], ...]. Entries whose file is gone are skipped, and a
     * parse error ends reading but keeps the entries already added. Kept absolute paths are joined
     * with "¦", and everything else under the base directory is deleted.
     */
    private void loadState()
    {
        cashedFilesList = new Vector<Pair<String, Integer>>();
        totalCacheSize = 0;

        SharedPreferences sp = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        String cacheJSON = sp.getString("cacheJson", null);

        StringBuilder allFilesToIgnore = new StringBuilder();

        if (cacheJSON != null)
        {
            try
            {
                int size;

                JSONArray jsonArray = new JSONArray(cacheJSON);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONArray jo = jsonArray.getJSONArray(i);
                    String path = jo.getString(0);
                    File file = new File(path);

                    if (file.exists())
                    {
                        size = jo.getInt(1);
                        cashedFilesList.add(new Pair<String, Integer>(path, size));
                        totalCacheSize += size;

                        // Matching later is by substring, so a path that is a prefix of a kept
                        // path also survives.
                        allFilesToIgnore.append(file.getAbsolutePath()).append("¦");
                    }
                }
            }
            catch (Throwable th)
            {
            }
        }

        removeLostFilesFromDir(baseCasheDirPath, allFilesToIgnore.toString());
    }

    private boolean removeLostFilesFromDir(String dir, String allFilesToIgnore)
    {
        // substring(0, 10) of "_permanent/" is "_permanent", so the permanent directory and
        // everything under it is neither scanned nor deleted.
        if(dir.startsWith(baseCasheDirPath + PERMANENT_DIRECTORY.substring(0, 10)))
            return false;

        // Counts the entries still present; the count drops for each deleted file and for each
        // subdirectory removed whole. For example, 3 entries with 2 unlisted files deleted and 1
        // subdirectory emptied reach 0, so this directory is deleted and true is returned.
        int endsOK = 0;
        File directory = new File(dir);
        String list[] = directory.list();

        if(list == null)
        {
            return false;
        }

        endsOK = list.length;
        for (String i : list)
        {
            File file = new File(dir + "/" + i);

            if(file.isDirectory())
            {
                if(removeLostFilesFromDir(file.getAbsolutePath(), allFilesToIgnore))
                {
                    endsOK--;
                }
            }
            else
            {
                if(!allFilesToIgnore.contains(file.getAbsolutePath()))
                {
                    if(file.delete())
                        endsOK--;
                }
            }
        }

        if(endsOK <= 0)
        {
            return directory.delete();
        }

        return false;
    }


    /**
     * Read and written under this object's monitor so that concurrent save requests coalesce.
     */
    protected volatile boolean saveThreadRunning = false;
    protected volatile boolean saveNewRequestsWaiting = false;

    /**
     * Each call starts a low-priority thread. If a save is already running, the thread only marks
     * a pending request and ends. The running saver then starts one more save when done, so
     * requests arriving during a save collapse into a later save that reads the newest list.
     */
    private void requestSaveState()
    {
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                //only one thread will be saving
                synchronized (CacheControler.this)
                {
                    if(saveThreadRunning)
                    {
                        saveNewRequestsWaiting = true;
                        return;
                    }
                    saveThreadRunning = true;
                }

                JSONArray json = new JSONArray();

                // Serializes a copy, so cacheFile can change the list meanwhile.
                Vector<Pair<String, Integer>> listCopy = (Vector<Pair<String, Integer>>) cashedFilesList.clone();

                for (Pair<String, Integer> path : listCopy)
                {
                    JSONArray row = new JSONArray();
                    row.put(path.first);
                    row.put(path.second);
                    json.put(row);
                }

                SharedPreferences.Editor edit = context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit();
                edit.putString("cacheJson", json.toString());
                edit.apply();

                boolean runAgain;
                synchronized (CacheControler.this)
                {
                    saveThreadRunning = false;
                    runAgain = saveNewRequestsWaiting;
                    saveNewRequestsWaiting = false;
                }

                    //run one again if needed
                if(runAgain)
                {
                    requestSaveState();
                }
            }
        };
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    public String getBaseCasheDirPath()
    {
        return baseCasheDirPath;
    }

    public void cleanSessionCacheFiles()
    {
        final File toClean = new File(baseCasheDirPath + PER_SESSION_DIRECTORY);

        final File toDelete = new File(baseCasheDirPath + PER_SESSION_DIRECTORY.substring(0, PER_SESSION_DIRECTORY.length() - 1) + "_old");

        // Renaming first lets new session files go into a fresh "_session/" at once while the old
        // ones are deleted on a background thread. The rename result is ignored, and deleteDir
        // clears whatever "_session_old" holds.
        toClean.renameTo(toDelete);

        Thread thread = new Thread()
        {
            public void run()
            {
                deleteDir(toDelete);
            }
        };
        thread.start();
    }


    /**
     * Depth first: the contents go before the directory itself, since a non-empty directory cannot
     * be deleted; failed deletes are ignored.
     */
    private void deleteDir(File dir)
    {
        if(!dir.exists())
            return;

        File[] files = dir.listFiles();

        if(files == null)
            return;

        for(File file : files)
        {
            if (file.isDirectory())
            {
                deleteDir(file);
            }
            else
            {
                file.delete();
            }
        }
        dir.delete();
    }

    public String assignUidToURL(String url)
    {
        if(urlToIdTable.containsKey(url))
            return urlToIdTable.get(url);

        // Two random UUIDs give a 72-character id; the same URL returns the same id for the life
        // of this object.
        String uid = UUID.randomUUID().toString() + UUID.randomUUID().toString();
        urlToIdTable.put(url, uid);
        return uid;
    }
}
