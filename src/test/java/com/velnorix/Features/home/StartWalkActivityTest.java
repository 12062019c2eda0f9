/*
 * Tracks walks through StartWalkActivity and the LocationService it binds, feeding fixes into
 * Robolectric's LocationManager and reading back what Room stored. Each test opens the walk screen
 * with ActivityTransactionManager from the home screen built in setUp, then startWalk builds it
 * from the started Intent. stopWalk confirms the stop dialog and resumes home, which enqueues
 * upload work that KeptWork records. upload then hands every recorded Intent to
 * ServiceWalkCompletedTask, and the tests check which rows are left.
 */
package com.velnorix.Features.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.maps.android.PolyUtil;
import com.velnorix.AppTest;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.mypets.mypetmodel.MypetModel;
import com.velnorix.R;
import com.velnorix.db.AppDatabase;
import com.velnorix.db.pet_location_info.PetLocationDao;
import com.velnorix.db.pet_location_info.PetLocationPolyline;
import com.velnorix.locationUtils.LocationService;
import com.velnorix.utils.ActivityTransactionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowJobScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A walk tracked from GPS fixes (LocationManager, which Robolectric simulates), saved in Room, and
 * uploaded to pet/walk when the home screen comes back.
 */
@Config(shadows = StartWalkActivityTest.KeptWork.class)
public class StartWalkActivityTest extends AppTest {

    /** The job scheduler, keeping each enqueued work Intent so that the test can hand it to the job. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class KeptWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * The list is static so the test can reach what the shadow recorded. It is cleared before
         * each test so work from an earlier test is never replayed.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            // The Intent is only recorded; delegating leaves the scheduler's own handling of the
            // job as it was.
            return super.enqueue(job, item);
        }
    }

    private ActivityController<FragmentHolderActivity> home;

    @Before
    public void logInAndOpenHome() {
        // the system binds LocationService for the walk screen
        System.setProperty("robolectric.bindRealServices", "true");
        // as allowed on the splash screen
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Clearing the recorded work here keeps one test's upload from running another test's
        // walks.
        KeptWork.work.clear();
        // the database outlives each test's app
        AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).clearAllTables();
        logInAsOwner();
        home = Robolectric.buildActivity(FragmentHolderActivity.class).setup();
    }

    @After
    public void noRealServices() {
        // Clearing the property keeps later test classes from binding real services.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void walkIsTrackedSavedAndUploaded() {
        // Pets "1" and "2" walk together, with multiple walks enabled.
        ActivityTransactionManager.OpenStartWalkActivity(home.get(), new ArrayList<>(Arrays.asList("1", "2")), true);
        ActivityController<StartWalkActivity> walk = startWalk();
        fix(walk.get(), 51.5000);
        // the screen turned off and on: each fix still counts once
        walk.pause().resume();
        fix(walk.get(), 51.5010);
        fix(walk.get(), 51.5020);
        // The three fixes are 0.001 degrees of latitude apart at a fixed longitude, about 111.2 m
        // per step and 222.4 m in all. That is 222.4 / 1609.344, about 0.138 mi, shown rounded as
        // "0.14 mi".
        await(() -> "0.14 mi".equals(((TextView) walk.get().findViewById(R.id.tvWalkDistance)).getText().toString()));

        List<PetLocationPolyline> rows = dao().getPetNotEmptyLocationPolyLineData();
        assertEquals(1, rows.size());
        // The pet ids are stored in List.toString form, so ids 1 and 2 become "[1, 2]".
        assertEquals("[1, 2]", rows.get(0).getPet_id());
        // The stored path decodes to one point per fix, three in all.
        assertEquals(3, PolyUtil.decode(rows.get(0).getPet_polyline()).size());
        assertEquals(222.4, Double.parseDouble(rows.get(0).getDistance_covered()), 0.5);
        // each fix is also kept as a point of the walk
        await(() -> dao().countPetLocationData("[1, 2]") == 3);

        // rotated: the new screen starts its path afresh, in the same walk's row
        walk.recreate();
        // The recreated screen is given time to bind the service again before new fixes reach it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fix(walk.get(), 51.5030);
        fix(walk.get(), 51.5040);
        // Double.toString(51.504) drops the trailing zero, so the updated end latitude reads
        // "51.504". The row count staying at 1 shows the same walk's row was updated.
        await(() -> dao().getALLPetLocationPolyLineData().stream().anyMatch(row -> "51.504".equals(row.getEnd_lat())));
        assertEquals(1, dao().getALLPetLocationPolyLineData().size());

        stopWalk(walk);
        upload();
        // After a successful upload, both the walk row and its stored points are removed.
        await(() -> dao().getALLPetLocationPolyLineData().isEmpty() && dao().countPetLocationData("[1, 2]") == 0);
    }

    @Test
    public void refusedWalkStaysStoredWhileTheNextIsUploaded() {
        MypetModel stranger = new MypetModel();
        // This walk goes through the single-pet overload with pet id 99, the walk this test
        // expects the upload to refuse.
        stranger.setPet_id("99");
        ActivityTransactionManager.OpenStartWalkActivity(home.get(), stranger);
        ActivityController<StartWalkActivity> refused = startWalk();
        fix(refused.get(), 51.5000);
        fix(refused.get(), 51.5010);
        stopWalk(refused);
        ActivityTransactionManager.OpenStartWalkActivity(home.get(), new ArrayList<>(Arrays.asList("1")), true);
        ActivityController<StartWalkActivity> walk = startWalk();
        fix(walk.get(), 51.5000);
        fix(walk.get(), 51.5010);
        stopWalk(walk);

        upload();
        await(() -> dao().getALLPetLocationPolyLineData().size() == 1);
        // Only the refused walk's row remains. Its work was recorded first, and it did not stop
        // the later walk from uploading and being deleted.
        assertEquals("[99]", dao().getALLPetLocationPolyLineData().get(0).getPet_id());
    }

    /** With the walk screen in the background, LocationUpdatesBroadcastReceiver stores the fixes. */
    @Test
    public void backgroundFixesAreStoredByTheReceiver() {
        ActivityTransactionManager.OpenStartWalkActivity(home.get(), new ArrayList<>(Arrays.asList("1")), true);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<StartWalkActivity> controller = Robolectric.buildActivity(StartWalkActivity.class, intent).setup();
        StartWalkActivity walk = controller.get();
        // Gives the service time to connect and start location updates before the first fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fix(walk, 51.5000);
        await(() -> dao().countPetLocationData("[1]") == 1);

        // From here the activity is stopped, so fixes can only reach the database through another
        // path.
        controller.pause().stop();
        // Moving from 51.5000 to 51.50005 is about 5.6 m, so this fix is kept.
        fix(walk, 51.50005);
        fix(walk, 51.5010); // a jump of 100 m is dropped
        // The next jump is about 105.6 m in 5 s, so only one of the two background fixes is
        // stored, making two points in all.
        await(() -> dao().countPetLocationData("[1]") == 2);
        // Five more seconds of idling show that the dropped fix is not stored late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, dao().countPetLocationData("[1]"));
        controller.destroy();
    }

