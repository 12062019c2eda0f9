package com.velnorix.Features.home;

import com.velnorix.Features.fragment_holder.FragmentHolderView;

/**
 * Presenter of the walk screen. The screen tracks, draws and stores the walk itself, so nothing
 * is handed to the presenter.
 */
public class StartWalkPresenter {

    public StartWalkPresenter(FragmentHolderView view, StartWalkActivity activity) {
    }
}
