/*
 * Presenter for the resources host screen; it adds nothing to BasePresenter.
 */
package com.velnorix.Features.resources;

import com.velnorix.Base.BasePresenter;

public class ResourcePresenter extends BasePresenter<ResourceView> {
}
