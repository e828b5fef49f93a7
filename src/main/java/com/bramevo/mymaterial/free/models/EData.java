/*
 * Serializable holder for five strings: a title, an id, an image, a music source and a video
 * source. Use the full constructor or fill a no-argument instance through its setters, whose names
 * begin with "my". Fields left unset stay null.
 */
package com.bramevo.mymaterial.free.models;

import java.io.Serializable;

public class EData  implements Serializable {
    private String muzik;
    private String video;
    private String mytitle;
    private String myid;
    private String myimg;


    /**
     * The argument order differs from the field order: title, id and image come first, then the
     * music and video sources.
     */
    public EData(String mytitle, String myid, String myimg, String muzik, String video) {
        this.mytitle = mytitle;
        this.myid=myid;
        this.myimg = myimg;
        this.muzik = muzik;
        this.video = video;
    }

    public EData(){}


    public String getmyMuzik() {
        return muzik;
    }
    public void setmyMuzik(String muzik) {
        this.muzik = muzik;
    }

    public String getmyVideo() {
        return video;
    }
    public void setmyVideo(String video) {
        this.video = video;
    }

    public  String getmytitle() {
        return mytitle;
    }
    public void setmytitle(String mytitle) {
        this.mytitle = mytitle;
    }

    public String getmyid() {
        return myid;
    }
    public void setmyid(String myid) {
        this.myid = myid;
    }


    public String getmyimg() {
        return this.myimg;
    }
    public void setmyimg(String myimg) {
        this.myimg = myimg;
    }
}
