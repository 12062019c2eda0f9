/*
 * Callback the presenter uses to report a confirmed deletion, with the server's message and the
 * list position.
 */
package com.velnorix.Features.mypets.others;

import com.velnorix.Base.BaseView;

public interface MyPetOthersView extends BaseView {

    void OnsuccessDelete(String message, int pos);
}
