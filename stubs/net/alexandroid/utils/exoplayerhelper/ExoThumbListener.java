// Stand-in for ExoPlayerHelper's ExoThumbListener: hands over the thumbnail view.
package net.alexandroid.utils.exoplayerhelper;

import android.widget.ImageView;

public interface ExoThumbListener {

    void onThumbImageViewReady(ImageView thumbImageView);
}
