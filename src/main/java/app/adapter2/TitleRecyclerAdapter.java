/*
 * Binds BackDateGroup objects in a RecyclerView, showing each group's date formatted by
 * formatRelativeDate with the current pattern string. setPattern changes the pattern used by later
 * binds.
 */
package app.adapter2;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.api.ItemViewHolder;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.session.AppDataStore;
import app.util2.DecadeProvider;
import model.BackDateGroup;

public class TitleRecyclerAdapter extends BaseListAdapter {


    private RecyclerView recyclerView;
    private int selectedIndex = 0;

    private int spanCount = 0;

    private String pattern = "123";

    public TitleRecyclerAdapter(Context context,RecyclerView recyclerView){
        super(context);

        this.recyclerView = recyclerView;
        spanCount = AppDataStore.getChannelViewStyle();

    }


    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.dateTitleItem;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object obj, int position) {

        BackDateGroup group = (BackDateGroup) obj;
        // group's static type is BackDateGroup, so this call resolves to the typed overload below
        // rather than calling this method again.
        bindItem(holder,group,position);
    }

    public void bindItem(ItemViewHolder holder, BackDateGroup group, int position){


        // Uses whatever pattern is set when the row is bound.
        String dateTitle = DecadeProvider.formatRelativeDate(group.getDate(), pattern);

        ((TextView)holder.getBinding().getView(ResourceIds.titleText)).setText(""+dateTitle);

    }

    /**
     * Only stores the index; no refresh of the adapter is requested.
     */
    public void setSelectedIndex(int index){
        this.selectedIndex = index;

    }

    /**
     * Rows already on screen keep their old text until they are rebound, because no refresh is
     * requested here.
     */
    public void setPattern(String pattern){
        this.pattern = pattern;
    }
}
