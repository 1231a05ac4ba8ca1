/*
 * Fetches and caches tutorial content for the three tutorial sections through StorageHelper. In
 * LOAD mode with no valid cache, it downloads each section list, then each tutorial.xml, then the
 * images, and after that queries metadata for every file to record sizes. In UPDATE mode it
 * queries metadata for the cached files, treats any file whose remote size grew as changed, and
 * downloads only those. Task-keyed maps send each async result to its handler; each phase ends
 * when its maps are empty. Success saves the sections as JSON plus a version file, and every
 * outcome goes to listener.onStateChanged.
 */
package com.norvero.shapicalx.tutorials;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.e_2;
import com.google.android.gms.tasks.j;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.c0;
import com.google.firebase.storage.c_2;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.enums.StoreTarget;
import com.norvero.shapicalx.firebase.StorageHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Passed as the completion callback to every storageHelper.download call, so each download result
 * arrives in a(...).
 */
public class Tutorials implements e_2<c_2.a_2> {
    private StorageHelper storageHelper;
    private EditorController settings;
    private Context context;
    private TutorialsAction action;
    private TutorialsListener listener;

    /**
     * Starts with an empty SectionData for each section. load replaces the whole map when the
     * cache is unusable, and loadCachedSections replaces entries one by one.
     */
    private Map<TutorialSection, SectionData> sections = new HashMap<TutorialSection, SectionData>() {{
        put(TutorialSection.HOW_TO, new SectionData());
        put(TutorialSection.BECOME_A_PRO, new SectionData());
        put(TutorialSection.FEATURED, new SectionData());
    }};
    /**
     * Both maps are keyed by tutorial path (section folder plus name). They are filled before
     * downloadTutorialXml, so handleTutorialXml can place the parsed tutorial in its section at
     * its list position.
     */
    private Map<String, TutorialSection> sectionByPath = new HashMap<>();
    private Map<String, Integer> orderByPath = new HashMap<>();

    /**
     * One map per kind of download, each entry removed when its result is handled. The first three
     * being empty marks the end of a download phase; loadTasks alone tracks metadata queries.
     */
    private Map<j, TutorialFile> downloadTasks = new HashMap<>();
    private Map<j, TutorialSection> sectionTasks = new HashMap<>();
    private Map<j, String> listTasks = new HashMap<>();
    private Map<j, TutorialFile> loadTasks = new HashMap<>();

    /**
     * Filled by startUpdate so updateCallback can tell whether a changed file is a section list, a
     * tutorial file or an image, and which section or tutorial owns it.
     */
    private Map<TutorialFile, ResourceType> typeByFile = new HashMap<>();

    /**
     * Changes found by updateCallback, consumed in order by continueUpdate.
     */
    private Set<Tutorial> tutorialFilesReady = new HashSet<>();
    private Set<TutorialSection> sectionFilesReady = new HashSet<>();
    private Map<Tutorial, List<TutorialFile>> imagesByTutorial = new HashMap<>();

    private Map<TutorialFile, TutorialSection> sectionByFile = new HashMap<>(3);
    private Map<TutorialFile, Tutorial> tutorialByFile = new HashMap<>();
    private Map<Tutorial, TutorialSection> sectionByTutorial = new HashMap<>();

    /**
     * Failures that pass isNotFound are queued here and reissued by attach; downloads that fail
     * any other way are not queued.
     */
    private List<TutorialSection> failedSections = new ArrayList<>(3);
    private List<String> failedLists = new ArrayList<>();
    private List<TutorialFile> retryFiles = new ArrayList<>();
    private List<TutorialFile> retryNetworkFiles = new ArrayList<>();
    private List<TutorialFile> missingFiles = new ArrayList<>();

    /**
     * needsUpdate starts true, so the first load from a valid cache tries an update. upToDate set
     * to true lets later loads skip reading the cache from disk.
     */
    private boolean needsUpdate = true, upToDate = false;

