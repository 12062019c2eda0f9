/*
 * Plays the quiz end to end, starting from the home drawer. openDogLevelTwo does the shared
 * navigation and fills the fields the tests read later, so each test calls it first. Each test
 * then answers the two questions of Dog's second level and submits to CongratulationsActivity.
 * Results are passed back by hand with receiveResult from the result screen to the level screen,
 * then from the level screen to the game screen.
 */
package com.velnorix.Features.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.game.gamelebel.GameLevelActivity;
import com.velnorix.Features.game.model.Level;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The quiz from the drawer - Dog's levels, level 2's questions, the result, the next level, the badge. */
public class GameActivityTest extends AppTest {

    /**
     * These fields are set by openDogLevelTwo and stay null until it runs.
     */
    private FragmentHolderActivity home;
    private GameActivity game;
    private RecyclerView levels;
    /**
     * Keeps the Intent that opened the level, so the level's result can be delivered to the game
     * as the reply to that request.
     */
    private Intent levelIntent;

    /** Opens the game from the drawer, picks Dog and opens its second level with its two questions loaded. */
    private GameLevelActivity openDogLevelTwo() {
        home = openHomeAsOwner();
        home.findViewById(R.id.apptv_nav_games).performClick();
        game = Robolectric.buildActivity(GameActivity.class, awaitStarted(home, GameActivity.class)).setup().get();
        Spinner species = game.findViewById(R.id.sp_species);
        // Waits until the species list has an entry at index 1 before selecting it.
        await(() -> species.getCount() > 1);
        species.setSelection(1);
        levels = game.findViewById(R.id.rv_lebels);
        // Three level rows are expected for the chosen species before any row is read.
        await(() -> levels.getChildCount() == 3);
        assertEquals("Good Manners", text(levels.getChildAt(1), R.id.tv_lebel_name));
        // Canine Health stays locked until Good Manners is won
        levels.getChildAt(2).findViewById(R.id.rl_lebel).performClick();
        // Clicking the locked level starts no activity, so the next started Intent is null.
        assertNull(shadowOf(game).getNextStartedActivity());
        levels.getChildAt(1).findViewById(R.id.rl_lebel).performClick();
        levelIntent = awaitStarted(game, GameLevelActivity.class);
        GameLevelActivity level = Robolectric.buildActivity(GameLevelActivity.class, levelIntent).setup().get();
        ViewPager pager = level.findViewById(R.id.vp_question);
        // The level counts as ready only when the pager holds both question pages and the first
        // option of page 1 has been laid out.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && option(level, 1, 0) != null);
        assertEquals("Level Good Manners", text(level.getWindow().getDecorView(), R.id.tv_titleHome));
        return level;
    }

    /**
     * Returns the option view at index option on question page page. It returns null while that
     * page's view or that option row does not exist yet, so the helper can sit inside await
     * conditions.
     */
    private static View option(GameLevelActivity level, int page, int option) {
        ViewPager pager = level.findViewById(R.id.vp_question);
        View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
        RecyclerView options = view == null ? null : view.findViewById(R.id.rv_question);
        return options == null || options.getChildCount() <= option ? null : options.getChildAt(option).findViewById(R.id.tv_option);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Goes to the last page. */
    private static void next(GameLevelActivity level) {
        level.findViewById(R.id.ll_save_next).performClick();
        // On the last of the two pages the button reads Submit, which confirms the move happened.
        assertEquals("Submit", text(level.getWindow().getDecorView(), R.id.tv_save_next));
    }

    /** Submits on the last page and opens the result screen it starts. */
    private static CongratulationsActivity submit(GameLevelActivity level) {
        level.findViewById(R.id.ll_save_next).performClick();
        return Robolectric.buildActivity(CongratulationsActivity.class,
                awaitStarted(level, CongratulationsActivity.class)).setup().get();
    }

    @Test
    public void answeringAllRightWinsTheBadgeAndUnlocksTheNextLevel() {
        GameLevelActivity level = openDogLevelTwo();
        // Option 0 on the first page and option 1 on the second are the answers that lead to the
        // congratulations screen here.
        option(level, 0, 0).performClick();
        next(level);
        option(level, 1, 1).performClick();
        CongratulationsActivity result = submit(level);
        View screen = result.getWindow().getDecorView();
        assertEquals("Congratulations!", text(screen, R.id.tv_congratulations));
        assertEquals("Level Good Manners", text(screen, R.id.tv_successfully_level));
        assertEquals("Go to Next Level", text(screen, R.id.tv_next_level));

        result.findViewById(R.id.tv_next_level).performClick();
        // The result screen's reply is delivered to the level screen against the Intent the level
        // started for result. The level then finishes.
        shadowOf(level).receiveResult(shadowOf(level).getNextStartedActivityForResult().intent,
                shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertTrue(level.isFinishing());
        // Passing the level's reply on to the game screen is what unlocks the next level row.
        shadowOf(game).receiveResult(levelIntent, shadowOf(level).getResultCode(), shadowOf(level).getResultIntent());
        // Whether the row is unlocked is read from its background, which must have been created
        // from ic_button_select.
        await(() -> shadowOf(levels.getChildAt(2).findViewById(R.id.rl_lebel).getBackground()).getCreatedFromResId()
                == R.drawable.ic_button_select);

        // A fresh home screen built from the same Intent reloads the dashboard. Two badge rows,
        // with the won level at index 1, show the new badge was added.
        FragmentHolderActivity again = Robolectric.buildActivity(FragmentHolderActivity.class, home.getIntent()).setup().get();
        RecyclerView badges = again.findViewById(R.id.rv_upcoming_award);
        await(() -> badges.getChildCount() == 2);
        assertEquals("Level - Good Manners", text(badges.getChildAt(1), R.id.tv_award_name));
    }

    @Test
    public void emptySubmitIsRefusedAndAWrongAnswerShowsTheScoreAndTriesAgain() {
        GameLevelActivity level = openDogLevelTwo();
        next(level);
        // The test reached page 2 without choosing any answer, so submitting there must be refused
        // with a toast.
        level.findViewById(R.id.ll_save_next).performClick();
        awaitToast("Please select atleast one answer");

        // Option 1 on page 0 is not the right answer and page 1 stays unanswered, so the score
        // reads 0 out of 2.
        option(level, 0, 1).performClick();
        CongratulationsActivity result = submit(level);
        View screen = result.getWindow().getDecorView();
        assertEquals("0/2", text(screen, R.id.tv_score));
        assertEquals("Try Again", text(screen, R.id.tv_next_level));
        result.findViewById(R.id.tv_next_level).performClick();
        shadowOf(level).receiveResult(shadowOf(level).getNextStartedActivityForResult().intent,
                shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertTrue(level.isFinishing());
        // Try Again restarts the same level: the newly started Intent carries level id "2".
        assertEquals("2", ((Level) awaitStarted(level, GameLevelActivity.class).getSerializableExtra("level")).getLevelId());
    }
}
