/*
 * Inflates a row layout and caches lookups of its child views by id, offering chained setters for
 * text, text colour, background and fitted text size. The inflated root carries the helper under
 * the holderTag key, which lets obtain reuse the helper when a recycled view with the same layout
 * comes back.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res2.ResourceIds;

public class ViewHolderHelper {
    /**
     * Maps a view id to the View found for it; a null result is stored too, but the next call
     * looks it up again.
     */
    private final SparseArray views;
    private View rootView;
    private Dialog dialog;
    private Context context;
    private int position;

    private int layoutId;

    private ViewHolderHelper(Context context, ViewGroup parent, int layoutId, int
            position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray();
        this.layoutId = layoutId;
        // A layout id of zero or less inflates nothing and leaves rootView null.
        if(layoutId > 0) {
            // Passing the parent with attachToRoot false keeps the XML layout params without
            // adding the view to the parent.
            this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            this.rootView.setTag(ResourceIds.holderTag, this);
        }
    }

    public static ViewHolderHelper create(Context context, ViewGroup parent, int layoutId) {
        return obtain(context, null, parent, layoutId, 0);
    }

    public static ViewHolderHelper obtain(Context context, View convertView, ViewGroup
            parent, int layoutId, int position) {
        // A helper is reused only when the recycled view carries one built for the same layout id;
        // otherwise a new one inflates the layout again.
        ViewHolderHelper helper = convertView != null ? (ViewHolderHelper) convertView
                .getTag(ResourceIds.holderTag) : null;
        if (helper != null && helper.getLayoutId() == layoutId) {
            helper.setPosition(position);
            return helper;
        }
        return new ViewHolderHelper(context, parent, layoutId, position);
    }

    public View getRootView() {
        return rootView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Searches the root view first and falls back to the dialog only when there is no root.
     */
    public View findView(int viewId) {
        View v = (View) views.get(viewId);
        if (v == null) {
            if (rootView != null) {
                v = rootView.findViewById(viewId);
            } else if (dialog != null) {
                v = dialog.findViewById(viewId);
            }
            views.put(viewId, v);
        }
        return v;
    }

    /**
     * The id has to exist in the layout, since the found view is used with no null check.
     */
    public ViewHolderHelper setBackgroundRes(int viewId, int resId) {
        View v = findView(viewId);
        v.setBackgroundResource(resId);
        return this;
    }

    public ViewHolderHelper setPosition(int position) {
        this.position = position;
        return this;
    }

    public ViewHolderHelper setText2(int viewId, String value) {
        TextView view = (TextView) findView(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolderHelper setTextColor2(int viewId, int textColor) {
        TextView view = (TextView) findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    // Texts longer than six characters get a smaller font
    public ViewHolderHelper setTextFitted(int viewId, String value) {
        // The size is only ever lowered here; a shorter value leaves whatever size the view
        // already has.
        TextView view = (TextView) findView(viewId);
        if (value.length() > 6) {
            view.setTextSize(26);
        }
        view.setText(value);
        return this;
    }

}
