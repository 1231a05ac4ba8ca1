/*
 * Enumerates the kinds of history action. Each constant carries an Android string resource id,
 * which getStringResource returns, and the enum also implements Tagged.
 */
package com.norvero.shapicalx.history.enums;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.Tagged;

public enum ActionName implements Tagged {
	OBJECT_POSITION_CHANGED(R.string.empty),
	RASTER_POSITION_CHANGED(R.string.empty),
	LAYER_ADDED(R.string.empty),
	LAYER_REMOVED(R.string.empty),
	LAYER_CLONED(R.string.empty),
	LAYER_MERGED(R.string.empty),
	LAYER_POS_CHANGED(R.string.empty),
	LAYER_VISIBILITY_CHANGED(R.string.empty),
	LAYER_OPACITY_CHANGED(R.string.empty),
	EFFECT_ADDED(R.string.empty),
	EFFECT_REPLACED(R.string.empty),
	EFFECT_PARAMS_CHANGED(R.string.empty),
	EFFECT_APPLIED(R.string.empty),
	TEXT_CHANGED(R.string.empty),
	BLEND_MODE_CAHNGED(R.string.none);

	/**
	 * The resource id is fixed per constant by the private constructor and never reassigned.
	 */
	private int _stringResource;

	private ActionName(int stringResource) { _stringResource = stringResource; }

	public int getStringResource() { return _stringResource; }
}
