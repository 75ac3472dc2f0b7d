/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding. The key and IV are
 * fetched once from native code when the class loads. encrypt turns UTF-8 text into cipher bytes
 * and then into hex through HexUtil, and decrypt reverses that path, so decrypt only accepts what
 * encrypt produced under the same key and IV. Each direction creates one shared static Cipher on
 * first use and reuses it afterwards, and the checked crypto failures it catches are printed and
 * leave the caller with its own input.
 */
package cn.sinata.util;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DES {
    static {
        // Static initializers run in textual order, so the library is loaded here before the key
        // and iv fields call into it; if it cannot load, class initialization fails.
        System.loadLibrary("security");
    }

    public static final String ENCODING = "utf-8";
    private static Cipher encryptCipher = null;
    private static Cipher decryptCipher = null;

    // key and IV are supplied by the native library
    private static byte[] key = getKeyValue();
    private static byte[] iv = getIv();

    @SuppressLint("TrulyRandom")
    public static String encrypt(String encryptStr) {
        // on failure the input is returned unchanged
        String encryptedData = encryptStr;
        try {

            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");

            byte[] encryptedBytesOfStr;
            if (encryptCipher == null) {
                // Init fails on an IV that is not one eight-byte DES block long, and that
                // exception is caught below. Reusing the cipher later works because doFinal
                // returns a Cipher to its initialized state, so every call starts again from the
                // same IV.
                encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                // 用密匙初始化Cipher对象
                encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            }
            try {
                // PKCS5 padding always adds one to eight bytes, so 3 input bytes give 8 cipher
                // bytes and 8 input bytes give 16. A null argument throws NullPointerException,
                // which no catch here handles.
                encryptedBytesOfStr = encryptCipher.doFinal(encryptStr.getBytes(ENCODING));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encryptedBytesOfStr = encryptCipher.doFinal(encryptStr.getBytes());
            }

            encryptedData = HexUtil.toHex(encryptedBytesOfStr);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    public static String decrypt(String decryptStr) {

        byte[] bytes = HexUtil.hexToBytes(decryptStr);
        // on failure the input is returned unchanged
        String result = decryptStr;
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");
            if (decryptCipher == null) {
                decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                // 用密匙初始化Cipher对象
                decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            }
            // A wrong key or altered data usually fails here with BadPaddingException; unlike
            // encrypt, there is no default-charset retry if UTF-8 decoding is unavailable.
            byte[] original = decryptCipher.doFinal(bytes);
            result = new String(original, ENCODING);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }


        return result;
    }


    /**
     * bytes转换成hex字符串
     *
     * @param bs
     */
    public static String bytesToHex(byte[] bs) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bs) {
            // Masking with 0xFF turns the signed byte into 0 to 255 before conversion, so byte -1
            // becomes ff and is appended as FF.
            int i = b & 0xFF;
            String hex = Integer.toHexString(i);
            if (hex.length() == 1) {
                hex = "" + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }


    public native static byte[] getIv();

    public native static byte[] getKeyValue();
}
