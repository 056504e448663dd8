/*
 * Helpers over the Android view hierarchy: readable view labels for logs, coordinate conversion
 * between a view and one of its ancestors by walking parent links, ancestry tests, visitor-based
 * tree and ancestor walks, and status-bar height with top padding. The point converters share one
 * walk that sums each view's position, translation and scroll until the other view is reached; the
 * rect converters move only the top-left corner through them. Walks call the plain visit for every
 * view and, when the visitor is also a NodeVisitor, a second visit with a ViewNode carrying the
 * depth.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

public class ViewUtils
{

    public static String describeView(View v)
    {
        String identity;
        if (v == null)
        {
            identity = "[Null]";
        } else
        {
            String identifier;
            // Views without an id are labelled by their index in a ViewGroup parent, or NO_ID when
            // detached or under a non-ViewGroup parent.
            if (View.NO_ID == v.getId())
            {
                ViewParent parent = v.getParent();
                if (parent instanceof ViewGroup)
                {
                    ViewGroup vg = (ViewGroup) parent;
                    identifier = "idx=" + vg.indexOfChild(v);
                } else
                {
                    identifier = "NO_ID";
                }
            } else
            {
                // Kept when the id has no resource entry name, since getResourceEntryName throws
                // NotFoundException in that case.
                identifier = "INVALID_ID";
                try
                {
                    identifier = v.getResources().getResourceEntryName(v.getId());
                } catch (Resources.NotFoundException nfe)
                {
                    // ignore
                }
            }

            // E.g. "[TextView:title:1b6d3586]"; the hex identity hash tells apart views that share
            // a class and id.
            identity = String.format(Locale.US, "[%s:%s:%x]", v.getClass().getSimpleName(), identifier, System.identityHashCode(v));
        }
        return identity;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Point toDescendantPoint(Point point, ViewGroup descendant, View source)
    {
        Preconditions.check(point != null);
        Preconditions.check(descendant != null);
        Preconditions.check(source != null);

        // Offset from source's content coordinates to descendant's local coordinates, built up
        // along the parent chain.
        int x = 0;
        int y = 0;
        View v = source;
        while (true)
        {
            // Every view on the path, descendant included, contributes its negated scroll.
            x += -v.getScrollX();
            y += -v.getScrollY();
            if (v == descendant)
            {
                Point result = new Point(point);
                // Subtracting the offset inverts toAncestorPoint: with source at left 10, top 20
                // inside descendant scrolled down by 5, the offset is (10, 15), so point (11, 16)
                // maps to (1, 1).
                result.offset(-x, -y);
                return result;
            } else
            {
                x += v.getLeft();
                y += v.getTop();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    // The compound assignment narrows the float translation to int, dropping the
                    // fractional part at each level.
                    x += v.getTranslationX();
                    y += v.getTranslationY();
                }

                ViewParent parent = v.getParent();
                if (parent instanceof ViewGroup)
                {
                    v = (ViewGroup) parent;
                } else
                {
                    // Reached only when the chain ends before finding descendant, meaning source
                    // is not inside it.
                    Logger.e("", "from view: " + descendant + ", target view: " + source);
                    Preconditions.checkWithMessage("the from view is not the ancestor of the target view", false);
                    v = null;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Point toAncestorPoint(Point point, View descendant, ViewGroup ancestor)
    {
        Preconditions.check(point != null);
        Preconditions.check(descendant != null);
        Preconditions.check(ancestor != null);

        int x = 0;
        int y = 0;
        View v = descendant;
        while (true)
        {
            x += -v.getScrollX();
            y += -v.getScrollY();
            if (v == ancestor)
            {
                Point result = new Point(point);
                // Example: descendant at left 10, top 20 in an ancestor scrolled down by 5 gives
                // offset (10, 15), so (1, 1) becomes (11, 16).
                result.offset(x, y);
                return result;
            } else
            {
                x += v.getLeft();
                y += v.getTop();
                // Unlike toDescendantPoint there is no SDK check here; the method is annotated for
                // Honeycomb, where these translation getters appeared.
                x += v.getTranslationX();
                y += v.getTranslationY();

                ViewParent parent = v.getParent();
                if (parent instanceof ViewGroup)
                {
                    v = (ViewGroup) parent;
                } else
                {
                    Logger.e("", "from view: " + descendant + ", target view: " + ancestor);
                    Preconditions.checkWithMessage("the target view is not the ancestor of the from view", false);
                    v = null;
                }
            }
        }
    }

    public static Rect toDescendantRect(Rect rect, ViewGroup from, View target)
    {
        Preconditions.check(rect != null);
        Preconditions.check(from != null);
        Preconditions.check(target != null);

        Rect result = new Rect();

        Point p = toDescendantPoint(new Point(rect.left, rect.top), from, target);

        result.left = p.x;
        result.top = p.y;

        // Only the corner is converted and width and height are kept, so scaling or rotation on
        // the path is not reflected.
        result.right = result.left + rect.width();
        result.bottom = result.top + rect.height();

        return result;
    }

    public static Rect toAncestorRect(Rect rect, View from, ViewGroup target)
    {
        Preconditions.check(rect != null);
        Preconditions.check(from != null);
        Preconditions.check(target != null);

        Rect result = new Rect();

        Point p = toAncestorPoint(new Point(rect.left, rect.top), from, target);

        result.left = p.x;
        result.top = p.y;

        result.right = result.left + rect.width();
        result.bottom = result.top + rect.height();

        return result;
    }

    public static boolean isDescendantOf(View child, ViewGroup target)
    {
        boolean result = false;

        Preconditions.check(child != null);
        Preconditions.check(target != null);

        ViewParent parent;
        View current = child;
        while (true)
        {
            // A view counts as its own descendant: passing the same view as both arguments returns
            // true.
            if (current == target)
            {
                result = true;
                break;
            }

            parent = current.getParent();
            if (parent instanceof ViewGroup)
            {
                // The walk ends at the first parent that is not a ViewGroup, such as the view
                // root, or null for a detached view.
                current = (View) parent;
            } else
            {
                break;
            }
        }

        return result;
    }

    public static void traverse(ViewGroup root, boolean preorder, ViewVisitor visitor, Object extra)
    {
        if (preorder)
        {
            // Preorder visits the root before its subtree, postorder after it; the root is at
            // depth 0 and its direct children at depth 1.
            visitor.visit(root, extra);

            if (visitor instanceof NodeVisitor)
            {
                ((NodeVisitor) visitor).visit(new ViewNode(root, 0, extra));
            }
        }

        traverseChildren(root, preorder, 1, visitor, extra);

        if (!preorder)
        {
            visitor.visit(root, extra);

            if (visitor instanceof NodeVisitor)
            {
                ((NodeVisitor) visitor).visit(new ViewNode(root, 0, extra));
            }
        }
    }

    private static void traverseChildren(ViewGroup root, boolean preorder, int depth, ViewVisitor visitor, Object extra)
    {
        Preconditions.check(root != null);
        Preconditions.check(visitor != null);

        final int count = root.getChildCount();

        for (int i = 0; i < count; i++)
        {
            final View child = root.getChildAt(i);

            if (preorder)
            {
                visitor.visit(child, extra);

                if (visitor instanceof NodeVisitor)
                {
                    ((NodeVisitor) visitor).visit(new ViewNode(child, depth, extra));
                }
            }

            // Recursion depth follows the hierarchy depth; children that are not ViewGroups are
            // leaves.
            if (child instanceof ViewGroup)
            {
                traverseChildren((ViewGroup) child, preorder, depth + 1, visitor, extra);
            }

            if (!preorder)
            {
                visitor.visit(child, extra);

                if (visitor instanceof NodeVisitor)
                {
                    ((NodeVisitor) visitor).visit(new ViewNode(child, depth, extra));
                }
            }
        }
    }

    public static void visitAncestors(View view, ViewVisitor visitor, Object extra)
    {
        Preconditions.check(view != null);
        Preconditions.check(visitor != null);

        visitor.visit(view, extra);

        // Checked once, since the visitor does not change during the walk.
        boolean traversable = visitor instanceof NodeVisitor;

        if (traversable)
        {
            ((NodeVisitor) visitor).visit(new ViewNode(view, 0, extra));
        }

        int depth = 0;
        ViewParent parent;

        while (true)
        {
            parent = view.getParent();

            if (parent instanceof ViewGroup)
            {
                view = (View) parent;

                // The starting view is depth 0 and each parent one more, so depth counts upward
                // from the view, unlike traverse where it counts down from the root.
                ++depth;

                visitor.visit(view, extra);

                if (traversable)
                {
                    ((NodeVisitor) visitor).visit(new ViewNode(view, depth, extra));
                }
            } else
            {
                break;
            }
        }
    }

    public interface ViewVisitor
    {
        void visit(View view, Object extra);
    }

    /**
     * A NodeVisitor receives both visit overloads for every view, first the plain one and then the
     * ViewNode one.
     */
    public interface NodeVisitor extends ViewVisitor
    {
        void visit(@NonNull ViewNode node);
    }

    /**
     * Record of one visit: the view, its depth as defined by the walk that created it, and the
     * caller's extra object.
     */
    public static class ViewNode
    {
        public final View view;
        public final int depth;
        public final Object data;

        private ViewNode(View view, int depth, Object data)
        {
            this.view = view;
            this.depth = depth;
            this.data = data;
        }

        @Override
        @NotNull
        public String toString()
        {
            return "{" + describeView(view) + "@" + depth + "}";
        }
    }



    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = ContextHolder.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist
        if (resourceId > 0) {
            result = ContextHolder.getContext().getResources().getDimensionPixelSize(resourceId);
        } else {
            // When the platform dimension is missing, falls back to 25 dp before Android M and 24
            // dp from M on, turned into pixels by DensityUtils.dipToPxRounded.
            result = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? DensityUtils.dipToPxRounded(ContextHolder.getContext(), 25.0f) : DensityUtils.dipToPxRounded(ContextHolder.getContext(), 24.0f);
        }
        return result;
    }


    public static void applyStatusBarPadding(View root)
    {
        Preconditions.check(root != null);

        Logger.i("", "view: " + ViewUtils.describeView(root));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // Adds to the existing top padding, so calling this twice on the same view adds the
            // status-bar height twice; below KitKat nothing changes.
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + getStatusBarHeight(), root.getPaddingRight(), root.getPaddingBottom());
        }
    }
}
