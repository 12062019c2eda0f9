package com.velnorix.Base;

/**
 * Holds the view a presenter reports to. Screens attach themselves in onPresenterCreated, or
 * right after building the presenter, before any request starts.
 */
public class BasePresenter<V extends BaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Null until attachView has been called.
     */
    public V getView() {
        return view;
    }
}
