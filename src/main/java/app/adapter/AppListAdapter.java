/*
 * Supplies BaseAdapter rows for a list of AppInfo entries, each showing an icon and a label.
 * getView inflates a row only when no recycled view is offered, caching the two child views in a
 * tag holder, then fills them from the item at that position. The row for this application's own
 * package is still returned but collapsed with GONE.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.goddess.publics.TVApplication;

import java.util.List;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;
import app.model.AppInfo;

public class AppListAdapter extends BaseAdapter {
    /**
     * Inflation uses the application instance; the constructor takes no context.
     */
    private Context context = TVApplication.getInstance();
    /**
     * Raw list whose elements getView casts to AppInfo; the reference is held as given, not
     * copied.
     */
    private List items;

    public AppListAdapter(List infos) {
        items = infos;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place, not the app in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        if (null == convertView) {
            holder = new AppViewHolder();
            // Inflated with a null parent, so the root's XML layout params are not resolved
            // against a parent.
            convertView = LayoutInflater.from(context).inflate(LayoutRes.appItem, null);
            holder.setImageView((ImageView) convertView.findViewById(ResourceIds.appIcon));
            holder.setTextView((TextView) convertView.findViewById(ResourceIds.titleText));
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        AppInfo info = (AppInfo) items.get(position);
        // The application's own entry is not shown
        if (info.getPackageName().equals(TVApplication.getInstance().getPackageName())) {
            AppLog.logInfo(info.getLabel());
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        // Needed because a recycled view may still be GONE from having shown this app's own entry.
        convertView.setVisibility(View.VISIBLE);
        holder.getImageView().setImageDrawable(info.getIcon());
        holder.getTextView().setText(info.getLabel());
        return convertView;
    }

    /**
     * Tag object caching the icon and title views so findViewById runs once per inflated row.
     */
    private class AppViewHolder {
        private ImageView imageView;
        private TextView textView;

        public ImageView getImageView() {
            return imageView;
        }

        private void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public TextView getTextView() {
            return textView;
        }

        private void setTextView(TextView textView) {
            this.textView = textView;
        }
    }
}
