/*
 * Horizontal scroll strip whose single child ViewGroup is refilled from an adapter. Each fill
 * clears that child, adds one view per adapter position and sets each view's id to its position,
 * so click handlers can map a click back to an index. Plain and frame fills report clicks through
 * GalleryListener together with the gallery id given to setGalleryListener. Frame and effect fills
 * also scroll to the clicked item. Effect clicks pass the adapter's filter at that position to
 * switchFilterTo instead of reporting the item.
 */
package com.jalriria.smoothcameraplus.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.jalriria.smoothcameraplus.adapter.BasicAdapter;
import com.jalriria.smoothcameraplus.adapter.EffectAdapter;
import com.jalriria.smoothcameraplus.adapter.FrameAdapter;

/**
 * create this class for effect item horizontal scroll, filled from an adapter.
 */

public class LockedGallery extends HorizontalScrollView {

    Context mContext;
    /**
     * Gallery id sent with every item click, so one listener can tell several galleries apart even
     * though their item ids overlap.
     */
    int id;
    GalleryListener galleryListener;

    public LockedGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
    }

    /**
     * Until this is called, clicks handled by effectListener and frameListener are dropped by
     * their null checks.
     */
    public void setGalleryListener(GalleryListener galleryListener, int id) {
        this.galleryListener = galleryListener;
        this.id = id;
    }

    public void setAdapter(Context context, BasicAdapter adapter) {
        try {
            this.mContext = context;
            fillViewWithAdapter(adapter);
        } catch (ZeroChildException e) {
            e.printStackTrace();
        }
    }

    /**
     * One shared listener serves every plain item, because the clicked view's id already carries
     * its position.
     */
    View.OnClickListener effectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (galleryListener != null) {
                galleryListener.onItemClicked(id, v.getId());
            }
        }
    };

    private void fillViewWithAdapter(BasicAdapter adapter)
            throws ZeroChildException {
        // Items go into the layout's single child container, so the strip must be declared with
        // exactly one child.
        if (getChildCount() == 0) {
            throw new ZeroChildException(
                    "CenterLockHorizontalScrollView must have one child");
        } else {
            if (adapter != null) {
                ViewGroup parent = (ViewGroup) getChildAt(0);
                // Clearing first makes a refill replace the old items instead of appending to
                // them.
                parent.removeAllViews();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Passing null as convertView makes the adapter build a fresh view for every
                    // position.
                    View v = adapter.getView(i, null, parent);
                    parent.addView(v);
                    // Ids run 0 to count minus 1 in adapter order, matching the child indexes that
                    // setCenter later uses.
                    v.setId(i);
                    v.setOnClickListener(effectListener);
                }
            }
        }
    }


    public void setFrameAdapter(Context context, FrameAdapter adapter) {
        try {
            this.mContext = context;
            fillViewWithFrameAdapter(adapter);
        } catch (ZeroChildException e) {
            e.printStackTrace();
        }
    }

    OnClickListener frameListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (galleryListener != null) {
                galleryListener.onItemClicked(id, v.getId());
            }
            // Runs after the callback, so the host sees the click before the strip starts
            // scrolling.
            setCenter(v.getId());
        }
    };

    private void fillViewWithFrameAdapter(FrameAdapter adapter)
            throws ZeroChildException {
        if (getChildCount() == 0) {
            throw new ZeroChildException(
                    "CenterLockHorizontalScrollView must have one child");
        } else {
            if (adapter != null) {
                ViewGroup parent = (ViewGroup) getChildAt(0);
                parent.removeAllViews();
                for (int i = 0; i < adapter.getCount(); i++) {
                    View v = adapter.getView(i, null, parent);
                    parent.addView(v);
                    v.setId(i);
                    v.setOnClickListener(frameListener);

                }
            }
        }
    }


    public void setEffectAdapter(Context context, final EffectAdapter adapter) {
        try {
            this.mContext = context;
            fillViewWithEffectAdapter(adapter);
        } catch (ZeroChildException e) {
            e.printStackTrace();
        }
    }


    private void fillViewWithEffectAdapter(final EffectAdapter adapter)
            throws ZeroChildException {
        if (getChildCount() == 0) {
            throw new ZeroChildException(
                    "CenterLockHorizontalScrollView must have one child");
        } else {
            if (adapter != null) {
                ViewGroup parent = (ViewGroup) getChildAt(0);
                parent.removeAllViews();
                for (int i = 0; i < adapter.getCount(); i++) {
                    View v = adapter.getView(i, null, parent);
                    parent.addView(v);
                    v.setId(i);
                    // Each item gets its own listener capturing the adapter; clicking the item
                    // with id 2 switches to filterCollection[2].
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            galleryListener.switchFilterTo(adapter.filterCollection[v.getId()]);
                            setCenter(v.getId());

                        }
                    });

                }
            }
        }
    }


    View lastView;

    /**
     * Index is a child position in the inner container, the same value used as the item's id.
     */
    public void setCenter(int index) {
        ViewGroup parent = (ViewGroup) getChildAt(0);
        View view = parent.getChildAt(index);
        // getLeft is relative to the inner container; with 100-pixel items, index 3 scrolls to x =
        // 300, bringing that item's left edge to the start of the strip.
        int scrollX = (view.getLeft());
        smoothScrollTo(scrollX, 0);
    }
}
