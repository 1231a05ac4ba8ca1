package com.norvero.shapicalx.ui.chooseObjectScreen.views;

import static com.google.common.base.Preconditions.checkNotNull;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.objects.ObjectCategory;
import com.norvero.shapicalx.objects.ShapeBase;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.chooseobject.ChooseObjectAdapter;
import com.norvero.shapicalx.ui.chooseobject.contract.ChooseObjectCPPresenter;
import com.norvero.shapicalx.ui.chooseobject.contract.ChooseObjectCPView;
import com.norvero.shapicalx.ui.chooseobject.presenter.ChooseObjectCPInteractor;
import com.norvero.shapicalx.ui.views.PathView;
import com.norvero.shapicalx.ui.views.shapemap.ShapeMap;
import com.norvero.shapicalx.ui.views.shapemap.ShapeMapItemListener;

import java.util.ArrayList;

/**
 * Panel of the choose-object screen that shows the shape map.
 */
public class ChooseObjectCP extends PanelFragment
    implements ChooseObjectCPView, ShapeMapItemListener
{
    @Override public ChooseObjectCPPresenter getPresenter() {
        return presenter;
    }
    /**
     * Rejects a null presenter, then attaches this panel to it.
     */
    public void setPresenter(ChooseObjectCPPresenter presenter) {
        checkNotNull(presenter);

        // Back reference
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
    private ChooseObjectCPPresenter presenter;

    private ShapeMap shapeMap;
    // Last selected item view
    private View previewView;
    // Здесь запомним переданный container в onCreateView - нужно для определения item-позиций
    private ViewGroup container;

    public ChooseObjectCP() {
        // shapeMap is assigned only in onCreateView, so map calls from the presenter must wait
        // until after it.
        setPresenter(new ChooseObjectCPInteractor());
    }

    @Override
    public void setEnabled(boolean enabled) {}

    @Override
    public void setMapParameters(int columnCount, int cellMarginPx, int mapMarginPx) {
        shapeMap.setParameters(columnCount, cellMarginPx, mapMarginPx);
    }

    @Override
    public void clearItems() {
        shapeMap.clearItems();
    }

    // Передаём shapes и order в shapeMap через адаптер
    @Override
    public void setItems(ArrayList<ShapeBase> shapes, int[] order, ObjectCategory category) {
        // Each call builds a new adapter that replaces the previous one on the map.
        ChooseObjectAdapter sa = new ChooseObjectAdapter(d0, category, shapes, order);
        shapeMap.setAdapter(sa);
    }

    @Override
    public void showItemAt(View itemView, int pos, boolean preFilled) {
        // Every item view must contain a PathView with id pathView, or this cast fails.
        PathView pathView = (PathView) itemView.findViewById(R.id.pathView);

        // s - размер итема в пикселях
        float s = itemView.getWidth() * itemView.getScaleX();
        // Предполагается, что width == height
        float sFull = itemView.getWidth();
        // Надо добавить margin итема до полного размера
        float x = itemView.getLeft() + (sFull - s) / 2;
        // Но нужно добавить верхнее смещение карты
        float y = container.getTop()
                + itemView.getTop() + (sFull - s) / 2;
        // Таким образом, получился x . y . s - сформировали квадрат итема.
        // Остается только передать его RectF и радиус в presenter
        RectF rect = new RectF(x, y, x+s, y+s);
        // Example: width 100 and scaleX 0.8 give s 80 and an inset of 10. Left 50 gives x 60;
        // container top 200 plus item top 30 plus 10 gives y 240. The rect is (60, 240, 140, 320),
        // and the radius uses the scaled size 80.
        float radius = pathView.computeRadius(s);
        presenter.onItemShown(pos, rect, radius);
    }

    @Override
    public void clearPreview() {
        // Очищаем предыдущее PathView
        if (previewView != null) {
            ((PathView) previewView.findViewById(R.id.pathView)).setPath(null, true);
        }
    }

    @Override
    public void onItemSelected(View itemView, int pos, boolean isTouchMode) {
        // Запомним ссылку на это вью, чтобы потом убрать выделение
        previewView = itemView;
        // previewView is updated before the presenter is told, so a clearPreview call made during
        // onPositionSelected acts on this newly selected item.
        presenter.onPositionSelected(pos);
    }

    // Stateless converters
    @Override public Bundle getSnapshot() {
        return null;
    }
    @Override public void restoreSnapshot(Bundle snapshot) {}

    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        // Inflated with a null root, so layout_ attributes on the XML root are not applied as
        // layout params.
        View rootView = inflater.inflate(R.layout.choose_object_cp_layout, null);
        // Сохраняем ссылку на container, в котором находимся
        this.container = container;
        shapeMap = (ShapeMap) rootView.findViewById(R.id.shapeMap);
        shapeMap.setOnItemActionListener(this);
        shapeMap.setClickableRadius(-2);
        return rootView;
    }
    @Override public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.onCreate();
    }
    @Override
    public void u4() {
        super.u4();
        presenter.onDestroy();
    }



}
