/*
 * Wraps one list item's view tree for adapters. It inflates a layout when given a positive id,
 * tags the root view with itself so a recycled view can be matched back to its holder, and caches
 * child views by id. Callers get a holder from obtain or create, then chain setters. Each setter
 * looks a widget up through getView, casts it to the expected type and binds text, visibility,
 * colour or an image. Image loads use Glide with the application context and the default poster as
 * placeholder, fallback and error drawable; every URL loader except loadMoviePic prefixes the
 * configured picture base URL.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.Movie;
import com.huishi.auxc.view.LabelView;

import app.config.AppConfigLoader;
import app.res2.DrawableRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

public class CommonHolder {
    /**
     * Child views keyed by id, filled lazily by getView. A null lookup is stored too, but
     * SparseArray.get returns null for it, so that id is searched again on the next call.
     */
    private final SparseArray views;
    /**
     * Layout this holder inflated; obtain compares it with the requested layout to decide whether
     * a recycled view can be reused.
     */
    private int layoutId;
    private Context context;
    /**
     * Written only by the constructor and setExtra.
     */
    private int extra;
    private Dialog dialog;

    private CommonHolder(Context context, ViewGroup parent, int layoutId,
                         int extra) {
        this.context = context;
        this.extra = extra;
        views = new SparseArray<>();
        this.layoutId = layoutId;
        // A non-positive layout id inflates nothing, leaving rootView null so getView falls back
        // to dialog.
        if (layoutId > 0) {
            // attachToRoot is false: the parent is used for layout params, but the view is not
            // added to it here.
            rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The tag is what lets obtain recover this holder from a recycled convertView.
            rootView.setTag(ResourceIds.holderTag, this);
        }
    }

    /**
     * Reuses the holder tagged on convertView only when it was built for the same layoutId;
     * otherwise, or when convertView is null or untagged, a new holder inflates a new view.
     * Example: a view recycled from layout A and requested for layout B yields a fresh holder, and
     * the old view is not used.
     */
    public static CommonHolder obtain(Context context, View convertView,
                                      ViewGroup parent, int layoutId, int extra) {
        CommonHolder holder = null;
        if (null != convertView) {
            holder = (CommonHolder) convertView.getTag(ResourceIds.holderTag);
        }
        if ((null == holder) || (holder.getLayoutId() != layoutId)) {
            holder = new CommonHolder(context, parent, layoutId, extra);
        } else {
            // Same root view, so the cached child views stay valid; only extra is updated.
            holder.setExtra(extra);
        }
        return holder;
    }

    /**
     * convertView is null, so this always inflates a new holder with extra 0.
     */
    public static CommonHolder create(Context context, ViewGroup parent, int layoutId){
        return obtain(context,null,parent,layoutId,0);
    }

    public View getRootView() {
        return rootView;
    }

    private View rootView;

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Searches rootView first, then dialog; with neither set, the result is null.
     */
    public View getView(int id) {
        View view = (View) views.get(id);
        if (null == view) {
            if (rootView != null) {
                view = rootView.findViewById(id);
            } else if (dialog != null) {
                view = dialog.findViewById(id);
            }
            views.put(id, view);
        }
        return view;
    }


    public CommonHolder setCardColor(int viewId, int colorId) {

        CardView card = (CardView) getView(viewId);
        // colorId is a color resource id resolved against the application context; the view must
        // be a CardView or the cast throws ClassCastException.
        card.setBackgroundColor(ContextCompat.getColor(TVApplication.getInstance(),colorId));
        return this;
    }

    public CommonHolder setImageRes(int viewId, int resId) {

        ImageView image = (ImageView) getView(viewId);
        image.setImageResource(resId);
        return this;
    }

    /**
     * url is appended to the configured picture base URL, not used on its own.
     */
    public CommonHolder loadImage(int viewId, String url) {
        ImageView imgView = (ImageView) getView(viewId);
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableRes.defaultPoster)
                .fallback(DrawableRes.defaultPoster)
                .error(DrawableRes.defaultPoster);

        Glide.with(TVApplication.getInstance())
                .load(AppConfigLoader.loadConfig().getPicBaseUrl()+url)
                .apply(options)
                .into(imgView);

        return this;
    }

    public CommonHolder  hideLabel(int viewId,String label) {
        LabelView tv = (LabelView) getView(viewId);
        // Always hides the label view.
        tv.setVisibility(View.GONE);
        return this;
    }

    public CommonHolder setLabelVisible(int viewId,boolean ischecked) {
        LabelView tv = (LabelView) getView(viewId);

        if(ischecked) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);

        }
        return this;
    }

    public CommonHolder setExtra(int extra) {
        this.extra = extra;
        return this;
    }

    /**
     * first is shown as given; second is written, but its view is always hidden; third's view is
     * visible only when third is non-empty. third must not be null, because equals is called on
     * it.
     */
    public CommonHolder setThreeTexts(int viewId1, int viewId2, int viewId3, String first, String second, String third) {
        TextView tv = (TextView) getView(viewId1);
        tv.setText(first);
        tv = (TextView) getView(viewId2);
        tv.setVisibility(View.GONE);
        tv.setText(second);
        tv = (TextView) getView(viewId3);
        tv.setText(third);
        if(!third.equals("")) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonHolder setText3(int viewId, String str) {

        TextView textView = (TextView) getView(viewId);
        textView.setText(str);
        return this;
    }

    public CommonHolder setTwoTexts(int viewId1, String s1, int viewId2, String s2) {

        TextView textView = (TextView) getView(viewId1);
        textView.setText(s1);
        textView = (TextView) getView(viewId2);
        textView.setText(s2);
        return this;
    }

    public CommonHolder setTextColor3(int viewId, int color) {

        TextView tv = (TextView) getView(viewId);
        tv.setTextColor(color);

        return this;
    }

    /**
     * Only null hides the view; an empty string keeps it visible with no text.
     */
    public CommonHolder setTextOrHide(int viewId, String s) {
        TextView tv = (TextView) getView(viewId);
        if (s == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
        tv.setText(s);
        return this;
    }

    /**
     * Turns an integral string into a styled label and hides the view when nothing is left to
     * show. Traces: null and "0" hide it; "-5" shows 5 in colour followed by the negative suffix;
     * "120" shows the prefix, a coloured 120, then the suffix. The sign check runs before the
     * length check, so "-12345" is still formatted. A non-numeric value makes Integer.valueOf
     * throw NumberFormatException.
     */
    public CommonHolder setPriceText(int viewId, String integral) {

        TextView tv = (TextView) getView(viewId);
        // values of six or more characters are shown unformatted
        CharSequence spannable = integral;
        if ("0".equals(integral)) {
            spannable = null;
        } else {
            if (integral != null && Integer.valueOf(integral) < 0) {
                spannable =
                        Html
                                .fromHtml("<font color=\"#CD853F\">"
                                        + Math.abs(Integer.valueOf(integral))
                                        + "</font>"
                                        + TVApplication.getAppResources().getString(
                                        StringRes.integralNegativeSuffix));
            } else {
                if (integral != null && integral.length() < 6) {
                    spannable =
                            Html.fromHtml(TVApplication.getAppResources().getString(
                                    StringRes.integralPrefix)
                                    + "<font color=\"#CD853F\">"
                                    + integral
                                    + "</font>"
                                    + TVApplication.getAppResources().getString(
                                    StringRes.integralSuffix));
                }
            }
        }
        if (spannable == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
        }
        tv.setText(spannable);

        return this;
    }

    /**
     * visible is passed straight through, so it takes View.VISIBLE, INVISIBLE or GONE.
     */
    public CommonHolder setVisibility2(int viewId, int visible) {

        View v = getView(viewId);
        v.setVisibility(visible);
        return this;
    }

    /**
     * Unlike loadPic, the movie's picture path is loaded as is, with no base URL prefix.
     */
    public CommonHolder loadMoviePic(int viewId, Movie movie) {
        ImageView imgView = (ImageView) getView(viewId);
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableRes.defaultPoster)
                .fallback(DrawableRes.defaultPoster)
                .error(DrawableRes.defaultPoster);
        Glide.with(TVApplication.getInstance())
                .load(movie.getPicPath())
                .apply(options)
                .into(imgView);
        return this;
    }


    /**
     * Loads the poster as a bitmap with the base URL prefix and the default-poster options into
     * the image view.
     */
    public CommonHolder loadBitmapPic(int viewId, int viewId2, int viewId3, Movie movie) {
        ImageView imgView = (ImageView) getView(viewId);

        TextView textView = (TextView) getView(viewId2);
        CardView cardView = (CardView) getView(viewId3);
        // the transformation is created but not applied to this request
        new RoundedCorners(5);
        RequestOptions options0 = new RequestOptions()
                .placeholder(DrawableRes.defaultPoster)
                .fallback(DrawableRes.defaultPoster)
                .error(DrawableRes.defaultPoster);
        Glide.with(TVApplication.getInstance()).asBitmap()
                .load(AppConfigLoader.loadConfig().getPicBaseUrl()+movie.getPicPath())
                .apply(options0)
                .into(imgView);

        return this;
    }

    /**
     * Shows the poster and tints the title background, title text and card with the poster's
     * vibrant swatch.
     */
    public CommonHolder loadPicAndColors(int viewId, int viewId2, int viewId3, Movie movie) {
        ImageView imgView = (ImageView) getView(viewId);

        TextView textView = (TextView) getView(viewId2);
        CardView cardView = (CardView) getView(viewId3);
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableRes.defaultPoster)
                .fallback(DrawableRes.defaultPoster)
                .error(DrawableRes.defaultPoster);
        // A custom target receives the bitmap instead of the image view, so the same bitmap can be
        // shown and handed to Palette.
        Glide.with(TVApplication.getInstance())
                .asBitmap()
                .load(AppConfigLoader.loadConfig().getPicBaseUrl() +movie.getPicPath())
                .apply(options)
                .into(new SimpleTarget() {
                      public void showBitmap(Bitmap  bitmap, Transition transition) {
                        imgView.setImageBitmap(bitmap);
                        // colour the title and card from a swatch extracted from the poster
                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                Palette.Swatch swatch = palette.getVibrantSwatch();
                                palette.getMutedSwatch();
                                // With no vibrant swatch nothing is recoloured, so colours applied
                                // earlier to a reused view remain.
                                if (swatch != null) {

                                    textView.setBackgroundColor(swatch.getRgb());

                                    textView.setTextColor(swatch.getTitleTextColor());
                                    cardView.setBackgroundColor(swatch.getRgb());

                                }
                            }
                        });
                    }
                    @Override
                    public void onResourceReady(Object o, Transition transition) {
                        // The request uses asBitmap(), so the resource is a Bitmap and this cast
                        // holds.
                        showBitmap((Bitmap)o,transition);
                    }
                });

        return this;
    }

    /**
     * Same request as loadImage, with the movie's picture path as the URL suffix.
     */
    public CommonHolder loadPic(int viewId, Movie movie) {
        ImageView imgView = (ImageView) getView(viewId);
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableRes.defaultPoster)
                .fallback(DrawableRes.defaultPoster)
                .error(DrawableRes.defaultPoster);
        Glide.with(TVApplication.getInstance())
                .load(AppConfigLoader.loadConfig().getPicBaseUrl() +movie.getPicPath())
                .apply(options)
                .into(imgView);
        return this;
    }

    public CommonHolder loadPicWithTransform(int viewId, int viewId2, int viewId3, Movie movie) {
        ImageView imgView = (ImageView) getView(viewId);

        TextView textView = (TextView) getView(viewId2);
        CardView cardView = (CardView) getView(viewId3);
        // Corner radius of 15 pixels for the bitmap transform.
        RoundedCorners trans = new RoundedCorners(15);
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableRes.defaultPoster)
                .fallback(DrawableRes.defaultPoster)
                .error(DrawableRes.defaultPoster);
        Glide.with(TVApplication.getInstance()).asBitmap()
                .load(AppConfigLoader.loadConfig().getPicBaseUrl()+movie.getPicPath())
                .apply(options)
                .apply(RequestOptions.bitmapTransform(trans))
                .into(imgView);

        return this;
    }
}
