/*
 * A page that shows one font group's fonts in a vertical RecyclerView, where rows can be dragged
 * to reorder them. The constructor creates the presenter, so FontGroupPagesAdapter can set its
 * group and listener before any view exists. onCreateView gives the same presenter to
 * FontListAdapter and to FontItemTouchCallback, so list events and touch events both report to it.
 * The presenter then pushes back font lists, moves and drag starts through showFonts, onItemMoved
 * and startDrag, and these need onCreateView to have run.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.i;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.fontsAndText.data.FontItem;
import com.norvero.shapicalx.ui.editTextScreen.FontItemTouchCallback;
import com.norvero.shapicalx.ui.editTextScreen.FontListAdapter;
import com.norvero.shapicalx.ui.editTextScreen.m.FontGroupPresenter;
import com.norvero.shapicalx.ui.editTextScreen.m.FontGroupView;
import com.norvero.shapicalx.ui.editTextScreen.o.FontGroupPagePresenterImpl;

import java.util.List;

public class FontGroupPageFragment extends Fragment implements FontGroupView {
    private FontGroupPresenter presenter;
    /**
     * Built in onCreateView from a FontItemTouchCallback and attached to fontList. It stays null
     * before that.
     */
    private i touchHelper;
    private RecyclerView fontList;
    private FontListAdapter fontAdapter;

    public FontGroupPageFragment() {
        super();
        setPresenter(new FontGroupPagePresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.edit_text_cp_font_manager_font_group_page, null);
        fontList = result.findViewById(R.id.fontRV);
        fontList.setLayoutManager(new LinearLayoutManager(L3(), LinearLayoutManager.VERTICAL, false));
        // The adapter and the touch callback share this presenter.
        fontAdapter = new FontListAdapter(presenter);
        fontList.setAdapter(fontAdapter);
        FontItemTouchCallback touchCallback = new FontItemTouchCallback(presenter);
        touchHelper = new i(touchCallback);
        touchHelper.a(fontList);
        return result;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.c();
    }

    @Override
    public void showFonts(List<FontItem> fonts) {
        fontAdapter.b(fonts);
    }

    @Override
    public void onItemMoved(int fromPos, int toPos) {
        // fromPos and toPos are positions in the adapter, which the adapter updates directly.
        fontAdapter.f(fromPos, toPos);
    }

    @Override
    public void startDrag(int pos) {
        RecyclerView.c0 viewHolder = fontList.b(pos);
        // No drag starts when the lookup for that position returns null.
        if (viewHolder != null) {
            touchHelper.b(viewHolder);
        }
    }

    @Override
    public FontGroupPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(FontGroupPresenter presenter) {
        j.a(presenter);
        this.presenter = (FontGroupPresenter) presenter;
        this.presenter.c(this);
    }
}
