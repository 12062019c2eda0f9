package com.velnorix.Base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the presenter-driven fragments. The host activity is handed over in onAttach, the
 * presenter is built in onCreate (so getActivity() and getArguments() are usable there), the view
 * is inflated from getFragmentLayout(), and the toolbar title is set each time the fragment
 * resumes.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    protected P presenter;

    protected abstract int getFragmentLayout();

    /**
     * Tag the fragment holder uses to tell which tab is showing.
     */
    public abstract String getFragmentTag();

    protected abstract void getFragmentActivityReference(Activity activity);

    protected abstract void setToolBarTilte();

    public abstract P addPresenter();

    public abstract void onPresenterCreated(P presenter);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            getFragmentActivityReference((Activity) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = addPresenter();
        onPresenterCreated(presenter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getFragmentLayout(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolBarTilte();
    }
}
