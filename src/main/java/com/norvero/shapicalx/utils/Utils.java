/*
 * Static helpers with no instance state, used by the app's rendering, geometry, file and text
 * code. Shared quad arrays and the direct NIO buffers built from them give GL code a ready unit
 * rectangle. The mesh builders (circle fan, flat or de-duplicated triangle lists, rect) turn
 * geometry triangles into vertex and index arrays for IndexedMesh. Many file helpers parse their
 * path strings as content URIs and open them through the ContentResolver; others take plain File
 * paths, and most print IOExceptions and return null, an empty result or nothing. Text rendering
 * pads lines, fits a TextPaint size by a 0.5-step search, lays the text out with StaticLayout and
 * draws it into a transparent ARGB_8888 bitmap.
 */
package com.norvero.shapicalx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES30;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norvero.shapicalx.MainActivity;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.AppInfo;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.data.Triangle;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.geometry.Point;
import com.norvero.shapicalx.interfaces.StringCallback;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.IndexedMesh;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Utils {
    /**
     *  Shared geometry arrays, do NOT MODIFY these constants
     */
    public static float[] texCoords = new float[] {0f, 0f,   0f, 1f,   1f, 1f,   1f, 0f};
    /**
     * texCoords with the v value of each corner flipped (0 becomes 1 and 1 becomes 0), so with the
     * same vertex order it samples the texture upside down relative to texCoords;
     * TEX_COORDS_BUFFER is built from this flipped set.
     */
    public static float[] texCoordsInv = new float[] {0f, 1f,   0f, 0f,   1f, 0f,   1f, 1f};
    /**
     * Two triangles, 0-1-2 and 2-3-0, that cover a quad whose four corners are listed in order
     * around its edge, as each four-corner array here is; getAnyGObjectRect pairs it with rect
     * corners.
     */
    public static short[] indices = new short[] {0, 1, 2, 2, 3, 0};
    public static float[] vertices = new float[] {0f, 0f,   0f, 1f,   1f, 1f,   1f, 0f};
    /**
     * Centered unit square listed from the top-left corner, whereas vertices1 and
     * RECT_ORIGIN_0_VERTICES hold the same square listed from the bottom-left corner.
     */
    public static float[] defVertices = new float[] {-0.5f, 0.5f,   0.5f, 0.5f,   0.5f, -0.5f,   -0.5f, -0.5f};
    public static final float[] RECT_ORIGIN_0_VERTICES = new float[] {-0.5f, -0.5f,   -0.5f, 0.5f,   0.5f, 0.5f,   0.5f, -0.5f};
    /**
     * Unit square from 0 to 1 with the same values as vertices; RECT_ORIGIN_0_VERTICES above holds
     * the same values as vertices1, centered on 0.
     */
    public static final float[] RECT_ORIGIN_0_5_VERTICES = new float[] {0, 0,   0, 1,   1, 1,   1, 0};
    /**
     * Same corner order as defVertices but spanning -1 to 1 on both axes.
     */
    public static float[] defVertices1 = new float[] {-1f, 1f,   1f, 1f,   1f, -1f,   -1f, -1f};
    public static float[] vertices1 = new float[] {-0.5f, -0.5f,   -0.5f, 0.5f,   0.5f, 0.5f,   0.5f, -0.5f};
    /**
     * These buffers are filled during class initialization from the arrays declared above, so
     * those arrays must stay declared first or they are still null here; put copies the values, so
     * later writes to the arrays don't reach the buffers. Each buffer's position is shared by
     * every caller, so a reader that moves it must reset it.
     */
    public static FloatBuffer DEF_VERT_BUFFER = createFloatBuffer(vertices1);
    public static FloatBuffer TEX_COORDS_BUFFER = createFloatBuffer(texCoordsInv);
    public static ShortBuffer INDICES_BUFFER = createShortBuffer(indices);

    /**
     * Distance in pixels between pointer indices 0 and 1, so the event must carry at least two
     * pointers, as during a pinch.
     */
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Same Euclidean distance for two given pointer indices (positions in the event, not pointer
     * IDs); points (0,0) and (3,4) give 5.
     */
    public static float spacing1(MotionEvent event, int firstPointer, int secondPointer) {
        float x = event.getX(firstPointer) - event.getX(secondPointer);
        float y = event.getY(firstPointer) - event.getY(secondPointer);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * filePath is parsed as a URI string and opened through the ContentResolver. The object and
     * everything it references go through Java serialization, so they must be Serializable.
     * Failures are printed and not thrown, so the caller cannot tell a failed write; closing the
     * object stream also closes the resolver stream.
     */
    public static void serialize(Context context, String filePath, Object object) {
        Log.d("Utils", "start_serialize");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(context.getContentResolver().openOutputStream(Uri.parse(filePath)));
            out.writeObject(object);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("Utils", "end_serialize");
    }

    /**
     * Closes outputStream when done, so the caller cannot write to it afterwards; errors are only
     * printed.
     */
    public static void serialize(OutputStream outputStream, Object object) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(outputStream);
            out.writeObject(object);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the stream is empty (the silent EOFException case) and on any other read
     * or class-lookup failure, which is printed, so callers must check for null before casting.
     * The passed stream is closed.
     */
    public static Object deserialize(InputStream inputStream) {
        ObjectInputStream in = null;
        Object object = null;
        try {
            in = new ObjectInputStream(inputStream);
            object = in.readObject();
            in.close();
        } catch (EOFException e){
            //this space is intentionally empty
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * Content-URI form of deserialize; each failure kind logs its own tag before the stack trace,
     * and the result is then null.
     */
    public static Object deserialize(Context context, String filePath) {
        Log.d("Utils", "start_deserialize");
        ObjectInputStream in = null;
        Object object = null;
        try {
            in = new ObjectInputStream(context.getContentResolver().openInputStream(Uri.parse(filePath)));
            object = in.readObject();
            in.close();
        } catch (EOFException e) {
            Log.d("Utils", "e1");
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            Log.d("Utils", "e2");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("Utils", "e3");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Log.d("Utils", "e4");
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("Utils", "end_deserialize");
        return object;
    }

    /**
     * If min exceeds max the result is min, since Math.max is applied last; clamp(5, 0, 3) gives 3
     * and clamp(-1, 0, 3) gives 0.
     */
    public static float clamp(float e, float min, float max) {
        return Math.max(min, Math.min(max, e));
    }

    public static int clamp(int e, int min, int max) {
        return Math.max(min, Math.min(max, e));
    }

    /**
     * Each element is unboxed, so a null element throws NullPointerException; an empty list gives
     * an empty array.
     */
    public static short[] shortListToShortArray(List<Short> list) {
        short[] res = new short[list.size()];
        for(int i = 0; i < res.length; ++i)
            res[i] = list.get(i);
        return res;
    }

    public static float[] floatListToArray(List<Float> list) {
        float[] res = new float[list.size()];
        for(int i = 0; i < res.length; ++i)
            res[i] = list.get(i);
        return res;
    }

    /**
     * The narrowing cast keeps only the low 16 bits, so values above 32767 wrap: 40000 becomes
     * -25536, which still reads as 40000 if the array is later treated as unsigned shorts.
     */
    public static short[] intListToShortArray(List<Integer> list) {
        short[] res = new short[list.size()];
        for(int i = 0; i < res.length; ++i)
            res[i] = (short)(int) list.get(i);
        return res;
    }

    public static boolean[] boolListToArray(List<Boolean> list) {
        boolean[] res = new boolean[list.size()];
        for(int i = 0; i < res.length; ++i)
            res[i] = list.get(i);
        return res;
    }

    /**
     * Copies each Point2f's x and y into a new geometry Point, keeping list order.
     */
    public static ArrayList<Point> point2fListToVangoghPointList(List<Point2f> point2fList) {
        ArrayList<Point> points = new ArrayList<>();

        for (Point2f p2f : point2fList) {
            points.add(new Point(p2f.x, p2f.y));
        }

        return points;
    }

    /**
     * Turns geometry triangles into data Triangles whose corners are the Point2f objects from
     * scaledShapePoints that Point2f.equals matches to each vertex. traslator caches matches
     * across triangles, so a vertex shared by several triangles is searched for once; within one
     * scan the first matching point wins. A vertex with no match gets null from the map and
     * becomes a null corner. Cost is up to triangles times points comparisons.
     */
    public static ArrayList<Triangle> vangoghTrianglesToTriangles(ArrayList<com.norvero.shapicalx.geometry.Triangle> triangles, List<Point2f> scaledShapePoints) {
        Map<Point, Point2f> traslator = new HashMap<>();
        ArrayList<Triangle> result = new ArrayList<>();
        for (com.norvero.shapicalx.geometry.Triangle triangle : triangles) {
            Point vangA = triangle.getVertexA();
            Point vangB = triangle.getVertexB();
            Point vangC = triangle.getVertexC();

            // Checked before the scan so vertices resolved by earlier triangles skip their equals
            // comparisons.
            boolean containA = traslator.containsKey(vangA);
            boolean containB = traslator.containsKey(vangB);
            boolean containC = traslator.containsKey(vangC);

            for (Point2f scaledPoint : scaledShapePoints) {
                if (!containA && scaledPoint.equals(vangA)) {
                    traslator.put(vangA, scaledPoint);
                    containA = true;
                }

                if (!containB && scaledPoint.equals(vangB)) {
                    traslator.put(vangB, scaledPoint);
                    containB = true;
                }

                if (!containC && scaledPoint.equals(vangC)) {
                    traslator.put(vangC, scaledPoint);
                    containC = true;
                }
            }

            result.add(new Triangle(traslator.get(vangA), traslator.get(vangB), traslator.get(vangC)));
        }

        return result;
    }

    /**
     * Linear map of e from [min1, max1] onto [min2, max2], without clamping: (0, 10, 0, 100, 5)
     * gives 50 and e = 15 gives 150. Equal min1 and max1 divide by zero, giving infinity or NaN.
     */
    public static float toRange(float min1, float max1, float min2, float max2, float e) {
        return min2 + (max2 - min2) * (e - min1) / (max1 - min1);
    }

    /**
     * Same linear mapping as toRange with the arguments in another order, c from [a, b] onto [A,
     * B]; map(0, 10, 0, 100, 5) also gives 50.
     */
    public static float map(float a, float b, float A, float B, float c) {
        return (c - a) * (B - A) / (b - a) + A;
    }

    /**
     * Difference of the two lines' direction angles, each taken with atan2 of the first point
     * minus the second, in degrees folded into -180..180; swapping the lines flips the sign.
     */
    public static float angleBetweenLines(float lineSet1X1, float lineSet1Y1, float lineSet1X2, float lineSet1Y2, float lineSet2X1, float lineSet2Y1, float lineSet2X2, float lineSet2Y2) {
        float angle1 = (float) Math.atan2(lineSet1Y1 - lineSet1Y2, lineSet1X1 - lineSet1X2);
        float angle2 = (float) Math.atan2(lineSet2Y1 - lineSet2Y2, lineSet2X1 - lineSet2X2);

        // Java's % keeps the dividend's sign, so this yields -360..360, which the two checks below
        // fold; 170° minus -170° is 340, which becomes -20.
        float angle = ((float)Math.toDegrees(angle1 - angle2)) % 360;

        if (angle < -180.f) {
            angle += 360.0f;
        }

        if (angle > 180.f) {
            angle -= 360.0f;
        }

        return angle;
    }

    /**
     * Uses the system display density rather than a Context, and the cast truncates toward zero:
     * 200 dp at density 2.75 gives 550.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Cantor pairing: maps a non-negative pair to a unique non-negative int by counting along
     * diagonals; x = 1, y = 2 gives 3 * 4 / 2 + 2 = 8. The int product overflows once x + y
     * reaches about 46340.
     */
    public static int calculatePairingFunc(int x, int y) {
        return (x + y) * (x + y + 1) / 2 + y;
    }

    /**
     * Inverse of calculatePairingFunc: w is the diagonal x + y and t is the first value on that
     * diagonal. For z = 8, sqrt(65) ≈ 8.06 gives w = 3, t = 6, y = 2 and x = 1, recovering (1, 2).
     */
    public static int[] invertingPairingFunc(int z) {
        int w = (int) ((Math.sqrt(8 * z + 1) - 1) / 2);
        int t = (w * w + w) / 2;
        int y = z - t;
        int x = w - y;
        return new int[]{x, y};
    }

    /**
     * Treats the keyboard as shown when the visible height is more than 200 dp short of
     * DisplayConstants.screenHeight; a null activity reads as hidden.
     */
    public static boolean isKeyboardActive(MainActivity activity) {
        if (activity == null)
            return false;
        else {
            return DisplayConstants.screenHeight - activity.getVisibleHeight() > dpToPx(200f);
        }
    }

    /**
     * Even-odd ray casting: counts the polygon edges crossed by a ray from the point toward +x,
     * and an odd count means inside. j trails i and starts at the last vertex, so the closing edge
     * from last back to first is tested too.
     */
    public static boolean isInsidePolygon(Point2f point, Point2f[] boundingPolygon) {
        boolean oddNodes = false;
        int i, j = 0;
        for (i = 0, j = boundingPolygon.length - 1; i < boundingPolygon.length; j = i++) {
            // The first test asks whether the edge straddles the point's horizontal line; since &&
            // short-circuits, the division runs only when the two y values differ, so horizontal
            // edges never divide by zero. The second computes where the edge meets that line and
            // counts it only when that lies right of the point.
            if (((boundingPolygon[i].y > point.y) != (boundingPolygon[j].y > point.y)) &&
                    (point.x < (boundingPolygon[j].x - boundingPolygon[i].x) * (point.y - boundingPolygon[i].y)
                            / (boundingPolygon[j].y - boundingPolygon[i].y) + boundingPolygon[i].x)) {
                oddNodes = !oddNodes;
            }
        }
        return oddNodes;
    }

    /**
     * Vertices lie only on the rim of a circle centered at the origin, one per step from angle 0.
     * Drawn as GL_TRIANGLE_FAN, the first rim vertex is the fan hub, so the polygon fills without
     * a center vertex. sectorsCount 4 and radius 1 give (1,0), (0,1), (-1,0), (0,-1) with indices
     * 0..3.
     */
    public static IndexedMesh createCircle(int sectorsCount, float radius) {
        final float step = 360.0f / sectorsCount;
        ArrayList<Float> vertices = new ArrayList<>();
        ArrayList<Short> indices = new ArrayList<>();
        // Indices are shorts, one per vertex, so the vertex count must stay within short range.
        short ind = 0;
        for (float angle = 0; angle < 360; angle += step) {
            double rad = Math.toRadians(angle);
            float xPos = (float) Math.cos(rad) * radius;
            float yPos = (float) Math.sin(rad) * radius;

            vertices.add(xPos);
            vertices.add(yPos);

            indices.add(ind++);
        }

        return new IndexedMesh(floatListToArray(vertices), shortListToShortArray(indices), GLES30.GL_TRIANGLE_FAN);
    }

    /**
     * OpenGL ES calls in Java read from direct buffers in native byte order, hence allocateDirect
     * at 4 bytes per float. put leaves the position at the end, so it is reset to 0 for readers to
     * start at the first value.
     */
    public static FloatBuffer createFloatBuffer(float[] floatArray) {
        FloatBuffer floatBuffer = ByteBuffer.allocateDirect(4 * floatArray.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        floatBuffer.put(floatArray);
        floatBuffer.position(0);
        return floatBuffer;
    }

    /**
     * Same as createFloatBuffer for 16-bit values, 2 bytes each.
     */
    public static ShortBuffer createShortBuffer(short[] shortArray) {
        ShortBuffer shortBuffer = ByteBuffer.allocateDirect(2 * shortArray.length).order(ByteOrder.nativeOrder()).asShortBuffer();
        shortBuffer.put(shortArray);
        shortBuffer.position(0);
        return shortBuffer;
    }

    /**
     * Copies from a content URI to a plain filesystem path, overwriting the target; errors are
     * printed and close errors are ignored.
     */
    public static void copyFile1(Context context, String inputFilePath, String outputFilePath) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            ParcelFileDescriptor parcelFileDescriptorInput = context.getContentResolver().openFileDescriptor(Uri.parse(inputFilePath), "r");
            inChannel = new FileInputStream(parcelFileDescriptorInput.getFileDescriptor()).getChannel();
            outChannel = new FileOutputStream(new File(outputFilePath)).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (java.io.FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            } catch (IOException e) {

            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes both streams, so neither can
     * be reused; I/O errors reach the caller.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
        in.close();

        out.close();
    }

    /**
     * Both ends are content URIs, the target opened in "w" mode; equal strings return early so a
     * URI is never copied onto itself.
     */
    public static void copyFile(Context context, String inputFilePath, String outputFilePath) {
        if (inputFilePath.equals(outputFilePath))
            return;

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            ParcelFileDescriptor parcelFileDescriptorInput = context.getContentResolver().openFileDescriptor(Uri.parse(inputFilePath), "r");
            ParcelFileDescriptor parcelFileDescriptorOutput = context.getContentResolver().openFileDescriptor(Uri.parse(outputFilePath), "w");
            inChannel = new FileInputStream(parcelFileDescriptorInput.getFileDescriptor()).getChannel();
            outChannel = new FileOutputStream(parcelFileDescriptorOutput.getFileDescriptor()).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (java.io.FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            } catch (IOException e) {

            }
        }
    }

    /**
     * Deletes through the ContentResolver; the returned row count is ignored.
     */
    public static void deleteFile(Context context, String filePath) {
        context.getContentResolver().delete(Uri.parse(filePath), null, null);
    }

    /**
     * Creates the folder under the app's internal files directory if missing, and returns the
     * file's content URI as a string, not a path; the file itself is not created.
     * FileProvider.getUriForFile throws IllegalArgumentException unless the authority matches a
     * provider declared for the app and the folder is among its configured paths.
     */
    public static String getFilePath(Context context, String relPathFromFilesDir, String fileName) {
        String path = null;
        File resDir = new File(context.getFilesDir(), relPathFromFilesDir);
        if (!resDir.exists())
            resDir.mkdirs();
        File file = new File(resDir, fileName);
        Uri imageUri = FileProvider.getUriForFile(context, "com.norvero.shapicalx.fileprovider", file);
        path = imageUri.toString();
        return path;
    }

    /**
     * Flattens triangles without sharing vertices: triangle k gets vertices 3k..3k+2 and the
     * indices just count up, so two triangles give 12 floats and indices 0..5. As startElement is
     * a short, indices stay in range for up to 10922 triangles (largest index 32765).
     */
    public static BaseObject trianglesListToGObject(List<com.norvero.shapicalx.geometry.Triangle> triangles) {
        float[] vertices = new float[triangles.size() * 3 * 2];
        short[] indices = new short[triangles.size() * 3];

        int verticesPos = 0, indexPos = 0;
        short startElement = 0;

        for (com.norvero.shapicalx.geometry.Triangle triangle : triangles) {
            vertices[verticesPos++] = (float) triangle.getVertexA().getX();
            vertices[verticesPos++] = (float) triangle.getVertexA().getY();
            indices[indexPos++] = startElement++;

            vertices[verticesPos++] = (float) triangle.getVertexB().getX();
            vertices[verticesPos++] = (float) triangle.getVertexB().getY();
            indices[indexPos++] = startElement++;

            vertices[verticesPos++] = (float) triangle.getVertexC().getX();
            vertices[verticesPos++] = (float) triangle.getVertexC().getY();
            indices[indexPos++] = startElement++;
        }

        return new IndexedMesh(vertices, indices);
    }

    /**
     * Builds indexed lists that store each distinct vertex once, looked up in a HashMap keyed by
     * Point, numbering new vertices from startIndex so the output can follow vertices already in a
     * buffer. Triangles A,B,C and C,B,D with startIndex 10 give indices 10,11,12,12,11,13 and four
     * x,y pairs, provided equal corners match as map keys.
     */
    public static Pair<List<Float>, List<Integer>> triangleListToVertsIndsLists(List<com.norvero.shapicalx.geometry.Triangle> triangles, int startIndex) {
        Map<Point, Integer> vertexPosDictionary = new HashMap<>();

        List<Float> vertices = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();

        int nextVertexIndex = startIndex;

        for (int i = 0; i < triangles.size(); ++i) {
            Point triangleVertexA = triangles.get(i).getVertexA();
            nextVertexIndex = addPoint(nextVertexIndex, triangleVertexA, vertices, indices, vertexPosDictionary);

            Point triangleVertexB = triangles.get(i).getVertexB();
            nextVertexIndex = addPoint(nextVertexIndex, triangleVertexB, vertices, indices, vertexPosDictionary);

            Point triangleVertexC = triangles.get(i).getVertexC();
            nextVertexIndex = addPoint(nextVertexIndex, triangleVertexC, vertices, indices, vertexPosDictionary);
        }

        return new Pair<>(vertices, indices);
    }

    /**
     * A repeated point reuses its stored index; a new point gets nextVertexIndex and its x and y
     * are appended, so the vertices list stays in index order. The returned counter advances only
     * for new points, so the caller must keep it.
     */
    private static int addPoint(int nextVertexIndex, Point vertexA, List<Float> vertices, List<Integer> indices, Map<Point, Integer> vertexPosDictionary) {
        if (vertexPosDictionary.containsKey(vertexA)) {
            indices.add(vertexPosDictionary.get(vertexA));
        } else {
            indices.add(nextVertexIndex);
            // The post-increment stores the current index in the map, then advances the local
            // counter that is returned.
            vertexPosDictionary.put(vertexA, nextVertexIndex++);

            vertices.add((float) vertexA.getX());
            vertices.add((float) vertexA.getY());
        }

        return nextVertexIndex;
    }

    /**
     * Rect corners in the order left-top, left-bottom, right-bottom, right-top, matching the
     * two-triangle order of Utils.indices.
     */
    public static IndexedMesh getAnyGObjectRect(RectF bounds) {
        return new IndexedMesh(new float[]{bounds.left, bounds.top, bounds.left, bounds.bottom,
                bounds.right, bounds.bottom, bounds.right, bounds.top},
                Utils.indices);
    }

    public static void setViewActive(View view, boolean active) {
        view.setAlpha(active ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
    }

    /**
     * Rect in screen coordinates from getLocationOnScreen; a null view yields an empty Rect at
     * 0,0, and a view not yet laid out has width and height 0.
     */
    public static Rect getViewRect(View view) {
        if (view == null)
            return new Rect();

        int[] viewPosition = new int[2];
        view.getLocationOnScreen(viewPosition);

        //get view dimensions
        int width = view.getWidth();
        int height = view.getHeight();

        //set this dimensions to the rect
        return new Rect(viewPosition[0], viewPosition[1], viewPosition[0] + width, viewPosition[1] + height);
    }

    /**
     * Averages each channel over the pixels from start (inclusive) to end (exclusive), summing in
     * longs so large areas don't overflow; integer division truncates and alpha is forced to 255.
     * The range must hold at least one pixel, as counter is the divisor. Two pixels with red 10
     * and 11 give red 21 / 2 = 10.
     */
    public static int getAverageColor(Bitmap bitmap, int startX, int startY, int endX, int endY) {
        long red, green, blue, counter;

        red = green = blue = counter = 0;
        for (int j = startY; j < endY; j++) {
            for (int i = startX; i < endX; i++) {
                int pixel = bitmap.getPixel(i, j);
                counter++;
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
            }
        }

        red /= counter;
        green /= counter;
        blue /= counter;
        return Color.argb(255, (int) red, (int) green, (int) blue);
    }

    /**
     * The stream is closed in finally even if compress throws; compress's boolean result is
     * ignored and close failures are printed.
     */
    public static void saveBitmap(Bitmap bitmap, OutputStream outputStream, Bitmap.CompressFormat format, int quality) {
        try {
            bitmap.compress(format, quality, outputStream);
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SimpleDateFormat without a locale uses the default locale and Calendar.getInstance the
     * default time zone, so the same millis format differently with device settings.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * With nothing focused, a new detached View stands in for the focused one; any exception is
     * swallowed, so failure is silent.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            View v = activity.getCurrentFocus();
            if (v == null)
                v = new View(activity);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Each line is "name;hashtag"; only the first two fields are used. A line without ';' throws
     * ArrayIndexOutOfBoundsException, which the catch takes, ending the read but keeping entries
     * already parsed.
     */
    public static List<AppInfo> loadDefaultAppNames(Context context) {
        List<AppInfo> result = new ArrayList<>();

        BufferedReader reader = null;
        try {
            //reading from raw file
            InputStream fis = context.getResources().openRawResource(R.raw.default_app_list);

            reader = new BufferedReader(new InputStreamReader(fis));

            String line = "";
            while((line = reader.readLine()) != null){
                String[] nameHashtag = line.split(";");
                result.add(new AppInfo(nameHashtag[0], nameHashtag[1]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Reads appNames.list as written by saveNewAppNames, with the same line rules; a missing file
     * gives an empty list.
     */
    public static List<AppInfo> loadAppNames(Context context, String relPathFromFilesDir) {
        List<AppInfo> result = new ArrayList<>();

        File resDir = new File(context.getFilesDir(), relPathFromFilesDir);

        File file = new File(resDir, "appNames.list");
        if (file.exists())
        {
            BufferedReader reader = null;
            try{
                reader = new BufferedReader(new FileReader(file));

                String line = "";
                while((line = reader.readLine()) != null){
                    String[] nameHashtag = line.split(";");
                    result.add(new AppInfo(nameHashtag[0], nameHashtag[1]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(reader != null){
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Opens the file in append mode, so each call adds lines after earlier ones. Names and
     * hashtags must not contain ';' or line breaks, or the loaders split them differently. Text is
     * written in the platform default charset.
     */
    public static void saveNewAppNames(Context context, String relPathFromFilesDir, List<AppInfo> appInfo) {
        File resDir = new File(context.getFilesDir(), relPathFromFilesDir);
        if (!resDir.exists())
            resDir.mkdirs();
        File file = new File(resDir, "appNames.list");

        OutputStreamWriter writer = null;
        try{
            writer = new OutputStreamWriter(new FileOutputStream(file, true));
            for (AppInfo info : appInfo) {
                writer.append(info.getName())
                        .append(";")
                        .append(info.getHashtag())
                        .append("\n");
            }

            writer.close();

        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null)
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Decompresses the gzip data in in into the plain file path to, replacing any existing file;
     * errors are printed.
     */
    public static void decompressGzipFile(InputStream in, String to) {
        GZIPInputStream inStream = null;
        FileOutputStream out = null;
        try {
            // The GZIPInputStream constructor reads the gzip header, so non-gzip input throws here
            // and is caught below.
            inStream = new GZIPInputStream(in);

            out = new FileOutputStream(to);

            byte[] buffer = new byte[1024];

            int len;
            while((len = inStream.read(buffer)) != -1){
                out.write(buffer, 0, len);
            }

            out.close();
            inStream.close();
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
            // If the GZIPInputStream could not be built, inStream is null and the raw stream is
            // closed instead; otherwise closing the gzip stream also closes in, so in is closed on
            // every path through finally.
            closeQuietly(inStream != null ? inStream : in);
        }
    }

    /**
     * Gzip-compresses everything read from in into the file at path to, replacing it; errors are
     * printed.
     */
    public static void compressGzipFile(InputStream in, String to) {
        try {
            FileOutputStream out = new FileOutputStream(to);
            GZIPOutputStream inStream = new GZIPOutputStream(out);

            byte[] buffer = new byte[1024];

            int len;
            while((len = in.read(buffer)) != -1){
                inStream.write(buffer, 0, len);
            }

            // Closing the GZIPOutputStream first writes the remaining compressed data and the gzip
            // trailer, then closes out; closing out first would leave an incomplete archive.
            inStream.close();
            out.close();
            in.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as PNG into files/resources under a name from the current millis and
     * returns its content URI string, even if the write failed. PNG is lossless, so quality 100
     * has no effect. Two calls within one millisecond get the same name, and the second overwrites
     * the first.
     */
    public static String storeBitmap(Context context, Bitmap bitmap) {
        File resDir = new File(context.getFilesDir() + File.separator + "resources/");

        resDir.mkdirs();

        File file = new File(resDir, getTime() + ".png");
        Uri filePath = FileProvider.getUriForFile(context, "com.norvero.shapicalx.fileprovider", file);

        try {
            OutputStream out = context.getContentResolver().openOutputStream(filePath);

            // choose another format if PNG doesn't suit you
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return filePath.toString();
    }

    public static String getTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Accepts null; close failures are printed, not thrown.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads raw pixel bytes, not an encoded image: the data must be w * h * 4 bytes in the
     * ARGB_8888 layout that copyPixelsFromBuffer takes, so 100x50 needs 20000 bytes. Returns null
     * on open or read failure; the stream and descriptor are closed in finally.
     */
    public static Bitmap loadBitmap(Context context, String bitmapFilePath, int w, int h)
    {
        ParcelFileDescriptor fdIn = null;
        FileInputStream fInStr = null;
        try {
            fdIn = context.getContentResolver().openFileDescriptor(Uri.parse(bitmapFilePath), "r");
            fInStr = new FileInputStream(fdIn.getFileDescriptor());

            byte[] byteArray = new byte[h * w * 4];
            fInStr.read(byteArray);
            fInStr.close();

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Buffer bf = ByteBuffer.wrap(byteArray);
            bitmap.copyPixelsFromBuffer(bf);

            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fInStr);
            closeQuietly(fdIn);
        }

        return null;
    }

    /**
     * getSpans returns an array, so spans can be removed and replaced inside the loop; each
     * replacement keeps the URL and range, with flags 0.
     */
    public static void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for(URLSpan span: spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new NoUnderlineUrlSpan(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Link span that keeps URLSpan's link color but turns the underline off.
     */
    public static class NoUnderlineUrlSpan extends URLSpan {

        public NoUnderlineUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super runs first so its underline setting is overwritten, not the reverse.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Start, end and flags are read before the given span is removed, since a removed span has no
     * position; the new UrlClickSpan takes the same range and flags, and gets the callback along
     * with the given span.
     */
    public static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final StringCallback callback) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        UrlClickSpan clickable = new UrlClickSpan(callback, span);
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Returns null when the asset cannot be opened, and decodeStream also yields null for data it
     * cannot decode; the stream is closed in finally after decoding.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;

        try {
            istr = assetManager.open(strName);

            return BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(istr);
        }
    }

    /**
     * inScaled false decodes at native size with no density scaling; larger images are shrunk so
     * neither side exceeds 1920, keeping aspect ratio. 4000x3000 gives k = min(0.64, 0.48) = 0.48,
     * so 1920x1440. Returns null if the URI cannot be opened or decoded.
     */
    public static Bitmap loadImage(Uri uri, Context context) {
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            return null;
        }

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        closeQuietly(input);
        if (bitmap == null)
            return null;
        if (bitmap.getWidth() > 1920 || bitmap.getHeight() > 1920)
        {
            float k = Math.min(1920.f / bitmap.getHeight(), 1920.f / bitmap.getWidth());
            Log.d("LOAD IMAGE", String.valueOf((int) (bitmap.getWidth() * k)) + "x" + String.valueOf((int) (bitmap.getHeight() * k)));
            // filter false scales with nearest-neighbor sampling.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * k), (int) (bitmap.getHeight() * k), false);
        }

        return bitmap;
    }

    /**
     * Lines are padded with two spaces per side; the start size is rect width over the longest
     * padded line's character count, then setTextSizeAccordingRect refines it. The bitmap takes
     * the widest line's pixel width and the layout height, not the rect size, with opaque red text
     * on transparent. A 300-wide rect with longest line "Hello" (9 padded chars) starts at about
     * 33.3.
     */
    public static Bitmap textToBitmap(RectF rect, TextEntity textEntity) {
        String[] lines = textEntity.getText().split("\\r?\\n");

        StringBuilder str = new StringBuilder();
        int maxLineSymbols = 0;
        for (int i = 0; i < lines.length; i++) {
            // The padding counts in both the character count and the measured pixel width, giving
            // side margins.
            lines[i] = "  " + lines[i] + "  ";
            maxLineSymbols = Math.max(maxLineSymbols, lines[i].length());
            if (i != lines.length - 1) {
                str.append(lines[i]).append("\n");
            } else {
                str.append(lines[i]);
            }
        }
        String text = str.toString();

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(rect.width() / maxLineSymbols);
        textPaint.setColor(0xffff0000);
        textPaint.setTypeface(textEntity.getFont().getTypeface());
        textPaint.setLetterSpacing(textEntity.getLetterSpacing());

        setTextSizeAccordingRect(textEntity, lines, textPaint, rect);

        StaticLayout staticLayout;
        int maxLinePx = getMaxLineWithPx(lines, textPaint);

        // StaticLayout.Builder exists from API 23; the older branch passes the same values to the
        // constructor, lineSpacing as multiplier with 0 extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, maxLinePx)
                    .setAlignment(textEntity.getAlignment())
                    .setLineSpacing(0.f, textEntity.getLineSpacing())
                    .build();
        } else {
            staticLayout = new StaticLayout(text, textPaint, maxLinePx, textEntity.getAlignment(), textEntity.getLineSpacing(), 0f, false);
        }

        Bitmap outputBitmap = Bitmap.createBitmap(maxLinePx, staticLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawColor(Color.TRANSPARENT);

        staticLayout.draw(canvas);

        return outputBitmap;
    }

    /**
     * Same rendering for a fixed width: the start size uses integer division, so 300 / 9 = 33,
     * then setTextSizeAccordingWidth fits it, and the bitmap is always exactly width pixels wide.
     */
    public static Bitmap textToBitmap(int width, TextEntity textEntity) {
        String[] lines = textEntity.getText().split("\\r?\\n");

        StringBuilder str = new StringBuilder();
        int maxLineSymbols = 0;
        for (int i = 0; i < lines.length; i++) {
            lines[i] = "  " + lines[i] + "  ";
            maxLineSymbols = Math.max(maxLineSymbols, lines[i].length());
            if (i != lines.length - 1) {
                str.append(lines[i]).append("\n");
            } else {
                str.append(lines[i]);
            }
        }
        String text = str.toString();

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(width / maxLineSymbols);
        textPaint.setColor(0xffff0000);
        textPaint.setTypeface(textEntity.getFont().getTypeface());
        textPaint.setLetterSpacing(textEntity.getLetterSpacing());

        setTextSizeAccordingWidth(width, textPaint, lines);

        StaticLayout staticLayout;
        int maxLinePx = width;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, maxLinePx)
                    .setAlignment(textEntity.getAlignment())
                    .setLineSpacing(0.f, textEntity.getLineSpacing())
                    .build();
        } else {
            staticLayout = new StaticLayout(text, textPaint, maxLinePx, textEntity.getAlignment(), textEntity.getLineSpacing(), 0f, false);
        }

        Bitmap outputBitmap = Bitmap.createBitmap(maxLinePx, staticLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawColor(Color.TRANSPARENT);

        staticLayout.draw(canvas);

        return outputBitmap;
    }

    /**
     * Linear search in 0.5 steps from the current size, with the direction chosen once. Shrinking
     * stops at the first size whose widest line is strictly narrower than width; growing stops
     * when a step overshoots and restores the previous size. Starting at 33 with a 320 px widest
     * line against 300, it tries 32.5, 32 and so on until below 300; exact equality keeps
     * stepping.
     */
    private static void setTextSizeAccordingWidth(int width, TextPaint textPaint, String[] lines) {
        boolean increasing;
        float newV = textPaint.getTextSize();

        if (getMaxLineWithPx(lines, textPaint) > width) { // decreasing
            increasing = false;
        } else { // increasing
            increasing = true;
        }

        float step = 0.5f;

        while (true) {
            textPaint.setTextSize(newV + (increasing ? step : -step));

            int maxLineWithPx = getMaxLineWithPx(lines, textPaint);

            if (maxLineWithPx < width && !increasing) {
                return;
            }

            if (maxLineWithPx > width && increasing) {
                textPaint.setTextSize(newV);
                return;
            }

            newV = textPaint.getTextSize();
        }
    }

    /**
     * Same search as setTextSizeAccordingWidth, judged by testTextSize; as that returns only 1 or
     * -1, each step either ends the loop or continues in the chosen direction.
     */
    private static void setTextSizeAccordingRect(TextEntity textEntity, String[] lines, TextPaint textPaint, RectF rect) {
        boolean increasing;
        float newV = textPaint.getTextSize();

        if (testTextSize(textEntity, lines, textPaint, rect) > 0) { // decreasing
            increasing = false;
        } else { // increasing
            increasing = true;
        }

        float step = 0.5f;

        while (true) {
            textPaint.setTextSize(newV + (increasing ? step : -step));

            int t = testTextSize(textEntity, lines, textPaint, rect);

            if (t < 0 && !increasing) {
                return;
            }

            if (t > 0 && increasing) {
                textPaint.setTextSize(newV);
                return;
            }

            newV = textPaint.getTextSize();
        }
    }

    // Returns 1 if the text does not fit into the rect, -1 otherwise
    private static int testTextSize(TextEntity textEntity, String[] lines, TextPaint textPaint, RectF rect) {
        // The width check uses the padded lines; the height check lays out the unpadded text from
        // textEntity at the rect width (truncated to int) with includepad true, so the height
        // includes font padding.
        if (getMaxLineWithPx(lines, textPaint) <= rect.width()) {
            StaticLayout staticLayout;
            staticLayout = new StaticLayout(textEntity.getText(), textPaint, (int) rect.width(), textEntity.getAlignment(), textEntity.getLineSpacing(), 0f, true);

            if (staticLayout.getHeight() > rect.height()) {
                return 1;
            } else {
                return -1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Measures with the paint's current size, typeface and letter spacing and rounds the widest
     * line up; an empty array gives 0.
     */
    public static int getMaxLineWithPx(String[] lines, TextPaint textPaint) {
        float maxLineWithPx = 0;
        for (String line : lines) {
            maxLineWithPx = Math.max(maxLineWithPx, textPaint.measureText(line));
        }

        return (int) Math.ceil(maxLineWithPx);
    }

    /**
     * Replaces the whole file (append false) with symbols in the platform default charset; errors
     * are printed.
     */
    public static void writeToTextFile(File file, String symbols) {
        try {
            // Creates a file output stream to write to the file
            // based on the passed file object.
            // If the passed file object does not exist the
            // file is created.
            FileOutputStream fos = new FileOutputStream(file, false);

            // Creates a new output stream writer to act as a bridge
            // to pass character streams to a byte stream
            OutputStreamWriter osw = new OutputStreamWriter(fos);

            // Passes the specified string as a character to the
            // output stream writer
            osw.write(symbols);

            // Close the output stream
            osw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the buffer by available(), taken as the file length, reads once and decodes with the
     * platform default charset; returns null on failure, and the stream is closed in finally.
     */
    public static String readTextFile(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            String text = new String(buffer);
            return text; //cast bytes in reader to string
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }

        return null;

    }

    /**
     * Unlike readTextFile, open and read failures reach the caller as IOException; the stream is
     * closed in finally.
     */
    public static String readTextFileFromAssets(Context context, String filename) throws IOException {
        InputStream is = context.getAssets().open(filename);
        try {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String text = new String(buffer);
            return text;
        } finally {
            is.close();
        }
    }

}
