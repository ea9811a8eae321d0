/*
 * Plays a script of calls against a live AppActivity and prints what each line produced. play
 * reads the file and sends server lines to server. Other lines are dispatched as back, pause,
 * resume, click or a reflective Proxy call through call, and each is followed by settle. settle
 * pumps the main looper for a fixed number of passes, starting a requested PayQueryServer service,
 * printing through print and answering permission prompts through allowPermissions. The printed*
 * fields and answeredRequest keep state across lines, so each pass reports only what appeared
 * since the one before.
 */
package com.telnenia.djsgz;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.cydator.sdk.SDKFlag;
import com.sdk.p.utils.resloader.ReflectResource;
import com.sdk.p.utils.server.PayQueryServer;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StubServer;

/**
 * The start command: Robolectric is the device. It starts the stand-in servers, launches
 * AppActivity at the first call and plays the file named by -Dcalls, one line at a time:
 * a Proxy static method and its argument (as Lua calls it), "back", "pause", "resume",
 * "click VIEW_ID" (a view of the open pay dialog), "server switch OPEN|SWITCH|CLOSE [message]" and
 * "server webpay on|off" (the stand-in servers' answers). A permission prompt is answered as a
 * user who allows it. After each line it prints what a call returns, what reached Lua, toasts,
 * dialogs, permission prompts, the web pay page and the SDK's logs.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    /**
     * Framework log tags that print drops; entries tagged "Lua" are printed in their own form, and
     * any other tag is printed with its name.
     */
    private static final List<String> QUIET_TAGS = Arrays.asList("View", "ActivityThread", "Choreographer",
            "LifecycleMonitor", "WindowOnBackDispatcher", "AutofillManager", "InputMethodManager",
            "ViewRootImpl", "Toast", "ResourcesImpl", "Activity", "ImeFocusController");
    /**
     * Stays null until the first line that is not a server line, then keeps that one activity for
     * the rest of the script.
     */
    private ActivityController<AppActivity> controller;
    /**
     * Index into ShadowLog.getLogs() of the first entry not yet printed; it only advances, because
     * nothing here clears the log.
     */
    private int printedLogs;
    /**
     * Number of toasts already seen; print shows only the latest toast's text, so if the count
     * goes from 1 to 3 in one pass, only the third toast is printed.
     */
    private int printedToasts;
    /**
     * Compared by identity, so a dialog that stays open is printed once rather than on every pass.
     */
    private Dialog printedDialog;
    /**
     * Last web pay URL printed; a page is printed again only when its URL changes.
     */
    private String printedPage;
    /**
     * getLastRequestedPermission keeps returning the same request, so this identity check answers
     * each request once.
     */
    private ShadowActivity.PermissionsRequest answeredRequest;

    @Test
    public void play() throws Exception {
        StubServer.start();
        // With -Dcalls unset, Paths.get receives null and the run stops with an exception before
        // any line is played.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("\n> " + line);
            // The limit of 2 keeps the argument's inner spaces: "server switch CLOSE under repair"
            // gives "server" and "switch CLOSE under repair".
            String[] words = line.split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            if (words[0].equals("server")) {
                // The limit of 3 keeps a spaced message whole: the example above becomes
                // ["switch", "CLOSE", "under repair"].
                server(arg.split("\\s+", 3));
                continue;
            }
            // Server lines never launch the activity, so server lines placed before the first call
            // set the answers the activity gets when it starts.
            if (controller == null) {
                // setup() takes the activity through create, start, post-create, resume and
                // visible, as a launch on a device would.
                controller = Robolectric.buildActivity(AppActivity.class).setup();
                // Startup output is printed under the first line that needed the activity.
                settle();
            }
            switch (words[0]) {
                case "back":
                    controller.get().onBackPressed();
                    break;
                case "pause":
                    controller.pause();
                    break;
                case "resume":
                    controller.resume();
                    break;
                case "click":
                    // The id is resolved by name through ReflectResource. With no dialog shown,
                    // getLatestDialog gives null and this line throws.
                    ShadowDialog.getLatestDialog().findViewById(
                            ReflectResource.getInstance(controller.get()).getWidgetViewID(arg)).performClick();
                    break;
                default:
                    // Any other word is taken as the name of a Proxy method.
                    call(words[0], arg);
                    break;
            }
            settle();
        }
    }

    /**
     * A sub-command other than switch or webpay is ignored without output.
     */
    private void server(String[] words) {
        if (words[0].equals("switch")) {
            // Only the exact words SWITCH and CLOSE are recognised; anything else, including
            // "close", means OPEN.
            int flag = words[1].equals("SWITCH") ? SDKFlag.SWITCH : words[1].equals("CLOSE") ? SDKFlag.CLOSE : SDKFlag.OPEN;
            // The message is optional and defaults to "".
            StubServer.setSwitchState(flag, words.length > 2 ? words[2] : "");
        } else if (words[0].equals("webpay")) {
            // Only "on" turns web pay on; any other word turns it off.
            StubServer.setWebPay(words[1].equals("on"));
        }
    }

    private void call(String name, String arg) throws Exception {
        // The first public method with that name wins. If Proxy overloads a name, the choice
        // depends on getMethods order, which Java leaves unspecified.
        for (Method method : Proxy.class.getMethods()) {
            if (method.getName().equals(name)) {
                // The argument is parsed as an int only when the first parameter is int; for
                // example, "NAME 6" passes 6 rather than "6". A non-numeric argument makes
                // parseInt throw.
                boolean intArg = method.getParameterTypes()[0] == int.class;
                // The null receiver works because the Proxy methods are static.
                Object result = method.invoke(null, intArg ? (Object) Integer.parseInt(arg) : arg);
                // Void methods print nothing; a null result prints "returns null".
                if (method.getReturnType() != void.class) {
                    System.out.println("  returns " + result);
                }
                return;
            }
        }
        // An unknown name ends the run, and the remaining lines are not played.
        throw new IllegalArgumentException("Proxy has no method " + name);
    }

    /**
     * Runs the UI thread for a while, as the device would, starting the services asked for.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records startService calls instead of running them, and this takes one
            // per pass. Only PayQueryServer is created and started; any other service taken here
            // is dropped.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent().getClassName().equals(PayQueryServer.class.getName())) {
                Robolectric.buildService(PayQueryServer.class, service).create().startCommand(0, 1);
            }
            print();
            allowPermissions();
            Thread.sleep(25);
        }
    }

    private void allowPermissions() {
        // Only the latest request is seen, so if two requests arrive within one pass, only the
        // second is answered.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        if (request != null && request != answeredRequest) {
            answeredRequest = request;
            System.out.println("  permission prompt: allowed " + Arrays.toString(request.requestedPermissions));
            // The permissions are granted in the shadow application first, so permission checks
            // made inside the result callback already report them as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
            controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
    }

    private void print() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printedLogs < logs.size(); printedLogs++) {
            ShadowLog.LogItem item = logs.get(printedLogs);
            if (item.tag.equals("Lua")) {
                System.out.println("  Lua <- " + item.msg);
            } else if (!QUIET_TAGS.contains(item.tag)) {
                System.out.println("  [" + item.tag + "] " + item.msg);
            }
        }
        if (printedToasts < ShadowToast.shownToastCount()) {
            printedToasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog is printed, so a latest dialog that has already been dismissed is
        // not reported.
        if (dialog != null && dialog != printedDialog && dialog.isShowing()) {
            printedDialog = dialog;
            System.out.println("  dialog: " + describe(dialog));
        }
        // The web view is searched in the latest dialog on every pass, even after that dialog has
        // been printed, so a new URL in the same page is still caught.
        WebView page = dialog == null ? null : find(dialog.getWindow().getDecorView());
        if (page != null && shadowOf(page).getLastLoadedUrl() != null
                && !shadowOf(page).getLastLoadedUrl().equals(printedPage)) {
            printedPage = shadowOf(page).getLastLoadedUrl();
            System.out.println("  web pay page: " + printedPage);
        }
    }

    private String describe(Dialog dialog) {
        // A dialog that is not an AlertDialog is printed only by its class's simple name.
        if (!(dialog instanceof AlertDialog)) {
            return dialog.getClass().getSimpleName();
        }
        AlertDialog alert = (AlertDialog) dialog;
        StringBuilder text = new StringBuilder();
        // The result has the form "title | message | [first] [second]", with buttons in positive,
        // neutral, negative order.
        text.append(shadowOf(alert).getTitle()).append(" | ").append(shadowOf(alert).getMessage()).append(" |");
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
                DialogInterface.BUTTON_NEGATIVE}) {
            Button button = alert.getButton(which);
            // AlertDialog hides buttons that were given no text, so the visibility check lists
            // only buttons that were actually set.
            if (button != null && button.getVisibility() == View.VISIBLE) {
                text.append(" [").append(button.getText()).append("]");
            }
        }
        return text.toString();
    }

    /**
     * The search is depth-first in child order; the first WebView found is returned, or null if
     * there is none.
     */
    private WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
