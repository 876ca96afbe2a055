/*
 * Base for readers that turn a raw resource id into level definitions; subclasses produce the JSON
 * text and share Gson parsing through parseJson.
 */
package com.velrizo.timeglass.quizbase.definition;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public abstract class DefinitionReader {

    public abstract List<LevelDefinition> read(Context context, int resId);

    protected List<LevelDefinition> parseJson(String json) {
        Type listType = new TypeToken<List<LevelDefinition>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }
}
