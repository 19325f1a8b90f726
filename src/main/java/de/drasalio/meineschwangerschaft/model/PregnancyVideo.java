/*
 * Takes all seven values once in the constructor. Only the title, description, URL, drawable name
 * and tag can be read back.
 */
package de.drasalio.meineschwangerschaft.model;

/**
 * One row of pregnancy_videos: a web page showing the video, its section, the name of its
 * thumbnail drawable and the number its analytics view is tagged with.
 */
public class PregnancyVideo {

    /**
     * The id and the section id are stored but have no getters.
     */
    private int mId;
    private String mTitle;
    private String mDescription;
    private String mUrl;
    private int mSectionId;
    private String mDrawableName;
    private int mTag;

    public PregnancyVideo(int id, String title, String description, String url, int sectionId, String drawableName, int tag) {
        mId = id;
        mTitle = title;
        mDescription = description;
        mUrl = url;
        mSectionId = sectionId;
        mDrawableName = drawableName;
        mTag = tag;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * A drawable resource name, not an id; it has to be resolved to an id before it can be shown.
     */
    public String getDrawableName() {
        return mDrawableName;
    }

    public int getTag() {
        return mTag;
    }
}
