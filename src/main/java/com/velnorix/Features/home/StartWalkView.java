/*
 * Declares the navigation a host must provide: adding, replacing or popping fragments, with or
 * without the back stack, and starting another activity.
 */
package com.velnorix.Features.home;

import com.velnorix.Base.BaseFragment;

public interface StartWalkView {
    void addFragment(BaseFragment fragment, boolean addToBackStack);
    void changeFragment(BaseFragment fragment);
    void changeFragmentWithOutBackStack(BaseFragment fragment);
    void changeActivity(Class mClass);
    void popFragment();
}
