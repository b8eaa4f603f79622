// Stand-in for Play Core's ReviewInfo (never handed out, since every review request fails).
package com.google.android.play.core.review;

public class ReviewInfo {

    private ReviewInfo() {
    }
}
