/*
 * Keeps three section catalogs in memory, saves them as JSON beside a version file under the app's
 * files directory, and refreshes them from Firebase Storage. load() either trusts the saved
 * catalogs, requests download URLs for every known file, or rebuilds from scratch by downloading
 * section lists, then each tutorial.xml, then each file a parsed tutorial names. A pass ends when
 * the three pending task maps are empty. The package-visible fields, advanceSync() and
 * saveSections() are the state shared with the two URL listeners, and resume() restarts what
 * failed.
 */
package com.norvero.shapicalx.tutorials;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageTask;
import com.google.gson.Gson;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.enums.StoreTarget;
import com.norvero.shapicalx.firebase.StorageClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Drives two passes over the three tutorial sections. LOAD fetches the section lists, then each
 * tutorial.xml, then that tutorial's files. UPDATE fetches again everything the saved catalogs
 * list. Completion arrives through onComplete(), and each task is matched back to its purpose by the
 * pending map that holds it.
 */
public class TutorialManager implements OnCompleteListener<FileDownloadTask.TaskSnapshot> {
    /**
     * The getters and handlers index this map directly, so all three section keys must stay
     * present; load() swaps in a fresh map and loadSavedSections() replaces entries one by one.
     */
    private Map<TutorialSection, TutorialCatalog> sections = new HashMap<TutorialSection, TutorialCatalog>() {
        {
            put(TutorialSection.HOW_TO, new TutorialCatalog());
            put(TutorialSection.BECOME_A_PRO, new TutorialCatalog());
            put(TutorialSection.FEATURED, new TutorialCatalog());
        }
    };
    /**
     * Both maps are keyed by a tutorial's full path (section folder plus list line) and are filled
     * before downloadTutorialXml(), so onTutorialXmlDownloaded() can find its section and list
     * position.
     */
    private Map<String, TutorialSection> sectionByPath = new HashMap<>();
    private Map<String, Integer> indexByPath = new HashMap<>();

    /**
     * Handlers find entries only if onComplete() receives the same task object that was stored as
     * the key; allTasksDone() is true once all three maps are empty.
     */
    private Map<Task, TutorialFile> pendingFileTasks = new HashMap<>();
    private Map<Task, TutorialSection> pendingSectionTasks = new HashMap<>();
    private Map<Task, String> pendingTutorialTasks = new HashMap<>();
    /**
     * Holds the URL-request tasks made by enqueueDownload(); isDownloadQueueEmpty() reports on it
     * and reset() clears it.
     */
    Map<Task, TutorialFile> pendingDownloads = new HashMap<>();

    // Обновление каталога
    Map<TutorialFile, ResourceType> resourceTypes = new HashMap<>(); // по файлу возвращает тип ресурса
    /**
     * advanceSync() drains these in order: changed sections first, then changed tutorials, then
     * pending images.
     */
    Set<Tutorial> changedTutorials = new HashSet<>();
    Set<TutorialSection> changedSections = new HashSet<>();
    /**
     * flushChangedTutorials() drops a tutorial's entry, because reloading its tutorial.xml starts
     * all its files again.
     */
    Map<Tutorial, List<TutorialFile>> imagesByTutorial = new HashMap<>(); // список файлов к загрузке по Tutorial
    /**
     * Capacity 3 matches the one list file per section that enqueueAllFiles() adds; tutorialByFile
     * maps each XML and image file to its owning tutorial.
     */
    Map<TutorialFile, TutorialSection> sectionByFile = new HashMap<>(3);
    Map<TutorialFile, Tutorial> tutorialByFile = new HashMap<>();
    /**
     * Filled by enqueueAllFiles() and read by flushChangedTutorials() to restore sectionByPath
     * before a tutorial.xml is fetched again.
     */
    private Map<Tutorial, TutorialSection> sectionByTutorial = new HashMap<>();

