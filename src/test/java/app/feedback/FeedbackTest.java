/*
 * Robolectric tests of the feedback screen against a local feedback server, whose address reaches
 * the app through the cloud file feedback.prop. openWithImage sets the hosts and upload paths,
 * writes a 40×30 PNG to the cache, starts the screen with app id 33051 and picks that PNG once.
 * pick and rows drive and read the image list. The tests check three things: how the add tile
 * follows the picked images, that text and image reach the server encoded as expected, and that a
 * failed image or feedback upload shows the server's message.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.device.FileHashUtils;
import app.device.StringEncryptor;
import app.feedback.ui.SuccessDialog;
import com.lib.feedback.R;
import com.lib.feedback.ui.FeedbackActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.feedback.FeedbackServer;
import testing.CloudFiles;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();
    final FeedbackServer server = new FeedbackServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the server and the screen as MenuClickHandler does, and picks an image on it. */
    FeedbackActivity openWithImage(String imagePath) throws Exception {
        server.start();
        // feedback.img.up is the image upload path. Passing a path the server does not serve makes
        // the image upload fail.
        cloud.server.putFile("feedback.prop", "feedback.host=" + server.url() + "\nfeedback.path.up=feedback/up\n"
                + "feedback.host.img.push=" + server.url() + "\nfeedback.img.up=" + imagePath + "\n");
        cloud.fetch("feedback.prop");
        File picture = new File(cloud.app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Starting through the companion only records an intent, and the test builds the activity
        // from that intent.
        FeedbackActivity.Companion.start(cloud.app, 33051);
        Intent started = shadowOf(cloud.app).getNextStartedActivity();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        pick(screen, 0);
        return screen;
    }

    /** Taps the add tile at that row and picks the image. */
    void pick(FeedbackActivity screen, int row) {
        // Lays the list out first so the child view at that row exists to be clicked.
        rows(screen);
        ((RecyclerView) screen.findViewById(R.id.rv_feedback_image)).getChildAt(row).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = new File(cloud.app.getCacheDir(), "shot.png");
        // Answers the GET_CONTENT request with the cached PNG's file uri, as a picker would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    }

    /** The image list laid out: each row's type. */
    static String rows(FeedbackActivity screen) {
        RecyclerView images = screen.findViewById(R.id.rv_feedback_image);
        // Measuring and laying out at a fixed 1000×200 makes the RecyclerView create child views
        // for its rows, so they can be counted.
        images.measure(0, 0);
        images.layout(0, 0, 1000, 200);
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < images.getChildCount(); i++) {
            // Appends each child's view type. The assertions read 3 as an image and 2 as the add
            // tile.
            types.append(images.getChildViewHolder(images.getChildAt(i)).getItemViewType());
        }
        return types.toString();
    }

    @Test
    public void theAddTileFollowsThePickedImagesUpToThreeAndComesBackAtADelete() throws Exception {
        FeedbackActivity screen = openWithImage("feedback/img");
        assertEquals("32", rows(screen)); // the image, the add tile
        pick(screen, 1);
        assertEquals("332", rows(screen));
        pick(screen, 2);
        assertEquals("333", rows(screen)); // no add tile at three
        // This is the delete button of the second image.
        View delete = ((RecyclerView) screen.findViewById(R.id.rv_feedback_image)).getChildAt(1).findViewById(R.id.iv_feedback_image_delete);
        delete.performClick();
        delete.performClick(); // a second tap before the rows are bound again
        // Two taps removed only one image, and the add tile is back.
        assertEquals("332", rows(screen));
    }

    @Test
    public void feedbackWithTextAndImageReachesTheServer() throws Exception {
        FeedbackActivity screen = openWithImage("feedback/img");
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("The video stops");
        ((EditText) screen.findViewById(R.id.et_feedback_email)).setText("me@example.org");
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        // A SuccessDialog among the fragments shows the submission finished.
        CloudFiles.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SuccessDialog));

        assertEquals(1, server.images.size());
        // The image upload's form field app_id is the id the screen was started with.
        assertEquals("33051", new String(server.images.get(0).get("app_id"), StandardCharsets.UTF_8));
        assertTrue(server.images.get(0).get("pic").length > 0);
        assertEquals(1, server.feedbacks.size());
        // Reverses the body's encoding: URL-decode, Base64-decode into ISO-8859-1 text, then apply
        // StringEncryptor.encrypt with FileHashUtils' key. The assertions require that this call
        // restores the plain fields. Re-reading the bytes as UTF-8 then restores non-Latin
        // characters.
        String fields = StringEncryptor.encrypt(new String(Base64.decode(URLDecoder.decode(server.feedbacks.get(0), "UTF-8"),
                Base64.DEFAULT), StandardCharsets.ISO_8859_1), FileHashUtils.getKey());
        fields = new String(fields.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        assertTrue(fields, fields.contains("&email=me@example.org&"));
        // The image link is the server url followed by img/0, the name the server gave the first
        // uploaded image.
        assertTrue(fields, fields.contains("&image_link=" + server.url() + "img/0"));
        // content lies between its key and image_link. Its value is itself URL-encoded Base64 of
        // UTF-8 text, starting with a bracketed tag that the screen adds.
        String content = fields.substring(fields.indexOf("&content=") + 9, fields.indexOf("&image_link="));
        assertEquals("[视频] The video stops",
                new String(Base64.decode(URLDecoder.decode(content, "UTF-8"), Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void aFailedImageUploadSendsNoFeedback() throws Exception {
        FeedbackActivity screen = openWithImage("feedback/missing");
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        CloudFiles.waitFor(() -> ShadowToast.getLatestToast() != null);

        // The toast shows the server's reason phrase, and no feedback post follows the failed
        // image upload.
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.feedbacks.size());
    }

    @Test
    public void aRefusedFeedbackIsReported() throws Exception {
        server.start();
        // No image host is set and no image is picked, so only the feedback post is made, to a
        // path the server answers as not found.
        cloud.server.putFile("feedback.prop", "feedback.host=" + server.url() + "\nfeedback.path.up=feedback/missing\n");
        cloud.fetch("feedback.prop");
        FeedbackActivity.Companion.start(cloud.app, 33051);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(cloud.app).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("The video stops");
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        CloudFiles.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
    }
}
