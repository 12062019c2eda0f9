/*
 * Shows the signed-in user's family members in a list, reloads it from the server each time the
 * screen resumes, and lets users swipe a row to delete it. A swipe opens a confirmation dialog.
 * Confirming removes the row locally, records its id in a pending list and shows an undo snackbar.
 * When that snackbar closes, any pending ids go to the presenter as JSON in one delete request,
 * and a rejected delete reloads the list. While the snackbar is visible, a shared flag blocks
 * further swipes.
 */
package com.velnorix.Features.addfamilymember;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.addfamilymember.adapter.FamilyMembersAdapter;
import com.velnorix.Features.addfamilymember.model.FamilyMember;
import com.velnorix.R;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.Toaster;
import com.velnorix.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class FamilyMembersActivity extends AppCompatActivity implements FamilyMembersView, FamilyMembersAdapter.OnMemberClickListener {

    FamilyMembersPresenter myPresenter = null;
    PreferenceManager preferences;
    public static final String ROW_ID = "id";
    private Paint paint;
    private RecyclerView rvMembers;
    private FloatingActionButton fab;
    private CoordinatorLayout cdFamilyMembers;
    private ImageView ivBack;
    private Context context;
    private FamilyMembersAdapter familyMembersAdapter;
    private ArrayList<FamilyMember> familyMembers;
    /**
     * Ids of rows removed locally but not yet sent to the server. Each entry is a map holding only
     * ROW_ID, so Gson serializes the list as, for example, [{"id":"12"}]. It is emptied after each
     * delete request.
     */
    private ArrayList<HashMap> deleted_item_list = new ArrayList<>();
    private RelativeLayout progressLayout;
    /**
     * Set to STRING_SHOWN while an undo snackbar is on screen and reset to empty when it closes;
     * getSwipeDirs reads it to block new swipes in the meantime.
     */
    String flag_snack_bar_visibility = "";
    String STRING_SHOWN = "shown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_members);
        familyMembers = new ArrayList<>();
        paint = new Paint();
        context = this;
        // Views and the adapter must exist before attachListener, which attaches swipe handling to
        // rvMembers; the presenter is created last and first used in onResume.
        initView();
        attachListener();
        initPresenter();
    }

    private void CallAPIForFamilyMember() {
        myPresenter.Family_lis();
    }

    private void initView() {
        cdFamilyMembers = findViewById(R.id.cd_family_members);
        fab = findViewById(R.id.fab);
        ivBack = findViewById(R.id.iv_back);
        rvMembers = findViewById(R.id.rv_members);
        progressLayout = findViewById(R.id.progressLayout);

        // Built here, before attachListener runs, because that method reads the user's role id
        // from it.
        preferences = new PreferenceManager(PetCareApplication.getGlobalContext());

        rvMembers.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given familyMembers itself, so later clear and addAll calls on that list
        // change what it shows once it is notified.
        familyMembersAdapter = new FamilyMembersAdapter(this, familyMembers);
        rvMembers.setAdapter(familyMembersAdapter);
        familyMembersAdapter.setOnMemberClickListener(this);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        rvMembers.addItemDecoration(dividerItemDecoration);
    }

    private void attachListener() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilyMembersActivity.this, AddFamilyMemberActivity.class);
                intent.putExtra("action_type", "add");
                startActivity(intent);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Drag flags are 0, so rows can only be swiped left or right, never dragged.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Returning 0 disables swiping for every row while an undo snackbar is showing, so
                // a second row cannot be swiped until the current snackbar closes and its delete
                // request is sent.
                if (flag_snack_bar_visibility.equalsIgnoreCase(STRING_SHOWN)) {
                    return 0;
                } else {
                    return super.getSwipeDirs(recyclerView, viewHolder);
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Only rows held by the adapter's own ViewHolder start the delete flow.
                if (viewHolder instanceof FamilyMembersAdapter.ViewHolder) {
                    deleteMember(viewHolder);
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // Paints a gray strip behind the part of the row the swipe uncovers, plus a delete
                // icon a third of the row height in size. Example: a 90 px row gives width 30, so
                // the icon fills a 30 by 30 box that starts 30 px in from the exposed edge and 30
                // px below the top.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;
                    // Positive dX is a swipe to the right, which exposes the left side; otherwise
                    // the row moves left and the strip runs from right + dX to the right edge.
                    if (dX > 0) {
                        paint.setColor(getResources().getColor(R.color.gray));
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                        c.drawBitmap(Utility.getBitmap(R.drawable.ic_delete, FamilyMembersActivity.this), null, icon_dest, paint);
                    } else {
                        paint.setColor(getResources().getColor(R.color.gray));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(Utility.getBitmap(R.drawable.ic_delete, FamilyMembersActivity.this), null, icon_dest, paint);
                    }
                }
                // Called after the background is drawn so the default implementation moves the row
                // itself over it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        // Users whose role id is "5" get neither the add button nor the swipe helper, so they can
        // only view members.
        if (preferences.getPrefKeyUserRollId().equalsIgnoreCase("5")) {
            fab.hide();
        } else {
            fab.show();
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
            itemTouchHelper.attachToRecyclerView(rvMembers);
        }
    }

    private void prepareData() {
        for (int i = 0; i < 50; i++) {
        }
        Objects.requireNonNull(rvMembers.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Opens the member form in read-only mode ("disable_edit") and passes the tapped member as an
     * extra.
     */
    @Override
    public void onMemberClick(int position) {
        Intent intent = new Intent(this, AddFamilyMemberActivity.class);
        intent.putExtra("action_type", "disable_edit");
        intent.putExtra("family_member", familyMembers.get(position));
        startActivity(intent);
    }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    /**
     * Removes the row at position from the backing list after notifying the adapter; it is called
     * from the Delete action in actionRemoveMember.
     */
    @Override
    public void memberDeletedSuccessfully(int position) {
        rvMembers.getAdapter().notifyItemRemoved(position);
        familyMembers.remove(position);
    }

    @Override
    public void OnSuccess(List<FamilyMember> familyMemberList) {
        // Replaces the whole list with the server result; the presenter calls this only when that
        // result is non-empty.
        familyMembers.clear();
        familyMembers.addAll(familyMemberList);
        Objects.requireNonNull(rvMembers.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void OnSuccess_member_delete(String msg) {
        showErrorMessage(msg);
    }

    /**
     * Reloads the list from the server after a rejected delete, so rows removed locally reappear,
     * then shows the server's message.
     */
    @Override
    public void OnFailed(String msg) {
        myPresenter.Family_lis();
        showErrorMessage(msg);

    }

    @Override
    public void actionRemoveMember(int position) {
        // Asks for confirmation in a snackbar. The row is removed only when its Delete action is
        // tapped, and only locally, with no server request.
        Snackbar snackbar = Snackbar.make(cdFamilyMembers, "Are you sure to delete this member ?", Snackbar.LENGTH_LONG);
        snackbar.setAction("Delete", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                snackbar.dismiss();
                memberDeletedSuccessfully(position);
                showMessage("Member delete successfully");
            }
        });
        snackbar.show();
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(cdFamilyMembers, message, Snackbar.LENGTH_SHORT).show();
    }


    public void showErrorMessage(String msg) {
        Toaster.INSTANCE.msgShortBottom(this, msg);
    }


    //....INITIALISE PRESENTER....
    public void initPresenter() {
        myPresenter = new FamilyMembersPresenter(this);
    }


    @Override
    protected void onDestroy() {
        // Disposes any running list or delete request before the activity is torn down.
        myPresenter.Unsuscribe();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list refreshes after the user returns from the add or view
        // screen.
        CallAPIForFamilyMember();
    }

    // find index of selected row of recyclerview
    private int findIndexOfSelectedDeleteRow(String id) {
        // Stays 0 when no entry matches, which is also the index of the first entry; ids are
        // compared case-insensitively on their string form.
        int i = 0;
        for (int j = 0; j < deleted_item_list.size(); j++) {
            if (deleted_item_list.get(j).get(ROW_ID).toString().equalsIgnoreCase(id)) {
                // Found
                i = j;
                break;
            }
        }
        return i;
    }

    private void deleteMember(RecyclerView.ViewHolder viewHolder) {
        // The swiped row is redrawn at once, so it stays visible if the dialog is cancelled.
        int swipedIndex = viewHolder.getAdapterPosition();
        familyMembersAdapter.notifyItemChanged(swipedIndex);
        // The lambda runs only after the user confirms; cancelling leaves both the row and the
        // pending list unchanged.
        PetCareApplication.getDefaultDialog().createConfirmationDialog(this, getResources().getString(R.string.delete_member_confirmation_message), () -> {

            // The position is the row's position when it was swiped.
            String name = familyMembers.get(swipedIndex).getFirstName();
            FamilyMember deletedItem = familyMembers.get(swipedIndex);

            // preparing row to delete
            HashMap item = new HashMap();
            item.put(ROW_ID, deletedItem.getId());
            // The id is queued here, not sent; the request goes out only when the snackbar is
            // dismissed.
            deleted_item_list.add(item);
            familyMembersAdapter.removeItem(swipedIndex);
            Snackbar snackbar = Snackbar.make(cdFamilyMembers, name + " removed from list!", Snackbar.LENGTH_SHORT);
            // Undo puts the same member back at its old index and drops its id from the pending
            // list, so the dismissal sends nothing if no other ids remain.
            snackbar.setAction("UNDO", v -> {
                familyMembersAdapter.restoreItem(deletedItem, swipedIndex);
                // find index of selected delete row
                int index = findIndexOfSelectedDeleteRow(deletedItem.getId());
                deleted_item_list.remove(index);
            });
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onShown(Snackbar snackbar) {
                    // Shows the progress overlay and sets the flag that getSwipeDirs checks, which
                    // blocks further swipes while undo is possible.
                    showProgressLayout();
                    flag_snack_bar_visibility = STRING_SHOWN;
                }

                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    // Snackbar calls this for every dismissal reason, including after UNDO, so the
                    // overlay and the flag are reset in all cases.
                    hideProgressLayout();
                     System.out.println("* deleted-->"+deletedItem.getFirstName());
                    flag_snack_bar_visibility = "";
                    // Check delete size and if 0 means, user is not selecting any row and not want to delete any row,so avoid to call API
                    if (deleted_item_list.size() > 0) {
                        myPresenter.Delete_family_lis(new Gson().toJson(deleted_item_list));
                        // Cleared right after serializing so the same ids are not sent twice.
                        deleted_item_list.clear();
                    }
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
            return null;
        });
    }

    private void showProgressLayout() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressLayout() {
        progressLayout.setVisibility(View.GONE);
    }
}
