/*
 * Reads drawing XML through an Android XmlResourceParser, turns line, rect, path, polygon and
 * polyline elements into point lists, and passes each finished list to the subclass hook addPath2
 * with a grid cell index. parseSvgElements walks the XML events and reads attributes. Path data in
 * d is decoded one character at a time by parsePathData, which shares the pen position, the
 * pending number text and the current command with commitNumber and finishCommand. flushPath
 * applies any transform, derives the cell from the first point, hands the list over and starts a
 * fresh one. parseSvgElements must run first, because it creates the point list the other methods
 * append to.
 */
package com.norvero.shapicalx.objects.shapeParsers;

import android.content.res.XmlResourceParser;
import android.graphics.Matrix;

import com.norvero.shapicalx.data.Point2f;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public abstract class ShapesParserBase {
    /**
     * Pen position in drawing units. It is not reset between paths or calls, so a relative command
     * at the start of a new path continues from the previous path's last point.
     */
    private float currentX = 0;
    private float currentY = 0;
    /**
     * Characters of the number being read, possibly only a leading minus sign; cleared or replaced
     * each time a number is consumed.
     */
    private String numberBuffer = "";
    private PathCommand currentCommand = PathCommand.NONE;
    private int gridColumns;
    private int cellSize;
    /**
     * Points of the path being built; null until parseSvgElements runs, and replaced with a new
     * list after each flush because the old one is handed to addPath2.
     */
    private List<Point2f> points;
    /**
     * Transform for the next flushed path only; flushPath resets it to identity afterwards.
     */
    private Matrix matrix = new Matrix();

    private enum PathCommand {
        NONE, M, m, Z, z, L, l, H, h, V, v;

        /**
         * Maps the eight move and line letters to their constants; anything else, including z and
         * Z, gives NONE.
         */
        public static PathCommand fromString(String str) {
            switch (str) {
                case "m":
                    return m;
                case "M":
                    return M;
                case "l":
                    return l;
                case "L":
                    return L;
                case "h":
                    return h;
                case "H":
                    return H;
                case "v":
                    return v;
                case "V":
                    return V;
            }
            return NONE;
        }
    }

    /**
     * Receives one finished path after transformation, whether to join its last point back to its
     * first, and the grid cell of its first point; the base class does not touch the list again
     * after this call.
     */
    protected abstract void addPath2(List<Point2f> path, boolean closePath, int cellIndex);

    public ShapesParserBase(int gridColumns, int cellSize) {
        this.gridColumns = gridColumns;
        this.cellSize = cellSize;
    }

    /**
     * Consumes the buffered number as the last value of the pending command: Y for move, line and
     * vertical commands, X for horizontal ones, added rather than set for l, v and h. It then
     * records the pen position as a point and switches to the next command. With an empty buffer,
     * Float.valueOf throws NumberFormatException.
     */
    private void finishCommand(PathCommand nextCommand) {
        float value = Float.valueOf(numberBuffer);
        switch (currentCommand) {
            case m:
            case M:
                currentY = value;
                break;
            case L:
            case V:
                currentY = value;
                break;
            case l:
            case v:
                currentY += value;
                break;
            case H:
                currentX = value;
                break;
            case h:
                currentX += value;
                break;
        }
        // Add point
        points.add(new Point2f(currentX, currentY));
        currentCommand = nextCommand;
        numberBuffer = "";
    }

    /**
     * A comma, or a minus after digits, ends an X value; the next command letter or z/Z ends the Y
     * value and emits the point. For "M10,20L30,40Z": M sets the command, the comma sets X to 10,
     * L sets Y to 20 and adds (10,20), the comma sets X to 30, and Z sets Y to 40, adds (30,40)
     * and flushes a closed path. Only z or Z flushes a path.
     */
    private void parsePathData(String pathData) {
        for (int i = 0; i < pathData.length(); ++i) {
            String symbol = Character.toString(pathData.charAt(i));
            switch (symbol) {
                case "\t":
                case "\r":
                case "\n":
                case " ": break;
                case ",":
                    commitNumber("");
                    break;
                // Move-to, relative and absolute
                case "m":
                case "M":
                    // Move letters only set the command; the coordinates after them are consumed
                    // later by commitNumber and finishCommand.
                    currentCommand = PathCommand.fromString(symbol);
                    numberBuffer = "";
                    break;
                // Line-to, relative and absolute
                case "l":
                case "L":
                // Horizontal line-to, relative and absolute
                case "h":
                case "H":
                // Vertical line-to, relative and absolute
                case "v":
                case "V":
                    // The number before this letter belongs to the previous command, so it is
                    // finished first; a letter here must therefore follow a pending number.
                    finishCommand(PathCommand.fromString(symbol));
                    break;
                case "-":
                    // After digits the minus separates two values, as in "10-20": 10 is committed
                    // as X and the buffer restarts with "-". At the start of a number it is the
                    // sign.
                    if (!numberBuffer.isEmpty()) {
                        commitNumber("-");
                    } else {
                        numberBuffer += symbol;
                    }
                    break;
                case "z":
                case "Z":
                    // A number left in the buffer is the last value before the close, so it
                    // becomes a point before the flush.
                    if (!numberBuffer.isEmpty()) {
                        finishCommand(PathCommand.NONE);
                    }
                    flushPath(true);
                    numberBuffer = "";
                    break;
                default:
                    numberBuffer += symbol;
            }
        }
    }

    /**
     * The list must hold at least one point, otherwise get(0) throws IndexOutOfBoundsException.
     * Example: cellSize 100 and gridColumns 4 with a first point (250, 130) give column 2, row 1
     * and index 2 + 1 * 4 = 6.
     */
    private void flushPath(boolean closePath) {
        // Map points
        if (! matrix.isIdentity()) {
            // Points are transformed in place, so the Point2f objects themselves change.
            for (Point2f p : points) {
                float[] ia = { p.x, p.y };
                matrix.mapPoints(ia);
                p.x = ia[0];
                p.y = ia[1];
            }
        }
        // Flooring keeps negative coordinates below zero, so x = -10 with cellSize 100 gives
        // column -1, not 0 as a plain cast would.
        int cellIndexX = (int) Math.floor(points.get(0).x / (float) cellSize);
        int cellIndexY = (int) Math.floor(points.get(0).y / (float) cellSize);
        int cellIndex = cellIndexX + cellIndexY * gridColumns;
        // Add shape
        addPath2(points, closePath, cellIndex);
        // Create new
        points = new ArrayList<>();
        matrix.reset();
    }

    /**
     * Expects at least six strings in SVG order a b c d e f and reorders them into the row-major
     * 3x3 layout that Android's Matrix.setValues takes, giving x' = a*x + c*y + e and y' = b*x +
     * d*y + f.
     */
    private float[] parseMatrixValues(String[] ia) {
        float a = Float.valueOf(ia[0]);
        float b = Float.valueOf(ia[1]);
        float c = Float.valueOf(ia[2]);
        float d = Float.valueOf(ia[3]);
        float tx = Float.valueOf(ia[4]);
        float ty = Float.valueOf(ia[5]);
        // [a c tx]
        // [b d ty]
        // [0 0 1 ]
        return new float[] { a, c, tx, b, d, ty, 0, 0, 1 };
    }

    private enum ElementType {
        RECT, LINE, OTHER
    }

    /**
     * Handles each XML event until END_DOCUMENT. Path data and point lists are flushed while their
     * attribute is read, so a transform listed after d or points does not apply to them; rect and
     * line are flushed only after all attributes. XML or I/O errors are printed and end the walk,
     * and paths already flushed stay with the subclass.
     */
    public void parseSvgElements(XmlResourceParser parser) {
        points = new ArrayList<>();
        ElementType elementType = ElementType.OTHER;
        // Line
        float x1 = 0f;
        float x2 = 0f;
        float y1 = 0f;
        float y2 = 0f;
        // Rectangle
        float rectX = 0f;
        float rectY = 0f;
        float rectW = 1f;
        float rectH = 1f;

        try {
            while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG) {
                    switch (parser.getName()) {
                        case "line":
                        case "polygon":
                        case "path":
                        case "rect":
                        case "g":
                        case "polyline":
                            // Process attributes
                            int attrCount = parser.getAttributeCount();
                            for (int i = 0; i < attrCount; ++i) {
                                switch (parser.getAttributeName(i)) {
                                    case "transform":
                                        String s = parser.getAttributeValue(i);
                                        if (s.contains("matrix")) {
                                            // Strips parentheses and the letters of "matrix", then
                                            // splits on single spaces, so the values must be
                                            // space-separated, as in "matrix(1 0 0 1 10 20)".
                                            s = s.replaceAll("[)(\bmatrix\b]", "");
                                            String[] ia = s.split(" ");
                                            float[] values = parseMatrixValues(ia);
                                            matrix.setValues(values);
                                        } else {
                                            // Any other transform form clears the matrix.
                                            matrix.reset();
                                        }
                                        break;
                                    case "d":
                                        String pathData = parser.getAttributeValue(i);
                                        parsePathData(pathData);
                                        // The path data is already handled, so the element is not
                                        // also built as a rect or line.
                                        elementType = ElementType.OTHER;
                                        break;
                                    case "x":
                                        rectX = Float.parseFloat(parser.getAttributeValue(i));
                                        elementType = ElementType.RECT;
                                        break;
                                    case "y":
                                        rectY = Float.parseFloat(parser.getAttributeValue(i));
                                        elementType = ElementType.RECT;
                                        break;
                                    case "width":
                                        rectW = Float.parseFloat(parser.getAttributeValue(i));
                                        elementType = ElementType.RECT;
                                        break;
                                    case "height":
                                        rectH = Float.parseFloat(parser.getAttributeValue(i));
                                        elementType = ElementType.RECT;
                                        break;
                                    case "x1":
                                        x1 = Float.parseFloat(parser.getAttributeValue(i));
                                        elementType = ElementType.LINE;
                                        break;
                                    case "y1":
                                        y1 = Float.parseFloat(parser.getAttributeValue(i));
                                        elementType = ElementType.LINE;
                                        break;
                                    case "x2":
                                        x2 = Float.parseFloat(parser.getAttributeValue(i));
                                        elementType = ElementType.LINE;
                                        break;
                                    case "y2":
                                        y2 = Float.parseFloat(parser.getAttributeValue(i));
                                        elementType = ElementType.LINE;
                                        break;
                                    case "points":
                                        // Splits on commas or single spaces and drops empty
                                        // pieces, then pairs the values as x,y, so "0,0 10,0
                                        // 10,10" gives three points; an odd count makes get(j + 1)
                                        // throw.
                                        String[] pointA = parser.getAttributeValue(i).split(",| ");
                                        List<Float> floatA = new ArrayList<>();
                                        for (int j = 0; j < pointA.length; ++j) {
                                            if (! pointA[j].isEmpty()) {
                                                floatA.add(Float.parseFloat(pointA[j]));
                                            }
                                        }
                                        for (int j = 0; j < floatA.size(); j += 2) {
                                            points.add(new Point2f(floatA.get(j), floatA.get(j + 1)));
                                        }
                                        // Polylines stay open; polygons and any other element
                                        // carrying points are closed.
                                        flushPath(parser.getName().equals("polyline") ? false : true);
                                        elementType = ElementType.OTHER;
                                        break;
                                }
                            }
                            // Process element
                            switch (elementType) {
                                // Corners go round as (x,y), (x+w,y), (x+w,y+h), (x,y+h); x=0,
                                // y=0, w=2, h=1 gives (0,0), (2,0), (2,1), (0,1), closed back to
                                // the start.
                                case RECT:
                                    points.add(new Point2f(rectX, rectY));
                                    points.add(new Point2f(rectX + rectW, rectY));
                                    points.add(new Point2f(rectX + rectW, rectY + rectH));
                                    points.add(new Point2f(rectX, rectY + rectH));
                                    flushPath(true);
                                    break;
                                case LINE:
                                    points.add(new Point2f(x1, y1));
                                    points.add(new Point2f(x2, y2));
                                    flushPath(false);
                                    break;
                            }
                            // Reset so the kind of the next element depends only on its own
                            // attributes.
                            elementType = ElementType.OTHER;
                            break;
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes the buffered number as an X coordinate: set for M, m and L, added to the current X
     * for l; other commands leave X unchanged. The buffer then becomes changeBuffer, "" after a
     * comma or "-" when a minus starts the next number.
     */
    private void commitNumber(String changeBuffer) {
        float value = Float.valueOf(numberBuffer);
        switch (currentCommand) {
            case l:
                // Relative: offset from the current x, then fall through
                value += currentX;
            case m:
            case L:
            case M:
                currentX = value;
                break;
        }
        numberBuffer = changeBuffer;
    }
}
