/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, using a key and an IV taken from
 * constant strings, and returns the ciphertext as Base64 on a single line.
 */
package com.dranevex.izichan.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>Class Name: AesTools</p>
 * <p>Description: 加密（加密算法為 Advanced Encryption Standard，高級算法標準），然後進行Base64編碼</p>
 */
public class AesTools {
    private static final String sKey = "YOUR_AES_KEY_16B"; //KEY 要是16位數

    public static String encrypt(String sSrc) { //加密String
        String sEncodeResult = null;
        // Returns null when the key is not exactly 16 characters. Sixteen single-byte characters
        // give the 16-byte key that AES-128 needs.
        if (sKey == null) {
            sEncodeResult = null;
        } else if (sKey.length() != 16) {
            sEncodeResult = null;
        } else {
            byte[] raw = sKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
                IvParameterSpec iv = new IvParameterSpec(getIVStr().getBytes());//使用CBC模式，需要一个向量iv
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                // getBytes() uses the platform default charset, for the plaintext here and for the
                // key and IV above.
                byte[] encrypted = cipher.doFinal(sSrc.getBytes());

                sEncodeResult = Base64.encodeToString(encrypted, Base64.DEFAULT);// Base64编码;
                // Base64.DEFAULT wraps lines and ends with a newline. Removing CR and LF leaves
                // one continuous line.
                sEncodeResult = sEncodeResult.replaceAll("\\r", "");
                sEncodeResult = sEncodeResult.replaceAll("\\n", "");
            } catch (Exception ex) {
                ex.printStackTrace();
                // A cipher failure returns an empty string, which a caller can tell apart from the
                // null returned for a bad key length.
                sEncodeResult = "";
            }
        }
        return sEncodeResult;
    }

    /**
     * AES-CBC needs a 16-byte IV. This constant has 16 ASCII characters, and the same value is
     * used on every call.
     */
    private static String getIVStr() {
        return "1234567812345678";
    }

}
