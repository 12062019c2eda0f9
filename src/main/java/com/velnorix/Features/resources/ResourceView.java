/*
 * View contract for the resources host screen, adding nothing to BaseView.
 */
package com.velnorix.Features.resources;

import com.velnorix.Base.BaseView;

public interface ResourceView extends BaseView {
}
