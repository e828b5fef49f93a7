package com.bramevo.mymaterial.free.interfaces;

/**
 * Callbacks for the first-level list; url and source come from the clicked row.
 */
public interface IFirstClick {



    void setplayClick(String url, String source);

    void setmp4Click(String url, String name, String source, String hasmis);

    void setmp3Click(String url, String name, String source, String hasmis);

}
