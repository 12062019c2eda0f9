/*
 * Pops up a dialog that lists the badges it was built with. The constructor only stores the list.
 * onCreate then sets up the window, and initView creates an EarnedBadgeListAdapter, attaches it to
 * the RecyclerView and passes it the stored list, so that list must be non-null when the dialog is
 * shown.
 */
package com.velnorix.Features.profile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnorix.Features.profile.adapter.EarnedBadgeListAdapter;
import com.velnorix.Features.profile.model.BadgeListModel;
import com.velnorix.R;

import java.util.ArrayList;
import java.util.Objects;

public class BadgeListDialog extends Dialog {

    private ArrayList<BadgeListModel> badgeList;
    private String screen_type = "";
    private Context context;
    private EarnedBadgeListAdapter homePetsAdapter;
    private RecyclerView rv_badge_list;
    private Spinner sp_sites;
    private AppCompatTextView tv_describe_what_you_need, tv_user_on_demand_procedure;


    public BadgeListDialog(Activity context, ArrayList<BadgeListModel> badgeList) {
        super(context);
        this.context = context;
        this.badgeList = badgeList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or Android throws when the
        // window is decorated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_badge_lis);
        // Keeps the soft keyboard hidden when the dialog opens and applies the DialogAnimation
        // style to its enter and exit.
        Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        initView();
    }

    private void initView() {

        rv_badge_list = findViewById(R.id.rv_badge_list);
        rv_badge_list.setLayoutManager(new LinearLayoutManager(context));
        homePetsAdapter = new EarnedBadgeListAdapter(context);
        rv_badge_list.setAdapter(homePetsAdapter);
        homePetsAdapter.refreshAdapter(badgeList);

    }
}
