package telsavio.apps.eschoolshelves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import contentserver.ContentServer;
import telsavio.apps.eschoolshelves.AppUtils.WebServicesHandleClass;
import telsavio.apps.eschoolshelves.BookViewerPackage.BookViewerActivity;
import telsavio.apps.eschoolshelves.SplashPackage.SplashActivity;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the start: the content-server stand-in, Fresco on the JVM, window
 * visibility, the main looper's clock, and opening a book as a user does (splash, server, viewer).
 */
public final class AppHost {
    public static final Path DATA = Paths.get("stubs/content-server/data");
    private static ContentServer server;
    /** The host's handle on the last viewer that viewerStarted created. */
    public static ActivityController<BookViewerActivity> viewerController;

    private AppHost() {
    }

    public static Main main() {
        return (Main) RuntimeEnvironment.getApplication();
    }

    public static void startServer() throws IOException {
        startServer(DATA);
    }

    /** Starts the stand-in on a free port and points the app's server setting at it. */
    public static void startServer(Path dataDir) throws IOException {
        stopServer();
        server = new ContentServer(dataDir);
        WebServicesHandleClass.serverUrl = "http://127.0.0.1:" + server.start(0) + "/";
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Fresco's defaults need an Android-only native library; on the JVM it decodes with
     * BitmapFactory into Java memory.
     */
    public static void jvmFresco(Context context) {
        Fresco.shutDown();
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .setImageDecoder((encodedImage, length, qualityInfo, options) -> new CloseableStaticBitmap(
                        BitmapFactory.decodeStream(encodedImage.getInputStream()), SimpleBitmapReleaser.getInstance(),
                        qualityInfo, encodedImage.getRotationAngle(), encodedImage.getExifOrientation()))
                .build());
    }

    /** Robolectric leaves windows "not visible", so drawee views would never load. */
    public static void showWindow(Activity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle(0);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper's clock and the app's own threads run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for the app");
    }

    public static SplashActivity launchSplash(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** The launcher's start, then the splash screen's test-book button. */
    public static BookViewerActivity openTestBook() {
        SplashActivity splash = launchSplash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        splash.findViewById(R.id.splash_test_ebook_button).performClick();
        return viewerStarted();
    }

    /** Another app sharing a book with the user's credentials. */
    public static BookViewerActivity openSharedBook(String userHashId, String authToken, String ebookNewName) {
        launchSplash(sharedBookIntent("{\"userHashId\":\"" + userHashId + "\",\"authToken\":\"" + authToken
                + "\",\"ebookNewName\":\"" + ebookNewName + "\"}"));
        return viewerStarted();
    }

    public static Intent sharedBookIntent(String sharedDtoJson) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra("SHARED_EBOOK_KEY", sharedDtoJson);
    }

    /** The viewer that Main.launchBookViewerActivity started, created from that very intent. */
    public static BookViewerActivity viewerStarted() {
        Main main = main();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(BookViewerActivity.class.getName(), intent.getComponent().getClassName());
        jvmFresco(main);
        viewerController = Robolectric.buildActivity(BookViewerActivity.class, intent).setup();
        return viewerController.get();
    }
}
