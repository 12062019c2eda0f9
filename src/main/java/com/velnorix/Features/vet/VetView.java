/*
 * Callbacks through which the vet presenter hands the fragment either the fetched details, hours
 * and settings or an error text.
 */
package com.velnorix.Features.vet;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.vet.model.VetSettings;

import java.util.ArrayList;

public interface VetView extends BaseView {

    void showErrorMessage(String errorMsg);

    void successVetDetails(VetDetailsModel vetDetails, ArrayList<VetOpeingHours> vetOpeingHours, VetSettings vet_settings);
}
