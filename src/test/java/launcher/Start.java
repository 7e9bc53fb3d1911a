package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

import app.toast.AppSessionState;
import server.account.AccountServer;
import server.content.ContentServer;
import server.push.PushServer;
import server.task.TaskServer;
import server.update.UpdateServer;
import testing.CloudFiles;

/**
 * The app's start command, on Robolectric (a launcher, not a test: the test command runs no class of
 * this name). main runs Walk with the RobolectricTestRunner: the manifest's Application boots, the
 * stand-in servers of stubs/ start on 127.0.0.1 and the cloud files point the app at them, the launcher
 * activity opens on a new install (no privacy agreement yet), then the steps of the arguments run:
 * tap:TEXT (the shown view with that text), back, wait:MS, open:CLASS (as `am start -n` would),
 * cloud:FILE:KEY=VALUE (the cloud file gets the value and the app fetches it). After the start and each
 * step it prints the screen in front (activity, visible texts) and saves target/screens/NN-Activity.png.
 */
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("launcher.steps", String.join("\n", args));
        File[] earlier = new File("target/screens").listFiles();
        for (File png : earlier != null ? earlier : new File[0]) png.delete();
        Result result = JUnitCore.runClasses(Walk.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Walk {
        @Rule public final CloudFiles cloud = new CloudFiles();
        private final Map<String, Map<String, String>> files = new LinkedHashMap<>();
        private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        private int shots;

        @org.junit.Test
        public void walk() throws Exception {
            ContentServer content = new ContentServer();
            content.start();
            AccountServer accounts = new AccountServer();
            TaskServer tasks = new TaskServer(accounts);
            PushServer push = new PushServer();
            push.start();
            UpdateServer updates = new UpdateServer();
            updates.start();
            files.computeIfAbsent("a_global.prop", f -> new LinkedHashMap<>()).put("host", accounts.url());
            files.computeIfAbsent("ares_w_d_l.prop", f -> new LinkedHashMap<>()).put("task_domain", tasks.url());
            files.computeIfAbsent("w_d_v.prop", f -> new LinkedHashMap<>()).put("video_list_url", content.listUrl());
            files.computeIfAbsent("push.prop", f -> new LinkedHashMap<>()).put("host", push.url());
            files.computeIfAbsent("apk_update.prop", f -> new LinkedHashMap<>()).put("host", updates.url());
            files.keySet().forEach(this::putFile);
            cloud.fetch(files.keySet().toArray(new String[0]));
            AppSessionState.setLaunchReady(false); // a new install: the privacy agreement is not given yet

            cloud.app.startActivity(cloud.app.getPackageManager().getLaunchIntentForPackage(cloud.app.getPackageName()));
            pass(500);
            print("start");
            String steps = System.getProperty("launcher.steps", "");
            for (String step : steps.isEmpty() ? new String[0] : steps.split("\n")) {
                run(step);
                print(step);
            }
            content.stop();
            tasks.stop();
            accounts.stop();
            push.stop();
            updates.stop();
        }

        private void putFile(String name) {
            StringBuilder text = new StringBuilder();
            files.get(name).forEach((key, value) -> text.append(key).append('=').append(value).append('\n'));
            cloud.server.putFile(name, text.toString());
        }

        private void run(String step) throws Exception {
            String arg = step.substring(step.indexOf(':') + 1);
            if (step.startsWith("tap:")) {
                View view = find(arg);
                while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (view == null) System.out.println("no shown view has the text " + arg);
                else view.performClick();
            } else if (step.equals("back")) {
                Dialog dialog = dialog();
                if (dialog != null) dialog.onBackPressed();
                else if (top() != null) top().onBackPressed();
            } else if (step.startsWith("open:")) {
                cloud.app.startActivity(new Intent().setClassName(cloud.app, arg).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (step.startsWith("cloud:")) {
                String[] parts = arg.split("[:=]", 3);
                files.computeIfAbsent(parts[0], f -> new LinkedHashMap<>()).put(parts[1], parts[2]);
                putFile(parts[0]);
                cloud.fetch(parts[0]);
            } else if (!step.startsWith("wait:")) {
                System.out.println("unknown step " + step);
            }
            pass(step.startsWith("wait:") ? Long.parseLong(arg) : 300);
        }

        /** Lets the time pass on the main looper and the clock (the servers answer meanwhile), as the activity manager would. */
        private void pass(long millis) throws Exception {
            for (long t = 0; t <= millis; t += 10) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                List<Intent> started = new ArrayList<>();
                for (Intent intent; (intent = shadowOf(cloud.app).getNextStartedActivity()) != null; ) started.add(0, intent);
                for (Intent intent : started) launch(intent);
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
            ResolveInfo info = cloud.app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(cloud.app.getPackageName())) {
                System.out.println("(leaves the app: " + intent + ")");
                return;
            }
            if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(type, intent).setup());
        }

        private Activity top() {
            return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
        }

        private Dialog dialog() {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Activity owner = shown.get(i).getOwnerActivity();
                if (shown.get(i).isShowing() && (owner == null || owner == top())) return shown.get(i);
            }
            return null;
        }

        private View find(String text) {
            Dialog dialog = dialog();
            View found = dialog != null ? find(dialog.getWindow().getDecorView(), text) : null;
            return found != null || top() == null ? found : find(top().getWindow().getDecorView(), text);
        }

        private static View find(View view, String text) {
            if (!view.isShown()) return null;
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
            if (text.equals(String.valueOf(view.getContentDescription()))) return view;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
            return null;
        }

        private static void texts(View view, List<String> out) {
            if (!view.isShown()) return;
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
            File png = new File("target/screens", String.format("%02d-%s.png", shots++, name));
            if (top != null) {
                View decor = top.getWindow().getDecorView();
                texts(decor, texts);
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                decor.draw(canvas);
                Dialog dialog = dialog();
                if (dialog != null) {
                    View window = dialog.getWindow().getDecorView();
                    texts(window, texts);
                    canvas.drawColor(0x99000000);
                    canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
                    window.draw(canvas);
                }
                png.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            System.out.println("== after " + after + ": " + (top == null ? "no screen (the app is closed)" : top.getClass().getName()
                    + "\n   texts: " + String.join(" | ", texts) + "\n   picture: " + png));
        }
    }
}
