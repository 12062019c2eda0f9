package com.velnorix.Features.splash;

import com.velnorix.Base.BasePresenter;

/**
 * Presenter of the splash screen. The screen routes on its own, so it only holds the view.
 */
public class SplashPresenter extends BasePresenter<SplashView> {
}
