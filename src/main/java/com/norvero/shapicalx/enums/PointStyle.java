/*
 * Defines the point marker shapes, each pairing a numeric code, a Path outline and a string
 * resource for its label; getPath, toInt and getStringResource expose these values.
 */
package com.norvero.shapicalx.enums;

import android.graphics.Path;

import com.norvero.shapicalx.R;

public enum  PointStyle
{
    /**
     * Every outline fits within -0.5 to 0.5 on both axes around the origin, so scaling a path by s
     * gives a marker s units across centred on the point; NONE's empty path draws nothing.
     */
    NONE(0, new Path(), R.string.none),
    DOT(1, new Path()
        {{
            addCircle(0, 0, 0.5f, Path.Direction.CW);
        }}, R.string.dots),
    TRIANGLE(2, new Path()
        {{
            moveTo(0, -0.5f);
            lineTo(-0.5f, 0.5f);
            lineTo(0.5f, 0.5f);
            close();
        }}, R.string.triangles),
    SQUARE(3, new Path(){{
        addRect(-0.5f, -0.5f, 0.5f, 0.5f, Path.Direction.CW);
    }}, R.string.squares);

    PointStyle(int number, Path path, int stringResource)
    {
        _number = number;
        _path = path;
        _stringResource = stringResource;
    }

    /**
     * Returns the single Path held by the constant, so any change made through it is seen by every
     * later caller.
     */
    public Path getPath()
    {
        return _path;
    }

    public int getStringResource()
    {
        return _stringResource;
    }

    public int toInt()
    {
        return _number;
    }

    private int _number;
    private Path _path;
    private int _stringResource;
}
