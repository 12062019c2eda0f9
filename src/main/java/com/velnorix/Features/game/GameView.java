/*
 * Callbacks, implemented by GameActivity, that deliver level results, a level failure, and the
 * species list with its weight unit.
 */
package com.velnorix.Features.game;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.addpet.model.SpeciesModel;
import com.velnorix.Features.game.model.Level;

import java.util.ArrayList;

public interface GameView extends BaseView {
    void onSuccessGameLevel(ArrayList<Level> levels);

    void onFailedGameLevel();

    void OnSuccessSpeciesList(ArrayList<SpeciesModel> speciesModelArrayList, String pet_weight_unit);
}
