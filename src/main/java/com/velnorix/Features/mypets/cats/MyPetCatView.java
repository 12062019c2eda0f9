/*
 * Reports a completed delete, with its message and row position, to the screen.
 */
package com.velnorix.Features.mypets.cats;

import com.velnorix.Base.BaseView;

public interface MyPetCatView extends BaseView {
    void OnsuccessDelete(String body,int pos);
}
