/*
 * A view that paints a gradient preset as a filled circle. The preset comes from setGradientPreset
 * or from a string attribute in XML that is parsed into GradientData. Setting it builds a linear
 * or radial shader in a unit square and requests a redraw. Each onDraw then scales that shader to
 * the view's current size and draws a circle centred in the view.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.norvero.shapicalx.Styleables;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.gradient.GradientData;

public class GradientItemView extends View {

	/**
	 * The matrix and paint are reused across draws, while the shader is replaced each time a
	 * preset is set.
	 */
	private Matrix matrix;
	private Paint paint;
	private Shader shader;

	private GradientData preset;

	public GradientItemView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		matrix = new Matrix();
	}

	public GradientItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		matrix = new Matrix();

		TypedArray attributes =  context.getTheme().obtainStyledAttributes(
				attrs, Styleables.GradientItemView, 0, 0);

		// Index 0 of the styleable array is read as the preset string; when it is absent, nothing
		// is drawn until setGradientPreset is called.
		String presetString = attributes.getString(0);
		attributes.recycle();
		if(presetString != null) {
			setGradientPreset(new GradientData(presetString));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without a preset there is no shader either, so drawing stops here.
		if(preset == null) return;
		if(preset.isReversed() && preset.type == GradientType.RADIAL) Log.d("", "");

		final float width = getWidth();
		final float height = getHeight();

		// the shader is built in unit coordinates, so stretch it to the view size
		matrix.setScale(width, height);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		// The radius is half the width, so on a non-square view the circle fits the width rather
		// than the height.
		canvas.drawCircle(width / 2, height / 2, width / 2, paint);
	}

	public void setGradientPreset(GradientData preset) {
		this.preset = preset;
		if(preset.type == GradientType.LINEAR) {
			// Points are shifted by 0.5 so that 0,0 lands at the centre of the unit square; for
			// example, a start at -0.5,0 maps to 0,0.5, the middle of the left edge.
			shader = new LinearGradient(preset.startPoint.x + 0.5f, preset.startPoint.y + 0.5f,
					preset.endPoint.x + 0.5f, preset.endPoint.y + 0.5f,
					preset.startColor.toColor(), preset.endColor.toColor(), Shader.TileMode.CLAMP);
		} else {
			// radial stops are taken from the y coordinates of the end points
			shader = new RadialGradient(0.5f, 0.5f, 0.5f,
					new int[]{ preset.startColor.toColor(), preset.endColor.toColor() },
					new float[]{ preset.startPoint.y * 2f, preset.endPoint.y * 2f}, Shader.TileMode.CLAMP);
		}
		// Requests a redraw so onDraw applies the new shader at the current size.
		invalidate();
	}
}
