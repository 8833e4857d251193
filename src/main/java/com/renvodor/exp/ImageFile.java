/*
 * Photo screen that shows an ImageGridAdapter in a grid under a title from R.string.photo. The
 * cancel button and the Back key both close it. While the screen is alive, the instance is kept in
 * ActivityRegistry.activities.
 */
package com.renvodor.exp;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.renvodor.adapter.ImageGridAdapter;
import com.renvodor.util.ActivityRegistry;
import com.renvodor.util.PhotoSelection;

public class ImageFile
        extends android.support.v7.app.c_2 {
    private Button cancelButton;
    private Context context;
    private ImageGridAdapter adapter;

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Empties the shared static selection before leaving. Only this cancel path clears it;
            // the Back key path in onKeyDown does not.
            PhotoSelection.selectedPhotos.clear();
            onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_image_file);

        // Added on every create and removed at destroy, so a finished or recreated one is not kept.
        ActivityRegistry.activities.add(this);
        this.context = this;
        // The call on f()'s result is skipped when f() returns null.
        if (f() != null) {
            f().b();
        }


        this.cancelButton = (Button) findViewById(R.id.cancel);
        this.cancelButton.setOnClickListener(new BackClickListener());
        GridView imageGrid = (GridView) findViewById(R.id.fileGridView);
        ((TextView) findViewById(R.id.headerTitle)).setText(getResources().getString(R.string.photo));


        this.adapter = new ImageGridAdapter(this);

        imageGrid.setAdapter(this.adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.activities.remove(this);
    }

    /**
     * Returns true for every key code, so every key-down event is reported as handled here, yet
     * only Back closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            finish();
        }
        return true;
    }
}
