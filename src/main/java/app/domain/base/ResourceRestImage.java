package app.domain.base;

import org.json.simple.JSONObject;

/**
 * An entry that has an image of its own, saved in a local file.
 */
public class ResourceRestImage extends ResourceRest {
    private String fileImage;

    public ResourceRestImage(JSONObject json) {
        super(json);
        this.fileImage = (String) json.get("fileImage");
    }

    public ResourceRestImage() {
        super();
    }

    public String getFileImage() {
        return fileImage;
    }
}
