/*
 * Checks DES.encrypt against the JDK's own DES/CBC/PKCS5Padding cipher, which is built from two
 * environment variables, then checks that DES.decrypt restores the text.
 */
package cn.sinata.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric's runner, so that DES and its native library load in the same class loader as in
// the other tests of this JVM.
@RunWith(RobolectricTestRunner.class)
public class DESTest {

    @Test
    public void encryptsWithTheNativeKeyAndDecryptsBack() throws Exception {
        // The text mixes ASCII and Chinese characters, so multi-byte UTF-8 input is covered.
        String text = "server=app/driver/login&phone=13800000001&password=密码";
        String hex = DES.encrypt(text);

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // Both environment variables must be set before the test runs; if either is missing,
        // getenv returns null and the test fails.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(System.getenv("ZBDRIVER_DES_KEY").getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(System.getenv("ZBDRIVER_DES_IV").getBytes(StandardCharsets.UTF_8)));
        // Equal hex output shows that DES.encrypt uses the same key, IV, mode and padding as this
        // cipher.
        assertEquals(HexUtil.toHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))), hex);
        assertEquals(text, DES.decrypt(hex));
    }
}
