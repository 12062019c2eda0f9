/*
 * Shows the outcome of a finished game level and returns the player's choice to the calling
 * activity. initView reads a SubmitGameData from the "submiGameData" extra and builds one of three
 * layouts: level completed, level failed, or no data at all. attachListener wires the two buttons,
 * and both buttons and the back key end in goToNext, which returns a boolean extra and closes the
 * screen.
 */
package com.velnorix.Features.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.velnorix.R;
import com.velnorix.network.model.Game.SubmitGameData;
import com.squareup.picasso.Picasso;

public class CongratulationsActivity extends AppCompatActivity {

    private AppCompatTextView tvSuccessfullyLevel;
    private AppCompatTextView tv_congratulations;
    private AppCompatTextView tv_successfully_complete_level;
    private AppCompatTextView tv_score;
    ImageView iv_badge_img;
    ImageView iv_congratulation_bannar;
    private AppCompatTextView tvNextLevel;
    private AppCompatTextView tv_continue_game;
    /**
     * Holds the score; it is shown in both failure layouts and set INVISIBLE after a completed
     * level, so it keeps its space in the layout.
     */
    LinearLayout point;
    /**
     * Set only when the intent carries the "submiGameData" extra and stays null otherwise; nothing
     * after initView reads it.
     */
    SubmitGameData gamesubmitdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congratulations);
        initView();
        attachListener();
    }

    private void initView() {
        tvSuccessfullyLevel = findViewById(R.id.tv_successfully_level);
        tv_congratulations = findViewById(R.id.tv_congratulations);
        tv_successfully_complete_level = findViewById(R.id.tv_successfully_complete_level);
        tv_score = findViewById(R.id.tv_score);
        iv_badge_img = findViewById(R.id.iv_badge_img);
        iv_congratulation_bannar = findViewById(R.id.iv_congratulation_bannar);
        tvNextLevel = findViewById(R.id.tv_next_level);
        tv_continue_game = findViewById(R.id.tv_continue_game);
        point = findViewById(R.id.point);

        // There are three cases: completed level, failed level, or missing extra. The extra is
        // read twice, once for the null test and once for the cast.
        if (getIntent().getSerializableExtra("submiGameData") != null) {
            gamesubmitdata = (SubmitGameData) getIntent().getSerializableExtra("submiGameData");
            if (gamesubmitdata.isIs_level_completed()) {
                tv_congratulations.setText(gamesubmitdata.getMessage());
                tvSuccessfullyLevel.setText(String.format(getString(R.string.level_name), gamesubmitdata.getLevel_name()));
                tvNextLevel.setText(getResources().getString(R.string.go_to_next_level));
                iv_badge_img.setVisibility(View.VISIBLE);
                // The badge is loaded from the URL in the result, with the local badge icon shown
                // while the image loads.
                Picasso.get().load(gamesubmitdata.getLevel_badge_url()).placeholder(R.drawable.ic_badge_icon).into(iv_badge_img);
                iv_congratulation_bannar.setImageResource(R.drawable.congratulation_screen_3);
                // Success uses a fixed badge size from dimension resources, while both failure
                // branches reset it to WRAP_CONTENT. requestLayout is needed because editing the
                // existing LayoutParams in place does not trigger a new layout pass.
                iv_badge_img.getLayoutParams().height = (int) getResources().getDimension(R.dimen._140sdp);
                iv_badge_img.getLayoutParams().width = (int) getResources().getDimension(R.dimen._145sdp);
                iv_badge_img.requestLayout();
                tv_continue_game.setVisibility(View.VISIBLE);
                point.setVisibility(View.INVISIBLE);
            } else {
                point.setVisibility(View.VISIBLE);
                tv_continue_game.setVisibility(View.INVISIBLE);
                Picasso.get().load(R.drawable.ic_game_over).into(iv_badge_img);
                tv_successfully_complete_level.setText(getResources().getString(R.string.faild_to_complete));
                tvSuccessfullyLevel.setVisibility(View.GONE);
                tv_congratulations.setText(gamesubmitdata.getMessage());
                iv_badge_img.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                iv_badge_img.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                iv_badge_img.requestLayout();
                iv_congratulation_bannar.setImageResource(R.drawable.ic_game_over_bg_3);
                // The score is written as correct/total, so 7 correct answers out of 10 give
                // "7/10". Only this branch sets it.
                tv_score.setText(gamesubmitdata.getTotal_correct_answer() + "/" + gamesubmitdata.getTotal_question());
                tvNextLevel.setText(getResources().getString(R.string.try_again));
            }
        } else {
            point.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.ic_game_over).into(iv_badge_img);
            tv_successfully_complete_level.setText(getResources().getString(R.string.faild_to_complete));
            tvSuccessfullyLevel.setVisibility(View.GONE);
            // tvNextLevel is hidden here, so its click handler cannot run in this case.
            tvNextLevel.setVisibility(View.GONE);
            iv_badge_img.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            iv_badge_img.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            iv_badge_img.requestLayout();
            iv_congratulation_bannar.setImageResource(R.drawable.ic_game_over_bg_3);
            tv_successfully_complete_level.setVisibility(View.GONE);
            tvSuccessfullyLevel.setVisibility(View.GONE);
            tv_congratulations.setText(getResources().getString(R.string.game_faild_msg));
        }


    }

    private void attachListener() {
        tvNextLevel.setOnClickListener(view -> {
            // The action depends on the label currently shown. The failure branch sets
            // R.string.try_again, and text equal to "Try Again" (ignoring case) gives false; any
            // other text, such as the next-level label after a completed level, gives true.
            if(tvNextLevel.getText().toString().equalsIgnoreCase("Try Again"))
                goToNext(false);
            else
                goToNext(true);
        });
        tv_continue_game.setOnClickListener(view -> {
            goToNext(false);
        });
    }

    /**
     * Returns the choice under "decide_for_continue_or_next_level" with result code 10001. It is
     * true from the next-level label and the back key, and false from Try Again and from
     * tv_continue_game.
     */
    private void goToNext(boolean isGoToLevel) {
        Intent i = new Intent();
        i.putExtra("decide_for_continue_or_next_level", isGoToLevel);
        setResult(10001, i);
        finish();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving by back returns the same data as the
        // next-level choice instead of a canceled result.
        goToNext(true);

    }
}
