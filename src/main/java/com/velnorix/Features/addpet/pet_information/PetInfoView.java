/*
 * Pet information view contract; it adds nothing to BaseView.
 */
package com.velnorix.Features.addpet.pet_information;

import com.velnorix.Base.BaseView;

public interface PetInfoView extends BaseView {

}