    /**
     * Only failures that pass isNotFoundError() are recorded here; a failure with any other code
     * is not recorded, so it does not stop noFailures() from returning true.
     */
    private List<TutorialSection> sectionsToRetry = new ArrayList<>(3);
    private List<String> tutorialPathsToRetry = new ArrayList<>();
    private List<TutorialFile> filesToRetry = new ArrayList<>();

    /**
     * resume() enqueues each file in filesToLoad and then clears it; filesToDelete is read by
     * deleteObsoleteFiles() and emptied only by reset().
     */
    List<TutorialFile> filesToLoad = new ArrayList<>();
    List<TutorialFile> filesToDelete = new ArrayList<>();

    /**
     * While true and the saved catalogs load, load() starts a full URL check; it turns false on
     * the fresh-download path, after a successful update pass, or in advanceSync()'s final branch.
     */
    private boolean firstLoad = true;
    /**
     * Once true, loadSavedSections() returns true without reading disk, so the in-memory catalogs
     * are kept; reset() leaves it unchanged.
     */
    boolean loadComplete = false;
    /**
     * enqueueDownload() picks one of these by action; both are given this manager.
     */
    private final OnCompleteListener<StorageMetadata> loadListener = new TutorialDownloadListener(this);
    private final OnCompleteListener<StorageMetadata> updateListener = new TutorialDownloadHandler(this);

    private Context context;
    private EditorController appConfig;

    private StorageClient firebaseHelper;

    /**
     * action selects the handler in onComplete(); while it is NONE, completions are ignored.
     */
    TutorialsListener listener;
    TutorialsAction action;

    /**
     * No I/O happens here; the getters work on the empty catalogs until load() fills them.
     */
    public TutorialManager(Context context, StorageClient firebase, EditorController config) {
        this.context = context;
        firebaseHelper = firebase;
        appConfig = config;
    }

    /**
     * Creates the section folder if needed, ignoring the mkdirs() result, and names the list file
     * inside it.
     */
    private File getSectionListFile(TutorialSection section) {
        File dir = new File(context.getFilesDir(), StoreTarget.TUTORIALS.getFolderName() + section.getFolder());
        dir.mkdirs();
        return new File(dir, "tutorials.list");
    }

    /**
     * Goes through getTutorialDir(), so the tutorial's folder is created as a side effect.
     */
    private File getTutorialFile(String path) {
        return new File(getTutorialDir(path), "tutorial.xml");
    }

    /**
     * Requests only a download URL, not the file; any action other than LOAD, including NONE,
     * routes the result to updateListener.
     */
    private void enqueueDownload(TutorialFile file) {
        String name = file.getUrl();
        Task task;
        if (action == TutorialsAction.LOAD) {
            task = firebaseHelper.getDownloadUrl(name, loadListener);
        } else {
            task = firebaseHelper.getDownloadUrl(name, updateListener);
        }
        pendingDownloads.put(task, file);
    }

    /**
     * Each task is cast to StorageTask and cancelled; the caller clears the map afterwards.
     */
    private void cancelTasks(Collection<Task> tasks) {
        // The raw double cast compiles for any key type; every key stored in the pending maps
        // comes from uploadFile(), which returns a StorageTask.
        for (StorageTask task: (Collection<StorageTask>) (Collection) tasks)
            task.cancel();
    }

    /**
     * A null exception or any other exception type fails the instanceof test and gives false.
     */
    boolean isNotFoundError(Exception ex) {
        if (ex instanceof StorageException) {
            // -13030: retry limit exceeded
            return ((StorageException)ex).getErrorCode() == -13030;
        } else {
            return false;
        }
    }

    /**
     * For path P the folder is filesDir/<TUTORIALS folder>P/, created on every call.
     */
    private File getTutorialDir(String path) {
        File dir = new File(context.getFilesDir(), StoreTarget.TUTORIALS.getFolderName() + path + "/");
        dir.mkdirs();
        return dir;
    }

