/*
 * Callbacks a pet-list screen implements to receive fetched pets or a failure.
 */
package com.velnorix.Features.mypets;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;

import java.util.List;

public interface MyPetView extends BaseView {
    void OnSuccess(List<MypetModel> mypetModel);

    void OnFailed();
}
