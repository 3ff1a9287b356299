/*
 * Shows, in a zoomable view, the bitmap that another screen left in the application object's
 * imageData field. It offers a close button and a save button. When that field is null, the
 * progress view stays visible and nothing is drawn. Saving writes the bitmap as a PNG into an
 * "affairs" folder on external storage, but only when the storage is mounted.
 */
package com.fennetia.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.fennetia.BaseActivity;
import com.fennetia.LanbeliaApplication;
import com.fennetia.R;
import com.fennetia.view.ImageViewTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片详细页
 */
public class ImageZoomActivity extends BaseActivity implements View.OnClickListener {
    private ImageViewTouch img;
    private View close;
    private View save; // 保存本地
    private View progress;
    /**
     * Holds the same Bitmap object the application field refers to; saveSD compresses this
     * reference.
     */
    private Bitmap bitmap;

    protected void loadXML() {
        setContentView(R.layout.zoom);
    }

    protected void initView() {
        img = (ImageViewTouch) findViewById(R.id.photo);

        close = findViewById(R.id.zoom_close); // 关闭
        close.setOnClickListener(this);

        save = findViewById(R.id.zoom_save); // 保存本地
        save.setOnClickListener(this);

        progress = findViewById(R.id.progress);
    }

    protected void getIntentData() {

    }

    protected void setData() {
        // The image arrives through shared application state rather than the intent, so it must be
        // set before this screen opens.
        bitmap = ((LanbeliaApplication) getApplication()).imageData;
        if (bitmap != null) {
            progress.setVisibility(View.GONE);
            img.setImageBitmapReset(bitmap, 0, true);
            img.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zoom_save:
                saveLocal();
                break;
            case R.id.zoom_close:
                // Close uses the normal back path, so it behaves exactly like the back key.
                onBackPressed();
                break;

            default:
                break;
        }
    }

    // 保存到本地
    private void saveLocal() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String filePath = Environment.getExternalStorageDirectory() + "/affairs";
            saveSD(filePath);
        } else {
            showText(this, "已保存到");
        }
    }

    // 保存到sd卡
    private void saveSD(String filePath) {
        File appDir = new File(filePath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            // Each save gets a new name made from the current time in milliseconds, so saves made
            // in different milliseconds do not overwrite each other.
            File file = new File(appDir, System.currentTimeMillis() + ".png");
            fos = new FileOutputStream(file);
            // The quality value does not matter for lossless PNG output. A null bitmap throws
            // here, which the catch turns into the save-error toast.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            showText(this, "已保存到本地");
        } catch (Exception e) {
            e.printStackTrace();
            showText(this, "保存异常");
        } finally {
            // Closing in finally releases the file even when compress or the toast throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
