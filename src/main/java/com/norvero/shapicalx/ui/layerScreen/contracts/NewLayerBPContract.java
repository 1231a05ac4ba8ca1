/*
 * Pairs each bottom-panel button with its view id and its label's id, and maps a clicked view's id
 * back to its entry.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts;

import com.norvero.shapicalx.R;

/**
 * Buttons of the layer screen's bottom panel.
 */
public interface NewLayerBPContract {
	enum BtnName {
		FILL(R.id.fillBtn, R.id.fillText),
		LAYER(R.id.layerBtn, R.id.layerText),
		EFFECTS(R.id.effectsBtn, R.id.effectsText),
		NONE(0, 0);

		private int _id;
		private int _textId;

		BtnName(int id, int textId) {
			_id = id;
			_textId = textId;
		}

		/**
		 * Only button ids are matched; a text id or any other id, 0 included, gives NONE.
		 */
		public static BtnName fromId(int id) {
			switch (id) {
				case R.id.fillBtn:
					return FILL;
				case R.id.layerBtn:
					return LAYER;
				case R.id.effectsBtn:
					return EFFECTS;
				default:
					return NONE;
			}
		}

		public int getId() {
			return _id;
		}

		public int getTextId() {
			return _textId;
		}
	}
}
