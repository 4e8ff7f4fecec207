/*
 * Encrypts and decrypts strings with AES-256 in CBC mode, deriving a fresh key for each message
 * with PBKDF2. The password is built from MD5 digests of the package name and the app key. encrypt
 * emits the app-key digest, a random 16-character IV and the Base64 ciphertext, and decrypt splits
 * that layout back apart. The one-argument wrappers fetch the cached password, honour the
 * debug-mode switch stored in SharedPreferencesHelper, and catch every exception.
 */
package com.alimm.tanx.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alimm.tanx.core.TanxCoreSdk;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes encryption, decryption
 **/
public class AesUtil {

    /**
     * Holds the password once getPassWord has built it, so later calls reuse the stored value
     * instead of hashing again.
     */
    private static String password = "";

    public static String encrypt(String password, String text) throws UnsupportedEncodingException, GeneralSecurityException {
        // The same IV string serves as both the cipher IV and the PBKDF2 salt, so decrypt can
        // rebuild the key from the IV it reads out of the message.
        String iv = getRandomIV();
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
        SecretKey secretKey = deriveKey(password, iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        byte[] encrypted = cipher.doFinal(text.getBytes());
        // The layout is digest, then the 16 IV characters, then NO_WRAP Base64 without line
        // breaks; decrypt depends on this exact order.
        return getMd5AppId() + iv + Base64.encodeToString(encrypted, Base64.NO_WRAP);

    }

    public static String decrypt(String password, String text) throws UnsupportedEncodingException, GeneralSecurityException {
        // Example: an input of 32 + 16 + 24 characters loses its 32-character prefix here, the
        // next 16 characters become the IV, and the last 24 are Base64-decoded as ciphertext.
        String ivAndCipherText = text.substring(32);
        String iv = ivAndCipherText.substring(0, 16);
        String cipherText = ivAndCipherText.substring(16);
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
        SecretKey secretKey = deriveKey(password, iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(decrypted);
    }

    private static String getRandomIV() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // nextInt(96) gives 0 to 95, so each character lies in ASCII 32 to 127; being
            // single-byte, the 16 characters encode to exactly the 16 bytes an AES IV needs.
            sb.append(((char) (32 + random.nextInt(96))));
        }
        return sb.toString();
    }

    /**
     * md5 of the app key
     *
     * @return
     */
    private static String getMd5AppId() {
        return MD5Utils.getMD5String(TanxCoreSdk.getConfig().getAppKey());
    }

    /**
     * derive the AES key with PBKDF2, using the iv as salt
     * @param password
     * @param salt
     * @return
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    private static SecretKey deriveKey(String password, String salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        char[] charPassWord = new char[password.length()];
        password.getChars(0, password.length(), charPassWord, 0);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // 2000 iterations producing 256 bits give a 32-byte key, which makes the cipher AES-256.
        PBEKeySpec spec = new PBEKeySpec(charPassWord, salt.getBytes(), 2000, 256);
        SecretKey tmp = factory.generateSecret(spec);
        return new SecretKeySpec(tmp.getEncoded(), "AES");
    }

    public static String getPassWord(Context context) {
        try {
            if (!TextUtils.isEmpty(password)) {
                return password;
            }
            password = EncryptUtils.getMd5PackageName() + getMd5AppId();
        } catch (Exception e) {
            LogUtils.e("security---->>>>>>>", "" + e.getMessage());
        }
        return password;
    }

	/**
	 * encrypt
	 *
	 * @param str
	 * @return
	 */
	public static String encrypt(String str) {
		try {
			if(TanxCoreSdk.getConfig().isDebugMode()){//in debug mode, encrypt only if the configured switch is on
				if (!SharedPreferencesHelper.getInstance().getEncryptBoolean()){
					return str;
				}
			}
            return AesUtil.encrypt(AesUtil.getPassWord(TanxCoreSdk.getApplication()), str);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed encryption yields an empty string rather than the plaintext.
            LogUtils.e("encrypt", e);
            return "";
        }
	}

	/**
	 * decrypt
	 *
	 * @param str
	 * @return
	 */
	public static String decrypt(String str) {
		try {
            if(TanxCoreSdk.getConfig().isDebugMode()) {
				//in debug mode, decrypt only if the configured switch is on
				if (SharedPreferencesHelper.getInstance().getEncryptBoolean()) {
					return AesUtil.decrypt(AesUtil.getPassWord(TanxCoreSdk.getApplication()), str);
				}else{
					return str;
				}
			}
			return AesUtil.decrypt(AesUtil.getPassWord(TanxCoreSdk.getApplication()),
					str);
		} catch (Exception e) {
			// A failed decryption falls through to return the input unchanged, so callers never
			// see an exception.
			e.printStackTrace();
			LogUtils.e("decryptStr", e);
		}
		return str;
	}
}
