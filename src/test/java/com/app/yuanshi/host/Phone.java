package com.app.yuanshi.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.yuanshi.splash.SplashActivity;
import com.dsyl.ylyt.drugshop.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The phone the program runs on, inside Robolectric: it launches activities by their intents as the
 * system would (a stack, results handed back, the finished ones destroyed), runs the main looper while
 * the app's requests come back, and acts on the screen as a person would: tap, type, back, look.
 */
public final class Phone {

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /** The phone of the last start: its screens are closed when the next one starts. */
    private static Phone current;

    private final List<Entry> stack = new ArrayList<>();
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<ComponentName> created = new HashSet<>();
    private int startId;
    private String lastToast;
    private Intent outside;
    /** The other app's job the app sent out last, which pick answers. */
    private Intent asked;
    private int outsideRequestCode = -1;
    /** The permission request that allow answered last. */
    private ShadowActivity.PermissionsRequest allowed;

    /** Starts the replacement server where the app's setting points, with a freshly seeded store, launches SplashActivity as the launcher does, and lets it run. */
    public static Phone start() throws IOException {
        if (current != null) {
            current.closeLeftovers();
        }
        server.StubServer.stop();
        server.StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.localServerUrl)).getPort());
        Phone phone = current = new Phone();
        phone.open();
        return phone;
    }

    /** Readies the app's services and launches SplashActivity as the launcher does, letting it run. */
    private void open() {
        readyServices();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        launch(launcher, -1);
        run(3000);
    }

    /**
     * Closes the app and opens it again as the launcher does: its screens and services are closed and
     * its in-memory state goes as in a new process (the Application's fields, the app's static
     * references to its singletons); what it stored (preferences, files) stays, and the server runs on.
     */
    public void restart() {
        closeAll();
        for (ComponentName name : created) {
            services.get(name).destroy();
        }
        services.clear();
        created.clear();
        asked = null;
        Application app = RuntimeEnvironment.getApplication();
        try {
            Application fresh = app.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> type = app.getClass(); type != Application.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(app, field.get(fresh));
                    }
                }
            }
            // The app's own classes: com/app of the folder MainApplication was loaded from (the tests' classes stand apart).
            forgetStatics(new File(app.getClass().getClassLoader().getResource("com/app/yuanshi/MainApplication.class").toURI())
                    .getParentFile().getParentFile(), "com.app", app.getClass().getClassLoader());
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        ReflectionHelpers.<List<?>>getField(app, "mActivityLifecycleCallbacks").clear();
        app.onCreate();
        open();
    }

    /** Sets the static references of the classes in this folder of the package back to null, as a new process starts them. */
    private static void forgetStatics(File folder, String pkg, ClassLoader loader) throws ReflectiveOperationException {
        for (File file : folder.listFiles()) {
            String name = pkg + "." + file.getName();
            if (file.isDirectory()) {
                forgetStatics(file, name, loader);
            } else if (name.endsWith(".class")) {
                for (Field field : Class.forName(name.substring(0, name.length() - 6), false, loader).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()
                            && !field.getType().isArray() && field.getType() != String.class) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
    }

    /**
     * Starts the phone, agrees to the privacy terms, logs in from the home page's login bar and
     * closes the home page's advert, which pops up once its data is in, as a person would.
     */
    public static Phone startLoggedIn(String account, String password) throws IOException {
        Phone phone = start();
        phone.tap("privateSureTv");
        for (int i = 0; i < 5 && !phone.show().contains("goLoginBtn"); i++) {
            phone.closeAdvert();
        }
        phone.login(account, password);
        phone.closeAdvert();
        phone.closeAdvert();
        return phone;
    }

    /** Closes the home page's advert when it shows within a second. */
    public void closeAdvert() {
        run(1000);
        if (show().contains("advertCloseTv")) {
            tap("advertCloseTv");
        }
    }

    /** A table of the replacement server's store, as it stands. */
    public static JSONArray table(String name) {
        Object store = ReflectionHelpers.getStaticField(server.StubServer.class, "store");
        return ((JSONObject) ReflectionHelpers.getField(store, "root")).getJSONArray(name);
    }

    /** The rows of a table of the replacement server's store that pass the test. */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> rows(String table, Predicate<JSONObject> test) {
        Object store = ReflectionHelpers.getStaticField(server.StubServer.class, "store");
        return (List<JSONObject>) ReflectionHelpers.callInstanceMethod(store, "where",
                ReflectionHelpers.ClassParameter.from(String.class, table),
                ReflectionHelpers.ClassParameter.from(Predicate.class, test));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // The phone's permission dialog: show tells of it, allow answers it.
            return;
        }
        if (intent.getComponent() == null) {
            // Another app's job (the dialer, a browser...): none is installed on this phone.
            outside = asked = intent;
            outsideRequestCode = requestCode;
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            closeAll();
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        stack.add(new Entry(Robolectric.buildActivity(type, intent).setup(), requestCode));
    }

    private void closeAll() {
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).controller.pause().stop().destroy();
        }
    }

    /** Closes the screens and services of the last start, whose app the test runner has reset since: what they can no longer undo (a receiver of the old app) is passed over. */
    private void closeLeftovers() {
        while (!stack.isEmpty()) {
            try {
                stack.remove(stack.size() - 1).controller.pause().stop().destroy();
            } catch (RuntimeException gone) {
                // registered with the app of the last test
            }
        }
        for (ComponentName name : created) {
            services.get(name).destroy();
        }
    }

    /**
     * Readies the app's services: each one is built, and one the app can bind is created, its binder
     * being what a bind to it hands on, as the system would once the service runs.
     */
    private void readyServices() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo[] declared;
        try {
            declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ServiceInfo info : declared) {
            ComponentName name = new ComponentName(info.packageName, info.name);
            ServiceController<? extends Service> service;
            try {
                service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no service " + name, e);
            }
            services.put(name, service);
            IBinder binder = service.get().onBind(new Intent().setComponent(name));
            if (binder != null) {
                // Created now: creating it when the app starts it would run the looper, and with it the bind's answer, before its start intent.
                service.create();
                created.add(name);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, binder);
            }
        }
    }

    /** Hands a service the app started its start intent, creating it first (ServiceStartShadow posts this as the app starts it). */
    static void serve(Intent started) {
        ServiceController<? extends Service> service = current == null ? null : current.services.get(started.getComponent());
        if (service == null) {
            return;
        }
        if (current.created.add(started.getComponent())) {
            service.create();
        }
        service.get().onStartCommand(started, 0, ++current.startId);
    }

    /** Runs the main looper for about this long, starting and finishing activities as asked. */
    public void run(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = top();
            // Robolectric logs each start twice: as an intent, and with its request code.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ShadowActivity.IntentForResult forResult = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
                launch(next, forResult != null ? forResult.requestCode : -1);
                continue;
            }
            if (top != null && top.isFinishing()) {
                Entry done = stack.remove(stack.size() - 1);
                done.controller.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    Entry below = stack.get(stack.size() - 1);
                    if (done.requestCode >= 0) {
                        ReflectionHelpers.callInstanceMethod(Activity.class, below.controller.get(), "onActivityResult",
                                ReflectionHelpers.ClassParameter.from(int.class, done.requestCode),
                                ReflectionHelpers.ClassParameter.from(int.class, shadowOf(top).getResultCode()),
                                ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(top).getResultIntent()));
                    }
                    below.controller.restart().resume();
                }
                continue;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            // The phone's clock goes on with real time, so the app's delayed posts come due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        } while (System.currentTimeMillis() < end);
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && ownedByTop(dialog.getContext()) ? dialog : null;
    }

    /** A popup in front of the top activity; a field's error hint is none. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && !popup.getClass().getName().endsWith("ErrorPopup")
                && ownedByTop(popup.getContentView().getContext()) ? popup : null;
    }

    private boolean ownedByTop(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == top();
    }

    /** The window in front: a dialog, else a popup, else the top activity. */
    public View screenRoot() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        PopupWindow popup = popup();
        if (popup != null) {
            return popup.getContentView().getRootView();
        }
        return top().getWindow().getDecorView();
    }

    /** The shown view with this id name, else the shown text view with this text. */
    public View find(String idOrText) {
        int id = top().getResources().getIdentifier(idOrText, "id", top().getPackageName());
        List<View> shown = new ArrayList<>();
        collect(screenRoot(), shown);
        for (View view : shown) {
            if (id != 0 && view.getId() == id) {
                return view;
            }
        }
        for (View view : shown) {
            if (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new IllegalArgumentException("nothing shown is " + idOrText);
    }

    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Taps the view, or the nearest clickable view or list row that holds it. */
    public void tap(String idOrText) {
        View view = find(idOrText);
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        run(1500);
    }

    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
        run(200);
    }

    public void back() {
        Dialog dialog = dialog();
        PopupWindow popup = popup();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (popup != null) {
            popup.dismiss();
        } else {
            top().onBackPressed();
        }
        run(1500);
    }

    /** Hands the top activity the result of the other app's job it last sent out for one (a picture picked from the album...), as that app would. */
    public void answer(Intent data) {
        ReflectionHelpers.callInstanceMethod(Activity.class, top(), "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, outsideRequestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
        run(1500);
    }

    /** Grants the permission request in front, as a person taps 允许 there. */
    public void allow() {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null || request == allowed) {
            throw new IllegalStateException("no permission asked");
        }
        allowed = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        run(1500);
    }

    /** The other app the app last asked, the album or the camera, answers with this picture, as a person picks or takes it there. */
    public void pick(File picture) throws IOException {
        if (asked == null) {
            throw new IllegalStateException("no other app asked");
        }
        if (!picture.isFile()) {
            throw new IllegalArgumentException("no file " + picture);
        }
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            try (OutputStream out = top().getContentResolver().openOutputStream(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(picture.toPath(), out);
            }
            answer(null);
        } else {
            answer(new Intent().setData(Uri.fromFile(picture.getAbsoluteFile())));
        }
        asked = null;
    }

    /** Fills the address form that is shown, in 浙江省 杭州市 西湖区, and saves it, as a person would. */
    public void addAddress(String addressee, String telephone, String detail) {
        type("addresseeEt", addressee);
        type("telephoneEt", telephone);
        tap("regionTv");
        tap("浙江省");
        tap("杭州市");
        tap("西湖区");
        type("detailAddressEt", detail);
        tap("saveAddressTv");
    }

    /** Logs in by account and password from the home page's login bar, as a person would. */
    public void login(String account, String password) {
        tap("goLoginBtn");
        tap("loginType");
        type("userphone", account);
        type("password", password);
        tap("xieyiCb");
        tap("loginBtn");
    }

    /** The top activity, the window in front and its shown views with their id names and texts. */
    public String show() {
        StringBuilder out = new StringBuilder("activity: ").append(top().getClass().getName()).append('\n');
        if (dialog() != null) {
            out.append("dialog shown\n");
        } else if (popup() != null) {
            out.append("popup shown\n");
        }
        List<View> shown = new ArrayList<>();
        collect(screenRoot(), shown);
        for (View view : shown) {
            String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                    ? view.getResources().getResourceEntryName(view.getId()) : "";
            String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
            if (!name.isEmpty() || !text.isEmpty()) {
                out.append("  ").append(view.getClass().getSimpleName()).append(' ').append(name)
                        .append(text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\"").append('\n');
            }
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request != null && request != allowed) {
            out.append("permission asked: ").append(String.join(" ", request.requestedPermissions)).append('\n');
        }
        if (outside != null) {
            out.append("sent to another app: ").append(outside.getAction()).append(' ').append(outside.getData()).append('\n');
            outside = null;
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append("toast: ").append(toast).append('\n');
        }
        lastToast = toast;
        return out.toString();
    }

    /** Draws the screen into a PNG: the top activity, and a dialog or popup over it, dimmed behind. */
    public void save(File file) throws IOException {
        View activity = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, activity.getWidth()), Math.max(1, activity.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        activity.draw(canvas);
        View front = screenRoot();
        if (front != activity) {
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - front.getWidth()) / 2f,
                    dialog() != null ? (bitmap.getHeight() - front.getHeight()) / 2f : bitmap.getHeight() - front.getHeight());
            front.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
