/*
 * Callbacks that give the walks screen its results: the fetched list, a failure message, or a
 * finished deletion with its row position.
 */
package com.velnorix.Features.mywalks;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.mywalks.model.MyWalksModel;

import java.util.List;

public interface MyWalksView extends BaseView {
    void Onsuccess(List<MyWalksModel> list);

    void Onfaild(String msg);

    void OnsuccessDelete(String msg, int pos);



}
