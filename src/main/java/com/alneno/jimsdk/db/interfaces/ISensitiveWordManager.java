/*
 * Contract that replaces and reads the filter words of one country at a time.
 */
package com.alneno.jimsdk.db.interfaces;

import com.alneno.jimsdk.db.entity.SensitiveWordEntity;

import java.util.List;

/** Sensitive words of the text filter, kept per country (the entity's server field). */
public interface ISensitiveWordManager {
    /** Replaces the country's stored words with these. */
    void saveWords(String country, List<SensitiveWordEntity> words);

    /**
     * Reads the words stored for that country.
     */
    List<SensitiveWordEntity> getWords(String country);
}
