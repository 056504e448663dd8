/*
 * Keeps a view's height equal to the bottom edge of the window's visible frame, so the view
 * shrinks while the soft keyboard covers part of the window and grows back when it closes. attach
 * registers a global-layout listener, and each layout pass recomputes the height and applies it
 * only when it changed. hasNavigationBar is a separate static check.
 */
package com.priritro.appstore.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.reflect.Method;

public class SoftKeyboardResizer {
    private View view;
    private ViewGroup.LayoutParams layoutParams;
    private int lastHeight;

    public static void attach(View view) {
        // The instance is kept alive by the listener registered in the constructor, so the result
        // need not be stored.
        new SoftKeyboardResizer(view);
    }

    private SoftKeyboardResizer(View view) {
        this.view = view;
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustHeight();
            }
        });
        // The view must already have LayoutParams; they are read before any layout callback can
        // run and are changed in place later.
        layoutParams = this.view.getLayoutParams();
    }

    private void adjustHeight() {
        int height = getVisibleHeight();
        // Applying only changed heights matters because requestLayout causes another global
        // layout; without the check each pass would trigger the next.
        if (height != lastHeight) {
            layoutParams.height = height;
            view.requestLayout();
            lastHeight = height;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // Uses the frame's bottom edge rather than its height, so area above the visible frame
        // still counts toward the view's height.
        return r.bottom;
    }


    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // The framework's config_showNavigationBar resource is read first; a missing identifier
        // leaves false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = false;
        if (id > 0) {
            hasNavBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The system property, read by reflection, overrides the resource: "1" means no bar
            // and "0" means a bar; any other value or a reflection failure keeps the resource
            // result.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavBar;
    }
}
