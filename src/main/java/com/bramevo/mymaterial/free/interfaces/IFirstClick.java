package com.bramevo.mymaterial.free.interfaces;

/**
 * Callbacks for the first-level list; url, name and the audio and video sources come from the
 * clicked row.
 */
public interface IFirstClick {



    void setplayClick(String url, String name);

    void setmp4Click(String url, String name, String audioSource, String videoSource);

    void setmp3Click(String url, String name, String audioSource, String videoSource);

}
