/* Stand-in for EasyPhotos' AlbumBuilder (com.huantansheng.easyphotos.Builder): picks files with the system picker
 * (ACTION_GET_CONTENT for the filtered types) started from a headless fragment. The album's own screens (camera,
 * crop, puzzle, clean menu, video preview) do not exist here, so their settings are accepted and have no effect. */
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.callback.VideoPreviewCallback;
import com.huantansheng.easyphotos.constant.Type;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class AlbumBuilder {

    private final FragmentActivity activity;
    private int count = 1;
    private String[] filterTypes = {Type.IMAGE};

    public AlbumBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    public AlbumBuilder setCount(int selectorMaxCount) {
        count = selectorMaxCount;
        return this;
    }

    public AlbumBuilder filter(String... types) {
        filterTypes = types;
        return this;
    }

    public AlbumBuilder setCapture(String captureType) {
        return this;
    }

    public AlbumBuilder enableSystemCamera(boolean enable) {
        return this;
    }

    public AlbumBuilder setFreeStyleCropEnabled(boolean enable) {
        return this;
    }

    public AlbumBuilder isCrop(boolean isCrop) {
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean show) {
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean show) {
        return this;
    }

    public AlbumBuilder setVideoPreviewCallback(VideoPreviewCallback callback) {
        return this;
    }

    public void start(SelectCallback callback) {
        ArrayList<String> mimeTypes = new ArrayList<>();
        for (String type : filterTypes) {
            mimeTypes.add(Type.VIDEO.equals(type) ? "video/*" : Type.GIF.equals(type) ? "image/gif" : "image/*");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeTypes.size() == 1 ? mimeTypes.get(0) : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        PickerFragment fragment = new PickerFragment();
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, PickerFragment.TAG).commitNow();
        fragment.startActivityForResult(intent, PickerFragment.REQUEST_CODE);
    }

    /** Headless fragment that receives the picker's result. */
    public static class PickerFragment extends Fragment {
        static final String TAG = "EasyPhotosPicker";
        static final int REQUEST_CODE = 0x3e9;
        SelectCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) return;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A cancelled pick returns here without calling the callback at all, while EasyPhotos
            // calls the callback's onCancel.
            if (resultCode != Activity.RESULT_OK || data == null || callback == null) return;
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            ArrayList<Photo> photos = new ArrayList<>();
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : uris) {
                Photo photo = new Photo();
                // path gets the content URI as text here, not the file path that EasyPhotos gives.
                photo.path = uri.toString();
                photo.type = requireContext().getContentResolver().getType(uri);
                Cursor cursor = requireContext().getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) photo.size = cursor.getLong(0);
                    cursor.close();
                }
                photos.add(photo);
                paths.add(photo.path);
            }
            callback.onResult(photos, paths, false);
        }
    }
}
