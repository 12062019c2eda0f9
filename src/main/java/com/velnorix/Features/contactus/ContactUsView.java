/*
 * Contact screen view contract; declares nothing beyond BaseView.
 */
package com.velnorix.Features.contactus;

import com.velnorix.Base.BaseView;

public interface ContactUsView extends BaseView {


}
