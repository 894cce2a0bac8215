/*
 * Ignores length and preferAnimation, decoding the descriptor only as a stream with an 8192-byte
 * buffer.
 */
package device;

import android.graphics.ImageDecoder;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Stand-in for the phone's image decoding: Robolectric's legacy graphics lack SDK 35's native
 * ImageDecoder.nCreate(FileDescriptor, ...), so ImageView.setImageURI(file://...) would fail. This
 * reads the file through the inherited stream decoder instead. robolectric.properties applies it.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 35)
public class PictureDecoder extends ShadowImageDecoder {

	@Implementation(minSdk = 35)
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
		return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
	}
}
