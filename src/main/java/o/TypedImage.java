/*
 * Wraps JPEG bytes for a Retrofit multipart request; fromBitmap compresses a bitmap at quality 90
 * into a byte stream, and every part reports the fixed file name avatar.jpg.
 */
package o;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import retrofit.mime.TypedByteArray;

/** An image as a part of a multipart request: JPEG bytes. */
public class TypedImage extends TypedByteArray {

    public TypedImage(byte[] jpeg) {
        super("image/jpeg", jpeg);
    }

    public static TypedImage fromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return new TypedImage(out.toByteArray());
    }

    @Override
    public String fileName() {
        return "avatar.jpg";
    }
}
