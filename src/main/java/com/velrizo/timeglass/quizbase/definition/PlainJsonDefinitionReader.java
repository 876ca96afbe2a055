/*
 * Reads a raw resource as plain JSON text line by line and parses it with the shared Gson logic.
 */
package com.velrizo.timeglass.quizbase.definition;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class PlainJsonDefinitionReader extends DefinitionReader {

    @Override
    public List<LevelDefinition> read(Context context, int resId) {
        StringBuilder body = new StringBuilder();
        Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(resId);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String row;

        try {
            while ((row = bufferedReader.readLine()) != null) {
                // Rows are joined without line breaks, which JSON parsing does not need between
                // tokens.
                body.append(row);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return parseJson(body.toString());
    }
}
