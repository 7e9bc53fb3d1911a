/*
 * Drives the whole app through scripted steps on Robolectric from a plain main method. main passes
 * the arguments to Walk through a system property, clears old pictures, runs Walk with JUnitCore
 * and exits with 1 when it failed. walk starts the servers, records their URLs with put, serves
 * each file with putFile and fetches them, then starts the launcher intent. For each step it calls
 * run and then print. run performs one step and always ends with pass. pass advances the main
 * looper in 10 ms slices, turns each started intent into an activity through launch, and tears
 * down finishing activities; screens is the back stack that top, dialog, find and print read.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import app.toast.AppSessionState;
import push.vendor.VendorPush;
import server.account.AccountServer;
import server.activate.ActivateServer;
import server.content.ContentServer;
import server.feedback.FeedbackServer;
import server.push.PushServer;
import server.ssp.SspServer;
import server.strategy.StrategyServer;
import server.task.TaskServer;
import server.update.UpdateServer;
import server.wechat.WechatApp;
import testing.CloudFiles;

/**
 * The app's start command, on Robolectric (a launcher, not a test: the test command runs no class of
 * this name). main runs Walk with the RobolectricTestRunner: the manifest's Application boots, the
 * stand-in servers of stubs/ start on 127.0.0.1 and the cloud files point the app at them, the WeChat
 * stand-in is installed and answers the app's auth requests with consent, the launcher activity opens on
 * a new install (no privacy agreement yet), then the steps of the arguments run: tap:TEXT (the shown view
 * with that text), type:TEXT (into the first empty text field shown), back, wait:MS, open:CLASS (as
 * `am start -n` would), cloud:FILE:KEY=VALUE (the cloud file gets the value and the app fetches it),
 * video:NAME:RIGHT:OPTION,OPTION (a quiz video on the content server), coins:N (the signed-in account's
 * coins on the task server), push:TITLE:TEXT:URL (a message through the push vendor), notification (taps
 * the newest one); a ~ in a step stands for a space. After the start and each step it prints the screen in
 * front (activity, visible texts, a toast shown since the last print) and saves target/screens/NN-Activity.png.
 */
