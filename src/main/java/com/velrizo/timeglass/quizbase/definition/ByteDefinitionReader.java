/*
 * Reads a raw Android resource holding an enciphered quiz definition, deciphers it with DES into a
 * UTF-8 JSON string and passes that string to the shared Gson parsing in the base class. Any
 * failure while reading, deciphering or parsing surfaces as a single RuntimeException.
 */
package com.velrizo.timeglass.quizbase.definition;

import android.content.Context;
import android.content.res.Resources;

import com.velrizo.timeglass.quizbase.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.io.IOUtils;

public class ByteDefinitionReader extends DefinitionReader {

    @Override
    public List<LevelDefinition> read(Context context, int resId) {
        Logger.log("Decoding quiz definition.");

        Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(resId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        String json;
        try {
            // The whole resource is buffered in memory first because the cipher below deciphers
            // the complete byte array in one doFinal call.
            IOUtils.copy(inputStream, out);
            inputStream.close();
            json = unbox(out.toByteArray());
            List<LevelDefinition> parsed = parseJson(json);

            Logger.log("Decoding complete.");
            return parsed;
        } catch (Exception e) {
            throw new RuntimeException("Cannot read quiz definition", e);
        }
    }

    /**
     * The key is derived from a fixed 8-byte constant, and "DES" is given without mode or padding,
     * so the provider's default transformation applies and the resource must have been enciphered
     * the same way.
     */
    private String unbox(byte[] encoded) throws Exception {
        byte[] keyRaw = "gaderypo".getBytes("UTF8");
        DESKeySpec keySpec = new DESKeySpec(keyRaw);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(keySpec);

        Cipher decipher = Cipher.getInstance("DES");
        decipher.init(Cipher.DECRYPT_MODE, key);

        byte[] decoded = decipher.doFinal(encoded);
        return new String(decoded, "UTF-8");
    }
}
