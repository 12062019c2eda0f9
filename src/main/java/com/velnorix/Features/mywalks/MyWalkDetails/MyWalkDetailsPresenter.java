/*
 * Presenter for the walk details screen. It keeps the activity and a loader dialog created from it
 * at construction.
 */
package com.velnorix.Features.mywalks.MyWalkDetails;

import com.velnorix.Base.BasePresenter;
import com.velnorix.utils.SweepDialog_Blue;

public class MyWalkDetailsPresenter extends BasePresenter<MyWalkDetailsView> {

    MyWalkDetailsActivity baseactivity;
    SweepDialog_Blue loader;

    /**
     * The loader dialog is created immediately from the passed activity.
     */
    public MyWalkDetailsPresenter(MyWalkDetailsActivity baseactivity) {
        this.baseactivity = baseactivity;
        loader = new SweepDialog_Blue(baseactivity);

    }
}
