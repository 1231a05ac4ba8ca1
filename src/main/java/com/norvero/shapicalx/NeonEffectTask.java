/*
 * Runnable that resizes the NEON effect from the editor's effects manager to the stored width and
 * height, on the thread that runs it.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.enums.EffectName;

class NeonEffectTask implements Runnable {
    final EditorController editor;
    final int width;
    final int height;

    NeonEffectTask(EditorController editor, int width, int height) {
        this.editor = editor;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        editor.effectsManager.getEffect(EffectName.NEON).setSize(width, height);
    }
}
