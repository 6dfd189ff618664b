/*
 * Lays VOD groups out in a staggered grid with position-dependent sizes. Each item shows its
 * groupNcn title with a left drawable and a bundled image. Its layout params then get a span and a
 * fixed size, applied to height when the grid scrolls vertically and to width otherwise.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.owen.tvrecyclerview.widget.StaggeredGridLayoutManager;

import app.res2.DimenRes;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class VodGroupSpanAdapter extends AppendableListAdapter {
    private RecyclerView recyclerView;

    public VodGroupSpanAdapter(Context context,RecyclerView recyclerView) { super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return LayoutRes.itemVodGroupSpan;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Object data, int position) {
        bindItem(holder,(VodMovieGroup)data,position);
    }
    @Override
    public int getItemCount() {
        int c = super.getItemCount();
        return c;
    }
    public void bindItem(ItemViewHolder holder, VodMovieGroup vod, int position) {
        TextView _textView = (TextView) holder.getHelper().getView(ResourceIds.itemName);
        _textView.setText(vod.getGroupNcn());
        // colorId is passed as a drawable resource id for the left compound drawable; the zeros
        // leave the other sides empty.
        _textView.setCompoundDrawablesWithIntrinsicBounds(vod.getColorId(),0,0,0);
        holder.getHelper().setImageRes(ResourceIds.itemImage, vod.getDrawableId());
        View itemView = holder.itemView;
        // The RecyclerView must already have a layout manager, or this dereference fails.
        boolean isVertical = recyclerView.getLayoutManager().canScrollVertically();
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        // The item view must carry the staggered grid's LayoutParams, or this cast throws
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;

        int span = 1;
        // Positions 0 to 5 get span 2, and all later positions span 1.
        if(position == 0 || position == 1 || position == 2 || position == 3 || position == 4 || position == 5) {
            span = 2;
        }
        int dimenId = 0;
        // Example: position 3 gets span 2 and the middle size; position 6 gets span 1 and the rest
        // size.
        if(position == 0 || position == 1) {
            dimenId = DimenRes.vodGroupSizeTop;
        }else if(position == 2 || position == 3) {
            dimenId = DimenRes.vodGroupSizeMiddle;
        }
        else{
            dimenId = DimenRes.vodGroupSizeRest;
        }

        // Resolves the chosen dimension resource to whole pixels.
        int dimension = TVApplication.getAppResources().getDimensionPixelSize(dimenId);
        if (isVertical) {
            lp.span = span;
            lp.height    = dimension;
            // Setting the params back on the view applies the changed span and size.
            itemView.setLayoutParams(lp);

        } else {
            lp.span  = span;
            lp.width  = dimension;
            itemView.setLayoutParams(lp);

        }



    }
}
