/*
 * Callbacks through which the presenter reports errors, a finished save and existence checks.
 */
package com.velnorix.Features.addfamilymember;

import com.velnorix.Base.BaseView;

public interface AddFamilyMemberView extends BaseView {
    void showErrorMessage(String msg);
    void Onsuccess(String msg);

    void OnsuccessCheck(String msg, String dataType);
}
