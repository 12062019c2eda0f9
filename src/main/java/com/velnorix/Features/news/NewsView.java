/*
 * Callbacks through which the presenter delivers alert lists, failures and confirmed deletions to
 * the screen.
 */
package com.velnorix.Features.news;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.news.model.AlertModel;

import java.util.ArrayList;

public interface NewsView extends BaseView {
    void onSuccess(ArrayList<AlertModel> alertList);
    void onFailed(String msg);

    void onSuccessDelete(String msg,int pos);
}
