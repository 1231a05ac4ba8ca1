/*
 * Reuses the OK/Cancel bottom panel unchanged and only attaches a DistortionBPPresenter at
 * construction.
 */
package com.norvero.shapicalx.ui.distortionScreen.views;

import com.norvero.shapicalx.ui.distortion.presenters.DistortionBPPresenter;
import com.norvero.shapicalx.ui.okCancelBP.OkCancelBP;

public class DistortionBP extends OkCancelBP {

	public DistortionBP() {
		setPresenter(new DistortionBPPresenter());
	}

}
