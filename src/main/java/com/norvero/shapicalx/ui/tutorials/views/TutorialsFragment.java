/*
 * Shows the tutorials panel, with a header, a vertical list of tutorials, a loading bar, a
 * connection error view with a retry button, and a back button. Taps on the back and retry buttons
 * go to the presenter. The presenter is attached in the constructor and receives onCreate and
 * onResume. It then drives the view by toggling loading and error visibility, setting the header
 * and filling the list. setTutorials must run before showTutorials, moveTutorial or
 * setScrollEnabled, because it creates the adapter and layout manager those methods use. Item rows
 * expose their own presenters through getItemPresenter.
 */
package com.norvero.shapicalx.ui.tutorials.views;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.tutorials.Tutorial;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.tutorials.TutorialsAdapter;
import com.norvero.shapicalx.ui.tutorials.contract.TutorialItemPresenter;
import com.norvero.shapicalx.ui.tutorials.contract.TutorialsPresenter;
import com.norvero.shapicalx.ui.tutorials.contract.TutorialsView;
import com.norvero.shapicalx.ui.tutorials.presenter.TutorialsPresenterImpl;
import com.norvero.shapicalx.ui.views.layoutManagers.ScrollableLinearLayoutManager;
import com.norvero.shapicalx.utils.AlphaValues;

import java.util.List;

public class TutorialsFragment extends PanelFragment implements TutorialsView, View.OnClickListener
{
    private TutorialsPresenter presenter;
    private View backBtn;
    private View checkConnectionView;
    private AppCompatTextView headerText;
    private RecyclerView tutorialsList;
    private TutorialsAdapter tutorialsAdapter;
    private ScrollableLinearLayoutManager layoutManager;
    private ProgressBar loadingBar;

    public TutorialsFragment()
    {
        this.setPresenter(new TutorialsPresenterImpl());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Passing the container with attachToRoot false lets the root's XML layout params apply
        // without adding the view here.
        View view = inflater.inflate(R.layout.tutorials_layout, container, false);

        this.headerText = view.findViewById(R.id.tutorialsHeaderText);
        this.checkConnectionView = view.findViewById(R.id.checkConnection);
        View retryBtn = view.findViewById(R.id.retryBtn);
        retryBtn.setOnClickListener(this);
        this.backBtn = view.findViewById(R.id.backBtn);
        this.backBtn.setOnClickListener(this);
        this.tutorialsList = view.findViewById(R.id.tutorialsRV);
        this.loadingBar = view.findViewById(R.id.loadingBar);
        this.loadingBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        ViewGroup.LayoutParams loadingBarLP = this.loadingBar.getLayoutParams();
        // The bar is a square whose side is a quarter of AlphaValues.baseSize, so a baseSize of
        // 400 gives 100 by 100.
        int size = (int)(0.25f * AlphaValues.baseSize);
        loadingBarLP.height = size;
        loadingBarLP.width = size;

        return view;
    }

    @Override
    public TutorialsPresenter getPresenter()
    {
        return this.presenter;
    }

    public void setPresenter(TutorialsPresenter presenter)
    {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.presenter.onCreate();
    }

    @Override
    public TutorialItemPresenter getItemPresenter(int position)
    {
        // Any exception while getting or casting the row holder, such as a holder of another type,
        // returns null, so callers must check for null.
        try
        {
            return ((TutorialViewHolder) this.tutorialsList.b(position)).getPresenter();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public void setHeaderText(String text)
    {
        this.headerText.setText(text);
    }

    @Override
    public void setHeaderRes(int headerText)
    {
        this.headerText.setText(headerText);
    }

    @Override
    public void setLoadingVisible(boolean visible)
    {
        this.loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setConnectionErrorVisible(boolean visible)
    {
        this.checkConnectionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTutorials(List<Object> tutorials)
    {
        // Each call builds a fresh layout manager and adapter, replacing earlier ones along with
        // their scroll-enable setting, and the adapter gets the presenter's item listener for row
        // events.
        this.layoutManager = new ScrollableLinearLayoutManager(this.E3(), RecyclerView.VERTICAL, false);
        this.tutorialsList.setLayoutManager(this.layoutManager);

        this.tutorialsAdapter = new TutorialsAdapter(this.presenter.getItemListener());
        this.tutorialsList.setAdapter(this.tutorialsAdapter);

        this.tutorialsAdapter.setItems(tutorials);
    }

    @Override
    public void showTutorials(List<Tutorial> tutorials, int selectedIndex)
    {
        // The double cast through the raw List type passes the tutorials as a List<Object>. The
        // cast is unchecked, so the adapter receives Tutorial items typed as Object.
        this.tutorialsAdapter.updateItems((List<Object>) (List) tutorials, selectedIndex);
    }

    @Override
    public void moveTutorial(int from, int to)
    {
        // The adapter takes the target position first.
        this.tutorialsAdapter.moveItem(to, from);
    }

    @Override
    public void scrollToPosition(int position)
    {
        this.tutorialsList.h(position);
    }

    @Override
    public void setScrollEnabled(boolean enabled)
    {
        // Throws if setTutorials has not yet created the layout manager.
        this.layoutManager.setScrollEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        if(this.f4() == null)
        {
            return;
        }

        // Only the back button follows the enabled state, so the retry button stays clickable.
        this.backBtn.setEnabled(enabled);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    public void onClick(View v)
    {
        // Other views that share this listener are ignored.
        if(v.getId() == R.id.backBtn)
        {
            this.presenter.onBackClick();
        }
        else if(v.getId() == R.id.retryBtn)
        {
            this.presenter.onRetryClick();
        }
    }

    /**
     * Tutorial state is not saved here, and restoring does nothing.
     */
    @Override
    public void setSnapshot(Bundle state) { }

    @Override
    public Bundle getSnapshot()
    {
        return null;
    }
}
