/*
 * Opens ImagePreviewActivity on a single image when a chat picture is tapped.
 */
package cn.com.dalnemex.fish.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.dalnemex.fish.model.NamedValue;
import cn.com.dalnemex.fish.ui.ImagePreviewActivity;

import java.util.ArrayList;

class ImagePreviewClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final String imageUrl;

    ImagePreviewClickListener(ChatAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        ArrayList<NamedValue> imageArray = new ArrayList<NamedValue>();
        // The list holds one entry with the URL as both name and value; preview_pos 0 selects it,
        // and preview_edit false opens it without editing.
        imageArray.add(new NamedValue(imageUrl, imageUrl));

        Intent i = new Intent(adapter.context, ImagePreviewActivity.class);
        i.putExtra("preview_pos", 0);
        i.putParcelableArrayListExtra("preview_images", imageArray);
        i.putExtra("preview_edit", false);
        adapter.context.startActivity(i);
    }
}
