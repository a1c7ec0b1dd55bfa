package app.domain;

import app.domain.base.ResourceRestImage;

import org.json.simple.JSONObject;

/**
 * An image of a product: the URL it is fetched from and the local file it is saved in.
 */
public class ResourceImage extends ResourceRestImage {
    private String imageUrl;

    public ResourceImage(JSONObject jsonImage) {
        super(jsonImage);
        this.imageUrl = (String) jsonImage.get("imageUrl");
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
