/*
 * Shows one folder's photos in a grid and lets the user add up to ActivityRegistry.maxSelect of
 * them to the static PhotoSelection.selectedPhotos list. The adapter reads the static allPhotos
 * list, and a receiver on "data.broadcast.action" redraws the grid when notified. Adapter
 * selection callbacks update the selection, the finish label and, through refreshButtonState,
 * whether finish and preview respond. Finish passes the starting intent on to TakephotoActivity_
 * and preview opens GalleryActivity. The finish, cancel, back-button and back-key paths each
 * unregister the receiver before leaving.
 */
package com.renvodor.exp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.renvodor.adapter.PhotoGridAdapter;
import com.renvodor.util.ActivityRegistry;
import com.renvodor.util.Photo;
import com.renvodor.util.PhotoSelection;

import java.util.ArrayList;

public class ShowAllPhoto extends AppCompatActivity {
    private GridView gridView;
    /**
     * Static and shared: the adapter is built over this very list, so whatever fills it before
     * this screen opens is what the grid shows.
     */
    public static ArrayList<Photo> allPhotos = new ArrayList<Photo>();
    private PhotoGridAdapter photoAdapter;

    private Button okButton, previewButton, backButton, cancelButton;
    private TextView titleView;
    private ProgressBar progressBar;
    private Intent intent;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide(); // hide the title bar
        }
        setContentView(R.layout.plugin_camera_show_all_photo);
        // Added to the shared activity list here and removed again in onDestroy.
        ActivityRegistry.activities.add(this);
        context = this;
        /**
         * 设置顶部控件监听器
         */
        backButton = (Button) findViewById(R.id.showallphoto_back);
        cancelButton = (Button) findViewById(R.id.showallphoto_cancel);
        previewButton = (Button) findViewById(R.id.showallphoto_preview);
        okButton = (Button) findViewById(R.id.showallphoto_ok_button);

        titleView = (TextView) findViewById(R.id.showallphoto_headtitle);
        intent = getIntent();
        String folderName = intent.getStringExtra("folderName");
        // Long folder names are cut for the title, e.g. a twelve-character name becomes its first
        // nine characters followed by "...".
        if (folderName.length() > 8) {
            folderName = folderName.substring(0, 9) + "...";
        }
        titleView.setText(folderName);
        cancelButton.setOnClickListener(new ClearAndExitListener());
        backButton.setOnClickListener(new BackClickListener(intent));
        previewButton.setOnClickListener(new PreviewClickListener());
        initViews();
        setListeners();
        refreshButtonState();// 刷新按钮状态
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
        // The receiver registered here is unregistered on each exit path below, before that path
        // finishes the activity.
        registerReceiver(receiver, intentFilter);
        progressBar = (ProgressBar) findViewById(R.id.showallphoto_progressbar);
        progressBar.setVisibility(View.GONE);
        gridView = (GridView) findViewById(R.id.showallphoto_myGrid);
        // The adapter receives both the folder's photos and the shared selection list.
        photoAdapter = new PhotoGridAdapter(this, allPhotos, PhotoSelection.selectedPhotos);//创建Adapter
        gridView.setAdapter(photoAdapter);//设置Adapter
        okButton = (Button) findViewById(R.id.showallphoto_ok_button);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        photoAdapter.setPhotoSelectListener(new PhotoGridAdapter.PhotoSelectListener() {

            @Override
            public void onPhotoSelect(ToggleButton chooseBox,
                                      int position, boolean isChecked, Button chooseButton) {
                // The limit is checked first: checking one more photo when the selection is full
                // re-unchecks the box, hides its marker and shows a toast, leaving the selection
                // unchanged. For example, with maxSelect 9 and 9 photos selected, a tenth check is
                // reverted.
                if (PhotoSelection.selectedPhotos.size() >= ActivityRegistry.maxSelect
                        && isChecked) {
                    chooseButton.setVisibility(View.GONE);
                    chooseBox.setChecked(false);
                    Toast.makeText(ShowAllPhoto.this,
                            R.string.only_choose_num, 200).show();
                    return;
                }

                if (isChecked) {
                    chooseButton.setVisibility(View.VISIBLE);
                    // Positions index allPhotos, the list the adapter was built on.
                    PhotoSelection.selectedPhotos.add(allPhotos.get(position));
                    okButton.setText(getResources().getString(R.string.finish) + "(" + PhotoSelection.selectedPhotos.size() + "/"
                            + ActivityRegistry.maxSelect + ")");
                } else {
                    chooseButton.setVisibility(View.GONE);
                    // List.remove(Object) drops the first entry equal to this photo, so removal
                    // depends on Photo's equality.
                    PhotoSelection.selectedPhotos.remove(allPhotos.get(position));
                    okButton.setText(getResources().getString(R.string.finish) + "(" + PhotoSelection.selectedPhotos.size() + "/"
                            + ActivityRegistry.maxSelect + ")");
                }
                refreshButtonState();// 刷新按钮状态
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clickable is turned off first so a repeated tap cannot run this handler again
                // before the activity finishes.
                okButton.setClickable(false);
                // The intent that started this screen is reused, so its extras such as folderName
                // travel on to TakephotoActivity_.
                intent.setClass(context, TakephotoActivity_.class);
                startActivity(intent);
                unregisterReceiver(receiver);
                ShowAllPhoto.this.finish();
            }
        });

    }

    /**
     * 刷新按钮状态
     */
    public void refreshButtonState() {
        // Both branches write the same "finish(count/max)" label, e.g. 3 of 9 selected gives the
        // finish string followed by "(3/9)". Only the pressed, clickable and colour state differs,
        // so finish and preview respond only when at least one photo is selected.
        if (PhotoSelection.selectedPhotos.size() > 0) {
            okButton.setText(getResources().getString(R.string.finish) + "(" + PhotoSelection.selectedPhotos.size() + "/"
                    + ActivityRegistry.maxSelect + ")");
            previewButton.setPressed(true);
            okButton.setPressed(true);
            previewButton.setClickable(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.WHITE);
            previewButton.setTextColor(Color.WHITE);

        } else {
            okButton.setText(getResources().getString(R.string.finish) + "(" + PhotoSelection.selectedPhotos.size() + "/"
                    + ActivityRegistry.maxSelect + ")");
            previewButton.setPressed(false);
            previewButton.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor(""));
            previewButton.setTextColor(Color.parseColor(""));
        }

    }

    /**
     * 广播接收器,用于接收通知
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on the filtered action just redraws the grid from the adapter's
            // current lists.
            photoAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key unregisters the receiver before leaving; false is returned for every key,
        // including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            unregisterReceiver(receiver);
            onBackPressed();
            this.finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.activities.remove(this);
    }

    /**
     * 重新加载时刷新状态
     */
    @Override
    protected void onRestart() {
        // The selection list is static, so another screen may have changed it; the buttons are
        // recomputed whenever this activity comes back.
        refreshButtonState();
        super.onRestart();
    }

    private class ClearAndExitListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Cancel clears the whole shared selection, including photos picked in other folders,
            // before leaving.
            PhotoSelection.selectedPhotos.clear();
            unregisterReceiver(receiver);
            ShowAllPhoto.this.onBackPressed();
            ShowAllPhoto.this.finish();
        }
    }

    private class BackClickListener implements View.OnClickListener {
        Intent intent;

        public BackClickListener(Intent intent) {
            super();
            this.intent = intent;
        }

        @Override
        public void onClick(View view) {
            unregisterReceiver(receiver);
            ShowAllPhoto.this.onBackPressed();
            ShowAllPhoto.this.finish();
        }
    }

    private class PreviewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Preview opens only when something is selected, reusing the starting intent with
            // "position" set to "2".
            if (PhotoSelection.selectedPhotos.size() > 0) {
                intent.putExtra("position", "2");
                intent.setClass(ShowAllPhoto.this,GalleryActivity.class);
                startActivity(intent);
            }
        }

    }

}
