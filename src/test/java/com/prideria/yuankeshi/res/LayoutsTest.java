package com.prideria.yuankeshi.res;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.bravavik.common.ui.activity.AboutActivity;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inflates and lays out every layout of layout-views.txt and finds in it each id its code looks up, as the class the
 * code needs.
 * A table line is "layout id=Class ...", where a class without a package is in android.widget or android.view; a class
 * ending in + is a view the code writes into, which must show it: an EntryView's input shows, and a list scrolls with
 * its screen (on the default 320 x 470 dp screen the views above such a list leave it no room otherwise): in a
 * NestedScrollView, which lays out all its rows, or with a height of its own in a ScrollView, which hands a list of
 * no set height one screen and so only the rows that fit in it.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutHoldsTheViewsItsCodeLooksUp() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        Resources res = context.getResources();
        List<String> failures = new ArrayList<>();
        int layouts = 0;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                LayoutsTest.class.getResourceAsStream("layout-views.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split(" ");
                View root;
                try {
                    root = laidOut(context, res.getIdentifier(parts[0], "layout", context.getPackageName()));
                } catch (RuntimeException e) {
                    Throwable cause = e;
                    while (cause.getCause() != null) {
                        cause = cause.getCause();
                    }
                    failures.add(parts[0] + ": " + cause);
                    continue;
                }
                layouts++;
                for (int i = 1; i < parts.length; i++) {
                    String[] idAndClass = parts[i].split("=");
                    View view = root.findViewById(res.getIdentifier(idAndClass[0], "id", context.getPackageName()));
                    Class<?> type = classOf(idAndClass[1].replace("+", ""));
                    if (!type.isInstance(view)) {
                        failures.add(parts[0] + "/" + idAndClass[0] + ": " + (view == null ? "missing" : view.getClass().getName())
                                + ", needs " + type.getName());
                    } else if (idAndClass[1].endsWith("+") && !shows(view)) {
                        failures.add(parts[0] + "/" + idAndClass[0] + ": hides what its code writes into it");
                    }
                }
            }
        }
        assertTrue(failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty() && layouts > 0);
    }

    /** A screen's nav bar is its one bar and comes first: no view shown above it but a status_bar spacer. */
    @Test
    public void everyNavBarIsTheOnlyOneAndOnTop() throws Exception {
        Context context = Robolectric.buildActivity(AboutActivity.class).create().get(); // a video player needs a screen
        List<String> failures = new ArrayList<>();
        for (java.lang.reflect.Field field : R.layout.class.getFields()) {
            View root;
            try {
                root = laidOut(context, field.getInt(null));
            } catch (RuntimeException e) {
                continue; // a <merge> inflates only into its parent
            }
            List<View> views = new ArrayList<>();
            List<View> bars = new ArrayList<>();
            collect(root, views, bars);
            if (bars.size() > 1) {
                failures.add(field.getName() + ": " + bars.size() + " nav bars");
            }
            int barTop = bars.isEmpty() ? 0 : top(bars.get(0));
            for (View view : views) {
                if (view.getId() != R.id.status_bar && view.getHeight() > 0 && top(view) + view.getHeight() <= barTop) {
                    failures.add(field.getName() + ": a view (" + view.getClass().getSimpleName() + ") shows above the nav bar");
                    break;
                }
            }
        }
        assertTrue(failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** The shown views outside the nav bars, and the bars. */
    private static void collect(View view, List<View> views, List<View> bars) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CommonNavBar) {
            bars.add(view);
            return;
        }
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), views, bars);
        }
    }

    private static int top(View view) {
        return view.getParent() instanceof View ? view.getTop() + top((View) view.getParent()) : 0;
    }

    /** The layout inflated and laid out on a 1080 px wide screen. */
    private static View laidOut(Context context, int layout) {
        View root = LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    private static boolean shows(View view) {
        if (view instanceof EntryView) {
            return view.findViewById(R.id.etSingleInput).getVisibility() == View.VISIBLE;
        }
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof NestedScrollView || p instanceof ScrollView && view.getLayoutParams().height > 0) {
                return true;
            }
        }
        return false;
    }

    private static Class<?> classOf(String name) throws ClassNotFoundException {
        if (name.contains(".")) {
            return Class.forName(name);
        }
        try {
            return Class.forName("android.widget." + name);
        } catch (ClassNotFoundException e) {
            return Class.forName("android.view." + name);
        }
    }

    /**
     * A view that the classes inflating its layout only ever show, and that no code hides, starts gone or invisible
     * (as ../shared/layout-check finds them): the code shows it for some kinds or states only. Beside those the code
     * shows in every case: a switch's first channel (both branches of SmartSwitchActivity.initView) and a temporary
     * password's valid time (both password screens write it in every case).
     */
    @Test
    public void viewsTheCodeOnlyShowsStartHidden() throws Exception {
        List<String> shownInEveryCase = Arrays.asList("activity_smart_switch/ll_switch_0",
                "activity_temporary_password/tv_date_time", "activity_temp_password_new/tv_date_time");
        List<String> sources = sources();
        Map<String, Set<String>> users = new HashMap<>();  // a layout's name or binding -> the sources naming it
        for (String s : sources) {
            for (Matcher m = Pattern.compile("R\\.layout\\.(\\w+)|\\b(\\w+Binding)\\b").matcher(s); m.find(); ) {
                users.computeIfAbsent(m.group(1) != null ? m.group(1) : m.group(2), k -> new HashSet<>()).add(s);
            }
        }
        Map<String, Set<String>> everywhere = visibility(String.join("", sources));
        List<String> failures = new ArrayList<>();
        try (DirectoryStream<Path> layouts = Files.newDirectoryStream(Paths.get("src/main/res/layout"), "*.xml")) {
            for (Path f : layouts) {
                String name = f.getFileName().toString().replace(".xml", "");
                StringBuilder binding = new StringBuilder();
                for (String w : name.split("_")) {
                    binding.append(w.isEmpty() ? "" : Character.toUpperCase(w.charAt(0)) + w.substring(1));
                }
                Set<String> mine = new HashSet<>(users.getOrDefault(name, Collections.emptySet()));
                mine.addAll(users.getOrDefault(binding + "Binding", Collections.emptySet()));
                Map<String, Set<String>> how = visibility(String.join("", mine));
                Matcher tag = Pattern.compile("<[\\w.]+\\s[^>]*android:id=\"@\\+id/(\\w+)\"[^>]*>").matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (tag.find()) {
                    Set<String> shown = Collections.singleton("T");
                    if (shown.equals(how.get(tag.group(1))) && shown.equals(everywhere.get(tag.group(1)))
                            && !tag.group().matches("(?s).*android:visibility=\"(gone|invisible)\".*")
                            && !shownInEveryCase.contains(name + "/" + tag.group(1))) {
                        failures.add(name + "/" + tag.group(1));
                    }
                }
            }
        }
        assertTrue(failures.size() + " start shown:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** The app's Java and Kotlin sources, each file's text. */
    private static List<String> sources() throws IOException {
        List<String> sources = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : files.filter(p -> p.toString().matches(".*\\.(java|kt)")).collect(Collectors.toList())) {
                sources.add(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
            }
        }
        return sources;
    }

    /** Each id the code shows (T), hides (F) or sets either way (X) through setVisible/setVisibility on R.id. */
    private static Map<String, Set<String>> visibility(String src) {
        Map<String, Set<String>> how = new HashMap<>();
        for (Pattern p : new Pattern[]{Pattern.compile("setVisib\\w*\\(\\s*R\\.id\\.(\\w+)\\s*,?\\s*([^)]*)\\)"),
                Pattern.compile("R\\.id\\.(\\w+)\\)\\)?\\.setVisibility\\(\\s*([\\w.]+)")}) {
            for (Matcher m = p.matcher(src); m.find(); ) {
                String a = m.group(2).trim();
                how.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(a.equals("true") || a.equals("View.VISIBLE") ? "T"
                        : a.equals("false") || a.equals("View.GONE") || a.equals("View.INVISIBLE") ? "F" : "X");
            }
        }
        // a view held in a field or variable (v = findViewById(R.id.x)) and shown or hidden through it
        Map<String, Set<String>> held = new HashMap<>();
        for (Matcher m = Pattern.compile("\\b(\\w+)\\s*=\\s*[^;=\\n]*?R\\.id\\.(\\w+)\\b").matcher(src); m.find(); ) {
            held.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(m.group(2));
        }
        for (Matcher m = Pattern.compile("\\b(\\w+)\\)?\\??\\.setVisibility\\(\\s*([\\w.]+)").matcher(src); m.find(); ) {
            String a = m.group(2);
            for (String id : held.getOrDefault(m.group(1), Collections.emptySet())) {
                how.computeIfAbsent(id, k -> new HashSet<>()).add(a.equals("View.VISIBLE") ? "T"
                        : a.equals("View.GONE") || a.equals("View.INVISIBLE") ? "F" : "X");
            }
        }
        return how;
    }

    /** A container that the code shows or hides holds the views it stands for: one with none shows or hides nothing. */
    @Test
    public void containersTheCodeShowsOrHidesHoldAView() throws Exception {
        Set<String> shownOrHidden = visibility(String.join("", sources())).keySet();
        Pattern empty = Pattern.compile("<(?:[\\w.]+\\.)?(?:LinearLayout|RelativeLayout|FrameLayout|ConstraintLayout|ScrollView|CardView|ViewStub)\\s[^>]*android:id=\"@\\+id/(\\w+)\"[^>]*/>");
        List<String> failures = new ArrayList<>();
        try (DirectoryStream<Path> layouts = Files.newDirectoryStream(Paths.get("src/main/res/layout"), "*.xml")) {
            for (Path f : layouts) {
                for (Matcher m = empty.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)); m.find(); ) {
                    if (shownOrHidden.contains(m.group(1))) {
                        failures.add(f.getFileName() + "/" + m.group(1));
                    }
                }
            }
        }
        assertTrue(failures.size() + " hold no view:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
