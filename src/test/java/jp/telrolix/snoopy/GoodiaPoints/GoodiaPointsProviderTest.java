/*
 * Drives the points provider through the app's ContentResolver the way another app would. Reads
 * return the points as text in the first column of the first row. Updates carry the new number
 * AES-encrypted and Base64-encoded in a "value" column. encoded builds that payload and points
 * reads the current value back. The tests check a round trip, clamping to 0–9999, and that another
 * path under the same authority is ignored, each starting from "0".
 */
package jp.telrolix.snoopy.GoodiaPoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Other apps read and update the points row through the provider. */
@RunWith(RobolectricTestRunner.class)
public class GoodiaPointsProviderTest {

    /**
     * Every test expects the row to read "0" before it makes any update.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Encodes a value as the calling app does, keyed by this app's name. */
    private static ContentValues encoded(int points) throws Exception {
        // The key is the UTF-8 bytes of "HardEscape" padded to 16 bytes by Arrays.copyOf, giving
        // an AES-128 key: the 10 name bytes are followed by six zero bytes.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf("HardEscape".getBytes(StandardCharsets.UTF_8), 16), "AES"));
        // The number is encrypted as its decimal text, so 120 becomes the three bytes "120", which
        // PKCS5 padding fills out to one 16-byte block.
        byte[] sealed = cipher.doFinal(String.valueOf(points).getBytes(StandardCharsets.UTF_8));
        ContentValues values = new ContentValues();
        values.put("value", Base64.encodeToString(sealed, Base64.DEFAULT));
        return values;
    }

    private String points() {
        // A null projection, selection and sort ask for everything, and try-with-resources closes
        // the cursor even if an assertion fails.
        try (Cursor cursor = resolver.query(GoodiaPointsProvider.CONTENT_URI, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void pointsAreReadAndUpdatedFromTheirEncodedForm() throws Exception {
        assertEquals("0", points());
        // The update must report exactly one changed row, and the next read must show the
        // decrypted number.
        assertEquals(1, resolver.update(GoodiaPointsProvider.CONTENT_URI, encoded(120), null, null));
        assertEquals("120", points());
    }

    @Test
    public void updatesAreClampedToZeroTo9999() throws Exception {
        // 12000 reads back as 9999 and -5 as 0, so the clamp applies to the decrypted number
        // before it is stored.
        resolver.update(GoodiaPointsProvider.CONTENT_URI, encoded(12000), null, null);
        assertEquals("9999", points());
        resolver.update(GoodiaPointsProvider.CONTENT_URI, encoded(-5), null, null);
        assertEquals("0", points());
    }

    @Test
    public void anUnknownUriReturnsNothingAndChangesNothing() throws Exception {
        // This has the provider's authority but a different path: query returns null, update
        // reports 0 rows, and the stored "0" stays.
        Uri unknown = Uri.parse("content://jp.co.goodia.HardEscape.GoodiaPoints.provider/other");
        assertNull(resolver.query(unknown, null, null, null, null));
        assertEquals(0, resolver.update(unknown, encoded(50), null, null));
        assertEquals("0", points());
    }
}
