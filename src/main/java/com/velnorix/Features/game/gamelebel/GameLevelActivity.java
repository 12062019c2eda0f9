/*
 * Runs one level of the quiz game. It fetches the level's questions through the presenter and
 * turns each one into a QuestionFragment page in a ViewPager that can't be swiped, so the player
 * moves forward only with the save-and-next button. On the last page the button becomes submit,
 * which collects the selected answers as JSON and sends them. A successful or failed submit opens
 * CongratulationsActivity, and its result decides between finishing with an update flag or
 * restarting the same level. The Level read from the intent must be present, because the title,
 * the load and the submit all read it.
 */
package com.velnorix.Features.game.gamelebel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velnorix.Features.game.CongratulationsActivity;
import com.velnorix.Features.game.model.AnswerOption;
import com.velnorix.Features.game.model.Game;
import com.velnorix.Features.game.model.Level;
import com.velnorix.Features.game.model.Question;
import com.velnorix.R;
import com.velnorix.network.model.Game.SubmitGameData;
import com.velnorix.utils.CustomViewPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameLevelActivity extends AppCompatActivity implements GameLebelView {

    /**
     * Used both as the request code for CongratulationsActivity and as the result code sent back
     * on back press.
     */
    public static final int REQUEST_CODE=10001;


    public static final String LEVEL = "level";
    public static final String GAME = "game";
    public static final String DECIDE_FOR_CONTINUE_OR_NEXT_LEVEL = "decide_for_continue_or_next_level";
    private Level level;
    private AppCompatImageView ivBack;
    private LinearLayout llSaveNext;
    private AppCompatTextView tvTimer, tvTitleHome, tvSaveNext;
    private CustomViewPager vpQuestion;
    private ArrayList<Fragment> questionsFragment;
    private Game game;
    /**
     * Index of the page on screen. onPageSelected keeps it in step, and the button reads it to
     * decide between moving on and submitting.
     */
    private int pagerPosition;
    private AppCompatImageView ivSaveNext;
    ArrayList<Question> questions;
    GameLebelPresenter gameLebelPresenter;






    /**
     * Order matters here: the level must be read before initView uses its name, and the presenter
     * is created here so onResume can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_lebel);
        level = (Level) getIntent().getSerializableExtra(LEVEL);
        questionsFragment = new ArrayList<>();
        pagerPosition = 0;
        initView();
        attachListener();
        attachPresenter();


    }

    private void attachPresenter() {
        gameLebelPresenter=new GameLebelPresenter(this);
    }

    private void initView() {
        vpQuestion = findViewById(R.id.vp_question);
        llSaveNext = findViewById(R.id.ll_save_next);
        tvTimer = findViewById(R.id.tv_timer);
        tvTitleHome = findViewById(R.id.tv_titleHome);
        tvSaveNext = findViewById(R.id.tv_save_next);
        ivBack = findViewById(R.id.iv_back);
        ivSaveNext = findViewById(R.id.iv_save_next);
        tvTitleHome.setText(String.format(getString(R.string.level_name), level.getLevelName()));
        // Paging is turned off so the player can advance only through the button.
        vpQuestion.setPagingEnabled(false);
       questions= new ArrayList<>();
    }

    /**
     * Numbers pages from 1, so with 5 questions the pages are labelled 1 of 5 through 5 of 5.
     */
    private void prepareQuestions() {

        game = new Game(questions);
        // questions may be loaded more than once, so drop the pages of the previous load
        questionsFragment.clear();
        int questionNo = 0;
        for (Question question : game.getQuestions()) {
            questionNo++;
            QuestionFragment questionFragment = QuestionFragment.newInstance(
                    question,
                    questionNo,
                    game.getQuestions().size()
            );
            questionsFragment.add(questionFragment);
        }
        QuestionsPagerAdapter questionsPagerAdapter = new QuestionsPagerAdapter(getSupportFragmentManager(), questionsFragment);
        vpQuestion.setAdapter(questionsPagerAdapter);
    }

    private void attachListener() {
        vpQuestion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pagerPosition = position;
                // The last index is size minus one: with 5 questions, page 4 shows submit and
                // hides the arrow icon.
                if ((game.getQuestions().size() - 1) == position) {
                    tvSaveNext.setText(getString(R.string.submit));
                    ivSaveNext.setVisibility(View.GONE);
                } else {
                    tvSaveNext.setText(getString(R.string.save_and_next));
                    ivSaveNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        llSaveNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load there is no game, so taps are ignored.
                if (game == null) {
                    return;
                }
                if ((game.getQuestions().size() - 1) == pagerPosition) {
                    gameFinish();

                } else {
                    vpQuestion.setCurrentItem(pagerPosition + 1, true);
                }
            }
        });
        ivBack.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Builds one {question_id, answer_id} object for each question that has a selected option. The
     * break keeps only the first selected option, and questions with none are left out, so an
     * unanswered level sends an empty array.
     */
    private void gameFinish() {
        JSONArray jsonArray=new JSONArray();


     for (Question question : game.getQuestions()) {
             try {

                 for (AnswerOption answerOption : question.getAnswerOptions()) {
                     if (answerOption.isSelected()) {
                         JSONObject jsonObject = new JSONObject();
                         jsonObject.put("question_id",question.getQuestionId());
                         jsonObject.put("answer_id" ,answerOption.getOptionId());
                         jsonArray.put(jsonObject);
                         break;
                     }
                 }

             }catch (Exception w){
               // A failure while building one question's entry is printed and skipped, so the
               // other entries are still sent.
               w.printStackTrace();
             }

   }
        gameLebelPresenter.submitGame(level.getLevelId(),level.getPet_type_id(),jsonArray.toString());


    }

    @Override
    public void onBackPressed() {
        // Reports 10001 as the result code to whoever started this screen.
        setResult(REQUEST_CODE);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the questions and builds the pages until they have been loaded once, so
        // returning to this screen keeps the answers and the current page.
        if (game == null) {
            gameLebelPresenter.getGameLevels(level.getLevelId());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result extra defaults to true, so a missing flag also finishes with update_level set
        // and result code 1011.
        if (requestCode == REQUEST_CODE) {

             if (data.getBooleanExtra(DECIDE_FOR_CONTINUE_OR_NEXT_LEVEL, true)) {
                 Intent returnIntent = new Intent();
                  returnIntent.putExtra("update_level",true);
                 setResult(1011,returnIntent);
                finish();
            }
           else {
                 // Otherwise the selections are cleared and the activity restarts with its own
                 // intent, so the new instance loads the level afresh.
                 for (Question question : game.getQuestions()) {
                     for (AnswerOption answerOption : question.getAnswerOptions()) {
                         answerOption.setSelected(false);
                     }
                 }
                 Intent intent = getIntent();
                 finish();
                 startActivity(intent);
            }
        }
    }

    @Override
    public void Onsuccess(ArrayList<Question> game_questions) {
        // Replaces the list rather than appending to it, so a repeated load does not duplicate
        // questions.
        questions.clear();
         questions.addAll(game_questions);
         prepareQuestions();
    }

    @Override
    public void showErrorMessage(String msg)
    {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnsuccessSubmitQuisten(SubmitGameData game) {

         Intent intent = new Intent(this, CongratulationsActivity.class);
         intent.putExtra("submiGameData", game);
         startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    public void OnFaildSubmit(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        // Opens the result screen without submit data after showing the server's message.
        startActivityForResult(new Intent(this, CongratulationsActivity.class), REQUEST_CODE);

    }

    @Override
    public void Onfaild(String msg) {

    }
}
