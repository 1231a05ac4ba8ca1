/*
 * Confirm screen whose presenter is a ThreeDPresenter, set at construction.
 */
package com.norvero.shapicalx.threeD;

import com.norvero.shapicalx.f.confirm.ConfirmFragment;

public class ThreeDFragment extends ConfirmFragment {

	public ThreeDFragment() {
		super();
		setPresenter(new ThreeDPresenter());
	}
}
