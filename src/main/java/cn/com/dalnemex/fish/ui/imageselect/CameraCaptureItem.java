/*
 * Base for the grid's camera cell: it supplies the view_camera layout, an output file taken from
 * ErrorHandler.createImageFile on each call, and the fixed request code 0x13.
 */
package cn.com.dalnemex.fish.ui.imageselect;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.util.ErrorHandler;

import java.io.File;

import lib.android.view.image.select.ImageCaptureItem;

public abstract class CameraCaptureItem extends ImageCaptureItem {

    @Override
    public int getViewId() {
        return R.layout.view_camera;
    }

    @Override
    public File getOutputFile() {
        return ErrorHandler.createImageFile();
    }

    @Override
    protected int getRequestCode() {
        return 0x13;
    }

}
