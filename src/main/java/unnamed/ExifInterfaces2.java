/*
 * Builds an android.media.ExifInterface from an InputStream, passing on any IOException the
 * constructor raises while reading.
 */
package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public abstract class ExifInterfaces2 {

    public static ExifInterface createExifInterface(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }

}
