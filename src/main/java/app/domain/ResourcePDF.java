package app.domain;

import app.domain.base.ResourceRest;

import org.json.simple.JSONObject;

/**
 * A PDF of a product: the URL it is fetched from and the local file it is saved in.
 */
public class ResourcePDF extends ResourceRest {
    private String filePDF;
    private String urlPDF;

    public ResourcePDF(JSONObject jsonPdf) {
        super(jsonPdf);
        this.filePDF = (String) jsonPdf.get("filePDF");
        this.urlPDF = (String) jsonPdf.get("urlPDF");
    }

    public String getFilePDF() {
        return filePDF;
    }

    public String getUrlPDF() {
        return urlPDF;
    }
}
