/*
 * Wraps AES string encryption from the AESCrypt library with an extra XOR-and-Base64 step, and can
 * open an email chooser for debug text. encrypt XORs the given password with a fixed key,
 * Base64-encodes the result and uses that as the AES password. decrypt runs AES with the given
 * password as passed, then Base64-decodes and XORs the AES output with the same fixed key. Both
 * catch GeneralSecurityException and return a fixed string, so callers never see that exception.
 */
package com.evlevo.chromecastapps.mapsonchromecast.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;

import javax.annotation.Nonnull;

public class Encryption
{
    public static String encrypt (String plainValue, String secredPassword)
    {
        String res;
        try
        {
            String xorPass = encryptXOR(secredPassword, "XOR_KEY_PLACEHOLDER");
            res = AESCrypt.encrypt (  plainValue , xorPass);
        }
        catch ( GeneralSecurityException e)
        {
            e.printStackTrace();
            res = "tqfp44";
        }
        return res;
    }

    public static String decrypt ( String cryptoValue, String secredPassword)
    {
        String res;
        try
        {
            // The XOR Password can be a fix value
            String xorPass = "XOR_KEY_PLACEHOLDER";
            String aesDecrypted = AESCrypt.decrypt(cryptoValue, secredPassword);
            res = decryptXOR(aesDecrypted, xorPass);
        }
        catch ( GeneralSecurityException e)
        {
            e.printStackTrace();
            res = "yxcsdwert45";
        }
        return res;
    }

    @Nonnull
    private static String decryptXOR(@Nonnull String enc,
                                     @Nonnull String realKey)
    {
        // Base64.decode throws IllegalArgumentException on malformed input, and the
        // GeneralSecurityException handler in decrypt does not catch it.
        String base64Decode = new String(Base64.decode(enc, Base64.DEFAULT));
        String xor = xor(base64Decode,realKey);
        return xor;
    }

    @Nonnull
    private static String encryptXOR(@Nonnull String valueToEncrypt,
                                     @Nonnull String realKey)
    {
        String xor = xor(valueToEncrypt,realKey);
        byte[] base64Encode = xor.getBytes();
        // Base64.DEFAULT wraps lines every 76 output characters and ends with a newline, so the
        // returned string always ends in a newline.
        return new String(Base64.encode(base64Encode, Base64.DEFAULT));
    }
    /**
     * XOR the values, as simple as that
     */
    @Nonnull
    private static String xor(@Nonnull String input, @Nonnull String key) {

        char[] inputArray = input.toCharArray();
        int inputArraySize = inputArray.length;

        char[] keyArray = key.toCharArray();
        int keyArraySize = keyArray.length;

        char[] output = new char[inputArraySize];

        for( int i=0; i < inputArraySize ; i++) {
            // Key characters repeat cyclically: with a 3-character key, input index 4 uses key
            // index 1. The output has the input's length, and a zero-length key makes i % 0 throw
            // ArithmeticException.
            output[i] = (char) (inputArray[i] ^ keyArray[i % keyArraySize]);
        }

        return new String(output);
    }


    public static void debugEmail (String msg, Activity activ)
    {
        String email = "debug@mail.example";
        String subject = "ENC Debug";
        String message = msg;

        // Send it with an intent.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        // The mailto URI makes the chooser offer only apps that handle mailto links.
        activ.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

}
