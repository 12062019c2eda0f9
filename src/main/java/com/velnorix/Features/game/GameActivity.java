/*
 * Lists game levels for a chosen pet species and opens a level when its tile is tapped. onCreate
 * creates the shared lists. initView then sets up a species spinner whose first row is a "Choose
 * Pet Type" placeholder with id "0", and starts the species request through GamePresenter. Picking
 * a real species fetches its levels, and the presenter answers through the GameView callbacks,
 * which refill the levels list that LebelsAdapter also holds. Returning from a level with result
 * data fetches that species' levels again.
 */
package com.velnorix.Features.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.addpet.model.SpeciesModel;
import com.velnorix.Features.game.gamelebel.GameLevelActivity;
import com.velnorix.Features.game.model.Level;
import com.velnorix.R;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SpinnerDropdownAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class GameActivity extends AppCompatActivity implements GameView, LebelsAdapter.OnLevelClickListener {

    private AppCompatImageView ivBack, ivLeaderboard, icReward;
    private RecyclerView rvLebels;
    private GamePresenter gamePresenter;
    /**
     * The same list object is handed to LebelsAdapter, so it must be changed in place with clear
     * and addAll, never reassigned, for the grid to see updates.
     */
    private ArrayList<Level> levels;
    private ArrayList<SpeciesModel> speciesModels;
    private AppCompatSpinner spSpecies;
    /**
     * Spinner rows are maps with "row_id" and "row_value" keys; index 0 is always the placeholder
     * whose row_id is "0".
     */
    private List<HashMap<String, String>> speciesDisplayList;
    private SpinnerDropdownAdapter speciesAdapter;
    /**
     * "0" means no species is chosen. It gates both the level fetch on selection and the refresh
     * in onActivityResult.
     */
    private String speciesSelectedId;
    public static final int REQUEST_CODE = 1011;
    public static final String UPDATE_LEVEL = "update_level";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        gamePresenter = new GamePresenter(this, this);
        levels = new ArrayList<>();
        speciesModels = new ArrayList<>();
        speciesDisplayList = new ArrayList<>();
        speciesSelectedId = "0";
        initView();
        attachListener();

    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        icReward = findViewById(R.id.iv_reward);
        ivLeaderboard = findViewById(R.id.iv_leaderboard);
        rvLebels = findViewById(R.id.rv_lebels);
        spSpecies = findViewById(R.id.sp_species);
        // The spinner gets its placeholder adapter before the species request starts, because
        // OnSuccessSpeciesList rebuilds this same display list and only notifies the adapter.
        initializeSpeciesAdapter();
        rvLebels.setLayoutManager(new GridLayoutManager(this, 2));
        LebelsAdapter lebelsAdapter = new LebelsAdapter(this, levels);
        lebelsAdapter.setOnGameClickListener(this);
        rvLebels.setAdapter(lebelsAdapter);
        gamePresenter.getSpeciesList();
    }

    private void attachListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        spSpecies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println("** selecte id-> "+speciesDisplayList.get(i).get("row_id"));
                // Selecting the placeholder, including the spinner's initial selection of row 0,
                // stores "0" and fetches nothing, so the grid keeps whatever it showed before.
                speciesSelectedId = speciesDisplayList.get(i).get("row_id");
                if (!speciesSelectedId.equals("0")){
                    gamePresenter.getGameLevels(speciesSelectedId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onLevelClick(int posotion) {
        // Without a connection the level screen is not opened at all.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())){
            showErrorMessage(getString(R.string.no_internet_connection));
            return;
        }
        Intent intent = new Intent(this, GameLevelActivity.class);
        // The tapped Level is passed whole under "level". The position comes from LebelsAdapter,
        // which reports only unlocked rows.
        intent.putExtra("level", levels.get(posotion));
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The connection check comes first, so with no network the refresh is skipped even when a
        // result was returned.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())){
            showErrorMessage(getString(R.string.no_internet_connection));
            return;
        }
        // resultCode is not inspected: any return with data for REQUEST_CODE, once a species is
        // chosen, reloads that species' levels.
        if (requestCode == REQUEST_CODE && data != null && !speciesSelectedId.equals("0")) {
            gamePresenter.getGameLevels(speciesSelectedId);
        }
    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    public void showProgressLoading() {

    }

    public void showErrorMessage(String msg) {
        // Prefixing with "" turns a null message into the text "null" instead of passing null to
        // makeText.
        Toast.makeText(PetCareApplication.getGlobalContext(), "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any pending species or level request so that its callbacks no longer run
        // against this activity.
        gamePresenter.Unsuscribe();
    }

    @Override
    public void onSuccessGameLevel(ArrayList<Level> levels) {
        this.levels.clear();
        this.levels.addAll(levels);
        // requireNonNull throws if no adapter is set; initView sets one before any request is
        // started.
        Objects.requireNonNull(rvLebels.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onFailedGameLevel() {
        // On failure the grid is emptied rather than left showing the previous species' levels.
        this.levels.clear();
        Objects.requireNonNull(rvLebels.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void OnSuccessSpeciesList(ArrayList<SpeciesModel> speciesModelArrayList, String pet_weight_unit) {
        speciesModels.clear();
        speciesModels.addAll(speciesModelArrayList);
        setSpeciesListData();
    }

    private void initializeSpeciesAdapter() {
        // Appends the placeholder row, so the list must be empty first or a second placeholder
        // follows the first. The adapter is created once; later calls only notify it.
        HashMap<String, String> speciesObj = new HashMap();
        speciesObj.put("row_id", "0");
        speciesObj.put("row_value", "Choose Pet Type");
        speciesDisplayList.add(speciesObj);
        if (speciesAdapter == null) {
            speciesAdapter = new SpinnerDropdownAdapter(this, speciesDisplayList);
            spSpecies.setAdapter(speciesAdapter);
        } else {
            speciesAdapter.notifyDataSetChanged();
        }
    }

    private void setSpeciesListData() {
        // An empty species response leaves the current rows untouched. Otherwise the list is
        // rebuilt as the placeholder plus one row per species; for example, two species give three
        // rows, with ids "0" and then the two species ids.
        if (speciesModels.size() > 0) {
            speciesDisplayList.clear();
            initializeSpeciesAdapter();
            for (int i = 0; i < speciesModels.size(); i++) {
                HashMap<String, String> speciesObj = new HashMap();
                speciesObj.put("row_id", "" + speciesModels.get(i).getSpecies_id());
                speciesObj.put("row_value", "" + speciesModels.get(i).getSpecies_name());
                speciesDisplayList.add(speciesObj);
            }
        }
        if (speciesAdapter != null)
            speciesAdapter.notifyDataSetChanged();
    }
}
