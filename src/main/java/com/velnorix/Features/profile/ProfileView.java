/*
 * Callbacks that the profile screen implements on top of BaseView, receiving password-change,
 * picture-deletion and badge-list results from ProfilePresenter.
 */
package com.velnorix.Features.profile;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.profile.model.BadgeListModel;
import com.velnorix.network.model.BaseResponse;

import java.util.ArrayList;

public interface ProfileView extends BaseView {

    void onSuccessChangePassword(BaseResponse baseResponse);

    void onSuccessDeleteProfileImage(BaseResponse baseResponse);

    void onSuccessBadgeList(ArrayList<BadgeListModel> arrayList);
}
