package com.velnorix.Base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the presenter-driven screens. The presenter is built and handed to
 * onPresenterCreated inside onCreate, before the subclass's own onCreate code runs, so that code
 * can already use it.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    protected P presenter;

    public abstract P addPresenter();

    /**
     * The screen's root view; it may be null until the layout is set.
     */
    public abstract View addView();

    public abstract void onPresenterCreated(P presenter);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = addPresenter();
        onPresenterCreated(presenter);
    }
}
