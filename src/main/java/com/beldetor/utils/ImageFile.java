/*
 * Writes a bitmap as a PNG to one fixed cache file and hands out a content URI for it through the
 * FileProvider whose authority is the package name plus ".fileprovider". Every save overwrites the
 * one before, so a URI shared earlier then points at the newer image.
 */
package com.beldetor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.beldetor.exceptions.SaveImageException;
import com.beldetor.wifidata.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A PNG in the app's cache that other apps may read through the app's FileProvider.
 */
public class ImageFile {

    private final Context context = App.getAppContext();

    private final File file = new File(new File(context.getCacheDir(), "images"), "shared.png");

    public void save(Bitmap bitmap) throws SaveImageException {
        // Creates the images folder if needed; if it still does not exist, opening the stream
        // throws FileNotFoundException, which becomes a SaveImageException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new SaveImageException("The image could not be encoded");
            }
        } catch (IOException e) {
            throw new SaveImageException(e.getMessage());
        }
    }

    public Uri getUri() {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
