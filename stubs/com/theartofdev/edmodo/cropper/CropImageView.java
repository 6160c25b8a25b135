// Stand-in for Android-Image-Cropper 2.8 (com.theartofdev.edmodo:android-image-cropper), which no
// registry here serves: the enums the app sets on CropImageOptions and the crop result it reads.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    public enum Guidelines { OFF, ON_TOUCH }

    public enum CropShape { RECTANGLE }

    /** The result of a crop: the uri where the cropped image was saved, or the error. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