    /**
     * Line order is kept because callers use each line's index as the tutorial's level; blank
     * lines are skipped, and null is returned on any read error.
     */
    private List<String> readSectionList(TutorialSection section) {
        File file = new File(sections.get(section).getInfo().getName());
        try {
            FileInputStream fis = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String line;
            List<String> list = new ArrayList<>();
            while ((line = br.readLine()) != null) {
                if (!line.isEmpty())
                    list.add(line);
            }
            br.close();
            return list;
        } catch (java.io.FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (java.io.IOException ex1) {
            ex1.printStackTrace();
        }
        return null;
    }

    /**
     * Only the retry record matters here; a successful file needs no further step.
     */
    private void onFileDownloaded(final Task<FileDownloadTask.TaskSnapshot> task) {
        TutorialFile file = pendingFileTasks.get(task);
        pendingFileTasks.remove(task);

        if (!task.isSuccessful() && isNotFoundError(task.getException()))
            filesToRetry.add(file);
    }

    /**
     * The file's name is used as the local destination path, and this manager is passed as the
     * completion listener.
     */
    private void startDownload(TutorialFile file) {
        String url = file.getUrl();
        File destFile = new File(file.getName());
        StorageTask<FileDownloadTask.TaskSnapshot> task = firebaseHelper.uploadFile(url, destFile, this);
        pendingFileTasks.put(task, file);
    }

    /**
     * Success chains straight into reading the saved list and fetching every tutorial it names.
     */
    private void onSectionListDownloaded(final Task<FileDownloadTask.TaskSnapshot> task) {
        TutorialSection section = pendingSectionTasks.get(task);
        pendingSectionTasks.remove(task);

        if (task.isSuccessful()) {
            loadSectionTutorials(section);
        } else if (isNotFoundError(task.getException())) {
            sectionsToRetry.add(section);
        }
    }

    /**
     * Writes to the path stored as the section info's name, the same path readSectionList() reads.
     */
    private void downloadSectionList(TutorialSection section) {
        TutorialFile info = sections.get(section).getInfo();
        String url = info.getUrl();
        File dest = new File(info.getName());
        StorageTask<FileDownloadTask.TaskSnapshot> task = firebaseHelper.uploadFile(url, dest, this);
        pendingSectionTasks.put(task, section);
    }

    /**
     * The remote path is tutorials/<path>/tutorial.xml, while the local copy goes into
     * getTutorialDir(path).
     */
    private void downloadTutorialXml(String path) {
        String tutorialPath = "tutorials/" + path + "/tutorial.xml";
        File destFile = getTutorialFile(path);
        StorageTask<FileDownloadTask.TaskSnapshot> task = firebaseHelper.uploadFile(tutorialPath, destFile, this);
        pendingTutorialTasks.put(task, path);
    }

    /**
     * If parsing returns null the catalog slot is left as it was and nothing is retried.
     */
    private void onTutorialXmlDownloaded(final Task<FileDownloadTask.TaskSnapshot> task) {
        String path = pendingTutorialTasks.get(task);
        pendingTutorialTasks.remove(task);

        if (task.isSuccessful()) {
            File srcFile = getTutorialFile(path);
            TutorialParser parser = new TutorialParser();
            Tutorial tutorial = parser.parse(srcFile);
            if (sectionByPath.get(path) == TutorialSection.BECOME_A_PRO)
                Log.d("", "");
            if (tutorial != null) {
                // The id is the text after the last separator, so with "/" a path "x/y" gives "y";
                // the base folder gets a trailing slash.
                tutorial.setLocation(path.substring(path.lastIndexOf(File.separator) + 1),sectionByPath.get(path), getTutorialDir(path).getAbsolutePath() + "/");
                // These downloads join pendingFileTasks, so the pass does not finish before the
                // tutorial's files do.
                for (TutorialFile f: tutorial.getAllFiles()) {
                    startDownload(f);
                }
                // Unboxing needs indexByPath to hold this path; every caller of
                // downloadTutorialXml() sets it first.
                tutorial.setLevel(indexByPath.get(path));
                sections.get(sectionByPath.get(path)).setTutorial(tutorial.getLevel(), tutorial);
            }
        } else if (isNotFoundError(task.getException())) {
            tutorialPathsToRetry.add(path);
        }
    }

    /**
     * resize() makes one slot per line and each line's index becomes its level, so lines "a","b"
     * give levels 0 and 1.
     */
    private void loadSectionTutorials(TutorialSection section) {
        List<String> tutorialNames = readSectionList(section);
        if (tutorialNames != null && !tutorialNames.isEmpty()) {
            sections.get(section).resize(tutorialNames.size());
            int idx = 0;
            for (String path: tutorialNames) {
                String fullPath = section.getFolder() + path;
                sectionByPath.put(fullPath, section);
                indexByPath.put(fullPath, idx);
                downloadTutorialXml(fullPath);
                idx++;
            }
        }
    }

    /**
     * Switches to UPDATE before enqueueing so enqueueDownload() picks updateListener, and tags
     * each file with its type and owner for lookup when its URL result returns.
     */
    private void enqueueAllFiles() {
        action = TutorialsAction.UPDATE;

        resourceTypes.clear();
        for (TutorialSection section: TutorialSection.values()) {
            TutorialFile sectionFile = sections.get(section).getInfo();
            resourceTypes.put(sectionFile, ResourceType.SECTION_FILE);
            sectionByFile.put(sectionFile, section);
            enqueueDownload(sectionFile);
            List<Tutorial> tutorials = sections.get(section).getTutorials();
            for (Tutorial tutorial: tutorials) {
                if (tutorial == null)
                    continue;
                TutorialFile xmlFile = tutorial.getXmlFile();
                resourceTypes.put(xmlFile, ResourceType.TUTORIAL_FILE);
                tutorialByFile.put(xmlFile, tutorial);
                sectionByTutorial.put(tutorial, section);
                enqueueDownload(xmlFile);
                Collection<TutorialFile> images = tutorial.getAllFiles();
                if (!images.isEmpty()) {
                    for (TutorialFile image: images) {
                        resourceTypes.put(image, ResourceType.IMAGE_FILE);
                        tutorialByFile.put(image, tutorial);
                        enqueueDownload(image);
                    }
                }
            }
        }
    }

    /**
     * A task sits in only one map, so at most one branch runs; the final check runs after every
     * completion.
     */
    private void onLoadTaskComplete(Task<FileDownloadTask.TaskSnapshot> task) {
        if (pendingSectionTasks.containsKey(task)) {
            onSectionListDownloaded(task);
        }
        if (pendingTutorialTasks.containsKey(task)) {
            onTutorialXmlDownloaded(task);
        }
        if (pendingFileTasks.containsKey(task)){
            onFileDownloaded(task);
        }

        if (allTasksDone()) {
            if (noFailures()) {
                // action is still LOAD, so these URL requests go to loadListener.
                enqueueFilesForAllSections();
            } else {
                listener.onActionFinished(action, false);
            }
        }
    }

    private File getVersionFile() {
        return new File(context.getFilesDir(), StoreTarget.TUTORIALS.getFolderName() + "tutorialVersion.ver");
    }

    /**
     * Section lists go to onSectionUpdated() instead of loadSectionTutorials(), so known tutorials
     * keep their objects; a failed pass sets firstLoad so the next load() checks again, and
     * catalogs are saved only on success.
     */
    private void onUpdateTaskComplete(Task<FileDownloadTask.TaskSnapshot> task) {
        if (pendingSectionTasks.containsKey(task))
            onSectionUpdated(task);
        if (pendingTutorialTasks.containsKey(task))
            onTutorialXmlDownloaded(task);
        if (pendingFileTasks.containsKey(task)) {
            onFileDownloaded(task);
        }

        if (allTasksDone()) {
            boolean success = noFailures();
            firstLoad = !success;
            if (success) {
                loadComplete = true;
                saveSections();
            }
            listener.onActionFinished(action, success);
        }
    }

    /**
     * Rebuilds the section in the new list order: known ids keep their object with a new level,
     * unknown ids get a null slot and a fresh XML download. Example: old a,b and new list b,c
     * gives b at 0, c fetched into slot 1, and a dropped. A null list returns early with nothing
     * retried.
     */
    private void onSectionUpdated(final Task<FileDownloadTask.TaskSnapshot> task) {
        TutorialSection section = pendingSectionTasks.get(task);
        pendingSectionTasks.remove(task);

        if (task.isSuccessful()) {
            TutorialCatalog sectionObj = sections.get(section);
            Map<String, Tutorial> tutorials = sectionObj.getTutorialsById();
            List<Tutorial> tutorialList = new ArrayList<>();
            List<String> namesToLoad = new ArrayList<>();
            List<Integer> levelsToLoad = new ArrayList<>();
            List<String> newTutorials = readSectionList(section);
            if (newTutorials == null)
                return;
            for (int i = 0; i < newTutorials.size(); i++) {
                String tutorialId = newTutorials.get(i);
                if (tutorials.containsKey(tutorialId)) {
                    Tutorial tutorial = tutorials.get(tutorialId);
                    tutorial.setLevel(i);
                    tutorialList.add(tutorial);
                } else {
                    namesToLoad.add(tutorialId);
                    levelsToLoad.add(i);
                    tutorialList.add(null); // заглушка
                }
            }
            sectionObj.setTutorials(tutorialList);

            for (int i = 0; i < namesToLoad.size(); i++) {
                String path = namesToLoad.get(i);
                String loadPath = section.getFolder() + path;
                sectionByPath.put(loadPath, section);
                indexByPath.put(loadPath, levelsToLoad.get(i));
                downloadTutorialXml(loadPath);
            }
            // Also starts XML and image downloads for any tutorials marked as changed.
            flushChangedTutorials();
        } else if (isNotFoundError(task.getException())) {
            sectionsToRetry.add(section);
        }
    }

    private boolean allTasksDone() {
        return pendingFileTasks.isEmpty() && pendingSectionTasks.isEmpty() && pendingTutorialTasks.isEmpty();
    }

    private boolean noFailures() {
        return sectionsToRetry.isEmpty() && tutorialPathsToRetry.isEmpty() && filesToRetry.isEmpty();
    }


    /**
     * Package-visible so the URL listeners can test whether their requests are done.
     */
    final boolean isDownloadQueueEmpty() {
        return pendingDownloads.isEmpty();
    }

    final boolean isUpdateQueueEmpty() {
        return filesToLoad.isEmpty();
    }

    /**
     * Lines are joined without separators and compared exactly with the string writeVersion()
     * writes; a missing file throws FileNotFoundException, an IOException, and gives false.
     */
    private boolean readVersionMatches() {
        try {
            FileInputStream fis = new FileInputStream(getVersionFile());
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            fis.close();

            return sb.toString().equals("1.00");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Covers the same files as enqueueAllFiles() but neither tags them nor changes action.
     */
    private void enqueueFilesForAllSections() {
        for (TutorialSection section: TutorialSection.values()) {
            TutorialCatalog catalog = sections.get(section);

            enqueueDownload(catalog.getInfo());
            Collection<Tutorial> tutorials = catalog.getTutorials();
            for (Tutorial tutorial: tutorials) {
                if (tutorial == null)
                    continue;
                enqueueDownload(tutorial.getXmlFile());
                Collection<TutorialFile> images = tutorial.getAllFiles();
                for (TutorialFile image: images) {
                    enqueueDownload(image);
                }
            }
        }
    }

    /**
     * The delete result is ignored and the list is not emptied, so a later call tries the same
     * files again.
     */
    private void deleteObsoleteFiles() {

        Iterator<TutorialFile> fileIterator = filesToDelete.iterator();
        while (fileIterator.hasNext()) {
            TutorialFile file = fileIterator.next();
            File f = new File(file.getName());
            f.delete();
        }
    }

    /**
     * Opened with append false, so the file is overwritten rather than extended.
     */
    private void writeVersion() {
        try {
            FileOutputStream fos = new FileOutputStream(getVersionFile(), false);
            OutputStreamWriter writer = new OutputStreamWriter(fos);
            String version = "1.00";
            writer.write(version);
            writer.close();
        } catch (java.io.IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The version is written before the catalogs, and a failed write of one section is logged
     * while the others are still written.
     */
    final void saveSections() {
        writeVersion();
        Gson gson = new Gson();
        for (TutorialSection sectionName: TutorialSection.values()) {
            TutorialCatalog tutorials = sections.get(sectionName);
            String str = gson.toJson(tutorials);
            try {
                File file = new File(context.getFilesDir(), StoreTarget.TUTORIALS.getFolderName() + sectionName.getFolder() + "tutorials");
                FileOutputStream fos = new FileOutputStream(file, false);
                OutputStreamWriter writer = new OutputStreamWriter(fos);
                writer.write(str);
                writer.close();
            } catch (java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns false at the first missing or unreadable section, leaving earlier sections already
     * replaced; load() then builds a new map anyway. linkStageFiles() runs on each parsed catalog
     * before it is stored.
     */
    private boolean loadSavedSections() {
        Gson gson = new Gson();
        if (loadComplete)
            return true;
        for (TutorialSection section: TutorialSection.values()) {
            File file = new File(context.getFilesDir(), StoreTarget.TUTORIALS.getFolderName() + section.getFolder() + "tutorials");
            if (!file.exists())
                return false;
            try {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                String line;
                StringBuilder sb = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                fis.close();

                TutorialCatalog sectionCatalog = gson.fromJson(sb.toString(), TutorialCatalog.class);
                if (sectionCatalog == null)
                    return false;
                sectionCatalog.linkStageFiles();
                this.sections.put(section, sectionCatalog);
            } catch (java.io.IOException | com.google.gson.JsonParseException ex) {
                Log.d("", "");
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes obsolete files, then takes at most one step: re-fetch changed sections, reload
     * changed tutorials, start pending images, or, when nothing is left, mark loading complete and
     * report success.
     */
    final void advanceSync() {
        deleteObsoleteFiles();
        if (!changedSections.isEmpty()) {
            resyncSections();
        } else if (!changedTutorials.isEmpty()) {
            flushChangedTutorials();
        } else if (!imagesByTutorial.isEmpty()) {
            startPendingDownloads();
        } else {
            firstLoad = false;
            loadComplete = true;
            listener.onActionFinished(action, true);
        }
    }

    /**
     * Clears the map after starting every file so the same images are not started twice.
     */
    private void startPendingDownloads() {
        for (List<TutorialFile> images: imagesByTutorial.values()) {
            for (TutorialFile file: images) {
                startDownload(file);
            }
        }
        imagesByTutorial.clear();
    }

    private void resyncSections() {
        for (TutorialSection section: changedSections) {
            downloadSectionList(section);
        }
    }

    /**
     * Restores the path-to-section and path-to-level entries from the tutorial itself, since
     * onTutorialXmlDownloaded() needs both to place the parsed tutorial.
     */
    private void flushChangedTutorials() {
        for (Tutorial tutorial: changedTutorials) {
            indexByPath.put(tutorial.getFolder(), tutorial.getLevel());
            sectionByPath.put(tutorial.getFolder(), sectionByTutorial.get(tutorial));
            downloadTutorialXml(tutorial.getFolder());
            if (imagesByTutorial.containsKey(tutorial))
                imagesByTutorial.remove(tutorial);
        }
        changedTutorials.clear();
        startPendingDownloads();
    }

    /**
     * The list can hold null slots left by onSectionUpdated() for tutorials still loading.
     */
    public List<Tutorial> getBecomeAProTutorials() {
        return sections.get(TutorialSection.BECOME_A_PRO).getTutorials();
    }

    /**
     * Every task started with this manager as listener arrives here; NONE falls to the default
     * branch.
     */
    @Override
    public void onComplete(@NonNull Task<FileDownloadTask.TaskSnapshot> task) {
        switch(action) {
            case LOAD:
                onLoadTaskComplete(task);
                break;
            case UPDATE:
                onUpdateTaskComplete(task);
                break;
            default:
                break;
        }
    }

    /**
     * Resets first so tasks from an earlier pass are cancelled before action is set to LOAD.
     */
    public void load(TutorialsListener listener) {
        reset();
        this.listener = listener;
        action = TutorialsAction.LOAD;
        // loadSavedSections() runs only when the version file matches.
        if (readVersionMatches() && loadSavedSections()) {
            if (firstLoad && appConfig.isNetworkAvailable())
                enqueueAllFiles();
            else {
                loadComplete = true;
                this.listener.onActionFinished(action, true);
            }
        } else {
            // Fresh path: empty catalogs are built and every section list is downloaded again.
            firstLoad = false;

            sections = new HashMap<TutorialSection, TutorialCatalog>() {
                {
                    put(TutorialSection.HOW_TO, new TutorialCatalog());
                    put(TutorialSection.BECOME_A_PRO, new TutorialCatalog());
                    put(TutorialSection.FEATURED, new TutorialCatalog());
                }
            };

            for (TutorialSection section: TutorialSection.values()) {
                TutorialCatalog catalog = sections.get(section);
                String listFile = "tutorials.list";
                String firestorageListPath = section.getFirestoragePath() + listFile;
                // The info holds the list's name, its storage path and its absolute local path.
                catalog.setInfo(listFile, firestorageListPath, getSectionListFile(section).getAbsolutePath());
                downloadSectionList(section);
            }
        }
    }

    public List<Tutorial> getFeaturedTutorials() {
        return sections.get(TutorialSection.FEATURED).getTutorials();
    }

    /**
     * action is left as it was, so restarted tasks are handled by whichever pass was running; each
     * retry list is cleared after restarting.
     */
    public void resume(TutorialsListener listener) {
        this.listener = listener;

        for (TutorialSection section: sectionsToRetry) {
            downloadSectionList(section);
        }
        sectionsToRetry.clear();

        for (String path: tutorialPathsToRetry) {
            downloadTutorialXml(path);
        }
        tutorialPathsToRetry.clear();

        for (TutorialFile file: filesToRetry) {
            startDownload(file);
        }
        filesToRetry.clear();

        for (TutorialFile file: filesToLoad) {
            enqueueDownload(file);
        }
        filesToLoad.clear();
    }

    public List<Tutorial> getHowToTutorials() {
        return sections.get(TutorialSection.HOW_TO).getTutorials();
    }

    /**
     * Catalogs, sectionByPath, firstLoad and loadComplete are kept; only queues, task maps and
     * pass state are cleared.
     */
    public void reset() {
        action = TutorialsAction.NONE;

        indexByPath.clear();

        cancelTasks(pendingFileTasks.keySet());
        pendingFileTasks.clear();
        cancelTasks(pendingSectionTasks.keySet());
        pendingSectionTasks.clear();
        cancelTasks(pendingTutorialTasks.keySet());
        pendingTutorialTasks.clear();

        pendingDownloads.clear();
        resourceTypes.clear();
        changedTutorials.clear();
        changedSections.clear();
        imagesByTutorial.clear();
        sectionByFile.clear();
        tutorialByFile.clear();
        sectionByTutorial.clear();

        sectionsToRetry.clear();
        tutorialPathsToRetry.clear();
        filesToRetry.clear();
        filesToLoad.clear();
        filesToDelete.clear();


    }

}
