/*
 * Value type pairing a language code with its display name. equals and hashCode use the code
 * alone, so sets and lists treat two names for one code as duplicates.
 */
package com.lb.country;


/**
 * A subtitle language: its ISO 639-2 code and the name shown for it. Two languages are equal when
 * their codes are.
 */
public class Language {

    /**
     * Must be non-null: equals and hashCode both call methods on it.
     */
    private final String code;
    private final String name;

    public Language(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Language && code.equals(((Language) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
