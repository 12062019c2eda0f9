/*
 * Callbacks the video resource presenter uses to deliver either the fetched list or a failure
 * message to its screen.
 */
package com.velnorix.Features.resources.video_resource;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.resources.resource_model.ResourceModel;

import java.util.ArrayList;

public interface VideoResourceView extends BaseView {

    void onSuccessResource(ArrayList<ResourceModel> resource_list);
    void onFailed(String message);
}
