/*
 * Encrypts and decrypts strings with AES in CFB mode without padding, using the shared static key
 * and an IV of block-size zero bytes, and carries the ciphertext as Base64 text. decrypt reverses
 * encrypt only while key holds the same bytes for both calls. Each method catches every exception
 * and returns an empty string instead.
 */
package com.jalbero.viplibs.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    private static final String CipherMode = "AES/CFB/NoPadding";
    /**
     * Read on every call, so a change affects later encrypt and decrypt calls; a length AES does
     * not accept (16, 24 or 32 bytes) makes cipher init throw, and both methods then return an
     * empty string.
     */
    public static byte[] key = new byte[16]; // 密钥占位，需替换为实际的16字节密钥

    /**
     * [加密]
     */
    public static String encrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance(CipherMode);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]); // 初始化IV，这里使用全0的字节数组作为IV
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            // CFB needs no padding, so 5 input bytes give 5 cipher bytes, which Base64 turns into
            // 8 characters plus the line break that Base64.DEFAULT appends.
            byte[] encrypted = cipher.doFinal(data.getBytes());
            return Base64.encodeToString(encrypted, Base64.DEFAULT); // 将加密结果转换为Base64编码的字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * [解密]
     */
    public static String decrypt(String encryptedData) {
        try {
            byte[] encrypted = Base64.decode(encryptedData.getBytes(), Base64.DEFAULT); // 将Base64编码的字符串转换为字节数组
            Cipher cipher = Cipher.getInstance(CipherMode);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            byte[] original = cipher.doFinal(encrypted);
            return new String(original, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
