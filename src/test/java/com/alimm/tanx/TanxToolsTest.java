/*
 * Tests SDK utilities under Robolectric: resumable downloads against MockWebServer, OAID lookup by
 * device manufacturer, AES encryption tied to the app key and the debug setting, and the pausable
 * countdown timer. Download callbacks and timer ticks are delivered through the main looper, so
 * the tests pump that looper while they wait. The OAID tests choose a manufacturer through
 * ShadowBuild, then provide the id through a system property, a binder or a content provider.
 */
package com.alimm.tanx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.alimm.tanx.core.TanxConfig;
import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.net.okhttp.callback.OnDownloadListener;
import com.alimm.tanx.core.net.okhttp.download.DownloadTask;
import com.alimm.tanx.core.utils.AesUtil;
import com.alimm.tanx.core.utils.MD5Utils;
import com.alimm.tanx.core.utils.openid.OpenDeviceId;
import com.alimm.tanx.core.utils.openid.device.DeviceIdSupplier;
import com.alimm.tanx.ui.component.AdCountdownTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class TanxToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Downloads url into dir/name and returns the listener's calls in order. */
    private List<String> download(String url, File dir, boolean resume) throws Exception {
        final List<String> calls = new ArrayList<>();
        // resume goes straight to setResume, and the file is always dir/f.bin.
        new DownloadTask().setUrl(url).setDirectory(dir.getPath()).setFileName("f.bin").setResume(resume).prepare()
                .download(new OnDownloadListener() {
                    public void onDownLoadTotal(long total) { calls.add("total " + total); }
                    public void onDownloading(int progress) { calls.add("progress " + progress); }
                    public void onDownloadSuccess(File file) { calls.add("success"); }
                    public void onDownloadFailed(Exception e) { calls.add("failed"); }
                });
        // Waits up to about 3 seconds for success or failed, pumping the main looper so callbacks
        // posted there run.
        for (int i = 0; i < 300 && !(calls.contains("success") || calls.contains("failed")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return calls;
    }

    @Test
    public void downloadResumesFromPartialFile() throws Exception {
        MockWebServer server = new MockWebServer();
        // Four responses, taken in order by the next four downloads: a body to append, a fresh
        // body, a 404 and a body cut off mid-stream.
        server.enqueue(new MockResponse().setBody("world"));
        server.enqueue(new MockResponse().setBody("fresh"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        server.enqueue(new MockResponse().setBody("cut off here").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        File dir = Files.createTempDirectory("dl").toFile();
        // Puts six bytes on disk before the first download.
        Files.write(new File(dir, "f.bin").toPath(), "hello ".getBytes());
        // With resume, total is 11, the 6 bytes on disk plus the 5 of world.
        assertEquals("[total 11, progress 100, success]", download(server.url("/f").toString(), dir, true).toString());
        // The request asks for bytes from offset 6, the existing file length.
        assertEquals("bytes=6-", server.takeRequest().getHeader("Range"));
        assertEquals("hello world", new String(Files.readAllBytes(new File(dir, "f.bin").toPath())));
        // without resume the file is written anew; an unreachable server fails
        assertEquals("[total 5, progress 100, success]", download(server.url("/f").toString(), dir, false).toString());
        // Without resume, the old hello world is replaced, not appended to.
        assertEquals("fresh", new String(Files.readAllBytes(new File(dir, "f.bin").toPath())));
        // an error status fails and leaves the file as it was; a body cut off fails
        assertEquals("[failed]", download(server.url("/f").toString(), dir, false).toString());
        // The 404 body was not written, so f.bin still holds fresh.
        assertEquals("fresh", new String(Files.readAllBytes(new File(dir, "f.bin").toPath())));
        // A disconnect mid-body may first report total and progress, so only the last call is
        // checked.
        List<String> cut = download(server.url("/f").toString(), dir, false);
        // Extra time and one more looper pump let any callbacks still posted run before the last
        // call is read.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed", cut.get(cut.size() - 1));
        server.shutdown();
        // After shutdown nothing listens on the port, so the only call is failed.
        assertEquals("[failed]", download(server.url("/f").toString(), dir, false).toString());
    }

    @Test
    public void oaidPerMaker() throws Exception {
        // With this property set, each supplier in the loop below returns its value.
        System.setProperty("kuaibu.oaid", "OAID-1");
        for (String maker : new String[]{"vivo", "Xiaomi", "OPPO", "LENOVO"}) {
            ShadowBuild.setManufacturer(maker);
            // The manufacturer string is the assertion message, naming the one that failed.
            assertEquals(maker, "OAID-1", DeviceIdSupplier.getDeviceIdSupplier(app).getOAID(app));
        }
        ShadowBuild.setManufacturer("Other");
        // An unlisted manufacturer gets no supplier at all.
        assertNull(DeviceIdSupplier.getDeviceIdSupplier(app));
        ShadowBuild.setManufacturer("vivo");
        try {
            // The test runs on the main thread, where OpenDeviceId.getOAID throws
            // IllegalStateException.
            OpenDeviceId.getOAID(app);
            fail("main thread");
        } catch (IllegalStateException expected) {
        }
        // On a background thread the same call returns the property's value.
        FutureTask<String> task = new FutureTask<>(() -> OpenDeviceId.getOAID(app));
        new Thread(task).start();
        assertEquals("OAID-1", task.get());
    }

    @Test
    public void oaidFromHuaweiServiceAndNubiaProvider() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Rejects calls that lack this interface token, so the supplier must write it.
                data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                reply.writeNoException();
                // Only the first transaction code answers with the id.
                reply.writeString(code == FIRST_CALL_TRANSACTION ? "HW-OAID" : "?");
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "Ids"), service);
        // bindService then calls onServiceConnected directly, so getOAID gets its answer without
        // the looper running.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        ShadowBuild.setManufacturer("HUAWEI");
        assertEquals("HW-OAID", DeviceIdSupplier.getDeviceIdSupplier(app).getOAID(app));
        // Exactly one connection was unbound after the lookup.
        assertTrue(shadowOf(app).getUnboundServiceConnections().size() == 1);

        // The provider answers any query with one row in the device_ids_grndid column.
        ShadowContentResolver.registerProviderInternal("cn.nubia.provider.deviceid.dataid", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"device_ids_grndid"});
                cursor.addRow(new Object[]{"NB-OAID"});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        ShadowBuild.setManufacturer("nubia");
        assertEquals("NB-OAID", DeviceIdSupplier.getDeviceIdSupplier(app).getOAID(app));
    }

    @Test
    public void aesRoundTripAndDebugSwitch() {
        TanxCoreSdk.init(app, new TanxConfig("app-key", false));
        String secret = AesUtil.encrypt("hello ad");
        // Outside debug mode the ciphertext starts with the MD5 of the app key.
        assertTrue(secret.startsWith(MD5Utils.getMD5String("app-key")));
        // Two encryptions of the same text differ, so each call adds varying input to the
        // ciphertext.
        assertNotEquals(secret, AesUtil.encrypt("hello ad"));
        assertEquals("hello ad", AesUtil.decrypt(secret));
        // debug mode encrypts only with the "encrypt" setting on
        TanxCoreSdk.init(app, new TanxConfig("app-key", true));
        // In debug mode without the encrypt setting, both directions return their input unchanged.
        assertEquals("hello ad", AesUtil.encrypt("hello ad"));
        assertEquals(secret, AesUtil.decrypt(secret));
        // Writes the encrypt flag to the tanx_sdk preferences with commit, which is synchronous,
        // so the next call sees it.
        app.getSharedPreferences("tanx_sdk", 0).edit().putBoolean("encrypt", true).commit();
        assertEquals("hello ad", AesUtil.decrypt(AesUtil.encrypt("hello ad")));
    }

    @Test
    public void countdownTicksPausesAndResumes() {
        final List<String> calls = new ArrayList<>();
        // Runs for 1000 ms in 400 ms steps.
        AdCountdownTimer timer = new AdCountdownTimer(1000, 400) {
            public void onTick(long millisUntilFinished) { calls.add("tick " + millisUntilFinished); }
            public void onFinish() { calls.add("finish"); }
        }.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        timer.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The ticks at 0 and 400 ms report 1000 and 600 left; the pause at 500 ms keeps 500, and
        // no tick runs during the 2000 ms of pause.
        assertEquals("[tick 1000, tick 600]", calls.toString());
        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Resuming counts on from the 500 ms left: tick 500 at once, tick 100 after 400 ms, then
        // finish.
        assertEquals("[tick 1000, tick 600, tick 500, tick 100, finish]", calls.toString());
        // Cancelling right after a fresh start stops the timer before any callback, so the list
        // stays at 5 entries.
        timer.start().cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(5, calls.size());
    }
}
