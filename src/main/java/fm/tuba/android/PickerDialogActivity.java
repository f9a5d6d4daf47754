/*
 * Works in three stages. onCreate gets read access to pictures, chooseFile shows a FileChooser,
 * and crop either starts an outside crop activity or cuts the picture itself with decodeSquare.
 * Results come back through the two callbacks, told apart by request code, and each path ends in
 * returnPicture or finish. An activity that finishes without setResult gives its caller
 * RESULT_CANCELED, and that is how denial, a failed crop and cancelling are reported.
 */
package fm.tuba.android;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import fm.tuba.android.ui.dialog.DialogActivity;
import fm.tuba.android.util.CropOption;
import fm.tuba.android.util.CropOptionAdapter;
import fm.tuba.android.util.FileChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick a picture file and returns it, square and at most PICTURE_SIZE pixels wide,
 * as a Bitmap in the "data" extra with RESULT_OK. When an app can crop it, the user crops it
 * there (choosing the app when there are several; the file reaches it through the app's
 * FileProvider); otherwise the middle square is taken. Cancelling gives RESULT_CANCELED.
 */
public class PickerDialogActivity extends DialogActivity {
    private static final int REQ_CROP = 1;
    private static final int REQ_READ_STORAGE = 2;
    // Small enough for the bitmap to travel in a result intent.
    private static final int PICTURE_SIZE = 256;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage(R.string.picker_choose_image);
        setNegativeButton(android.R.string.cancel, null);
        // This runs only on first creation, so after the activity is recreated the permission
        // request or chooser already under way is not started again.
        if (savedInstanceState == null) {
            // From API 33 on, picture access comes through READ_MEDIA_IMAGES; earlier versions use
            // the storage read permission.
            String permission = Build.VERSION.SDK_INT >= 33
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (MarshmallowPermissionHelper.isPermissionGranted(permission)) {
                chooseFile();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, REQ_READ_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_READ_STORAGE) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // closes the dialog with RESULT_CANCELED.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chooseFile();
            } else {
                finish();
            }
        }
    }

    private void chooseFile() {
        new FileChooser(this).setFileListener(new FileChooser.FileSelectedListener() {
            @Override
            public void fileSelected(File file) {
                crop(file);
            }
        }).showDialog();
    }

    /** Hands the picture to a crop-capable app, or crops it here when there is none. */
    private void crop(File file) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            // Outside the provider's roots, so no other app can be given the file.
            uri = null;
        }
        // The extras ask for a 1:1 crop of PICTURE_SIZE by PICTURE_SIZE, with the bitmap returned
        // in the result's data extra that onActivityResult reads. The flag lets the crop app read
        // the content URI.
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("outputX", PICTURE_SIZE)
                .putExtra("outputY", PICTURE_SIZE)
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("scale", true)
                .putExtra("return-data", true);
        List<ResolveInfo> apps = uri == null
                ? Collections.<ResolveInfo>emptyList() : getPackageManager().queryIntentActivities(intent, 0);
        if (apps.isEmpty()) {
            Bitmap picture = decodeSquare(file);
            // When the file is not a picture, the message changes and the chooser opens again, so
            // the dialog stays up.
            if (picture == null) {
                setMessage(R.string.picker_not_an_image);
                chooseFile();
            } else {
                returnPicture(picture);
            }
            return;
        }
        final ArrayList<CropOption> options = new ArrayList<>();
        for (ResolveInfo app : apps) {
            CropOption option = new CropOption();
            option.title = app.loadLabel(getPackageManager());
            option.icon = app.loadIcon(getPackageManager());
            // A copy of the shared intent made explicit for this one app, keeping its data, flag
            // and extras.
            option.appIntent = new Intent(intent)
                    .setClassName(app.activityInfo.packageName, app.activityInfo.name);
            options.add(option);
        }
        // A single app starts at once. With several, the dialog lists them and the index of the
        // tapped row picks the intent.
        if (options.size() == 1) {
            startActivityForResult(options.get(0).appIntent, REQ_CROP);
        } else {
            setAdapter(new CropOptionAdapter(this, options), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivityForResult(options.get(which).appIntent, REQ_CROP);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CROP) {
            // A cancelled crop, a missing intent or a missing data extra all give null, so the
            // activity finishes with RESULT_CANCELED.
            returnPicture(resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null);
        }
    }

    private void returnPicture(Bitmap picture) {
        if (picture != null) {
            setResult(RESULT_OK, new Intent().putExtra("data", picture));
        }
        finish();
    }

    /** The middle square of the picture, scaled to PICTURE_SIZE; null when the file is no picture. */
    private static Bitmap decodeSquare(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the size, without pixels. A file that is not a picture leaves
        // a non-positive size, and the method returns null.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        int side = Math.min(opts.outWidth, opts.outHeight);
        if (side <= 0) {
            return null;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        // Doubles the sample size while the smaller side would still be at least PICTURE_SIZE.
        // Example: a 1000 by 800 file gives side 800; 800/2 = 400 ≥ 256 makes the sample size 2,
        // then 800/4 = 200 stops the loop, so a 500 by 400 bitmap is decoded.
        while (side / (opts.inSampleSize * 2) >= PICTURE_SIZE) {
            opts.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), opts);
        if (decoded == null) {
            return null;
        }
        // The side is taken from the decoded bitmap, not from the first pass. For 500 by 400, the
        // square starts at x = 50, y = 0 and is 400 wide.
        side = Math.min(decoded.getWidth(), decoded.getHeight());
        Bitmap square = Bitmap.createBitmap(decoded, (decoded.getWidth() - side) / 2,
                (decoded.getHeight() - side) / 2, side, side);
        // Small pictures are not enlarged: a 200 by 300 file gives a 200 by 200 result, while the
        // 400 square above becomes 256.
        int size = Math.min(side, PICTURE_SIZE);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }
}