    @Test
    public void screenClosedBeforeItsServiceConnectsDoesNotCrash() {
        // The service can never be bound, so the screen is torn down while still waiting for a
        // connection. The test passes if none of the lifecycle calls throws.
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), LocationService.class));
        ActivityTransactionManager.OpenStartWalkActivity(home.get(), new ArrayList<>(Arrays.asList("1")), true);
        startWalk().pause().stop().destroy();
    }

    /** Opens the walk screen the home screen asked for, and lets LocationService start the updates. */
    private ActivityController<StartWalkActivity> startWalk() {
        // Pausing home here makes the home.resume() in stopWalk a real resume.
        home.pause();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<StartWalkActivity> walk = Robolectric.buildActivity(StartWalkActivity.class, intent).setup();
        // Two seconds of idling let the service connect and begin updates before any fix is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return walk;
    }

    /** A GPS fix at latitude (longitude -0.1246), 5 s after the last. */
    private static void fix(Context context, double latitude) {
        // Advancing the looper clock by 5 s first makes each fix arrive 5 s after the previous one
        // and runs any delayed work that is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(-0.1246);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling afterwards delivers the fix to its listeners before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stop, "YES", and back to the home screen. */
    private void stopWalk(ActivityController<StartWalkActivity> controller) {
        StartWalkActivity walk = controller.get();
        walk.findViewById(R.id.llay_stop_walk).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the end-of-walk toast ensures the stop has been handled before the screen is
        // torn down.
        awaitToast(walk.getString(R.string.walk_end_msg));
        controller.pause().stop().destroy();
        // Resuming home is what enqueues the upload work that KeptWork records.
        home.resume();
    }

    /** Runs the upload job the home screen enqueued, as the job scheduler does. */
    private static void upload() {
        // Each work Intent runs synchronously on the test thread, in the order it was enqueued.
        ServiceWalkCompletedTask job = Robolectric.buildService(ServiceWalkCompletedTask.class).create().get();
        for (Intent work : KeptWork.work) {
            job.onHandleWork(work);
        }
    }

    private static PetLocationDao dao() {
        // The database is looked up on every call; it is the shared instance that setUp clears
        // before each test.
        return AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).petLocationDao();
    }
}
