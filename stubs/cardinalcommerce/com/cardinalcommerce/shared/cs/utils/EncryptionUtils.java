/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.shared.cs.utils;

import android.content.Context;

import com.cardinalcommerce.dependencies.internal.nimbusds.jose.KeyLengthException;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {

    /** Compact JWE (RSA-OAEP-256, A256GCM) of the payload for the base64/PEM X.509 RSA public key. */
    public static String encrypt(Context context, String payload, String pubKeyString) throws KeyLengthException,
            NoSuchAlgorithmException, InvalidKeySpecException, InvalidAlgorithmParameterException {
        byte[] der = Base64.getMimeDecoder().decode(pubKeyString.replaceAll("-----[A-Z ]+-----", ""));
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        SecureRandom random = new SecureRandom();
        byte[] cek = new byte[32];
        byte[] iv = new byte[12];
        random.nextBytes(cek);
        random.nextBytes(iv);
        String header = b64("{\"alg\":\"RSA-OAEP-256\",\"enc\":\"A256GCM\"}".getBytes(StandardCharsets.UTF_8));
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, key, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
            byte[] encryptedKey = rsa.doFinal(cek);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cek, "AES"), new GCMParameterSpec(128, iv));
            aes.updateAAD(header.getBytes(StandardCharsets.US_ASCII));
            byte[] out = aes.doFinal(payload.getBytes(StandardCharsets.UTF_8));
            int tag = out.length - 16;
            return header + "." + b64(encryptedKey) + "." + b64(iv) + "." + b64(Arrays.copyOf(out, tag)) + "."
                    + b64(Arrays.copyOfRange(out, tag, out.length));
        } catch (NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            throw new KeyLengthException(e.getMessage());
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }
}
