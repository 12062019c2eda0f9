/*
 * Navigation calls a fragment-holding screen exposes; FragmentHolderPresenter has methods of the
 * same names, though its addFragment takes Boolean.
 */
package com.velnorix.Features.fragment_holder;

import com.velnorix.Base.BaseFragment;

public interface FragmentHolderView {
    void changeActivity(Class aClass);
    void addFragment(BaseFragment fragment, boolean isFadeInEntrance);
    void changeFragment(BaseFragment fragment);
    void changeFragmentWithOutBackStack(BaseFragment fragment);
    void popFragment();
}
