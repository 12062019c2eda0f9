/*
 * Checks the FAQ screen reached from the home drawer. It opens FaqActivity from the Intent that
 * the drawer click started. It then waits for the category tabs and the question list to load, and
 * expands the first question.
 */
package com.velnorix.Features.faq;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The drawer's FAQ shows a tab per category from faq-with-category-list; a question expands. */
public class FaqActivityTest extends AppTest {

    @Test
    public void showsATabPerCategoryAndAQuestionExpandsToItsAnswer() {
        FragmentHolderActivity home = openHomeAsOwner();
        home.findViewById(R.id.apptv_nav_faq).performClick();
        // The drawer click only asks for the activity. Building FaqActivity from the captured
        // Intent runs it with whatever the home screen put in that Intent.
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, awaitStarted(home, FaqActivity.class))
                .setup().get();
        TabLayout tabs = faq.findViewById(R.id.tab_layout);
        // The question list may not exist until the tabs are built, so the test waits for both
        // before looking the list up.
        await(() -> tabs.getTabCount() == 2 && faq.findViewById(R.id.rvFaqList) != null);
        assertEquals("Trackers", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tvTabText))
                .getText().toString());
        RecyclerView questions = faq.findViewById(R.id.rvFaqList);
        await(() -> questions.getChildCount() == 2);

        View row = questions.getChildAt(0);
        TextView answer = row.findViewById(R.id.tvFaqAns);
        assertEquals("How is a walk's distance measured?",
                ((TextView) row.findViewById(R.id.tvFaqQues)).getText().toString());
        // Answers start collapsed, and tapping the question card is what reveals the answer and
        // its text.
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.cvFaqQuestion).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("From the phone's location while the walk runs, in miles.", answer.getText().toString());
    }
}
