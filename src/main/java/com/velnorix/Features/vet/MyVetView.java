/*
 * Navigation contract for the vet screen: adding, replacing with or without back stack, popping
 * fragments, and switching activities.
 */
package com.velnorix.Features.vet;

import com.velnorix.Base.BaseFragment;

public interface MyVetView {

    void addFragment(BaseFragment fragment, boolean isFadeInEntrance);

    void changeFragment(BaseFragment fragment);

    void changeFragmentWithOutBackStack(BaseFragment fragment);

    void popFragment();

    void changeActivity(Class target);
}