    /**
     * Metadata callback for LOAD mode. It records each file's remote size; when the last query
     * returns, success means nothing was queued in retryNetworkFiles.
     */
    private final e_2<com.google.firebase.storage.j> loadCallback = new e_2<com.google.firebase.storage.j>() {
        @Override
        public void a(j<com.google.firebase.storage.j> iTask) {
            // Ignores results for tasks no longer tracked, for example after reset cleared
            // loadTasks.
            if (!loadTasks.containsKey(iTask))
                return;
            TutorialFile file = loadTasks.get(iTask);
            loadTasks.remove(iTask);
            if (iTask.e())
                file.setSize(iTask.b().g());
            else if (isNotFound(iTask.a()))
                retryNetworkFiles.add(file);
            if (hasNoPendingLoads()) {
                boolean b = noRetryNeeded();
                if (b) {
                    upToDate = true;
                    saveSections();
                }
                listener.onStateChanged(action, b);
            }
        }
    };

    /**
     * Metadata callback for UPDATE mode. It sorts each file into the changed sets, the retry list
     * or missingFiles; when the last query returns, it either continues the update or reports
     * failure.
     */
    private final e_2<com.google.firebase.storage.j> updateCallback = new e_2<com.google.firebase.storage.j>() {
        @Override
        public void a(j<com.google.firebase.storage.j> iTask) {
            if (!loadTasks.containsKey(iTask))
                return;
            TutorialFile file = loadTasks.get(iTask);
            loadTasks.remove(iTask);
            if (iTask.e()) {
                long size = iTask.b().g();
                // Only growth counts as a change: a stored size of 1200 against a remote 1500
                // marks the file, while a remote 1000 is ignored.
                if (file.getSize() < size) {
                    file.setSize(size);
                    switch (typeByFile.get(file)) {
                        case TUTORIAL_FILE:
                            tutorialFilesReady.add(tutorialByFile.get(file));
                            break;
                        case SECTION_FILE:
                            sectionFilesReady.add(sectionByFile.get(file));
                            break;
                        case IMAGE_FILE:
                            // Changed images are grouped by owning tutorial, with the list created
                            // on the first image.
                            Tutorial tutorial = tutorialByFile.get(file);
                            if (imagesByTutorial.get(tutorial) == null)
                                imagesByTutorial.put(tutorial, new ArrayList<TutorialFile>());
                            imagesByTutorial.get(tutorial).add(file);
                            break;
                    }
                }
            } else if (isNotFound(iTask.a()))
                retryNetworkFiles.add(file);
            else
                missingFiles.add(file);
            if (hasNoPendingLoads()) {
                if (noRetryNeeded())
                    continueUpdate();
                else
                    listener.onStateChanged(action, false);
            }
        }
    };

    /**
     * Handles one kind of change per call, in priority order: sections, then tutorials, then
     * images. The section path finishes in applyTutorialFiles and the tutorial path in
     * downloadImages, so every changed kind is still fetched. With nothing changed, the update
     * completes at once.
     */
    private void continueUpdate() {
        deleteMissingFiles();
        if (!sectionFilesReady.isEmpty())
            downloadSectionFiles();
        else if (!tutorialFilesReady.isEmpty())
            applyTutorialFiles();
        else if (!imagesByTutorial.isEmpty())
            downloadImages();
        else {
            needsUpdate = false;
            upToDate = true;
            listener.onStateChanged(action, true);
        }
    }

    private void downloadImages() {
        for (List<TutorialFile> tutorialFiles : imagesByTutorial.values()) {
            for (TutorialFile imageFile : tutorialFiles)
                downloadFile(imageFile);
        }
        imagesByTutorial.clear();
    }

    private void downloadSectionFiles() {
        for (TutorialSection section : sectionFilesReady)
            downloadSectionList(section);
    }

    /**
     * Re-downloads tutorial.xml for each changed tutorial after recording its order and section.
     * Its own pending image list is dropped because handleTutorialXml downloads all images of the
     * reparsed tutorial; images of unchanged tutorials are then downloaded.
     */
    private void applyTutorialFiles() {
        for (Tutorial tutorial : tutorialFilesReady) {
            orderByPath.put(tutorial.getPath(), tutorial.getOrder());
            sectionByPath.put(tutorial.getPath(), sectionByTutorial.get(tutorial));
            downloadTutorialXml(tutorial.getPath());
            if (imagesByTutorial.containsKey(tutorial))
                imagesByTutorial.remove(tutorial);
        }
        tutorialFilesReady.clear();
        downloadImages();
    }

