/*
 * Builds and keeps the editor's grid of shape slots. The constructor first deletes files queued
 * for removal, then parses the bundled shapes, custom_lines and circle XML resources and places
 * them by slotLayout. It then puts saved user lines into the cells named by their ids and loads
 * the saved presets, in that order so removed lines are gone before the lines folder is read. Each
 * cell's id is Utils.calculatePairingFunc of row and column, and Utils.invertingPairingFunc turns
 * it back into row and column. Purchases decide how many user slots may be filled: all with
 * extra_slots, otherwise two in row 5.
 */
package com.norvero.shapicalx.objects;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.StoreTarget;
import com.norvero.shapicalx.fontsAndText.FontManager;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.fontsAndText.enums.FontStyle;
import com.norvero.shapicalx.objects.shapeParsers.CustomLinesXmlParser;
import com.norvero.shapicalx.objects.shapeParsers.ShapesXmlParser;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ObjectSlots {
    private EditorController editor;
    private AppSettings settings;
    /**
     * One list per slotLayout row, with the same lengths; a null cell is a user slot holding
     * nothing.
     */
    private ArrayList<ArrayList<ShapeBase>> slots;
    /**
     * Number of Integer.MIN_VALUE cells in slotLayout, 18 with the layout as written; fixed after
     * the constructor.
     */
    private int emptySlotCount;

    private ShapeGObject circleObject;
    private ShapeGObject emptySlotObject;
    /**
     * Ids of user slots with no content, kept sorted so pollFirst gives the lowest id.
     */
    private TreeSet<Integer> freeSlotIds;
    private List<ObjectPreset> presets;

    /**
     * Presets grouped by their object id; presets with id -1 are only in presets.
     */
    private Map <Integer, List<ObjectPreset>> presetsByObjectId;
    /**
     * Set once getPresets has attached fonts to the presets' text.
     */
    private boolean presetsTextResolved;

    // positive entries and 0 index the parsed shapes, negative entries index the custom lines,
    // Integer.MIN_VALUE marks a slot for user graphics
    private static final int [][] slotLayout = {{-3}, {0, 16, 4, 2, 6, 8},
            {18, 19, 35, 39, 34, 41, 36, -1, 26, 43, 33, 23},
            {-5, -8, -9, 52, 69, 48, 60, 66, 72, 50, 67, 71, 73, 69, 77, 54, 47, -4},
            {-6, -7, -12, -13, -14, 74, 75, 78, 79, 80, -2, 82, 85, 90, 87, 102, 0, 270, 151, 147, 145, 144, -10, -11},
            {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,
                    137, 138, 126, 128, 120, 132, 135, 115, 114, 129, 119, 254,
                    Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE,


            }};

    public ObjectSlots(EditorController editor) {
        this.editor = editor;
        // Runs before anything is loaded, so lines queued by removeObject in an earlier run are
        // deleted before loadSavedLines reads the lines folder.
        deleteQueuedUris();

        freeSlotIds = new TreeSet<>();
        emptySlotCount = 0;

        presets = new LinkedList<>();
        presetsByObjectId = new HashMap<>();
        presetsTextResolved = false;
        // loadShapes must run first: it creates slots and fills freeSlotIds, which loadSavedLines
        // then updates.
        loadShapes(this.editor.getContext());
        loadSavedLines();
        loadPresets();
        settings = this.editor.getPreferences();
        // The shape at row 2, column 0 (parsed shape 18 in slotLayout) gives the look of an empty
        // slot.
        emptySlotObject =  new ShapeGObject(getShapeAt(2, 0));
        emptySlotObject.setFillMode(FillMode.SOLID);

        // Counts the user slots; row 5 holds 11 plus 7 of them.
        for (int i = 0; i < slotLayout.length; i++) {
            for (int j = 0; j < slotLayout[i].length; j++) {
                if (slotLayout[i][j] == Integer.MIN_VALUE) emptySlotCount += 1;
            }
        }
    }

    private void loadShapes(Context context) {
        slots = new ArrayList<>(slotLayout.length);
        for (int i = 0; i < slotLayout.length; i++) {
            slots.add(new ArrayList<ShapeBase>(Collections.nCopies(slotLayout[i].length, null)));
        }

        ShapesXmlParser shpParser = new ShapesXmlParser(6, 72);
        shpParser.parseSvgElements(context.getResources().getXml(context.getResources().getIdentifier("shapes", "xml", context.getPackageName())));
        List<Shape> shapes = shpParser.getShapes();

        CustomLinesXmlParser clParser = new CustomLinesXmlParser(6, 72);
        clParser.parseSvgElements(context.getResources().getXml(context.getResources().getIdentifier("custom_lines", "xml", context.getPackageName())));
        List<Segments> lines = clParser.getSegments();

        // Each custom line is prepared for drawing; the circle below gets the same steps except
        // sorting.
        for (Segments line : lines) {
            line.findMinMax();
            line.normalizeAndCenter();
            line.sortAllSegments();
            line.buildSegmentsTriangles();
        }

        ShapesXmlParser circleParser = new ShapesXmlParser(6, 72);
        circleParser.parseSvgElements(context.getResources().getXml(context.getResources().getIdentifier("circle", "xml", context.getPackageName())));
        Shape circle = circleParser.getShapes().get(0);
        circle.findMinMax();
        circle.normalizeAndCenter();
        circle.buildSegmentsTriangles();
        circleObject = new ShapeGObject(circle);
        circleObject.setFillMode(FillMode.SOLID);
        lines.set(3, circle);

        for (int i = 0; i < slotLayout.length; i++) {
            for (int j = 0; j < slotLayout[i].length; j++) {
                int slot_id = Utils.calculatePairingFunc(i, j);
                // Dividing by the entry detects 0: 1f/0 is positive infinity, which selects parsed
                // shape 0, while 1f/Integer.MIN_VALUE is a tiny finite number and falls through.
                float rim = 1f / (float) slotLayout[i][j];

                ShapeBase shape = null;

                if (Float.isInfinite(rim)) {
                    if (rim < 0) {
                        shape = lines.get(0);
                    } else {
                        shape = shapes.get(0);
                        ((Shape) shape).buildSegmentsTriangles();
                    }
                } else if (slotLayout[i][j] != Integer.MIN_VALUE) {
                    // Positive entries index shapes directly, e.g. 18 takes shapes.get(18), and
                    // its triangles are built when placed.
                    if (slotLayout[i][j] > 0) {
                        shape = shapes.get(slotLayout[i][j]);
                        ((Shape) shape).buildSegmentsTriangles();
                    } else {
                        // Negative entries index custom lines, e.g. -5 takes lines.get(5).
                        shape = lines.get(-slotLayout[i][j]);
                    }
                } else {
                    // A user slot stays null and its id is marked free.
                    freeSlotIds.add(slot_id);
                }

                if (shape != null) shape.setObjectId(slot_id);
                slots.get(i).set(j, shape);
            }
        }
    }

    /**
     * Reads each file in the lines folder through the app's FileProvider, deserializes it as
     * Segments and puts it in the cell its stored object id decodes to, taking that id out of
     * freeSlotIds. A file that fails to open, read or cast is logged and skipped.
     */
    private void loadSavedLines() {
        Context context = editor.getContext();
        ContentResolver resolver = context.getContentResolver();
        File scene_line_file_folder = new File(context.getFilesDir(), StoreTarget.LINES.getFolderName());
        File [] files = scene_line_file_folder.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                Uri line_uri = FileProvider.getUriForFile(context, "com.norvero.shapicalx.fileprovider", files[i]);
                InputStream is = null;

                try {
                    is = resolver.openInputStream(line_uri);
                    ObjectInputStream ois = new ObjectInputStream(is);
                    Segments in_object = (Segments) ois.readObject();
                    // The file's URI is kept on the line so removeObject can later queue that file
                    // for deletion.
                    in_object.setUri(line_uri);

                    int id = in_object.getObjectId();
                    int [] slot = Utils.invertingPairingFunc(id);
                    freeSlotIds.remove(id);
                    slots.get(slot[0]).set(slot[1], in_object);
                    ois.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    Utils.closeQuietly(is);
                }
            }
        }
    }

    /**
     * Reads each file in the last-objects folder as an ObjectPreset the same way, keeping its URI
     * and adding it to presets and, unless its object id is -1, to that id's list.
     */
    private void loadPresets() {
        Context context = editor.getContext();
        ContentResolver resolver = context.getContentResolver();
        File scene_line_file_folder = new File(context.getFilesDir(), StoreTarget.LAST_OBJECTS.getFolderName());
        File [] files = scene_line_file_folder.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                Uri line_uri = FileProvider.getUriForFile(context, "com.norvero.shapicalx.fileprovider", files[i]);
                InputStream is = null;

                try {
                    is = resolver.openInputStream(line_uri);
                    ObjectInputStream ois = new ObjectInputStream(is);
                    ObjectPreset preset = (ObjectPreset) ois.readObject();
                    preset.setPresetUri(line_uri);
                    presets.add(preset);

                    Integer objectId = preset.getObjectId();
                    if (objectId != -1) {
                        if (!presetsByObjectId.containsKey(objectId))
                            presetsByObjectId.put(objectId, new LinkedList<ObjectPreset>());

                        presetsByObjectId.get(objectId).add(preset);
                    }
                    ois.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    Utils.closeQuietly(is);
                }
            }
        }
    }

    /**
     * Acts only when the remove-later folder holds exactly one file, the list RemoveLaterWriter
     * appends to; with none or several nothing is deleted.
     */
    private void deleteQueuedUris() {
        Context context = editor.getContext();
        ContentResolver resolver = context.getContentResolver();
        File remove_later_folder = new File(context.getFilesDir(), StoreTarget.REMOVE_LATER.getFolderName());
        File [] files = remove_later_folder.listFiles();

        if (files != null && files.length == 1) {
            Uri line_uri = FileProvider.getUriForFile(context, "com.norvero.shapicalx.fileprovider", files[0]);
            InputStream is;

            try {
                is = resolver.openInputStream(line_uri);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String l_in;
                while ((l_in = reader.readLine()) != null) {
                    // Each non-empty line is a URI written by RemoveLaterWriter; blank lines are
                    // skipped.
                    if (!l_in.isEmpty()) resolver.delete(Uri.parse(l_in), null, null);
                }
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The list is deleted even when reading it failed, so each queue is handled once.
            resolver.delete(line_uri, null, null);
        }
    }

    /**
     * An empty user slot returns null; indices outside slotLayout throw.
     */
    public ShapeBase getShapeAt(int row, int col) {
        return slots.get(row).get(col);
    }

    public ShapeGObject getCircleObject() {
        return circleObject;
    }

    /**
     * Only new segments are stored. One that already has an id keeps it; one with id -1 needs the
     * customGraphicsAutoSave setting and a usable slot, e.g. autosave off with id -1 returns
     * without saving. The segment is then placed, marked not new and handed to the editor as a
     * STORE action for the lines folder.
     */
    public void saveSegments(Segments segments) {
        if (segments == null || !segments.isNew()) return;
        if ((!settings.getBoolean("customGraphicsAutoSave") || getAvailableSlotCount() == 0)
                && segments.getObjectId() == -1) return;

        int newId;

        if (segments.getObjectId() != -1) newId = segments.getObjectId();
        else newId = nextFreeId();

        int [] slot = Utils.invertingPairingFunc(newId);
        freeSlotIds.remove(newId);
        segments.setIsNew(false);
        segments.setObjectId(newId);
        slots.get(slot[0]).set(slot[1], segments);

        editor.onAction(ActionType.STORE, new Pair(StoreTarget.LINES, segments), null);
    }

    /**
     * With extra_slots every id counts as available; otherwise only row 5, columns 1 and 2, and
     * only with custom_graphics.
     */
    public boolean isSlotAvailable(int id) {
        int[] slot = Utils.invertingPairingFunc(id);
        BillingManager billingManager = editor.getProjectStore();
        return  billingManager.isPurchased("extra_slots") || (slot[0] == 5 && slot[1] >= 1 && slot[1] <= 2 && billingManager.isPurchased("custom_graphics"));
    }

    /**
     * Returns -1 when no slot may be used. With extra_slots it removes and returns the lowest free
     * id; otherwise it returns row 5, column 1 if free, else column 2, without removing it.
     */
    public int nextFreeId() {
        if (getAvailableSlotCount() == 0) return -1;
        if (editor.getProjectStore().isPurchased("extra_slots")) {
            return freeSlotIds.pollFirst();
        }

        for (int i = 1; i <= 2; i++) {
            int id = Utils.calculatePairingFunc(5,i);
            if (freeSlotIds.contains(id)) return id;
        }
        return -1;
    }

    /**
     * The id must decode inside slotLayout, else the array lookup throws.
     */
    public boolean isUserSlot(int id) {
        int[] slot = Utils.invertingPairingFunc(id);
        return slotLayout[slot[0]][slot[1]] == Integer.MIN_VALUE;
    }

    /**
     * Without extra_slots at most two user slots may be filled: with 18 user slots and 17 free,
     * one is used and 1 is returned; with two or more used, 0.
     */
    public int getAvailableSlotCount() {
        if (editor.getProjectStore().isPurchased("extra_slots")) {
            return freeSlotIds.size();
        }

        int used = emptySlotCount - freeSlotIds.size();
        return used >= 2 ? 0 : 2 - used;
    }

    /**
     * Non-user and empty cells are left alone. Otherwise the cell is cleared, its id freed, and a
     * RemoveLaterWriter is run through the editor so the line's file is deleted on the next
     * construction.
     */
    public void removeObject(int id) {
        if (!isUserSlot(id)) return;

        int[] slot = Utils.invertingPairingFunc(id);
        ShapeBase line = slots.get(slot[0]).get(slot[1]);
        if (line != null) {
            slots.get(slot[0]).set(slot[1], null);
            freeSlotIds.add(id);
            editor.onAction(ActionType.RUN, new RemoveLaterWriter(editor.getContext(), line), null);
        }
    }

    public List<ObjectPreset> getPresets() {
        // it can be run from different threads
        synchronized (presets) {
            // Fonts are looked up on the first call only, by each text entity's font name in
            // regular style.
            if (!presetsTextResolved) {
                FontManager fontManager = editor.getFontManager();
                for (ObjectPreset preset : presets) {
                    if (preset.getTextEntity() != null) {
                        TextEntity textEntity = preset.getTextEntity();
                        textEntity.setFont(fontManager.getFont(textEntity.getFontName(), FontStyle.REGULAR));
                    }
                }
                presetsTextResolved = true;
            }

            // Each call returns a new list, so callers never hold presets itself.
            return new ArrayList<>(presets);
        }
    }

    public ShapeGObject getEmptySlotObject() {
        return emptySlotObject;
    }

    public int getSlotCount() {
        // 18 with the layout as written when extra_slots is bought, else 2.
        return editor.getProjectStore().isPurchased("extra_slots") ? emptySlotCount : 2;
    }

    public boolean hasCustomGraphics() {
        return editor.getProjectStore().isPurchased("custom_graphics");
    }
}
