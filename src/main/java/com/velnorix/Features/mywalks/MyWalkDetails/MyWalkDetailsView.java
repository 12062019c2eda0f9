/*
 * View contract for the walk details screen, adding nothing to BaseView.
 */
package com.velnorix.Features.mywalks.MyWalkDetails;

import com.velnorix.Base.BaseView;

public interface MyWalkDetailsView extends BaseView {
}
