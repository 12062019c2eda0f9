/*
 * Callback the presenter uses to report a completed deletion and its row.
 */
package com.velnorix.Features.mypets.dogs;

import com.velnorix.Base.BaseView;

public interface MyPetDogView  extends BaseView {
    void  OnsuccessDelete(String msg,int pos);
}
