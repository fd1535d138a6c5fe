package com.elroria.beauty.camera;

import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A PhotoViewAttacher for one mirror cell. signX and signY are -1 on an axis where the cell's copy
 * is flipped, so a fling on one cell can move every cell the way its mirror image would move.
 */
public class IPhotoAttacher extends PhotoViewAttacher {
    private final int signX, signY;

    public IPhotoAttacher(ImageView imageView, boolean zoomable, int signX, int signY) {
        super(imageView, zoomable);
        this.signX = signX;
        this.signY = signY;
    }

    /**
     * A user's fling on this cell flings every cell. The speed is handed on in unflipped terms.
     */
    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        boolean hasVert = Math.abs(velocityY) > Math.abs(velocityX);
        int speed = (int) (hasVert ? velocityY * signY : velocityX * signX);
        ToolActivity.instance.slideMirrors(hasVert, speed);
    }

    /**
     * Flings this cell along one axis by speed times its sign on that axis.
     */
    public void onFling(int startX, int startY, int speed, boolean hasVert) {
        super.onFling(startX, startY, hasVert ? 0 : speed * signX, hasVert ? speed * signY : 0);
    }
}
