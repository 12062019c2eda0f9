/*
 * Navigation and activity-switch operations, on top of BaseView, that a host of the add-pet flow
 * provides; AddAPetActivity implements each one by forwarding it to its presenter.
 */
package com.velnorix.Features.addpet;

import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.BaseView;

public interface AddPetView extends BaseView {

    void addFragment(BaseFragment baseFragment, boolean isFadeInEntrance);

    void changeFragment(BaseFragment baseFragment);

    void changeFragmentWithOutBackStack(BaseFragment baseFragment);

    void popFragment();

    void changeActivity(Class activityIntent);
}
