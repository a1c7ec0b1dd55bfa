/*
 * Models a product that carries keywords, images and PDFs, filled from JSON arrays. The image and
 * PDF loaders build each resource, download its file through the model controller when
 * salvarRecursos is set and the file does not yet exist, then append it. File lookups then scan
 * those lists by file name.
 */
package app.domain;

import app.controller.ModelController;
import app.domain.base.ResourceRest;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Product extends ResourceRest {
    private List<Keyword> keywords;
    private List<ResourceImage> images;
    private List<ResourcePDF> pdfs;

    public Product(JSONObject jsonProduct) {
        super(jsonProduct);
    }

    public Product() {
        super();
    }

    /**
     * Products have no image of their own here, so only the attached image and PDF file names are
     * compared.
     */
    public boolean containsFile(String file) {
        for (ResourceImage resourceImage : getImages()) {
            if (file.equals(resourceImage.getFileImage())) {
                return true;
            }
        }
        for (ResourcePDF resourcePDF : getPdfs()) {
            if (file.equals(resourcePDF.getFilePDF())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends to the existing list rather than replacing it. Any exception from the existence
     * check or the download skips that image silently and moves on to the next one.
     */
    public void setJSONArrayImages(JSONArray jsonImages) {
        for (Object objectImage : jsonImages) {
            JSONObject jsonImage = (JSONObject) objectImage;
            ResourceImage resourceImage = new ResourceImage(jsonImage);
            try {
                if (salvarRecursos && !ModelController.getInstance().existsFile(resourceImage.getFileImage())) {
                    ModelController.getInstance().saveHttpResource(resourceImage.getImageUrl(), resourceImage.getFileImage());
                }
                // Reached only when the download step did not throw, so the list holds just
                // resources whose saving succeeded or was not needed.
                getImages().add(resourceImage);
            } catch (Exception ignore) {}
        }
    }

    /**
     * Same flow as the image loader, keyed on the PDF file name and URL; a failing PDF is left out
     * of the list.
     */
    public void setJSONArrayPdfs(JSONArray jsonPdfs) {
        for (Object objectPdf : jsonPdfs) {
            JSONObject jsonPdf = (JSONObject) objectPdf;
            ResourcePDF resourcePDF = new ResourcePDF(jsonPdf);
            try {
                if (salvarRecursos && !ModelController.getInstance().existsFile(resourcePDF.getFilePDF())) {
                    ModelController.getInstance().saveHttpResource(resourcePDF.getUrlPDF(), resourcePDF.getFilePDF());
                }
                getPdfs().add(resourcePDF);
            } catch (Exception ignore) {}
        }
    }

    /**
     * Keywords need no download, so each array entry is simply wrapped and appended; a non-object
     * entry throws a ClassCastException out of the loop.
     */
    public void setJSONArrayKeywords(JSONArray jsonKeywords) {
        for (Object objectKeyword : jsonKeywords) {
            JSONObject jsonKeyword = (JSONObject) objectKeyword;
            Keyword keyword = new Keyword(jsonKeyword);
            getKeywords().add(keyword);
        }
    }

    public List<Keyword> getKeywords() {
        if (keywords == null) {
            keywords = new ArrayList<Keyword>();
        }
        return keywords;
    }

    public void setKeywords(List<Keyword> keywords) {
        this.keywords = keywords;
    }

    public List<ResourceImage> getImages() {
        if (images == null) {
            images = new ArrayList<ResourceImage>();
        }
        return images;
    }

    public void setImages(List<ResourceImage> images) {
        this.images = images;
    }

    public List<ResourcePDF> getPdfs() {
        if (pdfs == null) {
            pdfs = new ArrayList<ResourcePDF>();
        }
        return pdfs;
    }

    public void setPdfs(List<ResourcePDF> pdfs) {
        this.pdfs = pdfs;
    }

    /**
     * Uses id and name plus only the sizes of the three lists.
     */
    public boolean equals(Object o) {
        Product p = (Product) o;
        return
                p.getId() == this.getId()
                        && p.getName().equals(this.getName())
                        && p.getImages().size() == this.getImages().size()
                        && p.getPdfs().size() == this.getPdfs().size()
                        && p.getKeywords().size() == this.getKeywords().size();
    }
}
