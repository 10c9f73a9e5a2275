package com.ralteria.pes1.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ralteria.pes1.bage.QBadgeView;
import com.ralteria.pes1.view.pft.CBRatingBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the phone's and the user's part under Robolectric, for the start command and the tests: launches the
 * app from its launcher, starts the screens that it starts, finishes those it finishes (handing back results),
 * taps (scrolling lists to reach what they hold further on), types, goes back, and prints the screen that shows
 * (with its dialogs and popup windows).
 */
public class Phone {
    private final List<Screen> stack = new ArrayList<>();
    private final PrintStream out;
    private int toastsSeen;
    private Intent asked;//交给其它应用、等它交回结果的 intent
    private Activity askedBy;

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    public Phone(PrintStream out) {
        this.out = out;
    }

    /** Opens the app from its launcher, as a tap on its icon does; saved data stays. */
    public void launch() {
        while (!stack.isEmpty()) {
            close(stack.get(stack.size() - 1));
        }
        Context app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle(1500);
    }

    /** Opens a screen as a tapped push notification does: the push service hands it the message as "pushData". */
    public void push(String screen, String pushData) {
        Context app = RuntimeEnvironment.getApplication();
        String name = screen.contains(".") ? screen : app.getPackageName() + ".activity." + screen;
        start(new Intent().setClassName(app, name).putExtra("pushData", pushData).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
        settle(1500);
    }

    /**
     * Answers the other app that the screen last asked for a result (a picker, the camera, a crop) with the file,
     * as that app does: written to the output that the screen named, put in the media store by a gallery, else
     * handed back as the chosen item.
     */
    public void pick(String file) throws IOException {
        if (asked == null) {
            throw new IllegalStateException("no other app waits to hand back a result");
        }
        File f = new File(file).getAbsoluteFile();
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = new Intent();
        if (output != null) {
            try (OutputStream o = askedBy.getContentResolver().openOutputStream(output)) {
                Files.copy(f.toPath(), o);
            }
        } else if (Intent.ACTION_PICK.equals(asked.getAction()) && asked.getData() != null
                && MediaStore.AUTHORITY.equals(asked.getData().getAuthority())
                || Intent.ACTION_GET_CONTENT.equals(asked.getAction()) && "image/*".equals(asked.getType())) {
            ContentValues values = new ContentValues();//相册交回的是媒体库里的图片
            values.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(f.getName()));
            Uri picture = askedBy.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream o = askedBy.getContentResolver().openOutputStream(picture)) {
                Files.copy(f.toPath(), o);
            }
            data.setData(picture);
        } else {
            data.setData(Uri.fromFile(f));
        }
        Intent request = asked;
        asked = null;
        shadowOf(askedBy).receiveResult(request, Activity.RESULT_OK, data);
        settle(1500);
    }

    /** The user taps "allow" in the system's permission dialog: the asked permissions are granted and the screen is told. */
    public void allow() {
        if (asked == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            throw new IllegalStateException("no permission request waits");
        }
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]);//全是 PERMISSION_GRANTED
        Intent request = asked;
        asked = null;
        shadowOf(askedBy).receiveResult(request, Activity.RESULT_OK, data);
        settle(1500);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs the app's main thread until nothing has happened for quietMillis: replies, timers, new screens. */
    public void settle(long quietMillis) {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            turnPages();
            if (follow() || busy) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Moves the pagers' page turns on, as drawing the screen does on a phone (nothing draws here). */
    private void turnPages() {
        if (current() != null) {
            List<View> views = new ArrayList<>();
            collect(current().getWindow().getDecorView(), views);
            for (View v : views) {
                if (v instanceof ViewPager) {
                    v.computeScroll();
                }
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            out.println("  [to another app] " + intent);//选图、拨号等交给系统的其它应用
            asked = requestCode >= 0 ? intent : null;
            askedBy = current();
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    close(stack.get(stack.size() - 1));
                }
            }
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screens that the app asked for and closes the finished ones; tells whether anything changed. */
    private boolean follow() {
        boolean changed = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        Object instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        ShadowActivity.IntentForResult next;
        while ((next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) {
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult s : started) {
            start(s.intent, s.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.controller.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                close(screen);
                if (top && !stack.isEmpty()) {
                    Activity below = current();
                    if (screen.requestCode >= 0) {
                        ShadowActivity finished = shadowOf(screen.controller.get());
                        shadowOf(below).receiveResult(screen.controller.getIntent(), finished.getResultCode(), finished.getResultIntent());
                    }
                    stack.get(stack.size() - 1).controller.restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    private void close(Screen screen) {
        stack.remove(screen);
        screen.controller.pause().stop().destroy();
    }

    /**
     * Taps the view whose id name or text is given, in the dialog on top if one shows, else on the screen: a group
     * that doesn't answer taps (a grid of pictures) at its first item, a view that answers touches only at its middle.
     */
    public void tap(String idOrText) {
        View v = find(idOrText);
        View first = v.isClickable() || !(v instanceof ViewGroup) ? null : firstClickable((ViewGroup) v);//图片格子等：点第一项
        View target = first != null ? first : v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        if (target != null && target.getParent() instanceof AdapterView && !target.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else if (target != null && target.isClickable()) {
            target.performClick();
        } else if (!touch(v)) {
            v.performClick();
        }
        settle(800);
    }

    private static View firstClickable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child.isClickable() ? child : child instanceof ViewGroup ? firstClickable((ViewGroup) child) : null;
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /** A finger's touch at the middle of a view that answers touches only (a star rating); tells whether it took it. */
    private static boolean touch(View v) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        boolean taken = v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        return taken;
    }

    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
        settle(300);
    }

    public void back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (popup() != null) {
            popup().dismiss();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle(800);
    }

    public View find(String idOrText) {
        Dialog dialog = topDialog();
        View v = dialog == null ? null : find(dialog.getWindow().getDecorView(), idOrText);
        for (int i = popups().size() - 1; v == null && i >= 0; i--) {
            v = find(popups().get(i), idOrText);
        }
        if (v == null && current() != null) {
            v = find(current().getWindow().getDecorView(), idOrText);
        }
        if (v == null && current() != null) {
            v = scrolling(current().getWindow().getDecorView(), idOrText);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view \"" + idOrText + "\" on " + describeTop());
        }
        return v;
    }

    /** By id before by text; of several, the first on the screen (a pager's shown page) before one off to the side. */
    private View find(View root, String idOrText) {
        View byId = null, byText = null;
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) {
            if (idOrText.equals(idName(v))) {
                byId = better(byId, v);
            } else if (v instanceof TextView && idOrText.equals(((TextView) v).getText().toString().replace('\n', ' ').trim())) {
                byText = better(byText, v);
            }
        }
        return byId != null ? byId : byText;
    }

    /** Of a match found before and a later one, the first that shows on the screen, else the first. */
    private static View better(View found, View v) {
        return found == null || !onScreen(found) && onScreen(v) ? v : found;
    }

    private static boolean onScreen(View v) {
        return v.getGlobalVisibleRect(new Rect());
    }

    /** A list's item not laid out yet: scrolls each list along, as a user swipes, until the item shows. */
    private View scrolling(View root, String idOrText) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View l : views) {
            if (l instanceof RecyclerView && ((RecyclerView) l).getAdapter() != null) {
                RecyclerView list = (RecyclerView) l;
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));//让列表排好这一项
                    View v = find(list, idOrText);
                    if (v != null) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<View> views) {
        if (!v.isShown()) {
            return;
        }
        views.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), views);
            }
        }
    }

    /** The popup windows that show (a dropdown list and the like), the newest last. */
    private static List<View> popups() {
        List<View> popups = new ArrayList<>();
        Object windows = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(Phone.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        for (View root : ReflectionHelpers.<List<View>>getField(windows, "mViews")) {
            if (root.getClass().getName().endsWith("PopupDecorView") && root.isShown()) {
                popups.add(root);
            }
        }
        return popups;
    }

    public Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The newest popup window if it shows (a menu beside the tapped view), for going back; else null. */
    public PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private String describeTop() {
        return current() == null ? "no screen" : current().getClass().getSimpleName();
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Prints the screen: the activity, the ids and texts of its visible views, open dialogs and new toasts. */
    public void print(String step) {
        out.println("== " + step + " -> " + describeTop());
        if (current() != null) {
            printViews(current().getWindow().getDecorView());
        }
        for (View popup : popups()) {
            out.println("  [popup]");
            printViews(popup);
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.println("  [dialog " + d.getClass().getSimpleName() + "]");
                printViews(d.getWindow().getDecorView());
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            out.println("  [toast] " + ReflectionHelpers.getField(Shadow.extract(toasts.get(i)), "text"));
        }
        toastsSeen = toasts.size();
    }

    /** The text that a view shows: a badge its number, a star rating its stars out of 5. */
    public static String shownText(View v) {
        if (v instanceof QBadgeView) {
            String number = ReflectionHelpers.getField(v, "badgeText");
            return number == null ? "" : number;
        } else if (v instanceof CBRatingBar) {
            return ReflectionHelpers.<Float>getField(v, "starProgress") / 20 + "/5";
        }
        return v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
    }

    private void printViews(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) {
            if (!onScreen(v) || v.getClass().getName().startsWith("androidx.appcompat.widget.")
                    && v instanceof ViewGroup) {
                continue;//屏幕外的页面和系统的框架
            }
            String id = idName(v);
            String text = shownText(v);
            String hint = v instanceof EditText && ((EditText) v).getHint() != null ? ((EditText) v).getHint().toString() : "";
            if (id == null && text.isEmpty()) {
                continue;
            }
            StringBuilder line = new StringBuilder("  ");
            if (id != null) {
                line.append('#').append(id).append(' ');
            }
            line.append(v.getClass().getSimpleName());
            if (!text.isEmpty()) {
                line.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            if (!hint.isEmpty()) {
                line.append(" (").append(hint).append(')');
            }
            out.println(line);
        }
    }
}
