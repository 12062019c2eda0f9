/*
 * Callbacks the document presenter uses to hand the fetched list, or an error message, to the
 * screen.
 */
package com.velnorix.Features.resources.document_resource;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.resources.resource_model.ResourceModel;

import java.util.ArrayList;

public interface DocumentResourceView extends BaseView {
    void onSuccessResource(ArrayList<ResourceModel> resourceList);

    void onFailed(String msg);
}
