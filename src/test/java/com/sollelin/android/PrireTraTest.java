package com.sollelin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priretra.fimo.DXSetting;
import com.priretra.foundation.HttpClient;
import com.priretra.useracqixure.MangerClass.AXConstant;
import com.priretra.useracqixure.MangerClass.MediaAdsShow;
import com.sollelin.android.activities.MainActivity;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.activities.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import priretra.SdkServer;

/** The PrireTra SDK (com.priretra) that the app starts, against its stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrireTraTest.RunningJobScheduler.class)
public class PrireTraTest extends AppTestSupport {

    private static final String EMAIL = "kim@example.org";

    /** The host's part that Robolectric leaves out: the phone's job scheduler runs the work queued for a service. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RunningJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Object[]> sQueued = new ArrayList<Object[]>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            synchronized (sQueued) {
                sQueued.add(new Object[] {job.getService().getClassName(), work.getIntent()});
            }
            return super.enqueue(job, work);
        }
    }

    private SdkServer sdkServer;
    private String appKey;
    private Thread.UncaughtExceptionHandler mCrashHandler;

    @Before
    public void startSdkServer() throws Exception {
        mCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        sdkServer = new SdkServer(Paths.get("stubs/priretra/projects.json"));
        HttpClient.serverUrl = sdkServer.start();
        appKey = RuntimeEnvironment.getApplication().getString(R.string.priretra_app_key);
        // the app starts in a new process, with the SDK's server set
        newProcess();
        RuntimeEnvironment.getApplication().onCreate();
    }

    @After
    public void stopSdkServer() throws Exception {
        sdkServer.stop();
        HttpClient.serverUrl = null;
        Thread.setDefaultUncaughtExceptionHandler(mCrashHandler);
        newProcess();
    }

    @Test
    public void withItsKeyValidatedTheAppStartsTheSdkThatSendsTheDeviceInfo() throws Exception {
        signedInHome(EMAIL);

        // the phone runs the work the app's start queued: the key's validation, then the device info
        runJobsUntil("the device info", () -> !sdkServer.devices().isEmpty()
                && !sdkServer.devices().get(0).received("project/device_info").isEmpty());
        SdkServer.Device device = sdkServer.devices().get(0);
        JsonObject info = device.received("project/device_info").get(0);
        assertEquals(device.deviceInfoKey, info.get("device_info_key").getAsString());
        assertEquals("android", info.get("device_type").getAsString());
        assertTrue(DXSetting.initialized);
        assertTrue(AXConstant.sdkInitialization);
    }

    @Test
    public void aRefusedKeyLeavesTheSdkOff() throws Exception {
        sdkServer.removeProject(appKey);
        signedInHome(EMAIL);

        runJobs();
        runJobs();

        assertTrue(sdkServer.devices().isEmpty());
        assertFalse(DXSetting.initialized);
        assertFalse(AXConstant.sdkInitialization);
    }

    @Test
    public void aProjectWithoutTheErrorReporterStartsOnlyTheUserAcquisitionPart() throws Exception {
        sdkServer.project(appKey).detecxureEnabled = false;
        signedInHome(EMAIL);

        runJobsUntil("the device info", () -> !sdkServer.devices().isEmpty()
                && !sdkServer.devices().get(0).received("project/device_info").isEmpty());

        assertFalse(DXSetting.initialized);
        assertTrue(AXConstant.sdkInitialization);
    }

    @Test
    public void aFailedRequestOfTheAppIsUploadedAsAnError() throws Exception {
        refusedSignIn();

        // the stored errors go up in a batch some minutes later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        SdkServer.Device device = sdkServer.devices().get(0);
        runJobsUntil("the error upload", () -> device.received("error/error_data").toString().contains("user/yoo_login/"));
        JsonObject info = null;
        for (JsonObject upload : device.received("error/error_data")) {
            for (com.google.gson.JsonElement error : upload.getAsJsonArray("errors")) {
                for (com.google.gson.JsonElement detail : error.getAsJsonObject().getAsJsonArray("error_detail")) {
                    JsonObject candidate = detail.getAsJsonObject().getAsJsonObject("error_info");
                    if ("user/yoo_login/".equals(candidate.get("error_title").getAsString())) {
                        info = candidate;
                    }
                }
            }
        }
        assertNotNull(info);
        assertEquals("401", info.get("user_defined_error_code").getAsString());
        assertEquals("Invalid email or password", info.get("error_subtitle").getAsString());
    }

    @Test
    public void anErrorSavedWhileAnUploadIsUnderWayGoesUpWithTheNextOne() throws Exception {
        AccountActivity account = refusedSignIn();

        // the upload starts some minutes later, and a second refusal is saved before it is answered
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        ShadowToast.reset();
        click(account, R.id.btn_login_now);
        waitUntil("the second refusal", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        SdkServer.Device device = sdkServer.devices().get(0);
        runJobsUntil("the first upload", () -> loginErrorUploads(device) == 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        runJobsUntil("the second refusal's upload", () -> loginErrorUploads(device) == 2);
    }

    /** Opens the app and, once the SDK has started, signs up, then signs in with a wrong password that the server refuses. */
    private AccountActivity refusedSignIn() throws Exception {
        AccountActivity account = openApp();
        runJobsUntil("the SDK's start", () -> DXSetting.initialized);
        signUp(account, EMAIL, "secret");

        type(account, R.id.email_field, EMAIL);
        type(account, R.id.password_field, "wrong");
        click(account, R.id.btn_login_now);
        waitUntil("the refusal", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        return account;
    }

    private static long loginErrorUploads(SdkServer.Device device) {
        return device.received("error/error_data").stream().filter(upload -> upload.toString().contains("user/yoo_login/")).count();
    }

    @Test
    public void aCrashIsSentOnTheNextStart() throws Exception {
        signedInHome(EMAIL);
        runJobsUntil("the SDK's start", () -> DXSetting.initialized);

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("the sync thread broke");
        });
        crashing.start();
        crashing.join();
        SdkServer.Device device = sdkServer.devices().get(0);
        assertTrue(device.received("error/crash_data").isEmpty());

        // the app starts again in a new process
        newProcess();
        RuntimeEnvironment.getApplication().onCreate();
        runJobsUntil("the crash upload", () -> !device.received("error/crash_data").isEmpty());
        JsonObject crash = device.received("error/crash_data").get(0).getAsJsonArray("crash_list").get(0)
                .getAsJsonObject().getAsJsonObject("crash_info");
        assertEquals("the sync thread broke", crash.get("crash_short_description").getAsString());
        assertEquals("fatal", crash.get("crash_type_name").getAsString());
    }

    @Test
    public void theHomeScreenShowsItsInAppMessageAndATapOnATabIsSynced() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        runJobsUntil("the device info", () -> !sdkServer.devices().isEmpty()
                && !sdkServer.devices().get(0).received("project/device_info").isEmpty());
        SdkServer.Device device = sdkServer.devices().get(0);

        // the user comes back to the home screen through the menu
        click(main, R.id.button_menu);
        click(main, R.id.btn_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        click(settings, R.id.button_menu);
        click(settings, R.id.btn_home_menu);
        MainActivity home = next(settings, MainActivity.class);
        waitUntil("the in-app message", () -> shadowOf(home).peekNextStartedActivity() != null);
        MediaAdsShow message = next(home, MediaAdsShow.class);
        assertTrue(texts(message).contains("Double coins this weekend"));
        assertTrue(texts(message).contains("Every ticket you scan counts twice."));

        PrizesTest.dismissHints(home);
        click(home, R.id.jackpot);
        // the SDK syncs its tables one after the other on its timer
        runJobsUntil("the event sync", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return device.received("acquixure/event_info").toString().contains("jackpot")
                    && !device.received("acquixure/user_profile").isEmpty();
        });
        assertEquals(EMAIL, device.received("acquixure/user_profile").get(0).getAsJsonObject("user_info")
                .get("user_email").getAsString());
        assertTrue(device.received("acquixure/screen_flow").toString().contains("Home"));
        JsonObject event = device.received("acquixure/event_info").get(0).getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("ax_button_pressed", event.get("category").getAsString());
    }

    @Test
    public void aPushOfTheSdkShowsItsMessage() throws Exception {
        MainActivity main = signedInHome(EMAIL);
        runJobsUntil("the SDK's start", () -> AXConstant.sdkInitialization);

        // Google's push service delivers the SDK's push to the app
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("isSDK", "true").putExtra("title", "Your bonus is waiting")
                .putExtra("body", "Open the app to collect 50 coins.").putExtra("isMedia", "false"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(com.sollelin.android.push.PushIntentService.class, service).create().handleIntent();

        MediaAdsShow message = next(main, MediaAdsShow.class);
        assertTrue(texts(message).contains("Your bonus is waiting"));
        assertTrue(texts(message).contains("Open the app to collect 50 coins."));
    }

    private static List<String> texts(android.app.Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the work queued so far, as the phone's job scheduler does, and delivers the results. */
    private static void runJobs() throws Exception {
        List<Object[]> queued;
        synchronized (RunningJobScheduler.sQueued) {
            queued = new ArrayList<Object[]>(RunningJobScheduler.sQueued);
            RunningJobScheduler.sQueued.clear();
        }
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        for (Object[] job : queued) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName((String) job[0]);
            Service service = Robolectric.buildService(type).create().get();
            work.invoke(service, job[1]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runJobsUntil(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        waitUntil(what, () -> {
            try {
                runJobs();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return condition.getAsBoolean();
        });
    }

    /** The host's part: the SDK's process-wide state starts afresh, as in a new app process. */
    private static void newProcess() throws Exception {
        synchronized (RunningJobScheduler.sQueued) {
            RunningJobScheduler.sQueued.clear();
        }
        // the job queues of the services, held since an earlier app's start
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        DXSetting.initialized = false;
        ElmeliaAdsTest.setStatic("com.priretra.fimo.DXError", "mErrorApiHit", true);
        ElmeliaAdsTest.setStatic("com.priretra.fimo.DXError", "mCustomApiHit", true);
        ElmeliaAdsTest.setStatic("com.priretra.useracqixure.MangerClass.DataBaseHelper", "isLocalSynced", true);
        AXConstant.sdkInitialization = false;
        ElmeliaAdsTest.setStatic("com.priretra.foundation.PrireTraConstant", "prireTraInitialized", false);
        for (String singleton : new String[] {"com.priretra.foundation.PrireTraManager#prireTraManager",
                "com.priretra.fimo.DXManager#dxManager", "com.priretra.fimo.DXSetting#dxSetting",
                "com.priretra.useracqixure.MangerClass.AXManager#axManager",
                "com.priretra.fimo.DXError#dxError", "com.priretra.fimo.database.DatabaseQuery#databaseQuery",
                "com.priretra.fimo.database.DatabaseHelper#mInstance",
                "com.priretra.useracqixure.MangerClass.DataBaseHelper#dataBaseListener",
                "com.priretra.useracqixure.MangerClass.TimerManager#timerManager"}) {
            String[] parts = singleton.split("#");
            ElmeliaAdsTest.setStatic(parts[0], parts[1], null);
        }
    }
}