    private void startUpdate() {
        // The action must change before enqueueDownload, which chooses updateCallback from it.
        action = TutorialsAction.UPDATE;
        typeByFile.clear();
        for (TutorialSection section : TutorialSection.values()) {
            TutorialFile sectionFile = sections.get(section).getSectionFile();
            typeByFile.put(sectionFile, ResourceType.SECTION_FILE);
            sectionByFile.put(sectionFile, section);
            enqueueDownload(sectionFile);
            for (Tutorial tutorial : sections.get(section).getTutorials()) {
                // Null entries are placeholder slots for tutorials not yet downloaded and have no
                // files to check.
                if (tutorial == null)
                    continue;
                TutorialFile tutorialFile = tutorial.getTutorialFile();
                typeByFile.put(tutorialFile, ResourceType.TUTORIAL_FILE);
                tutorialByFile.put(tutorialFile, tutorial);
                sectionByTutorial.put(tutorial, section);
                enqueueDownload(tutorialFile);
                Collection<TutorialFile> imageFiles = tutorial.getImageFiles();
                if (!imageFiles.isEmpty()) {
                    for (TutorialFile imageFile : imageFiles) {
                        typeByFile.put(imageFile, ResourceType.IMAGE_FILE);
                        tutorialByFile.put(imageFile, tutorial);
                        enqueueDownload(imageFile);
                    }
                }
            }
        }
    }

    public Tutorials(Context context, StorageHelper fireStorage, EditorController settings) {
        this.context = context;
        this.storageHelper = fireStorage;
        this.settings = settings;
    }

    private File getVersionFile() {
        return new File(context.getFilesDir(), StoreTarget.TUTORIALS.getFolderName() + "tutorialVersion.ver");
    }

    private boolean hasNoPendingDownloads() {
        return downloadTasks.isEmpty() && listTasks.isEmpty() && sectionTasks.isEmpty();
    }

    private boolean hasNoPendingFailures() {
        return failedSections.isEmpty() && failedLists.isEmpty() && retryFiles.isEmpty();
    }

    private boolean hasNoPendingLoads() {
        return loadTasks.isEmpty();
    }

    private boolean noRetryNeeded() {
        return retryNetworkFiles.isEmpty();
    }

