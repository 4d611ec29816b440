/*
 * Read-only holder of uploadAuth, uploadAddress and videoId; the private fields have no setters,
 * so they are filled by reflection, as Gson does.
 */
package app.entity;

// upload credentials from the app server
public class ResponseData {

    private String uploadAuth;
    private String uploadAddress;
    private String videoId;

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getVideoId() {
        return videoId;
    }
}
