/*
 * Holds a map from string keys to TranslateEntity settings, with a labelled toString.
 */
package com.alneno.base.translate;

import apkmanager.stringen.v1.StringScrambler;

import java.util.Map;

public class TranslateChatEntity {

    private Map<String, TranslateEntity> translateEntityMap;

    public Map<String, TranslateEntity> getTranslateEntityMap() {
        return translateEntityMap;
    }

    /**
     * The parameter is a raw Map, so entries are not type-checked here; callers must supply String
     * keys and TranslateEntity values.
     */
    public void setTranslateEntityMap(Map translateEntityMap) {
        this.translateEntityMap = translateEntityMap;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + translateEntityMap + "";
    }

}
