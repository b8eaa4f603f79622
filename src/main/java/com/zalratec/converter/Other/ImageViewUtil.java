/*
 * Works out where a bitmap appears inside a view when it is shrunk, never enlarged, to fit while
 * keeping its aspect ratio, and returns that area as a Rect in view coordinates. Both public
 * overloads funnel into one helper, one taking a Bitmap and a View and the other taking raw sizes.
 */
package com.zalratec.converter.Other;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public final class ImageViewUtil {

    /**
     * The private constructor prevents instantiation, since all members are static.
     */
    private ImageViewUtil() {}

    public static Rect getBitmapRectCenterInside(Bitmap bitmap, View view) {
        return getBitmapRectCenterInsideHelper(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
    }

    public static Rect getBitmapRectCenterInside(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        return getBitmapRectCenterInsideHelper(bitmapWidth, bitmapHeight, viewWidth, viewHeight);
    }

    private static Rect getBitmapRectCenterInsideHelper(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        int left, top;
        double bitmapWidthF = bitmapWidth, bitmapHeightF = bitmapHeight, newBitmapWidth, newBitmapHeight, viewToBitmapWidthRatio = Double.POSITIVE_INFINITY, viewToBitmapHeightRatio = Double.POSITIVE_INFINITY;
        // A ratio is computed only for an axis where the bitmap exceeds the view. Otherwise the
        // ratio stays infinite, so that axis never limits the scale, and a bitmap that already
        // fits keeps its own size.
        if (viewWidth < bitmapWidth) viewToBitmapWidthRatio = viewWidth / bitmapWidthF;
        if (viewHeight < bitmapHeight) viewToBitmapHeightRatio = viewHeight / bitmapHeightF;
        if (viewToBitmapWidthRatio != Double.POSITIVE_INFINITY || viewToBitmapHeightRatio != Double.POSITIVE_INFINITY) {
            // The smaller ratio wins so that both sides fit. For example, a 2000x1000 bitmap in a
            // 1000x1000 view gives ratios of 0.5 and infinity, so the width becomes 1000 and the
            // height becomes 1000*1000/2000 = 500.
            if (viewToBitmapWidthRatio <= viewToBitmapHeightRatio) {
                newBitmapWidth = viewWidth;
                newBitmapHeight = bitmapHeight * newBitmapWidth / bitmapWidth;
            } else {
                newBitmapHeight = viewHeight;
                newBitmapWidth = bitmapWidth * newBitmapHeight / bitmapHeight;
            }
        } else {
            newBitmapWidth = bitmapWidth;
            newBitmapHeight = bitmapHeight;
        }
        // The axis that fills the view gets offset 0, and the other axis is centred. In the
        // example, top = round((1000-500)/2) = 250, which gives Rect(0, 250, 1000, 750).
        if (newBitmapWidth == viewWidth) {
            left = 0;
            top = (int) Math.round((viewHeight - newBitmapHeight) / 2);
        } else if (newBitmapHeight == viewHeight) {
            left = (int) Math.round((viewWidth - newBitmapWidth) / 2);
            top = 0;
        } else {
            // Reached when the bitmap is smaller than the view on both axes, so it is centred both
            // ways. A 200x100 bitmap in a 1000x1000 view gets left 400 and top 450.
            left = (int) Math.round((viewWidth - newBitmapWidth) / 2);
            top = (int) Math.round((viewHeight - newBitmapHeight) / 2);
        }
        // Sizes are rounded up with ceil so that a fractional scaled width or height is not cut
        // short.
        return new Rect(left, top, left + (int) Math.ceil(newBitmapWidth), top + (int) Math.ceil(newBitmapHeight));
    }
}
