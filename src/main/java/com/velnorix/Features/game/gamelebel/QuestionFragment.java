/*
 * Shows one quiz question with its number out of the total and a list of answer options, and keeps
 * at most one option selected. The question, its number and the total come in through the
 * arguments bundle built by newInstance and are read in onCreate, before the view exists. The
 * selection is written into the question's AnswerOption objects, which the options adapter reads
 * when it rebinds.
 */
package com.velnorix.Features.game.gamelebel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.game.model.Question;
import com.velnorix.R;

import java.util.Objects;

public class QuestionFragment extends Fragment implements OptionsAdapter.OnOptionClickListener {

    public static final String QUESTION = "question";
    public static final String QUESTION_NO = "question_no";
    public static final String TOTAL_QUESTIONS = "total_question";
    private Question question;
    /**
     * previousSelectedOption holds the index picked in this fragment instance, or -1 before any
     * pick.
     */
    private int questionNo, totalQuestions, previousSelectedOption;
    private AppCompatTextView tvQuestionNo, tvQuestion;
    private RecyclerView rvQuestion;
    private View view;

    public static QuestionFragment newInstance(Question question, int questionNo, int totalQuestions) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(QUESTION, question);
        bundle.putInt(QUESTION_NO, questionNo);
        bundle.putInt(TOTAL_QUESTIONS, totalQuestions);
        QuestionFragment questionFragment = new QuestionFragment();
        questionFragment.setArguments(bundle);
        return questionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        question = (Question) getArguments().getSerializable(QUESTION);
        questionNo = getArguments().getInt(QUESTION_NO);
        totalQuestions = getArguments().getInt(TOTAL_QUESTIONS);
        // Reset on each creation, so the first click after recreation clears all the other
        // options.
        previousSelectedOption = -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_question, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        attachListener();
    }

    private void initView() {
        tvQuestionNo = view.findViewById(R.id.tv_question_no);
        tvQuestion = view.findViewById(R.id.tv_question);
        rvQuestion = view.findViewById(R.id.rv_question);
        // The format string gets the number and the total, for example 3 and 10 for the third of
        // ten questions.
        tvQuestionNo.setText(String.format(getString(R.string.question_no), String.valueOf(questionNo), String.valueOf(totalQuestions)));
        tvQuestion.setText(question.getQuestion());
        rvQuestion.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvQuestion.setAdapter(new OptionsAdapter(getActivity(), question.getAnswerOptions(), this));
    }

    private void attachListener() {

    }

    /**
     * With options 0 to 3 and none picked, tapping 2 clears 0, 1 and 3 and selects 2; tapping 0
     * next clears only 2 and selects 0. The full sweep on the first tap also covers options
     * already marked selected when the fragment was created.
     */
    @Override
    public void onOptionClick(int position) {
        if (previousSelectedOption != -1) {
            question.getAnswerOptions().get(previousSelectedOption).setSelected(false);
            Objects.requireNonNull(rvQuestion.getAdapter()).notifyItemChanged(previousSelectedOption);
        } else {
            for (int i = 0; i < question.getAnswerOptions().size(); i++) {
                if (i != position) {
                    question.getAnswerOptions().get(i).setSelected(false);
                    Objects.requireNonNull(rvQuestion.getAdapter()).notifyItemChanged(i);
                }
            }
        }
        // Tapping the same option again clears it and then sets it again, so it stays selected;
        // notifyItemChanged redraws each changed row.
        question.getAnswerOptions().get(position).setSelected(true);
        Objects.requireNonNull(rvQuestion.getAdapter()).notifyItemChanged(position);
        previousSelectedOption = position;
    }
}
