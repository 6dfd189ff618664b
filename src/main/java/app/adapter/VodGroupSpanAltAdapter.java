/*
 * Lays VOD groups out in a staggered grid like the other span adapter, with a different position
 * pattern. Each item shows its groupNcn title with a left drawable and a bundled image. Its params
 * get a span and a fixed size, applied to height for a vertical grid and to width otherwise.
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

public class VodGroupSpanAltAdapter extends AppendableListAdapter {
    private RecyclerView recyclerView;

    public VodGroupSpanAltAdapter(Context context,RecyclerView recyclerView) { super(context);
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
        // colorId serves as a drawable resource id for the left compound drawable; zeros leave the
        // other sides blank.
        _textView.setCompoundDrawablesWithIntrinsicBounds(vod.getColorId(),0,0,0);
        holder.getHelper().setImageRes(ResourceIds.itemImage, vod.getDrawableId());
        View itemView = holder.itemView;
        // Requires the RecyclerView's layout manager to be set before binding.
        boolean isVertical = recyclerView.getLayoutManager().canScrollVertically();
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        // Throws ClassCastException unless the item carries the staggered grid's LayoutParams.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;

        int span = 1;
        // Only positions 0 to 4 span 2; from position 5 on, the span is 1.
        if(position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
            span = 2;
        }
        int dimenId = 0;
        // Example: positions 0, 1 and 3 take the top size, 2 the alternate middle size, and
        // position 4 keeps span 2 but gets the alternate rest size.
        if(position == 0 || position == 1 || position == 3) {
            dimenId = DimenRes.vodGroupSizeTop;
        }else if(position == 2) {
            dimenId = DimenRes.vodGroupAltSizeMiddle;
        }
        else{
            dimenId = DimenRes.vodGroupAltSizeRest;
        }

        // Resolves the dimension resource to whole pixels.
        int dimension = TVApplication.getAppResources().getDimensionPixelSize(dimenId);
        if (isVertical) {
            lp.span = span;
            lp.height    = dimension;
            // Reassigning the params applies the new span and size to the item.
            itemView.setLayoutParams(lp);

        } else {
            lp.span  = span;
            lp.width  = dimension;
            itemView.setLayoutParams(lp);

        }

    }
}
