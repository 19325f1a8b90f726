/*
 * Pairs a section id with its display name. Both are set once in the constructor and only read
 * afterwards.
 */
package de.drasalio.meineschwangerschaft.model;

/**
 * One row of pregnancy_videos_section.
 */
public class PregnancyVideoSection {

    private int mId;
    private String mName;

    public PregnancyVideoSection(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