public class Start {
    public static void main(String[] args) {
        // Set before runClasses so that the runner it creates reads the value.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Walk is built by the runner and cannot take the arguments, so the steps travel through a
        // property joined by newlines; a step itself therefore cannot hold a newline, and walk
        // splits on it again.
        System.setProperty("launcher.steps", String.join("\n", args));
        // listFiles returns null while the folder does not exist yet, so an empty array takes its
        // place; the numbering restarts at 00 each run, and pictures of a run with other activity
        // names would otherwise stay beside the new ones.
        File[] earlier = new File("target/screens").listFiles();
        for (File png : earlier != null ? earlier : new File[0]) png.delete();
        // Failures are printed as traces, not thrown, so an exception inside a step ends the walk
        // but still reaches stderr, and the exit code tells a script whether every step ran.
        Result result = JUnitCore.runClasses(Walk.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * A JUnit class only so that the Robolectric runner can host it; native graphics mode lets
     * print's decor.draw produce real pixels, and the qualifiers fix the screen size of every
     * picture.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Walk {
        /**
         * The rule supplies the Application as cloud.app, the server the cloud files come from,
         * and fetch, which makes the app load named files.
         */
        @Rule public final CloudFiles cloud = new CloudFiles();
        /**
         * Every cloud file's keys in first-put order, kept so a later cloud: step can rewrite a
         * whole file: putFile always sends every key the file has so far, not just the new one.
         */
        private final Map<String, Map<String, String>> files = new LinkedHashMap<>();
        /**
         * Activities this class launched, newest last; top() is the last entry, and pass removes
         * entries whose activity is finishing.
         */
        private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        private final ContentServer content = new ContentServer();
        /**
         * A field because launch answers auth intents with it, and walk gives the same object to
         * the account server.
         */
        private final WechatApp wechat = new WechatApp("Lin", "");
        /**
         * Set in walk; coins: steps write into its users map.
         */
        private TaskServer tasks;
        /**
         * shots numbers the pictures and also makes push message ids differ from step to step;
         * toasts is the toast count at the last print, so only newer toasts are reported.
         */
        private int shots, toasts;

        @org.junit.Test
        public void walk() throws Exception {
            content.start();
            AccountServer accounts = new AccountServer();
            // The account server and launch share this one WechatApp object.
            accounts.wechat = wechat;
            tasks = new TaskServer(accounts);
            PushServer push = new PushServer();
            push.start();
            UpdateServer updates = new UpdateServer();
            updates.start();
            FeedbackServer feedback = new FeedbackServer();
            feedback.start();
            ActivateServer activations = new ActivateServer();
            activations.start();
            StrategyServer strategies = new StrategyServer();
            strategies.start();
            SspServer ssp = new SspServer();
            ssp.start();
            // Each put only records a key; nothing reaches the cloud server until the putFile
            // loop, so several keys of one file, as for feedback.prop, end up in one file.
            put("a_global.prop", "host", accounts.url());
            put("ares_w_d_l.prop", "task_domain", tasks.url());
            put("w_d_v.prop", "video_list_url", content.listUrl());
            put("push.prop", "host", push.url());
            put("apk_update.prop", "host", updates.url());
            put("feedback.prop", "feedback.host", feedback.url());
            put("feedback.prop", "feedback.path.up", "feedback/up");
            put("feedback.prop", "feedback.host.img.push", feedback.url());
            put("feedback.prop", "feedback.img.up", "feedback/img");
            put("activate.prop", "url", activations.url());
            put("hulk_strategy_server.prop", "enable", "1");
            put("hulk_strategy_server.prop", "url", strategies.url());
            put("ssp_lib.prop", "ssp.offer.url", ssp.url() + "/offers");
            // Every file is served first and then all are fetched in one call, so the app has
            // every server URL before any activity starts.
            files.keySet().forEach(this::putFile);
            cloud.fetch(files.keySet().toArray(new String[0]));
            AppSessionState.setLaunchReady(false); // a new install: the privacy agreement is not given yet
            // Registering a package under WechatApp.PACKAGE makes it look installed to the app;
            // the auth intent the app then sends there is caught in launch and never resolved.
            PackageInfo wechatApp = new PackageInfo();
            wechatApp.packageName = WechatApp.PACKAGE;
            shadowOf(cloud.app.getPackageManager()).installPackage(wechatApp);

            // This only queues the launch intent in Robolectric's list of started activities; the
            // pass below takes it and builds the activity through launch.
            cloud.app.startActivity(cloud.app.getPackageManager().getLaunchIntentForPackage(cloud.app.getPackageName()));
            // The first pass is 500 ms, longer than the 300 ms a step gets.
            pass(500);
            print("start");
            String steps = System.getProperty("launcher.steps", "");
            // An empty property means no steps, because splitting an empty string would give one
            // empty step that run reports as unknown.
            for (String step : steps.isEmpty() ? new String[0] : steps.split("\n")) {
                run(step);
                print(step);
            }
            // The servers are stopped only after every step ran; an exception in a step skips
            // this, and main's System.exit then ends the process.
            content.stop();
            tasks.stop();
            accounts.stop();
            push.stop();
            updates.stop();
            feedback.stop();
            activations.stop();
            strategies.stop();
            ssp.stop();
        }

        /**
         * A later put of the same key replaces its value but keeps its first position in the file.
         */
        private void put(String file, String key, String value) {
            files.computeIfAbsent(file, f -> new LinkedHashMap<>()).put(key, value);
        }

        /**
         * Writes key=value lines in first-put order; a value holding a newline would become an
         * extra line.
         */
        private void putFile(String name) {
            StringBuilder text = new StringBuilder();
            files.get(name).forEach((key, value) -> text.append(key).append('=').append(value).append('\n'));
            cloud.server.putFile(name, text.toString());
        }

        private void run(String step) throws Exception {
            // ~ is replaced before parsing, so an argument can hold spaces even though each step
            // is one command-line argument; a literal ~ cannot be passed.
            step = step.replace('~', ' ');
            // Everything after the first colon; for a step without one, such as back, indexOf
            // gives -1 and arg is the whole step. For cloud:a.prop:k=v, arg is a.prop:k=v.
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("tap:")) {
                // A TextView matches by its trimmed text, any view by its content description;
                // String.valueOf keeps a null description from throwing.
                View view = find(v -> v instanceof TextView && arg.equals(((TextView) v).getText().toString().trim())
                        || arg.equals(String.valueOf(v.getContentDescription())));
                // Climbs to the nearest clickable ancestor, since a label inside a clickable row
                // gets no click itself; it stops at the root, whose parent is not a View, and
                // clicks that view anyway.
                while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (view == null) System.out.println("no shown view has the text " + arg);
                else view.performClick();
            } else if (step.startsWith("type:")) {
                // The first empty EditText in depth-first order, dialog before activity; a filled
                // field is skipped, so two type: steps fill two fields in turn.
                View field = find(v -> v instanceof EditText && ((EditText) v).length() == 0);
                if (field == null) System.out.println("no empty text field is shown");
                else ((EditText) field).setText(arg);
            } else if (step.equals("back")) {
                // A shown dialog of the front activity takes back before the activity does.
                Dialog dialog = dialog();
                if (dialog != null) dialog.onBackPressed();
                else if (top() != null) top().onBackPressed();
            } else if (step.startsWith("open:")) {
                // NEW_TASK because the start comes from the Application context; the intent joins
                // the queue pass drains, and launch still builds only activities of the app's own
                // package.
                cloud.app.startActivity(new Intent().setClassName(cloud.app, arg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (step.startsWith("cloud:")) {
                // Limit 3 splits at the first two of : or =, so cloud:f.prop:k=a=b gives file
                // f.prop, key k and value a=b; the whole file is then rewritten and fetched again.
                String[] parts = arg.split("[:=]", 3);
                put(parts[0], parts[1], parts[2]);
                putFile(parts[0]);
                cloud.fetch(parts[0]);
            } else if (step.startsWith("video:")) {
                // NAME:RIGHT:OPTIONS, e.g. video:clip:1:a,b gives name clip, 1 parsed as an int,
                // and options a and b; only the options part keeps any further colons.
                String[] parts = arg.split(":", 3);
                // A single-color 90x160 PNG serves as the cover; the video's bytes are just its
                // name's bytes.
                Bitmap cover = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
                cover.eraseColor(0xFF2C66DA);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                cover.compress(Bitmap.CompressFormat.PNG, 100, png);
                content.putVideo(parts[0], parts[0].getBytes(), png.toByteArray(), Integer.parseInt(parts[1]), parts[2].split(","));
            } else if (step.startsWith("coins:")) {
                // The task server keys users by the account's supaNo; an account without a record
                // gets a new TaskServer.User before the coins are set.
                Account2 account = AccountManager.getCurrentAccount(cloud.app);
                if (account == null) System.out.println("no account is signed in");
                else tasks.users.computeIfAbsent(account.supaNo, k -> new TaskServer.User()).coins = Integer.parseInt(arg);
            } else if (step.startsWith("push:")) {
                String[] parts = arg.split(":", 3);
                Map<String, String> data = new HashMap<>();
                // shots, the picture count so far, makes the message and session ids differ
                // between push steps.
                data.put("messageId", "m" + shots);
                data.put("sid", "s" + shots);
                data.put("messageType", "0");
                data.put("body", new JSONObject().put("type", 0).put("title", parts[0]).put("rich_content", parts[1])
                        .put("url", parts[2]).put("show_mode", 2).toString());
                // A false from deliver is only reported, and the walk goes on.
                if (!VendorPush.deliver(data)) System.out.println("the app has set no push receiver");
            } else if (step.equals("notification")) {
                NotificationManager manager = (NotificationManager) cloud.app.getSystemService(Context.NOTIFICATION_SERVICE);
                List<Notification> shown = shadowOf(manager).getAllNotifications();
                if (shown.isEmpty()) System.out.println("no notification is shown");
                else {
                    // Newest by when; among equal times Collections.max keeps the first one it
                    // meets.
                    Notification newest = Collections.max(shown, Comparator.comparingLong(n -> n.when));
                    System.out.println("(taps the notification " + newest.extras.getString(Notification.EXTRA_TITLE) + ")");
                    // Any activity this starts is queued and launched by the pass that ends the
                    // step.
                    newest.contentIntent.send();
                }
            } else if (!step.startsWith("wait:")) {
                System.out.println("unknown step " + step);
            }
            // Every step, known or not, ends with 300 ms, or the wait: step's own time, so clicks
            // and server answers settle before print; a wait: argument that is not a number throws
            // here.
            pass(step.startsWith("wait:") ? Long.parseLong(arg) : 300);
        }

        /** Lets the time pass on the main looper and the clock (the servers answer meanwhile), as the activity manager would. */
        private void pass(long millis) throws Exception {
            // Runs millis/10 + 1 slices, e.g. 31 for 300, sleeping real time as well so server
            // threads can answer while the looper clock advances by the same 10 ms.
            for (long t = 0; t <= millis; t += 10) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                List<Intent> started = new ArrayList<>();
                // Drains the whole queue first; add(0, …) reverses the drained order before
                // anything is launched.
                for (Intent intent; (intent = shadowOf(cloud.app).getNextStartedActivity()) != null; ) started.add(0, intent);
                for (Intent intent : started) launch(intent);
                // Scans from the top down so removals do not shift indexes still to visit; only
                // the top activity is paused and stopped before destroy, as launch already stopped
                // the ones beneath, and when the top goes the new top is restarted and resumed.
                for (int i = screens.size() - 1; i >= 0; i--) {
                    if (!screens.get(i).get().isFinishing()) continue;
                    boolean wasTop = i == screens.size() - 1;
                    ActivityController<? extends Activity> gone = screens.remove(i);
                    if (wasTop) gone.pause().stop();
                    gone.destroy();
                    if (wasTop && !screens.isEmpty()) screens.get(screens.size() - 1).restart().start().resume();
                }
            }
        }

        private void launch(Intent intent) throws ClassNotFoundException {
            // Any intent to WechatApp.PACKAGE is answered by WechatApp with consent (true) instead
            // of starting an activity.
            if (intent.getComponent() != null && WechatApp.PACKAGE.equals(intent.getComponent().getPackageName())) {
                System.out.println("(WeChat answers the auth request with consent)");
                wechat.answer(cloud.app, intent, true);
                return;
            }
            ResolveInfo info = cloud.app.getPackageManager().resolveActivity(intent, 0);
            // An intent that resolves to no activity or to another package is only printed, so
            // screens holds activities of the app alone.
            if (info == null || !info.activityInfo.packageName.equals(cloud.app.getPackageName())) {
                System.out.println("(leaves the app: " + intent + ")");
                return;
            }
            // The old top is paused and stopped before setup takes the new activity through
            // create, start and resume.
            if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(type, intent).setup());
        }

        private Activity top() {
            return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
        }

        /**
         * Takes the most recently shown dialog still showing whose owner is the front activity or
         * not set; dialogs of covered activities are passed over.
         */
        private Dialog dialog() {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Activity owner = shown.get(i).getOwnerActivity();
                if (shown.get(i).isShowing() && (owner == null || owner == top())) return shown.get(i);
            }
            return null;
        }

        private View find(Predicate<View> match) {
            Dialog dialog = dialog();
            // The dialog is searched first, so a dialog button wins over an activity view with the
            // same text; the activity is searched only when the dialog has no match.
            View found = dialog != null ? find(dialog.getWindow().getDecorView(), match) : null;
            return found != null || top() == null ? found : find(top().getWindow().getDecorView(), match);
        }

        private static View find(View view, Predicate<View> match) {
            // A hidden view hides its whole subtree, so the search stops there; a parent is tested
            // before its children.
            if (!view.isShown()) return null;
            if (match.test(view)) return view;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
            return null;
        }

        private static void texts(View view, List<String> out) {
            if (!view.isShown()) return;
            // Only non-blank texts with some part on screen are listed; getGlobalVisibleRect is
            // false for a view clipped wholly out of sight.
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0
                    && view.getGlobalVisibleRect(new android.graphics.Rect())) {
                out.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }

        /** Prints the screen in front and saves its picture, the shown dialog drawn over it. */
        private void print(String after) throws Exception {
            Activity top = top();
            String name = top == null ? "none" : top.getClass().getSimpleName();
            List<String> texts = new ArrayList<>();
            // The number rises on every print, even when no activity is left and no file is
            // written, e.g. 03-none.png is named but never saved.
            File png = new File("target/screens", String.format("%02d-%s.png", shots++, name));
            if (top != null) {
                View decor = top.getWindow().getDecorView();
                texts(decor, texts);
                // Math.max(1, …) keeps createBitmap from failing on a decor not yet laid out, with
                // 0 width or height.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                decor.draw(canvas);
                Dialog dialog = dialog();
                if (dialog != null) {
                    View window = dialog.getWindow().getDecorView();
                    texts(window, texts);
                    // The dialog is drawn over a color wash, centred by shifting the canvas by
                    // half the size difference: a 720x1280 decor and a 600x400 dialog give a shift
                    // of 60, 440.
                    canvas.drawColor(0x99000000);
                    canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
                    window.draw(canvas);
                }
                png.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // Only the latest toast is listed, even if several were shown since the last print.
            if (ShadowToast.shownToastCount() > toasts) texts.add("toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
            System.out.println("== after " + after + ": " + (top == null ? "no screen (the app is closed)" : top.getClass().getName()
                    + "\n   texts: " + String.join(" | ", texts) + "\n   picture: " + png));
        }
    }
}
