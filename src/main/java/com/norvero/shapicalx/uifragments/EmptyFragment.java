/*
 * A fragment with no view logic: when u4 runs, it calls up to Fragment and then empties its map,
 * if one exists.
 */
package com.norvero.shapicalx.uifragments;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

public final class EmptyFragment extends Fragment {
    private HashMap cache;

    public void clearCache() {
        HashMap cache = this.cache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void u4() {
        super.u4();
        this.clearCache();
    }
}
