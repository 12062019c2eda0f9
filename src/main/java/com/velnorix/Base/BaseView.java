package com.velnorix.Base;

/**
 * Contract every screen's view interface extends: the presenter shows and hides its progress
 * through these two calls.
 */
public interface BaseView {

    void showProgressLoading();

    void hideProgressLoading();
}
