/*
 * Reply to the family member list request. It carries BaseResponse's code and texts, plus the
 * members Gson reads from "family_member_list".
 */
package com.velnorix.network.model.FamilyMember;

import com.google.gson.annotations.SerializedName;
import com.velnorix.Features.addfamilymember.model.FamilyMember;
import com.velnorix.network.model.BaseResponse;

import java.util.List;

public class FamilyMemberResponse extends BaseResponse {

    /**
     * Null, not empty, when the reply has no "family_member_list" key.
     */
    @SerializedName("family_member_list")
    private List<FamilyMember> familyMembersList;

    /**
     * Returns the field as Gson set it, so a caller must check for null before iterating.
     */
    public List<FamilyMember> getFamilyMembersList() {
        return familyMembersList;
    }
}
