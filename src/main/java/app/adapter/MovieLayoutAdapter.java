/*
 * Picks a movie item layout from the mode given at construction and binds the title and poster.
 * Most items get their title and card tinted from the poster's colours.
 */
package app.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class MovieLayoutAdapter extends AppendableListAdapter {
    int mode;
    private int viewType = 0;
    public MovieLayoutAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * Mode 0, and any mode not matched below such as 2 or 5, uses the plain movie layout. Mode 1
     * gives position 0 its own layout, and modes 3 and 4 each have a layout of their own.
     */
    @Override
    public int getLayoutRes(int viewType) {
        if(mode == 0) {
            return LayoutRes.itemMovie;
        } else if (mode == 1) {
            // uses the type stored by the last getItemViewType call
            if(this.viewType == 1) {
                return LayoutRes.itemMovieFirst;
            } else {
                return LayoutRes.itemMovie;
            }
        } else if (mode == 3) {
            return LayoutRes.itemMovieMode3;

        } else if (mode == 4) {
            return LayoutRes.itemMovieMode4;

        } else {
            return LayoutRes.itemMovie;
        }

    }

    @Override
    public void bindItem(ItemViewHolder holder, Object data, int position) {
        bindItem(holder,(Movie)data,position);
    }
    @Override
    public int getItemViewType(int position) {
        viewType =  (position == 0 ) ?  1 : 0;
        return viewType;
    }

    /**
     * Modes 0 and 3 and up use loadPicAndColors for every item. Modes 1 and 2, and negative modes,
     * load position 0 through loadMoviePic, with no base URL prefix and no recolouring, and every
     * later position through loadPicAndColors. Example: mode 2, position 0 uses the plain layout
     * and a direct picture path.
     */
    public void bindItem(ItemViewHolder holder, Movie movie, int position) {
        if(mode == 0) {

            holder.getHelper().setText3(ResourceIds.itemTitle, movie.getName())
                    .loadPicAndColors(ResourceIds.itemImage, ResourceIds.itemTitle, ResourceIds.itemCard, movie);
        } else if (mode >= 3) {
            holder.getHelper().setText3(ResourceIds.itemTitle, movie.getName())
                    .loadPicAndColors(ResourceIds.itemImage, ResourceIds.itemTitle, ResourceIds.itemCard, movie);

        }
        else {
            if (position == 0) {
                holder.getHelper().setText3(ResourceIds.itemTitle, movie.getName())
                        .loadMoviePic(ResourceIds.itemImage, movie);
            } else {
                holder.getHelper().setText3(ResourceIds.itemTitle, movie.getName())
                        .loadPicAndColors(ResourceIds.itemImage, ResourceIds.itemTitle, ResourceIds.itemCard, movie);
            }
        }
    }
}
