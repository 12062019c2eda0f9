/*
 * Callbacks through which the presenter reports list loads, delete results and messages to the
 * family-members screen.
 */
package com.velnorix.Features.addfamilymember;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.addfamilymember.model.FamilyMember;

import java.util.List;

public interface FamilyMembersView extends BaseView {
    void memberDeletedSuccessfully(int position);
    void OnSuccess(List<FamilyMember> familyMemberList);
    void OnSuccess_member_delete(String msg);
    void OnFailed(String msg);
    void actionRemoveMember(int position);
    void showMessage(String message);

}
