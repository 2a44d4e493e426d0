/*
 * Builds the profile screen from a layout whose background, placeholder picture and lower
 * container come from the subclass, with the name and picture read from LocalF22User.get(). A tap
 * on the picture opens a two-item dialog, and the chosen item maps to a permission request code.
 * pickWithPermission either starts picking at once when the permission is already held, or asks
 * for it and resumes in onRequestPermissionsResult. startPicking turns that permission code into a
 * camera or gallery activity request. onActivityResult turns the returned intent into a bitmap,
 * stores it on the user and shows it in ivPicture, the view field that onCreateView sets.
 */
package com.nortedex.usermanager.model;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavio.fitnessfamily.R;
import com.nortedex.usermanager.model.usermanager.LocalF22User;

import java.io.InputStream;

/**
 * The profile page: the user's picture and name above the subclass's collection. Tapping the
 * picture offers the camera or the gallery, each behind its permission; the picked image becomes
 * the user's picture.
 */
public abstract class ProfileFragment extends Fragment {
    /**
     * Permission request codes; they tie a permission answer back to its source, and startPicking
     * reuses them to choose camera or gallery.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 11;
    private static final int REQUEST_GALLERY_PERMISSION = 12;
    /**
     * Activity-result codes that onActivityResult checks to know whether to read a thumbnail extra
     * or a content Uri.
     */
    private static final int REQUEST_TAKE_PICTURE = 21;
    private static final int REQUEST_PICK_PICTURE = 22;

    /**
     * Set in onCreateView and written again in onActivityResult, so a picked picture lands on the
     * view created last.
     */
    private ImageView ivPicture;

    protected abstract int setBackgroundRes();

    /**
     * Zero means no placeholder: showUserPicture then leaves the image view with whatever the
     * layout gave it.
     */
    protected abstract int getPicPlaceholderResId();

    protected abstract void showNoInternetAlert();

    /**
     * Called from onRequestPermissionsResult when storage read access is refused for the gallery.
     */
    protected abstract void galleryDenied();

    /**
     * Called from onRequestPermissionsResult when camera access is refused.
     */
    protected abstract void cameraDenied();

    /**
     * Handed the empty container below the name during onCreateView, so the subclass can add its
     * own views there.
     */
    protected abstract void getCollectionContainer(FrameLayout container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        view.setBackgroundResource(setBackgroundRes());
        ivPicture = (ImageView) view.findViewById(R.id.profile_iv_picture);
        showUserPicture();
        ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureSourceDialog();
            }
        });
        ((TextView) view.findViewById(R.id.profile_tv_name)).setText(LocalF22User.get().getUserName());
        getCollectionContainer((FrameLayout) view.findViewById(R.id.profile_collection_container));
        return view;
    }

    /**
     * A stored bitmap wins; with none and a placeholder id of 0, nothing is set.
     */
    private void showUserPicture() {
        Bitmap userImage = LocalF22User.get().getUserImage();
        if (userImage != null) {
            ivPicture.setImageBitmap(userImage);
        } else if (getPicPlaceholderResId() != 0) {
            ivPicture.setImageResource(getPicPlaceholderResId());
        }
    }

    private void showPictureSourceDialog() {
        // The order of this array fixes the dialog indices: index 0 is the camera, and every other
        // index means the gallery.
        String[] sources = {getString(R.string.profile_picture_camera), getString(R.string.profile_picture_gallery)};
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.profile_picture_title)
                .setItems(sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            pickWithPermission(Manifest.permission.CAMERA, REQUEST_CAMERA_PERMISSION);
                        } else {
                            pickWithPermission(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_GALLERY_PERMISSION);
                        }
                    }
                })
                .show();
    }

    private void pickWithPermission(String permission, int requestCode) {
        // When the permission is already held, picking starts at once, with no round trip through
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            startPicking(requestCode);
        } else {
            // The fragment's own requestPermissions is used so the answer comes back to this
            // fragment with the same code.
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as refused, and only the first entry is read because each
        // request asks for one permission.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            // The permission code is passed on unchanged; startPicking maps it to the matching
            // activity request.
            startPicking(requestCode);
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            cameraDenied();
        } else if (requestCode == REQUEST_GALLERY_PERMISSION) {
            galleryDenied();
        }
    }

    private void startPicking(int permissionRequestCode) {
        // The camera permission code leads to a capture intent with REQUEST_TAKE_PICTURE, and any
        // other code leads to a gallery pick with REQUEST_PICK_PICTURE.
        if (permissionRequestCode == REQUEST_CAMERA_PERMISSION) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PICTURE);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PICTURE);
        }
    }

    /**
     * The camera hands back its thumbnail in the "data" extra; the gallery a Uri to decode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one with no intent, leaves both the stored image and the shown
        // image unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap picture = null;
        // A request code of neither kind, or a result missing its payload, leaves picture null, so
        // nothing is stored.
        if (requestCode == REQUEST_TAKE_PICTURE && data.getExtras() != null) {
            picture = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_PICK_PICTURE && data.getData() != null) {
            picture = decodeImage(data.getData());
        }
        if (picture != null) {
            // The picture is stored on the user as well as shown, so showUserPicture brings the
            // same bitmap back when the view is rebuilt.
            LocalF22User.get().setUserImage(picture);
            ivPicture.setImageBitmap(picture);
        }
    }

    /**
     * The gallery returns a content Uri, so the image is read through the content resolver. Any
     * exception is printed and yields null, and BitmapFactory also returns null for data it cannot
     * decode; onActivityResult treats both cases as no picture.
     */
    private Bitmap decodeImage(Uri uri) {
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