    /**
     * Joins every line with no separator and accepts only the exact text "1.00" that writeVersion
     * writes. A missing or unreadable file yields false, which forces a fresh download.
     */
    private boolean readVersion() {
        String tutorialVersion = "";
        try {
            FileInputStream inputStream = new FileInputStream(getVersionFile());
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String receiveString = "";
            while ((receiveString = bufferedReader.readLine()) != null )
                stringBuilder.append(receiveString);
            inputStream.close();
            tutorialVersion = stringBuilder.toString();
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return tutorialVersion.equals("1.00");
    }

    /**
     * Despite the downloads being done, this only enqueues metadata queries for every file;
     * loadCallback records their sizes for later size comparisons.
     */
    private void downloadAll() {
        for (TutorialSection section : TutorialSection.values()) {
            enqueueDownload(sections.get(section).getSectionFile());
            for (Tutorial tutorial : sections.get(section).getTutorials()) {
                if (tutorial == null)
                    continue;
                enqueueDownload(tutorial.getTutorialFile());
                for (TutorialFile imageFile : tutorial.getImageFiles())
                    enqueueDownload(imageFile);
            }
        }
    }

    private void deleteMissingFiles() {
        for (TutorialFile file : missingFiles) {
            File toDelete = new File(file.getLocalPath());
            toDelete.delete();
        }
    }

    private void writeVersion() {
        try {
            FileOutputStream outputStream = new FileOutputStream(getVersionFile(), false);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            outputStreamWriter.write("1.00");
            outputStreamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void saveSections() {
        // The version file is written first. Each section file is then written on its own, and an
        // IO error on one is printed while the loop goes on.
        writeVersion();
        for (TutorialSection section : TutorialSection.values()) {
            SectionData data = sections.get(section);
            Gson gson = new Gson();
            String json = gson.toJson(data);
            try {
                File toWrite = new File(context.getFilesDir(), StoreTarget.TUTORIALS.getFolderName() + section.getFolder() + "tutorials");
                FileOutputStream outputStream = new FileOutputStream(toWrite, false);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                outputStreamWriter.write(json);
                outputStreamWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public List<Tutorial> getFeatured() {
        return sections.get(TutorialSection.FEATURED).getTutorials();
    }

    public List<Tutorial> getHowTo() {
        return sections.get(TutorialSection.HOW_TO).getTutorials();
    }

    public List<Tutorial> getBecomeAPro() {
        return sections.get(TutorialSection.BECOME_A_PRO).getTutorials();
    }

    /**
     * Returns to NONE so late results are ignored by a(...), and empties all task and bookkeeping
     * collections. The sections, sectionByPath, needsUpdate and upToDate are kept.
     */
    public void reset() {
        action = TutorialsAction.NONE;
        orderByPath.clear();
        cancelAll(downloadTasks.keySet());
        cancelAll(sectionTasks.keySet());
        cancelAll(listTasks.keySet());
        downloadTasks.clear();
        sectionTasks.clear();
        listTasks.clear();
        loadTasks.clear();
        typeByFile.clear();
        tutorialFilesReady.clear();
        sectionFilesReady.clear();
        imagesByTutorial.clear();
        sectionByFile.clear();
        tutorialByFile.clear();
        sectionByTutorial.clear();
        failedSections.clear();
        failedLists.clear();
        retryFiles.clear();
        retryNetworkFiles.clear();
        missingFiles.clear();
    }

    private void cancelAll(Collection<j> tasks) {
        for (j task : tasks) {
            ((com.google.firebase.storage.a_2)task).f();
        }
    }

    /**
     * Swaps in a new listener and reissues every queued failure: section lists and tutorial.xml
     * files are downloaded again, plain files redownloaded, and retryNetworkFiles queried for
     * metadata again under the current action.
     */
    public void attach(TutorialsListener listener) {
        this.listener = listener;
        for (TutorialSection section : failedSections)
            downloadSectionList(section);
        failedSections.clear();
        for (String listPath : failedLists)
            downloadTutorialXml(listPath);
        failedLists.clear();
        for (TutorialFile file : retryFiles)
            downloadFile(file);
        retryFiles.clear();
        for (TutorialFile file : retryNetworkFiles)
            enqueueDownload(file);
        retryNetworkFiles.clear();
    }

    private void downloadTutorialXml(String path) {
        // Remote path is "tutorials/<path>/tutorial.xml"; the local copy goes into the tutorial's
        // own directory, which is created if needed.
        String xmlPath = "tutorials" + "/" + path + "/tutorial.xml";
        c0<c_2.a_2> xmlTask = storageHelper.download(xmlPath, getTutorialXmlFile(path), this);
        listTasks.put(xmlTask, path);
    }

    private void downloadFile(TutorialFile file) {
        c0<c_2.a_2> task = storageHelper.download(file.getRemotePath(), new File(file.getLocalPath()), this);
        downloadTasks.put(task, file);
    }

    private void downloadSectionList(TutorialSection section) {
        TutorialFile sectionFile = sections.get(section).getSectionFile();
        c0<c_2.a_2> task = storageHelper.download(sectionFile.getRemotePath(), new File(sectionFile.getLocalPath()), this);
        sectionTasks.put(task, section);
    }

    /**
     * reset comes first so results from an earlier run are no longer tracked and cannot mix into
     * this one.
     */
    public void load(TutorialsListener listener) {
        reset();
        this.listener = listener;
        action = TutorialsAction.LOAD;
        // A cached load is used only when the version matches and every section file parses;
        // otherwise all three section lists are downloaded from scratch.
        if (readVersion() && loadCachedSections()) {
            if (needsUpdate && settings.isUpdateAllowed())
                startUpdate();
            else {
                upToDate = true;
                this.listener.onStateChanged(action, true);
            }
        } else {
            // A fresh download already holds current data, so no update follows it.
            needsUpdate = false;
            sections = new HashMap<TutorialSection, SectionData>() {{
                put(TutorialSection.HOW_TO, new SectionData());
                put(TutorialSection.BECOME_A_PRO, new SectionData());
                put(TutorialSection.FEATURED, new SectionData());
            }};
            for (TutorialSection section : TutorialSection.values()) {
                sections.get(section).initSectionFile("tutorials.list", section.getFirestoragePath() + "tutorials.list", getSectionListFile(section).getAbsolutePath());
                downloadSectionList(section);
            }
        }
    }

    /**
     * When upToDate is already true, the sections in memory are kept and disk is not read. Any
     * missing or unparseable section file returns false; sections replaced before that point stay
     * replaced until load rebuilds the map.
     */
    private boolean loadCachedSections() {
        Gson gson = new Gson();
        if (upToDate)
            return true;
        for (TutorialSection section : TutorialSection.values()) {
            File file = new File(context.getFilesDir(), StoreTarget.TUTORIALS.getFolderName() + section.getFolder() + "tutorials");
            if (!file.exists())
                return false;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String receiveString = "";
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }
                fileInputStream.close();
                SectionData data = gson.fromJson(stringBuilder.toString(), SectionData.class);
                if (data != null) {
                    // Each deserialized SectionData is passed through restoreAfterLoad before it
                    // is stored.
                    data.restoreAfterLoad();
                    sections.put(section, data);
                } else
                    return false;
            } catch (IOException | JsonParseException e) {
                Log.d("", "");
                return false;
            }
        }
        return true;
    }

    private void handleSectionTask(j<c_2.a_2> task) {
        TutorialSection section = sectionTasks.get(task);
        sectionTasks.remove(task);
        if (task.e())
            loadSectionList(section);
        else if (isNotFound(task.a()))
            failedSections.add(section);
    }

    /**
     * Rebuilds the section's order from the freshly downloaded list. Known names keep their
     * Tutorial with the new index; new names get a null slot and a tutorial.xml download. Example:
     * cached a and b, list "c, a" gives [null, a] with a at order 1 and c downloaded for order 0;
     * b is dropped.
     */
    private void handleUpdatedSectionTask(j<c_2.a_2> task) {
        TutorialSection section = sectionTasks.get(task);
        sectionTasks.remove(task);
        if (task.e()) {
            SectionData data = sections.get(section);
            List<String> tutorialNames = readSectionList(section);
            Map<String, Tutorial> tutorialsByName = data.getTutorialsByName();
            List<Tutorial> ordered = new ArrayList<>();
            List<String> newNames = new ArrayList<>();
            List<Integer> newOrders = new ArrayList<>();
            if (tutorialNames == null)
                return;
            for (int order = 0; order < tutorialNames.size(); order++) {
                String name = tutorialNames.get(order);
                if (tutorialsByName.containsKey(name)) {
                    Tutorial tutorial = tutorialsByName.get(name);
                    tutorial.setOrder(order);
                    ordered.add(tutorial);
                } else {
                    // placeholder until the new tutorial has been downloaded
                    newNames.add(name);
                    newOrders.add(order);
                    ordered.add(null);
                }
            }
            data.setTutorials(ordered);
            for (int i = 0; i < newNames.size(); i++) {
                String path = section.getFolder() + newNames.get(i);
                sectionByPath.put(path, section);
                orderByPath.put(path, newOrders.get(i));
                downloadTutorialXml(path);
            }
            applyTutorialFiles();
        } else if (isNotFound(task.a()))
            failedSections.add(section);
    }

    /**
     * Creates the directory as a side effect, so callers can write into it directly.
     */
    private File getTutorialDir(String path) {
        File tutorialDir = new File(context.getFilesDir(), StoreTarget.TUTORIALS.getFolderName() + path + "/");
        tutorialDir.mkdirs();
        return tutorialDir;
    }

    /**
     * Successful file downloads need no further handling; only failures that pass isNotFound are
     * kept for attach.
     */
    private void handleFileTask(j<c_2.a_2> task) {
        TutorialFile file = downloadTasks.get(task);
        downloadTasks.remove(task);
        if (!task.e() && isNotFound(task.a()))
            retryFiles.add(file);
    }

    private File getSectionListFile(TutorialSection section) {
        File headListPath = new File(context.getFilesDir(), StoreTarget.TUTORIALS.getFolderName() + section.getFolder());
        headListPath.mkdirs();
        return new File(headListPath, "tutorials.list");
    }

    @Override
    public void a(j<c_2.a_2> iTask) {
        switch (action) {
            case LOAD:
                onLoadResult(iTask);
                break;
            case UPDATE:
                onUpdateResult(iTask);
        }
    }

    /**
     * A task sits in exactly one map, so at most one handler runs. Once no downloads remain, the
     * LOAD run moves on to metadata queries, or reports failure if retries are queued.
     */
    private void onLoadResult(j<c_2.a_2> iTask) {
        if (sectionTasks.containsKey(iTask))
            handleSectionTask(iTask);
        if (listTasks.containsKey(iTask))
            handleTutorialXml(iTask);
        if (downloadTasks.containsKey(iTask))
            handleFileTask(iTask);
        if (hasNoPendingDownloads()) {
            if (hasNoPendingFailures())
                downloadAll();
            else
                listener.onStateChanged(action, false);
        }
    }

    /**
     * When the last download finishes, needsUpdate stays true after a failure, so a later load
     * tries again.
     */
    private void onUpdateResult(j<c_2.a_2> iTask) {
        if (sectionTasks.containsKey(iTask))
            handleUpdatedSectionTask(iTask);
        if (listTasks.containsKey(iTask))
            handleTutorialXml(iTask);
        if (downloadTasks.containsKey(iTask))
            handleFileTask(iTask);
        if (hasNoPendingDownloads()) {
            boolean b = hasNoPendingFailures();
            needsUpdate = !b;
            if (b) {
                upToDate = true;
                saveSections();
            }
            listener.onStateChanged(action, b);
        }
    }

    /**
     * A missing or empty list leaves the section untouched. Each tutorial's order is its index
     * among the non-empty lines: lines "a, b" give a order 0 and b order 1.
     */
    private void loadSectionList(TutorialSection section) {
        List<String> tutorialPaths = readSectionList(section);
        if (tutorialPaths == null || tutorialPaths.isEmpty())
            return;
        sections.get(section).setTutorialCount(tutorialPaths.size());
        int order = 0;
        for (String tutorialPath : tutorialPaths) {
            String p = section.getFolder() + tutorialPath;
            sectionByPath.put(p, section);
            orderByPath.put(p, order++);
            downloadTutorialXml(p);
        }
    }

    private void handleTutorialXml(j<c_2.a_2> task) {
        String tutorialPath = listTasks.get(task);
        listTasks.remove(task);
        if (task.e()) {
            File xmlFile = getTutorialXmlFile(tutorialPath);
            TutorialParser parser = new TutorialParser();
            Tutorial tutorial = parser.parse(xmlFile);
            if (sectionByPath.get(tutorialPath) == TutorialSection.BECOME_A_PRO)
                Log.d("", "");
            if (tutorial != null) {
                // The name is the text after the last separator: path "F/intro" gives "intro". The
                // tutorial is placed in its section at the order recorded when its download was
                // requested.
                tutorial.init(tutorialPath.substring(tutorialPath.lastIndexOf(File.separator) + 1), sectionByPath.get(tutorialPath), getTutorialDir(tutorialPath).getAbsolutePath() + "/");
                for (TutorialFile imageFile : tutorial.getImageFiles())
                    downloadFile(imageFile);
                tutorial.setOrder(orderByPath.get(tutorialPath));
                sections.get(sectionByPath.get(tutorialPath)).setTutorial(tutorial.getOrder(), tutorial);
            }
        } else if (isNotFound(task.a()))
            failedLists.add(tutorialPath);
    }

    private File getTutorialXmlFile(String path) {
        return new File(getTutorialDir(path), "tutorial.xml");
    }

    /**
     * Blank lines are skipped, and null means the file could not be read.
     */
    private List<String> readSectionList(TutorialSection section) {
        List<String> list;
        File sectionListFile = new File(sections.get(section).getSectionFile().getLocalPath());
        try {
            FileInputStream inputStream = new FileInputStream(sectionListFile);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String w;
            list = new ArrayList<>();
            while ( (w = bufferedReader.readLine()) != null) {
                if (!w.isEmpty())
                    list.add(w);
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    private boolean isNotFound(Exception e) {
        // Only a StorageException with error code -13030 qualifies; every caller uses this test to
        // decide whether a failed item is queued again.
        return e instanceof StorageException && ((StorageException)e).getErrorCode() == -13030;
    }

    private void enqueueDownload(TutorialFile file) {
        // The callback is chosen from the action at call time: loadCallback during LOAD,
        // updateCallback otherwise.
        j task = storageHelper.getMetadata(file.getRemotePath(), action == TutorialsAction.LOAD ? loadCallback : updateCallback);
        loadTasks.put(task, file);
    }

}
