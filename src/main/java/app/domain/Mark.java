/*
 * Models a mark holding a list of products, with lookup by id and a check whether a file name is
 * used by the mark's image or by any product's image or PDF files.
 */
package app.domain;

import app.domain.base.ResourceRestImage;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

public class Mark extends ResourceRestImage {
    private List<Product> products;

    public Mark(JSONObject jsonMark) {
        super(jsonMark);
    }

    public Mark() {
        super();
    }

    public boolean containsFile(String file) {
        if (file.equals(this.getFileImage())) {
            return true;
        }
        for (Product product : getProducts()) {
            if (product.containsFile(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the list on first use and returns the stored list itself, so callers adding to it
     * change this mark.
     */
    public List<Product> getProducts() {
        if (products == null) {
            products = new ArrayList<Product>();
        }
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public Product getProduct(int id) {
        if (products != null) {
            for (Product product : products) {
                if (product.getId() == id) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * Products are compared only by count, not by content, and the cast assumes the argument is a
     * Mark.
     */
    public boolean equals(Object o) {
        Mark m = (Mark) o;
        return
                m.getId() == this.getId()
                        && m.getName().equals(this.getName())
                        && m.getFileImage().equals(this.getFileImage())
                        && m.getProducts().size() == this.getProducts().size();
    }
}
