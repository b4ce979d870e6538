package com.prideria.yuankeshi.res;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prideria.yuankeshi.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inflates and lays out every layout of layout-views.txt and finds in it each id its code looks up, as the class the
 * code needs.
 * A table line is "layout id=Class ...", where a class without a package is in android.widget or android.view.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutHoldsTheViewsItsCodeLooksUp() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        Resources res = context.getResources();
        LayoutInflater inflater = LayoutInflater.from(context);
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
                    root = inflater.inflate(res.getIdentifier(parts[0], "layout", context.getPackageName()), new FrameLayout(context), false);
                    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                    root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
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
                    Class<?> type = classOf(idAndClass[1]);
                    if (!type.isInstance(view)) {
                        failures.add(parts[0] + "/" + idAndClass[0] + ": " + (view == null ? "missing" : view.getClass().getName())
                                + ", needs " + type.getName());
                    }
                }
            }
        }
        assertTrue(failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty() && layouts > 0);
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
}
