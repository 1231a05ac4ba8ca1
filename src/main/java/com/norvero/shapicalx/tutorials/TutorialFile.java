/*
 * Describes one downloadable tutorial file. It holds a relative path, the local name and remote
 * URL that setLocation or setPaths build from that path, and a version that starts at 0 and is set
 * from the server's updated time.
 */
package com.norvero.shapicalx.tutorials;

public class TutorialFile {

    private long version = 0;
    private String name = "";
    private String url = "";
    private String path = "";

    public TutorialFile() {}

    public TutorialFile(String path) { this.path = path; }

    public String getUrl() { return url; }

    public void setName(String value) { name = value; }
    public void setUrl(String value) { url = value; }
    public void setPath(String value) { path = value; }
    public void setVersion(long value) { version = value; }

    public String getName() { return name; }
    public String getPath() { return path; }

    public long getVersion() { return version; }
}
