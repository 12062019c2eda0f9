package com.velnorix.Features.splash;

import com.velnorix.Base.BaseView;

/**
 * View abstraction for the splash screen.
 */
public interface SplashView extends BaseView {

}
