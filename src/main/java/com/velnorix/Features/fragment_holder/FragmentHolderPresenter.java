/*
 * Drives a single-container screen: it swaps BaseFragment instances in R.id.fram_fragment_holder,
 * starts other activities, and runs login, logout and support-contact requests. The tagged
 * fragment methods use the class's simple name as the tag and look it up to skip duplicates.
 * Network calls share one progress dialog and one PreferenceManager. Login writes the user id that
 * the logout and contact calls then read back. Logout results, the logout dialog and contact
 * details go through the FragmentHolderActivity from the three-argument constructor, and
 * Onsuscribe disposes the pending requests.
 */
package com.velnorix.Features.fragment_holder;

import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnorix.Base.BaseFragment;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.R;
import com.velnorix.network.ApiServices;
import com.velnorix.network.BaseApi;
import com.velnorix.network.CallbackWrapper;
import com.velnorix.network.model.Contactus.ContactusResponse;
import com.velnorix.network.model.Login.LoginResponse;
import com.velnorix.network.model.Login.LogoutResponse;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.AndroidUtility;
import com.velnorix.utils.NetworkUtil;
import com.velnorix.utils.SweepDialog_Blue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class FragmentHolderPresenter {

    /**
     * Set only by the three-argument constructor; none of the methods here read it.
     */
    public FragmentHolderView baseview;
    public AppCompatActivity activity;
    private FragmentManager fragmentManager = null;
    private SweepDialog_Blue loader;
    private PreferenceManager preferenceManager;
    private DisposableObserver<LoginResponse> loginResponseDisposableObserver;
    private DisposableObserver<LogoutResponse> logoutResponseDisposableObserver;
    /**
     * Receives logout and contact results and hosts the logout dialog; it is null after the
     * one-argument constructor, so OpenDialog, callsampleLogout and getContactUsDetails need the
     * other constructor.
     */
    private FragmentHolderActivity Baseactivity;
    private DisposableObserver<ContactusResponse> mContactDetailsObserver;

    public FragmentHolderPresenter(FragmentHolderView baseview, AppCompatActivity activity,FragmentHolderActivity Baseactivity) {
        this.baseview = baseview;
        this.activity = activity;
        this.Baseactivity = Baseactivity;
        loader = new SweepDialog_Blue(Baseactivity);
        preferenceManager = new PreferenceManager(PetCareApplication.getGlobalContext());
    }

    /**
     * Leaves baseview and Baseactivity null; the fragment, activity-switch and login methods do
     * not use those fields.
     */
    public FragmentHolderPresenter(AppCompatActivity activity) {
        this.activity = activity;
        loader = new SweepDialog_Blue(activity);
        preferenceManager = new PreferenceManager(PetCareApplication.getGlobalContext());
    }

    void changeActivity(Class aClass) {
        Intent intent = new Intent(activity, aClass);
        activity.startActivity(intent);
        // Zero for both the enter and exit animation turns off the transition between the two
        // activities.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Adds on top of whatever the container holds instead of replacing it, so the fragment below
     * stays attached; a fragment whose class is named Foo gets the tag and back-stack entry name
     * Foo.
     */
    public void addFragment(BaseFragment fragment, Boolean isFadeInEntrance) {
        // Any exception, including unboxing a null isFadeInEntrance, is printed and swallowed, so
        // nothing is added and the caller is not told.
        try {
            String tagName = fragment.getClass().getSimpleName();
            fragmentManager = activity.getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (isFadeInEntrance) {
                // The four animations are, in order, enter, exit, and the pop-enter and pop-exit
                // used when this entry is popped off the back stack.
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            }
            fragmentTransaction.add(R.id.fram_fragment_holder, fragment, tagName);
            fragmentTransaction.addToBackStack(tagName);

            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeFragment(BaseFragment fragment) {
        // A null fragment does nothing.
        if (fragment != null) {
            String tagName = fragment.getClass().getSimpleName();
            Fragment fragmentPopped = activity.getSupportFragmentManager().findFragmentByTag(tagName);

            // Proceeds only when no fragment with that tag is known to the manager, whether shown
            // or on the back stack, so asking again for a screen already present is ignored.
            if (fragmentPopped == null) {
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // replace removes the fragments in the container first; the back-stack entry lets
                // a back press restore them.
                fragmentTransaction.replace(R.id.fram_fragment_holder, fragment, tagName);
                fragmentTransaction.addToBackStack(tagName);
                fragmentTransaction.commit();
            }
        }
    }


    //change fragment with out backstack
    public void changeFragmentWithOutBackStack(BaseFragment fragment) {
        // Unlike changeFragment there is no null check here, so a null fragment throws at this
        // line.
        String tagName = fragment.getClass().getSimpleName();
        Fragment fragmentPopped = activity.getSupportFragmentManager().findFragmentByTag(tagName);
        if (fragmentPopped == null) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);

            // Replaced without a tag, so the lookup above only matches fragments placed by the
            // tagged methods, and the back-stack entry recorded below has no name.
            fragmentTransaction.replace(R.id.fram_fragment_holder, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }


    public void replaceFragment(BaseFragment fragment, boolean addToBackStack) {
        String tagName = fragment.getClass().getSimpleName();
        Fragment fragmentPopped = activity.getSupportFragmentManager().findFragmentByTag(tagName);
        // Only a visible fragment with the same tag stops the call; one that exists but is hidden
        // or detached is still replaced.
        if (fragmentPopped != null && fragmentPopped.isVisible()) {

        } else {
            FragmentTransaction fragment1Trans = activity.getSupportFragmentManager().beginTransaction();
            fragment1Trans.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
            // With false, a back press cannot undo this replace.
            if (addToBackStack) {
                fragment1Trans.addToBackStack(tagName);
            }
            fragment1Trans.replace(R.id.fram_fragment_holder, fragment, tagName);
            fragment1Trans.commit();
        }
    }


    public void popFragment() {
        // The keyboard is hidden first so it does not stay over the fragment that comes back.
        AndroidUtility.Companion.hideSoftKeyboard(activity);
        // popBackStack is asynchronous, so getCurrentFragment called right after this still
        // returns the fragment being popped.
        activity.getSupportFragmentManager().popBackStack();
    }

    public BaseFragment getCurrentFragment() {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // Returns null when the container is empty and throws ClassCastException if the fragment
        // there is not a BaseFragment.
        return (BaseFragment) supportFragmentManager.findFragmentById(R.id.fram_fragment_holder);

    }

    /**
     * Logs in with the credentials written in the call and, on a 200 code in the body, stores the
     * user id, token and token type; callsampleLogout and getContactUsDetails later read that user
     * id.
     */
    public void callsampleLogin() {
        loader.show();
        loginResponseDisposableObserver = PetCareApplication.getApiService().login(BaseApi.headerMap(), "demo.user@mail.example",
                "PASSWORD_PLACEHOLDER").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<LoginResponse>() {
                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        // The loader is dismissed in onNext, onError and onComplete, so it closes
                        // on every path.
                        loader.dismiss();
                        if (loginResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            Log.e("Token Type", loginResponse.getData().getToken_type());

                            preferenceManager.setPrefKeyUserId(loginResponse.getData().getUser_id());
                            preferenceManager.setPrefKeyToken(loginResponse.getData().getToken());
                            preferenceManager.setPrefKeyTokenType(loginResponse.getData().getToken_type());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loader.dismiss();
                        // Failures are only printed; no message reaches the user.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        loader.dismiss();
                    }
                });
    }


    public void callsampleLogout() {
        loader.show();
        ApiServices apiService = PetCareApplication.getApiService();
        String prefKeyUserId = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        logoutResponseDisposableObserver = apiService.logout(BaseApi.headerMapAuth(), prefKeyUserId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<LogoutResponse>() {
                    @Override
                    public void onNext(LogoutResponse logoutResponse) {
                        loader.dismiss();
                        Log.e("Response", "" + logoutResponse.getResponsecode());
                        if (logoutResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            // Only a 200 code in the body counts as logged out; any other code
                            // shows a generic message, not the server's detail text.
                            Baseactivity.onLogoutSuccess();
                        }else {
                            Baseactivity.showErrorMessage(activity.getString(R.string.msg_went_wrong));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors close the loader without any message to the user.
                        loader.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        loader.dismiss();
                    }
                });
    }

    /**
     * Cancels pending login, logout and contact-details requests, so their callbacks stop
     * reaching the activity.
     */
    public void Onsuscribe(){
        // The null checks cover requests that were never started, and the isDisposed checks make
        // repeated calls harmless.
        if (null != loginResponseDisposableObserver && !loginResponseDisposableObserver.isDisposed()) {
            loginResponseDisposableObserver.dispose();
        }
        if (null != logoutResponseDisposableObserver && !logoutResponseDisposableObserver.isDisposed()) {
            logoutResponseDisposableObserver.dispose();
        }
        if (null != mContactDetailsObserver && !mContactDetailsObserver.isDisposed()) {
            mContactDetailsObserver.dispose();
        }
    }


    public void OpenDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Baseactivity);
        builder.setMessage(R.string.logout_msg);
        builder.setTitle(R.string.logout_title);
        // Yes starts the logout request, whose outcome is reported through callsampleLogout's
        // callbacks.
        builder.setPositiveButton("Yes", (dialog, id) -> {
            callsampleLogout();
        });
        builder.setNegativeButton("No", (dialog, id) -> {
            // User cancelled the dialog
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Unlike the login, logout and FAQ requests, this one shows no loader.
     */
    public void getContactUsDetails() {
        if (!NetworkUtil.checkConnection(PetCareApplication.getGlobalContext())) {
            Baseactivity.showErrorMessage(Baseactivity.getString(R.string.no_internet_connection));
            return;
        }
        ApiServices apiService = PetCareApplication.getApiService();
        String prefKeyUserId = new PreferenceManager(PetCareApplication.getGlobalContext()).getPrefKeyUserId();
        mContactDetailsObserver = apiService.getPetcareContactDetails(BaseApi.headerMapAuth(), prefKeyUserId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<ContactusResponse>(this.Baseactivity) {
                    @Override
                    protected void onSuccess(ContactusResponse contactusResponse) {
                        if (contactusResponse.getResponsecode() == BaseApi.HTTP_STATUS_CODE_200) {
                            // A 200 with no data leaves the stored contact fields unchanged and
                            // shows nothing.
                            if (contactusResponse.getData() != null) {
                                // The five values are each saved separately in preferences, so a
                                // later read gets whatever this last response carried.
                                preferenceManager.setPrefKeySupportContactCompanyName(contactusResponse.getData().getContact_company());
                                preferenceManager.setPrefKeySupportContactName(contactusResponse.getData().getContact_name());
                                preferenceManager.setPrefKeySupportContactAddress(contactusResponse.getData().getContact_address());
                                preferenceManager.setPrefKeySupportContactEmail(contactusResponse.getData().getContact_email());
                                preferenceManager.setPrefKeySupportContactPhone(contactusResponse.getData().getContact_phone());
                            }
                        }
                        else {
                            Baseactivity.showErrorMessage(contactusResponse.getResponsedetails());
                        }
                    }

                    @Override
                    protected void onError(String... errorMessage) {
                        Baseactivity.showErrorMessage(Baseactivity.getString(R.string.msg_went_wrong));
                    }
                });
    }

}
