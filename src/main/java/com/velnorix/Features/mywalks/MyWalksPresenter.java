/*
 * Runs the network side of the walks screen: fetching the user's walks, deleting one after a
 * Yes/No confirmation, and sharing a walk's map image with a text summary. Fetch and delete each
 * check connectivity first, show a shared loader, run on the io scheduler and deliver on the main
 * thread. They then either pass the result to the view or show an error message through the
 * activity. Their disposables are kept in fields so that unsubscribe can dispose them when the
 * screen is destroyed.
 */
package com.velnorix.Features.mywalks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.velnorix.Base.BasePresenter;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.BaseResponse;
import com.velnorix.network.model.DogWalk.DogWalkResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;
import com.velnorix.utils.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyWalksPresenter extends BasePresenter<MyWalksView> {
    /**
     * Held as the concrete activity rather than the view interface, because it is used for
     * dialogs, strings, the share chooser and error messages.
     */
    MyWalksActivity baseactivity;
    /**
     * A single loader is shown and dismissed by all three operations, so operations that overlap
     * share its visibility.
     */
    SweepDialog_Blue loader;
    CallbackWrapper<DogWalkResponse> dogWalkList;
    CallbackWrapper<BaseResponse> deleteWalk;
    /**
     * Kept in a field because Picasso holds targets weakly; without a strong reference the target
     * could be collected before the bitmap arrives.
     */
    Target shareTarget;

    public MyWalksPresenter(MyWalksActivity baseactivity) {
        this.baseactivity = baseactivity;
        loader = new SweepDialog_Blue(baseactivity);
    }


    /**
     * walk list
     */
    public void walkList() {
        // With no connection, a message is shown and neither the loader nor the request is
        // started.
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            baseactivity.showErrorMessage(baseactivity.getString(R.string.no_internet_connection));
            return;
        }
        loader.show();
        ApiServices apiService = PetCareApplication.getApiService();
        // The user id is read from stored preferences on each call.
        String userID = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();

        // subscribeWith returns the wrapper itself, which is what unsubscribe later disposes.
        dogWalkList = apiService.pet_walk_list(BaseApi.headerMapAuth(), userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<DogWalkResponse>(baseactivity) {
                    @Override
                    protected void onSuccess(DogWalkResponse dogResponse) {
                        loader.dismiss();
                        Log.e("Response", "" + dogResponse.getResponsedetails());
                        // A delivered response can still carry a non-200 code in its body; in that
                        // case its details text is shown and the view is not updated.
                        if (dogResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            getView().Onsuccess(dogResponse.getList());
                        } else {
                            baseactivity.showErrorMessage(dogResponse.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        loader.dismiss();
                        // Whatever messages the wrapper passes in are replaced by one generic
                        // string.
                        baseactivity.showErrorMessage(baseactivity.getString(R.string.msg_went_wrong));
                    }
                });
    }


    /**
     * delete walk
     */
    public void deleteWalk(String walkID, int pos) {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            baseactivity.showErrorMessage(baseactivity.getString(R.string.no_internet_connection));
            return;
        }
        loader.show();
        ApiServices apiService = PetCareApplication.getApiService();
        deleteWalk = apiService.deleteWalk(BaseApi.headerMapAuth(), walkID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<BaseResponse>(baseactivity) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        loader.dismiss();
                        Log.e("Response", "" + response.getResponsedetails());
                        if (response.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            // pos passes unchanged from the row tap through the dialog, so the row
                            // removed is whichever one sits at that index when the delete
                            // completes.
                            getView().OnsuccessDelete(response.getResponsedetails(), pos);
                        } else {
                            baseactivity.showErrorMessage(response.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        loader.dismiss();
                        baseactivity.showErrorMessage(baseactivity.getString(R.string.msg_went_wrong));
                    }
                });
    }

    /**
     * open dialog for delete , user confirmation
     */
    public void OpenDialog(String walkID, int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseactivity);
        builder.setMessage(R.string.delete_walk);
        // Only Yes starts the request; the dialog closes itself after either button.
        builder.setPositiveButton("Yes", (dialog, which) -> {
            deleteWalk(walkID, pos);
        });
        builder.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Loads the walk map image and shares it together with a short walk summary.
     */
    public void shareItem(String url, String pet_name, String date, String distance) {
        try {
            loader.show();
            // The assignment inside the call stores the target in shareTarget before Picasso
            // receives it.
            Picasso.get().load(url).into(shareTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    loader.dismiss();
                    String userName = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserFirstName() + " " + new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserLastName();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // Utility.getImageUri turns the loaded bitmap into the Uri attached as the
                    // shared stream.
                    intent.putExtra(Intent.EXTRA_STREAM, Utility.getImageUri(baseactivity, bitmap));
                    intent.putExtra(Intent.EXTRA_TEXT, "I have just been on a " + distance + " walk with " + pet_name + " on " + date + " and thought I would share it with you.");
                    intent.putExtra(Intent.EXTRA_SUBJECT, userName + " is sharing a walk with " + pet_name + " with you");
                    baseactivity.startActivity(Intent.createChooser(intent, "My Pet Walk"));
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    loader.dismiss();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // Picasso calls this before a load that isn't served from memory, so the
                    // loader is hidden while the image downloads. On a memory hit, onBitmapLoaded
                    // is called directly.
                    loader.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The null checks let this run even if no request was ever made, and requests that are already
     * disposed are skipped.
     */
    public void unsubscribe() {
        if (dogWalkList != null && !dogWalkList.isDisposed())
            dogWalkList.dispose();
        if (deleteWalk != null && !deleteWalk.isDisposed())
            deleteWalk.dispose();
    }

}
