/*
 * Shows one FAQ category as a vertical list of expandable questions. newInstance packs the
 * category id, name and question list into the arguments bundle, with the list stored as a Gson
 * JSON string. onCreateView decodes that bundle, builds the RecyclerView with a FaqAdapter and
 * fills it.
 */
package com.velnorix.Features.faq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnorix.R;
import com.velnorix.network.model.Faq.FaqQuestionModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FaqFragment extends Fragment {
    View view;
    FaqAdapter faqAdapter;
    LinearLayoutManager linearLayoutManager;
    private RecyclerView rvFaqList;
    private List<FaqQuestionModel> questionModelList = new ArrayList<>();
    private String cat_id="";
    private String cat_name="";


    /**
     * Storing the list as JSON keeps it in the arguments, which the framework retains when it
     * recreates the fragment. A field would start out as an empty list after recreation.
     */
    public static FaqFragment newInstance(
            String catid, String catname, List<FaqQuestionModel> _questionModelList) {
        FaqFragment faqFragment = new FaqFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_FAQ_CAT_ID", catid);
        args.putString("BUNDLE_FAQ_CAT_NAME", catname);
        String CartObject = new Gson().toJson(_questionModelList);
        args.putString("BUNDLE_FAQ_QUESTIONLIST", CartObject);

        faqFragment.setArguments(args);

        return faqFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_faq, container, false);

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // FaqQuestionModel objects rather than untyped maps.
        Type listType = new TypeToken<List<FaqQuestionModel>>() {
        }.getType();

        questionModelList.clear();
        // Replaces the list with the decoded one. If the argument is missing, Gson returns null,
        // and setData checks for that.
        questionModelList = new Gson().fromJson(getArguments().getString("BUNDLE_FAQ_QUESTIONLIST"), listType);

        cat_id = getArguments().getString("BUNDLE_FAQ_CAT_ID","");
        cat_name = getArguments().getString("BUNDLE_FAQ_CAT_NAME","");
        initView();
        setData();
        return view;
    }

    private void initView() {
        rvFaqList = (RecyclerView) view.findViewById(R.id.rvFaqList);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvFaqList.setLayoutManager(linearLayoutManager);
        faqAdapter = new FaqAdapter(getActivity());
        rvFaqList.setAdapter(faqAdapter);
    }

    private void setData() {
        if (questionModelList != null) {
            faqAdapter.refreshAdapter(questionModelList);
        }
    }

}
