/*
 * Insurance step view contract; it adds nothing to BaseView.
 */
package com.velnorix.Features.addpet.insurance_information;

import com.velnorix.Base.BaseView;

public interface InsuranceView extends BaseView {
}
